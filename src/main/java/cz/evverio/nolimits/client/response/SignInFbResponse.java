/*
 * User answer to a Facebook sign-in.
 */
package cz.evverio.nolimits.client.response;

public class SignInFbResponse extends UserRegResponse {
}
