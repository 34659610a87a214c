/*
 * Starts the chat session from values saved in the application's shared preferences. openChat
 * reads the token, user id, nickname and photo, stores the id through setUrlInfo, caches the
 * user's profile, then calls init. init starts JPush and RongIM, creates the ChatRongEventUtils
 * singleton, sends the push registration id over HTTP for the stored id, and connects to RongIM.
 * After a successful connect, a main-thread handler registers the remaining listeners. The static
 * fields hold the last values passed to setUrlInfo and init, and getFriendUrl reads the stored id.
 */
package com.braberia.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evnenor.phone.customer.application.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 融云初始化
 */
public class ChatInit {
	/**
	 * Format template: the first placeholder takes the user id and the second the page number,
	 * with a fixed page size of eight.
	 */
	public static String friendListUrlGet = "http://api.chat-service.example/service//Friend/findFriends2?userId=%s&pageNo=%d&pageSize=8";

	/**
	 * 打开融云
	 */
	public static void openChat(Activity activity) {
		String token = MyApplication.getInstance_2()
				.getSp().getString("rongToken", "");
		String userId = MyApplication.getInstance_2().getSp()
				.getString("userId", "");
		String photo = MyApplication
				.getInstance_2().getSp().getString("userphoto", "");
		// Nothing happens unless both the token and the user id are saved; an empty photo becomes
		// an empty Uri.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
			// Must run before init, because init builds the registration request from the static
			// id set here.
			ChatInit.setUrlInfo("AEWAFR", userId, "3", "");
			// Runs before init, so if no RongContext exists yet, refreshUserInfo skips the cache
			// write; setCurrentUserInfo below sets the profile again after init.
			ChatInit.refreshUserInfo(new UserInfo(userId,
					MyApplication.getInstance_2().getSp()
							.getString("nickName", ""), Uri
							.parse(TextUtils.isEmpty(photo) ? "" : photo)));
			ChatInit.init(activity, token);
			RongIM.getInstance().setCurrentUserInfo(
					new UserInfo(userId, MyApplication.getInstance_2().getSp()
							.getString("nickName", ""), Uri
							.parse(TextUtils.isEmpty(photo) ? "" : photo)));
			RongIM.getInstance().setMessageAttachedUserInfo(true);
		}
	}

	public static void setUrlInfo(String groupCode, String id, String role,
			String branchId) {
		ChatInit.groupCode = groupCode;
		ChatInit.id = id;
		ChatInit.role = role;
		ChatInit.branchId = branchId;
	}

	public static String groupCode;
	public static String id;
	public static String role;
	public static String branchId;

	public static String getFriendUrl(String groupCode, String id, String role,
			String branchId, int pageNo) {
		// Only id and pageNo fill the template; for id "u1" and page 2, the query becomes
		// userId=u1&pageNo=2&pageSize=8.
		return String.format(friendListUrlGet, id, pageNo);
	}

	public static String getFriendUrl(int pageNo) {
		// Uses the id last stored by setUrlInfo, so the query holds userId=null until that call
		// has run.
		return String.format(friendListUrlGet, id, pageNo);
	}

	public static String token;

	public static void init(Context context, String token) {
		JPushInterface.init(context);
		JPushInterface.setDebugMode(true);
		ChatInit.token = token;
		RongIM.init(context);
		ChatRongEventUtils.init(context);
		ChatContext.init(context);
		// Bound to the main looper so that the listeners registered on message 102 are set on the
		// UI thread, whatever thread the connect callback runs on.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 102:
					ChatRongEventUtils.getInstance().setOtherListener();
					break;
				}
			}
		};
		HttpUtils huUtils = new HttpUtils();
		RequestCallBack<String> call = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(1);

			}
		};
		huUtils.send(
				HttpRequest.HttpMethod.GET,
				String.format(
						"http://api.chat-service.example/service//User/setRegistrationId?userId=%s&registrationId=%s&type=2",
						id, JPushInterface.getRegistrationID(context)), call);
		try {
			// Message 102 is posted only on a successful connect, so setOtherListener does not run
			// when the token is rejected or an error is reported.
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
				}

				@Override
				public void onSuccess(String arg0) {
					handler.sendMessage(handler.obtainMessage(102));
				}

				@Override
				public void onError(RongIMClient.ErrorCode arg0) {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新用户信息到内存会话缓存中
	 */
	public static void refreshUserInfo(UserInfo userInfo) {
		// A null user or an unavailable client only prints a stack trace; execution still
		// continues to the cache step.
		if (userInfo == null || RongIM.getInstance() == null
				|| RongIM.getInstance().getRongIMClient() == null) {
			try {
				throw new Exception();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The profile is cached under its user id only when a user is given and a RongContext
		// exists.
		if (userInfo != null && RongContext.getInstance() != null) {
			RongContext.getInstance().getUserInfoCache()
					.put(userInfo.getUserId(), userInfo);
		}
	}
}
