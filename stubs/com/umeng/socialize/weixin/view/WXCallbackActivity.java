// Stands in for Umeng's com.umeng.socialize.weixin.view.WXCallbackActivity: the WeChat callback screen,
// which has no WeChat answer to handle here and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
