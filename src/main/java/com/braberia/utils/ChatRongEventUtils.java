package com.braberia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.db.FriendsDao;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.braberia.activity.ShowDownImage;
import com.braberia.picture.PhotoInputProvider;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

/**
 * 融云事件
 */
public class ChatRongEventUtils implements
		RongIMClient.ConnectionStatusListener,
		RongIM.ConversationBehaviorListener, RongIMClient.OnReceiveMessageListener,
		RongIMClient.OnReceivePushMessageListener, RongIM.UserInfoProvider,
		RongIM.OnSendMessageListener, RongIM.ConversationListBehaviorListener {
	/**
	 * 公用的融云事件处理类
	 */
	public ChatRongEventUtils(Context context) {
		this.mContext = context;
		initDefaultListener();
	}

	/**
	 * Shared instance; the context from the first init call is kept, and later init calls with
	 * other contexts are ignored.
	 */
	private static ChatRongEventUtils mChatRongEventUtils;
	private Context mContext;

	public static void init(Context context) {
		// Checked twice so that concurrent first calls create a single instance and register the
		// listeners once.
		if (mChatRongEventUtils == null)
			synchronized (ChatRongEventUtils.class) {
				if (mChatRongEventUtils == null) {
					mChatRongEventUtils = new ChatRongEventUtils(context);

				}
			}
	}

	/**
	 * 融云需要使用的默认监听
	 */
	private void initDefaultListener() {
		RongIM.setUserInfoProvider(this, true);
		RongIM.setConversationBehaviorListener(this);
		RongIM.setConversationListBehaviorListener(this);
		// Replaces the input extensions for private conversations with exactly a photo provider
		// and a camera provider.
		InputProvider.ExtendProvider[] ep = { new PhotoInputProvider(RongContext.getInstance()),
				new CameraInputProvider(RongContext.getInstance()) };
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, ep);
	}

	/**
	 * Called by ChatInit's handler only after RongIM.connect succeeds; adds the message,
	 * connection-status and push listeners.
	 */
	public void setOtherListener() {
		RongIM.setOnReceiveMessageListener(this);
		RongIMClientWrapper.setConnectionStatusListener(this);
		RongIM.setOnReceivePushMessageListener(this);
	}

	/**
	 * 获取ChatRongEventUtils的实例
	 */
	public static ChatRongEventUtils getInstance() {
		return mChatRongEventUtils;
	}

	@Override
	public UserInfo getUserInfo(String str) {
		// Looks the id up in the local friends database through FriendsDao; returns null for a
		// null id or for an unknown user.
		if (str == null)
			return null;
		UserInfo userInfo = null;
		FriendsDao manager = new FriendsDao(mContext);
		userInfo = manager.getUserInfoByid(str);
		if (userInfo == null) {
			userInfo = null;
			return userInfo;
		} else {
			return userInfo;
		}
	}

	@Override
	public boolean onReceived(Message message, int left) {
		// Every incoming message broadcasts the client's current total unread count under the
		// extra "mirror", and the method always returns false.
		Intent in = new Intent();
		in.setAction("customer_action_mirror_receive_message");
		in.putExtra("mirror", RongIM.getInstance().getRongIMClient().getTotalUnreadCount());

		mContext.sendBroadcast(in);
		return false;
	}

	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
		// Only DISCONNECTED and NETWORK_UNAVAILABLE produce a broadcast. Both put the text of
		// DISCONNECTED in the "CONNECTED" extra, so a receiver sees the same value for either, and
		// the other statuses do nothing.
		if (status
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {

		} else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {

		} else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {

		} else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
			Intent intent = new Intent("customer_action_connect_change");
			intent.putExtra("CONNECTED", "" + RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
			mContext.sendBroadcast(intent);
		} else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)) {
			Intent intent = new Intent("customer_action_connect_change");
			intent.putExtra("CONNECTED", "" + RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
			mContext.sendBroadcast(intent);
		}
	}

	@Override
	public Message onSend(Message message) {
		return null;
	}

	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		// Image messages open ShowDownImage with the local Uri if present, else the remote one,
		// and the click counts as handled even when neither exists. Voice messages return false,
		// and every other content type returns true.
		if (message.getContent() instanceof ImageMessage) {
			if (message.getContent() != null) {
				Intent intent = new Intent(context, ShowDownImage.class);
				// Needed because the supplied context may not be an Activity, and Android requires
				// a new task to start an activity from a non-activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri remoteUri = ((ImageMessage) message.getContent()).getRemoteUri();
				Uri tempUri = ((ImageMessage) message.getContent()).getLocalUri();
				if (tempUri != null) {
					intent.putExtra("imgUrl", tempUri.toString());
				} else if (remoteUri != null) {
					intent.putExtra("imgUrl", remoteUri.toString());
				} else {
					return true;
				}
				context.startActivity(intent);
				return true;
			}
		} else if (message.getContent() instanceof VoiceMessage) {
			return false;
		}
		return true;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String s) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}

	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
			UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
			UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
		return false;
	}

	@Override
	public boolean onConversationLongClick(Context context, View view,
			final UIConversation uiConversation) {
		// When conversations of this type are shown gathered, only a toast appears; otherwise the
		// pin/remove dialog opens. Either way, the long press is reported as handled.
		String type = uiConversation.getConversationType().getName();
		if (!RongContext.getInstance().getConversationGatherState(type)) {
			buildMultiDialog(context, uiConversation);
		} else {
			ToastUtils.showShort(context, "暂无处理");
		}
		return true;
	}

	private void buildMultiDialog(Context context,
			final UIConversation uiConversation) {
		// The first entry's label follows the current pin state, so a pinned conversation is
		// offered "cancel pin" and an unpinned one "set pin".
		final String[] items = new String[2];
		if (uiConversation.isTop()) {
			items[0] = mContext.getString(R.string.rc_conversation_list_dialog_cancel_top);
		} else {
			items[0] = mContext.getString(R.string.rc_conversation_list_dialog_set_top);
		}
		items[1] = mContext.getString(R.string.rc_conversation_list_dialog_remove);
		// The context must be an Activity or the cast fails. confirm flips the pin state with
		// !isTop and cancel deletes the conversation, both acting on the same type and target id.
		BaseDialogs.showTwoBtnDialog((Activity) context, "操作", "", items[1], items[0], false,
				new BaseDialogs.DialogClickListener() {

					@Override
					public void confirm() {
						RongIM.getInstance()
								.getRongIMClient()
								.setConversationToTop(uiConversation.getConversationType(),
										uiConversation.getConversationTargetId(),
										!uiConversation.isTop());
					}

					@Override
					public void cancel() {
						RongIM.getInstance()
								.getRongIMClient()
								.removeConversation(uiConversation.getConversationType(),
										uiConversation.getConversationTargetId());
					}
				});
	}

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {

		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("rong://" + mContext.getPackageName() + "/conversation/private").buildUpon()
				.appendQueryParameter("targetId", pushNotificationMessage.getTargetId())
				.appendQueryParameter("title", pushNotificationMessage.getTargetUserName()).build());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);

		return true;
	}

	/**
	 * Hands a friends result over as a raw JSON string.
	 */
	public interface SetFriendsCallBack {
		void setFreinds(String json);
	}
}
