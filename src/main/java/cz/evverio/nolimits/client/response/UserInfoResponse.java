/*
 * Answer holding the parsed user information.
 */
package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.UserInfo;

public class UserInfoResponse extends Response {
	private UserInfo mUserInfo;

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
	}
}
