/*
 * Runs the login screen: a button tap or a keyboard action on the password field checks that both
 * fields are non-blank, then posts the credentials to "/User/appLogin/" through NetTask. When the
 * response status is "200", the parsed LoginVo is registered with the chat layer (ChatInit and
 * RongIM), stored via LoginCheck and shared preferences, announced by broadcasts, and the activity
 * finishes. Forgot-password opens with request code 100 so a returned phone number can fill the
 * username field. Register replaces this screen instead.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.LoginVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;
import com.braberia.utils.ChatInit;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private ImageView login_back;
	private EditText edit_username, edit_pass_word;
	private TextView text_forget, text_regist;
	private View login_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so it must stay ahead of
		// initUI(), which sets the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initUI();
		initListeners();
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_login);
		login_back = (ImageView) findViewById(R.id.login_back);
		edit_pass_word = (EditText) findViewById(R.id.edit_pass_word);
		edit_username = (EditText) findViewById(R.id.edit_username);
		text_forget = (TextView) findViewById(R.id.text_forget);
		text_regist = (TextView) findViewById(R.id.text_regist);
		login_button = findViewById(R.id.login_button);
	}

	@Override
	protected void initListeners() {
		text_forget.setOnClickListener(this);
		text_regist.setOnClickListener(this);
		login_button.setOnClickListener(this);
		login_back.setOnClickListener(this);
		// Every editor action on the password field starts a login, whatever its actionId.
		// Returning false leaves the default handling of the key in place.
		edit_pass_word
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						loginApp();
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			loginApp();
			break;
		case R.id.text_forget:
			Intent intent1 = new Intent(getApplicationContext(),
					PassForgetActivity.class);
			// Request code 100 is the case onActivityResult checks to copy the returned "phone"
			// extra into the username field.
			startActivityForResult(intent1, 100);
			break;
		case R.id.text_regist:
			Intent intent = new Intent(getApplicationContext(),
					RegistActivity.class);
			startActivity(intent);
			// This screen is finished, so backing out of registration does not return to it.
			finish();
			break;
		case R.id.login_back:
			// peekDecorView returns null when the window has no decor view yet. The keyboard is
			// only hidden when there is a window token to pass.
			View v1 = getWindow().peekDecorView();
			if (null != v1) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(v1.getWindowToken(), 0);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is handled only when external storage is mounted and the result is RESULT_OK;
		// otherwise nothing in this method runs.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)
				&& resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				String phone = data.getStringExtra("phone");
				if (!TextUtils.isEmpty(phone)) {
					edit_username.setText(phone);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void loginApp() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_pass_word.getWindowToken(), 0);
		String username = edit_username.getText().toString();
		String password = edit_pass_word.getText().toString();
		// Fields are trimmed only for this check, so "   " counts as blank, while a non-blank
		// password is sent untrimmed.
		if (username == null || "".equals(username.trim()) || password == null || "".equals(password.trim())) {
			Toast.makeText(context, R.string.login_blank_note, Toast.LENGTH_SHORT).show();
			showInputkey();
			if ((username == null || "".equals(username.trim()))) {
				edit_username.requestFocus();// 请求焦点,不一定得到
				edit_username.setCursorVisible(true);// 显示光标
			}else if(password == null || "".equals(password.trim())){
				edit_username.requestFocus();// 请求焦点,不一定得到
				edit_username.setCursorVisible(true);// 显示光标
			}
			return;
		}
		// Reached only when both fields have non-whitespace text.
		requestLogin(username,password);
	}

	private void showInputkey() {
		// The keyboard request runs 300 ms later on the Timer's thread, after the focus request in
		// loginApp has been made.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit_username
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_username, 0);
			}
		}, 300);
	}

	private void requestLogin(String username, String password) {
		RequestVo vo = new RequestVo();
		// The request body is the user id and password, plus a fixed group code "AEWAFR" and role
		// "3". The same values are passed to ChatInit and saved by saveData.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", username);
		map.put("password", password);
		map.put("groupCode", "AEWAFR");
		map.put("role", "3");
		vo.context = this;
		vo.requestDataMap = map;
		vo.requestUrl = "/User/appLogin/";
		// Without a network, only a toast is shown and no request is made.
		if (NetUtil.hasNetwork(context)) {
			new NetTask<String>(false, this) {
				private Dialog showProgressDialog;

				@Override
				protected void onPre() {
					// Inputs are disabled for the duration of the request, and onPost re-enables
					// them before looking at the result.
					edit_pass_word.setEnabled(false);
					edit_username.setEnabled(false);
					text_regist.setEnabled(false);
					text_forget.setEnabled(false);
					showProgressDialog = BaseDialogs
							.alertProgress(LoginActivity.this);
					showProgressDialog.show();
				}

				@Override
				protected void onPost(String result) {
					edit_pass_word.setEnabled(true);
					edit_username.setEnabled(true);
					text_regist.setEnabled(true);
					text_forget.setEnabled(true);
					login_button.setVisibility(View.VISIBLE);
					if (showProgressDialog != null)
						showProgressDialog.dismiss();
					// An empty or whitespace-only body shows back_null_note and skips parsing.
					if (result == null || "".equals(result.trim())) {
						ToastUtils.showShort(LoginActivity.this,
								R.string.back_null_note);
						return;
					}
					try {
						// The response is expected as JSON with string fields "status" and "data",
						// and with "error" when status is not "200".
						JSONObject jsonObject = new JSONObject(result);
						String data = jsonObject.getString("data");
						String status = jsonObject.getString("status");
						if ("200".equals(status)) {
							LoginVo parseObject = JSON.parseObject(data,
									LoginVo.class);
							// An empty photo becomes Uri.parse(""), so the chat user info always
							// gets a non-null Uri.
							ChatInit.refreshUserInfo(new UserInfo(parseObject
									.getUserId(), parseObject.getName(),
									Uri.parse(TextUtils.isEmpty(parseObject
											.getPhoto()) ? "" : parseObject
											.getPhoto())));
							ChatInit.setUrlInfo("AEWAFR",
									parseObject.getUserId(), "3",
									"");
							RongIM.getInstance().setCurrentUserInfo(
									new UserInfo(parseObject.getUserId(),
											parseObject.getName(), Uri
													.parse(TextUtils
															.isEmpty(parseObject
																	.getPhoto()) ? ""
																	: parseObject
																			.getPhoto())));
							RongIM.getInstance().setMessageAttachedUserInfo(
									true);
							// The credentials are stored and the broadcast is sent before the
							// preferences are written and the screen closes.
							LoginCheck.storeUserMessage(parseObject, username, password, LoginActivity.this);
							LoginCheck.sendBroadCast(LoginActivity.this.context);
							saveData(parseObject);
							LoginActivity.this.finish();
						} else {
							// "error" is itself a JSON string that is parsed again to read
							// "errorMsg".
							String error = jsonObject.getString("error");
							String errorStr = new JSONObject(error).getString("errorMsg");
							if(error != null){
								ToastUtils.showShort(LoginActivity.this,errorStr);
							}
						}
					} catch (JSONException e) {
						// A malformed response is only printed to the log. The fields stay enabled
						// and no message reaches the user.
						e.printStackTrace();
					}
				}

			}.execute(vo);
		}else{
			ToastUtils.showShort(this,"网络连接失败,请检查网络");
		}
	}
	/**
	 * Writes the logged-in user's branch, mobile, id, nickname and photo into shared preferences,
	 * marks "userIslogin" true and fixes "userRole" to "3". It then sends a
	 * "com.evnenor.phone.dynamic.Refresh" broadcast, separate from the one LoginCheck sends, so
	 * listeners can reload.
	 */
	protected void saveData(LoginVo parseObject) {
		SPUtils.putSharePre(this, "userBranchid",
				parseObject.getBranchId());
		SPUtils.putSharePre(this, "userPhone",
				parseObject.getMobile());
		SPUtils.putSharePre(this, "userUsreid",
				parseObject.getUserId());
		SPUtils.putSharePre(this, "userName",
				parseObject.getNickName());
		SPUtils.putSharePre(this, "userPhoto",
				parseObject.getPhoto());
		SPUtils.putSharePre(this, "userIslogin", true);
		SPUtils.putSharePre(this, "userRole", "3");
		String broadcastIntent = "com.evnenor.phone.dynamic.Refresh";
		Intent intent = new Intent(broadcastIntent);
		sendBroadcast(intent);
	}
}
