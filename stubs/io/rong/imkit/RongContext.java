// Stands in for Rong IMKit's io.rong.imkit.RongContext: made by RongIM.init; holds the user info cache.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {

	private static RongContext instance;

	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		if (instance == null) {
			instance = new RongContext(context.getApplicationContext());
		}
	}

	/** null until RongIM.init */
	public static RongContext getInstance() {
		return instance;
	}

	public Map<String, UserInfo> getUserInfoCache() {
		return userInfoCache;
	}

	/** no conversation type is shown gathered (the library's default) */
	public boolean getConversationGatherState(String type) {
		return false;
	}
}
