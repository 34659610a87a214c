/*
 * Builds the settings screen, where six views share one click handler that picks an action by view
 * id: back, logout, feedback, about, version check or cache clearing. initUI must run before
 * initListeners, because the listeners attach to the views that initUI looks up. Clearing the
 * cache deletes files on a worker thread, then posts to `handler` so the toast appears on the UI
 * thread. The version check runs VersionLoadTask, which fetches the server version in the
 * background and compares it with compareVersions. onPostExecute then turns the result code into
 * an update dialog or a toast.
 */
package com.evnenor.phone.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.telrivio.library.mjj.utils.TipsDialog;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.ClientVersion;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.manager.VersionUpdateTask;
import com.evnenor.phone.customer.parser.ClientVersionParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.utils.SpUtil;

import io.rong.imkit.RongIM;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private View account_back;// 返回
	private View btn_quit;// 退出
	private View me_scan_button;// 反馈
	private View me_update_button;// 版本
	private View me_clear_button;// 清除缓存
	private View me_about_button;// 关于
	/**
	 * Holds this activity so the anonymous Runnable and the Intents can reach it without a
	 * qualified this.
	 */
	private SettingActivity activity;
	/**
	 * Written by VersionLoadTask on its background thread just before the comparison that reads
	 * it.
	 */
	public String curVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before content is set, so this must precede initUI,
		// which calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		initUI();
		initListeners();
		// Uses the one-argument LoginCheck check, so a logged-out user never sees the logout
		// button.
		if (!LoginCheck.isLogining(sp))
			btn_quit.setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quit:// 退出
			quit();
			break;
		case R.id.setting_back:// 返回
			finish();
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_right_out);
			break;
		case R.id.me_scan_button:// 意见反馈
			// The two-argument LoginCheck variant gates the feedback screen, which opens only when
			// it returns true.
			if (LoginCheck.isLogining(sp, activity)) {
				Intent i1 = new Intent(activity, FeedbackActivity.class);
				activity.startActivity(i1);
				activity.overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
			}
			break;
		case R.id.me_about_button:// 关于
			if (NetUtil.hasNetwork(activity)) {
				Intent i2 = new Intent(activity, AboutActivity.class);
				activity.startActivity(i2);
				activity.overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
			} else
				ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
			break;
		case R.id.me_update_button:// 版本内升任务
			if (NetUtil.hasNetwork(activity)) {
				VersionLoadTask versionLoadTask = new VersionLoadTask(activity);
				versionLoadTask.execute();
			} else
				ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
			break;
		case R.id.me_clear_button:// 清除缓存
			// File deletion can be slow, so it runs off the UI thread; the handler message reports
			// completion back.
			new Thread(new Runnable() {
				@Override
				public void run() {
					File filesDir = activity.getExternalCacheDir();
					clearCacheFolder(filesDir);
					// 清除完成后提示
					handler.sendEmptyMessageDelayed(1, 100);
				}
			}).start();
			break;
		}
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_setting);
		account_back = findViewById(R.id.setting_back);// 返回
		me_scan_button = findViewById(R.id.me_scan_button);// 意见反馈
		me_update_button = findViewById(R.id.me_update_button);// 版本
		me_clear_button = findViewById(R.id.me_clear_button);// 清除缓存
		me_about_button = findViewById(R.id.me_about_button);// 关于
		btn_quit = findViewById(R.id.btn_quit);// 退出按钮
	}

	@Override
	protected void initListeners() {
		account_back.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		me_scan_button.setOnClickListener(this);
		me_update_button.setOnClickListener(this);
		me_clear_button.setOnClickListener(this);
		me_about_button.setOnClickListener(this);
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity, the
	 * UI thread. It reacts to any message without checking its what value.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ToastUtils.showShort(SettingActivity.this, "缓存已清除");
			TipsDialog.getInstance().dismiss();
		};
	};

	/**
	 * Walks the tree depth-first and deletes only files, so the folders stay in place. A null or
	 * non-directory argument does nothing. An exception is printed and ends the walk at that
	 * level.
	 */
	private void clearCacheFolder(File dir) {
		if (dir != null && dir.isDirectory()) {
			try {
				File[] children = dir.listFiles();
				for (File child : children) {
					if (child.isDirectory()) {
						clearCacheFolder(child);
					} else {
						child.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares dot-separated versions part by part; numeric parts compare as numbers, others as
	 * strings. Missing parts count as "0".
	 */
	private int compareVersions(String a, String b) {
		// Example: "1.10" against "1.9" compares 10 with 9 as numbers and returns positive, where
		// a plain string compare would call "1.10" smaller.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				// BigInteger keeps long digit runs from overflowing. When either side is not all
				// digits, Java string order applies, so "2" sorts before "beta".
				c = new BigInteger(x).compareTo(new BigInteger(y));
			} else {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	// 退出功能
	private void quit() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId",
				sp.getString("userId", sp.getString("userId", "")));
		map.put("type", "3");
		vo.context = SettingActivity.this;
		vo.requestDataMap = map;
		vo.requestUrl = "User/cleanJpushRegId";

		// The server is told to clear the registration only when a network is present, and its
		// result is ignored. The local logout below runs either way.
		if (NetUtil.hasNetwork(SettingActivity.this.context)) {
			new NetTask<String>(false, SettingActivity.this) {
				@Override
				protected void onPre() {
				}

				@Override
				protected void onPost(String result) {
				}

			}.execute(vo);
		}
		MyApplication.getInstance_2().setChangeUser(true);
		// The broadcast and disconnect happen only when RongIM returns an instance.
		if (RongIM.getInstance() != null) {
			LoginCheck.sendBroadCast2(SettingActivity.this.context);
			RongIM.getInstance().disconnect();
		}
		SpUtil.quitLogin(sp);

		// These keys go through SPUtils, separately from SpUtil.quitLogin(sp) above, so both
		// stores are reset.
		SPUtils.putSharePre(SettingActivity.this, "userIslogin", false);
		SPUtils.putSharePre(SettingActivity.this, "userUsreid", "");
		SPUtils.putSharePre(SettingActivity.this, "userName", "");
		SPUtils.putSharePre(SettingActivity.this, "userPhoto", "");
		final String BROASTCASE_REFRESH = "com.evnenor.phone.dynamic.Refresh";
		Intent intent = new Intent(BROASTCASE_REFRESH);
		sendBroadcast(intent);
		// Closes the screen only after the stored state is cleared and the refresh broadcast is
		// sent.
		SettingActivity.this.finish();

	}

	/**
	 * 版本内升异步任务
	 * 
	 */
	private class VersionLoadTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Result codes handed from doInBackground to onPostExecute.
		 */
		private static final int VERSION_NEW = 1;
		private static final int VERSION_NOT_UPDATE = 2;
		private static final int SERVER_ERROR = 3;
		private static final int NET_ERROR = 4;
		/**
		 * Kept as a field so onPostExecute can pass the fetched version to the update dialog.
		 */
		private ClientVersion post;

		private Activity activity;

		public VersionLoadTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				curVersion = MyApplication.getInstance_2().getVersion();
				RequestVo reqVo;
				reqVo = new RequestVo();
				reqVo.context = activity;
				HashMap<String, String> clientTypeMap = new HashMap<String, String>();
				clientTypeMap.put("clientType", "20");
				reqVo.requestUrl = "/ClientVersion/findByClientType";
				reqVo.jsonParser = new ClientVersionParser();
				reqVo.requestDataMap = clientTypeMap;
				// Network is checked again because it may have changed between the click and this
				// background run.
				if (NetUtil.hasNetwork(activity)) {
					post = (ClientVersion) NetUtil.post(reqVo, 10000);
					if (post != null && post.getVersion() != null) {
						// Versions compare part by part, numerically: "1.2" against "1.3"
						// gives a negative result and counts as new.
						if (compareVersions(curVersion, post.getVersion()) < 0) {
							return VERSION_NEW;
						}
						return VERSION_NOT_UPDATE;
					} else {// 服务器数据错误
						return VERSION_NOT_UPDATE;
					}
				} else {
					return NET_ERROR;
				}
			} catch (Exception e) {// 请求异常
				return SERVER_ERROR;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			TipsDialog.getInstance().dismiss();
			// Skips the dialog and the toast when the activity is already finishing.
			if (activity != null && !activity.isFinishing())
				switch (result) {
				case VERSION_NEW:
					VersionUpdateTask versionUpdateTask = new VersionUpdateTask(
							activity);
					versionUpdateTask.showUpdateDialog(post);
					break;
				case SERVER_ERROR:
					break;
				case NET_ERROR:
					break;
				case VERSION_NOT_UPDATE:
					ToastUtils.showShort(SettingActivity.this, "已经是最新版本了");
					break;
				default:
					break;
				}
		}
	}
}
