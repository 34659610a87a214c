// Stands in for Rong IMLib's io.rong.imlib.RongIMClient: an in-process store shared by every user of
// this process. connect(token) makes the token's user (the token is the user's id) the connected one;
// a message sent to another user waits for that user to connect, is then delivered to the receive
// listener and stays unread until its conversation is opened. Each user has his own conversations
// (top flag); the views of io.rong.imkit.fragment watch the store. Nothing reaches a Rong server.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {

	private static final RongIMClient INSTANCE = new RongIMClient();

	private static ConnectionStatusListener connectionStatusListener;
	private static OnReceiveMessageListener onReceiveMessageListener;

	private String currentUserId;
	/** key owner:type:targetId, value whether it is on top */
	private final Map<String, Boolean> conversations = new LinkedHashMap<String, Boolean>();
	private final List<Message> messages = new ArrayList<Message>();
	private final Set<Integer> delivered = new HashSet<Integer>();
	private final Set<Integer> read = new HashSet<Integer>();
	private final List<Runnable> observers = new ArrayList<Runnable>();
	private int lastMessageId;

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/** connected at once; the callback, then the delivery of the messages waiting, run on the main looper */
	public static void connect(final String token, final ConnectCallback callback) {
		INSTANCE.currentUserId = token;
		setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> {
			callback.onSuccess(token);
			handler.post(INSTANCE::deliver);
		});
	}

	public void disconnect() {
		currentUserId = null;
		setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		onReceiveMessageListener = listener;
	}

	private static void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
		if (connectionStatusListener != null) {
			connectionStatusListener.onChanged(newStatus);
		}
	}

	/** the messages to the connected user not yet delivered, each to the receive listener with the number left */
	private void deliver() {
		List<Message> in = new ArrayList<Message>();
		for (Message m : messages) {
			if (m.getTargetId().equals(currentUserId) && delivered.add(m.getMessageId())) {
				in.add(m);
				if (!conversations.containsKey(key(m.getSenderUserId()))) {
					conversations.put(key(m.getSenderUserId()), false);
				}
			}
		}
		changed();
		for (int i = 0; i < in.size(); i++) {
			if (onReceiveMessageListener != null) {
				onReceiveMessageListener.onReceived(in.get(i), in.size() - 1 - i);
			}
		}
	}

	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		Message message = new Message(++lastMessageId, currentUserId, targetId, content);
		messages.add(message);
		if (!conversations.containsKey(key(targetId))) {
			conversations.put(key(targetId), false);
		}
		if (targetId.equals(currentUserId)) {
			deliver();
		} else {
			changed();
		}
		return message;
	}

	/** the messages between the connected user and the target, oldest first */
	public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : messages) {
			if (Objects.equals(m.getSenderUserId(), currentUserId) && m.getTargetId().equals(targetId)
					|| m.getSenderUserId() != null && m.getSenderUserId().equals(targetId) && m.getTargetId().equals(currentUserId)) {
				list.add(m);
			}
		}
		return list;
	}

	/** the connected user's conversations, those on top first, then the latest first */
	public List<Conversation> getConversationList() {
		List<Conversation> list = new ArrayList<Conversation>();
		for (Map.Entry<String, Boolean> e : conversations.entrySet()) {
			String[] k = e.getKey().split(":", 3);
			if (!k[0].equals(currentUserId)) {
				continue;
			}
			List<Message> history = getHistoryMessages(Conversation.ConversationType.PRIVATE, k[2]);
			list.add(new Conversation(Conversation.ConversationType.PRIVATE, k[2], e.getValue(),
					getUnreadCount(Conversation.ConversationType.PRIVATE, k[2]),
					history.isEmpty() ? null : history.get(history.size() - 1).getContent()));
		}
		Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
				: latestId(b.getTargetId()) - latestId(a.getTargetId()));
		return list;
	}

	private int latestId(String targetId) {
		List<Message> history = getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId);
		return history.isEmpty() ? 0 : history.get(history.size() - 1).getMessageId();
	}

	private int getUnreadCount(Conversation.ConversationType type, String targetId) {
		int count = 0;
		for (Message m : getHistoryMessages(type, targetId)) {
			if (m.getTargetId().equals(currentUserId) && !read.contains(m.getMessageId())) {
				count++;
			}
		}
		return count;
	}

	public int getTotalUnreadCount() {
		int count = 0;
		for (Message m : messages) {
			if (m.getTargetId().equals(currentUserId) && !read.contains(m.getMessageId())) {
				count++;
			}
		}
		return count;
	}

	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		boolean any = false;
		for (Message m : getHistoryMessages(type, targetId)) {
			any |= m.getTargetId().equals(currentUserId) && read.add(m.getMessageId());
		}
		if (any) {
			changed();
		}
	}

	public void deleteMessages(int[] messageIds, final ResultCallback<Boolean> callback) {
		for (int id : messageIds) {
			messages.removeIf(m -> m.getMessageId() == id);
		}
		changed();
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(true));
	}

	public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop) {
		conversations.put(key(targetId), isTop);
		changed();
	}

	/** the conversation leaves the list; its messages stay */
	public void removeConversation(Conversation.ConversationType type, String targetId) {
		conversations.remove(key(targetId));
		changed();
	}

	private String key(String targetId) {
		return currentUserId + ":" + Conversation.ConversationType.PRIVATE.getName() + ":" + targetId;
	}

	/** a view to refresh whenever the store changes */
	public void addObserver(Runnable observer) {
		observers.add(observer);
	}

	public void removeObserver(Runnable observer) {
		observers.remove(observer);
	}

	private void changed() {
		for (Runnable r : new ArrayList<Runnable>(observers)) {
			r.run();
		}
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
