// Stands in for Rong IMLib's io.rong.imlib.RongIMClient: the in-process store of conversations (key
// type:targetId, value whether it is on top) and messages, the connection state, and the callback types.
// Nothing reaches a Rong server.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {

	private static final RongIMClient INSTANCE = new RongIMClient();

	private static ConnectionStatusListener connectionStatusListener;

	private final Map<String, Boolean> conversations = new LinkedHashMap<String, Boolean>();
	private final Map<Integer, Message> messages = new HashMap<Integer, Message>();

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/** connected at once (the token is taken as the user's id); the callback runs on the main looper */
	public static void connect(String token, final ConnectCallback callback) {
		setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
	}

	public void disconnect() {
		setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	private static void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
		if (connectionStatusListener != null) {
			connectionStatusListener.onChanged(newStatus);
		}
	}

	/** every stored message counts as unread: nothing here marks one read */
	public int getTotalUnreadCount() {
		return messages.size();
	}

	public void deleteMessages(int[] messageIds, final ResultCallback<Boolean> callback) {
		for (int id : messageIds) {
			messages.remove(id);
		}
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(true));
	}

	public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop) {
		conversations.put(type.getName() + ":" + targetId, isTop);
	}

	public void removeConversation(Conversation.ConversationType type, String targetId) {
		conversations.remove(type.getName() + ":" + targetId);
	}

	public enum ErrorCode {
	}

	public abstract static class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
		}
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(PushNotificationMessage message);
	}
}
