// Stands in for Rong's io.rong.notification.PushNotificationMessage: who a pushed message is from.
package io.rong.notification;

public class PushNotificationMessage {

	private final String targetId;
	private final String targetUserName;

	public PushNotificationMessage(String targetId, String targetUserName) {
		this.targetId = targetId;
		this.targetUserName = targetUserName;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getTargetUserName() {
		return targetUserName;
	}
}
