/*
 * User answer to a Facebook registration.
 */
package cz.evverio.nolimits.client.response;

public class UserRegFbResponse extends UserRegResponse {
}
