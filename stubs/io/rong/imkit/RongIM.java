// Stands in for Rong IMKit's io.rong.imkit.RongIM: keeps the listeners, providers and current user it is
// given, works on the in-process RongIMClient, and opens a private chat through the manifest's
// rong://<package>/conversation/private intent filter (ConversationActivity).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	public static ConversationBehaviorListener conversationBehaviorListener;
	public static ConversationListBehaviorListener conversationListBehaviorListener;
	static UserInfoProvider userInfoProvider;
	static RongIMClient.OnReceiveMessageListener onReceiveMessageListener;
	static RongIMClient.OnReceivePushMessageListener onReceivePushMessageListener;
	public static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
			new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();

	private UserInfo currentUserInfo;
	private boolean messageAttachedUserInfo;

	/** a message received puts the sender's attached info into the cache, then goes to the app's listener */
	public static void init(Context context) {
		RongContext.init(context);
		RongIMClient.setOnReceiveMessageListener((message, left) -> {
			UserInfo sender = message.getContent().getUserInfo();
			if (sender != null) {
				RongContext.getInstance().getUserInfoCache().put(sender.getUserId(), sender);
			}
			return onReceiveMessageListener != null && onReceiveMessageListener.onReceived(message, left);
		});
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		conversationListBehaviorListener = listener;
	}

	/**
	 * This stub ignores isCacheUserInfo: getUserInfo always caches what the provider returns,
	 * unlike Rong IMKit, which caches provider results only when this flag is true.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		onReceiveMessageListener = listener;
	}

	public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
		onReceivePushMessageListener = listener;
	}

	public static void resetInputExtensionProvider(Conversation.ConversationType type,
			InputProvider.ExtendProvider[] providers) {
		extendProviders.put(type, providers);
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** a user's info: the current user's, else the cache, else the provider (which fills the cache), else null */
	public static UserInfo getUserInfo(String userId) {
		UserInfo current = INSTANCE.currentUserInfo;
		if (current != null && current.getUserId().equals(userId)) {
			return current;
		}
		UserInfo info = RongContext.getInstance() == null ? null : RongContext.getInstance().getUserInfoCache().get(userId);
		if (info == null && userInfoProvider != null) {
			info = userInfoProvider.getUserInfo(userId);
			if (info != null && RongContext.getInstance() != null) {
				RongContext.getInstance().getUserInfoCache().put(userId, info);
			}
		}
		return info;
	}

	/** sends through RongIMClient, with the current user's info attached if so set */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		if (messageAttachedUserInfo) {
			content.setUserInfo(currentUserInfo);
		}
		return RongIMClient.getInstance().sendMessage(type, targetId, content);
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
	}

	public void setMessageAttachedUserInfo(boolean state) {
		messageAttachedUserInfo = state;
	}

	public void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	/**
	 * This enum has no constants in this stub, so it can name no send error, unlike Rong IMKit,
	 * whose enum lists send errors such as not being in the group or being rejected by a
	 * blacklist.
	 */
	public enum SentMessageErrorCode {
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationClick(Context context, View view, UIConversation conversation);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface OnSendMessageListener {
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
	}
}
