/*
 * Stores the application-level Context in a static field once init runs; before that the field is
 * null.
 */
package com.braberia.utils;

import android.content.Context;

/**
 * 聊天的全局上下文，融云初始化时保存
 */
public class ChatContext {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}
}
