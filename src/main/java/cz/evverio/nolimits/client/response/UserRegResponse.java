package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.UserReg;

/**
 * The User element of a registration or login: id and token, or id -1 and the reason in token.
 */
public class UserRegResponse extends Response {
	private UserReg mUserReg;

	public UserReg getUserReg() {
		return mUserReg;
	}

	public void setUserReg(UserReg userReg) {
		mUserReg = userReg;
	}
}
