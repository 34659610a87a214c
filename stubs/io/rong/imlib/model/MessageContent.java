// Stands in for Rong IMLib's io.rong.imlib.model.MessageContent: the base of the message kinds, with the
// sender's info when it is attached to the message.
package io.rong.imlib.model;

public abstract class MessageContent {

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
