package com.evnenor.phone.customer.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, in the order they were opened.
 */
public class ActivityManager {
	private static ActivityManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.push(activity);
	}
}
