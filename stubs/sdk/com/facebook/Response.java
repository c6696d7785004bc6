// Stand-in for the Facebook SDK's Graph API response (see Session); it carries nothing.
package com.facebook;

public class Response {
}
