/*
 * Resets a forgotten password in two steps that share one screen. Step one asks the server for a
 * check code, which is stored in checkCode, and starts a 60-second countdown on the code button.
 * Next compares the typed code with checkCode locally, then checks the mobile number with the
 * server before revealing the second view. The number that received the code is saved in
 * currentNum and reused in each later request. Confirming the two matching passwords sends a reset
 * for currentNum, and on success returns that number to the caller through setResult.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PassForgetActivity extends BaseActivity {
	private View regist_one_view;
	private View regist_second_view;
	private EditText regist_name;
	private EditText yzm_regist_edittext;
	private TextView yzm_regist_button;
	private View next_regist_button;
	private EditText regist_pass_word;
	private EditText affirm_pass_word;
	private View confim_button;
	private View designer_back;
	/**
	 * Mobile number captured when the code is requested; later steps use it instead of re-reading
	 * the text field.
	 */
	private String currentNum;

	// 验证验证码
	private String checkCode = null;
	private TimeCount time;
	private Dialog showProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before initUI, whose setContentView would make a later window-feature
		// request fail.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initUI();
		initListeners();
		// 60000 ms total with 1000 ms ticks gives the 60-second resend lock.
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.designer_back:
			finish();
			break;

		case R.id.yzm_regist_button:
			String username = regist_name.getText().toString();
			if (username == null || "".equals(username.trim())) {
				Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
				if (username == null || "".equals(username.trim())) {
					regist_name.requestFocus();
					regist_name.setCursorVisible(true);
				}
			} else {
				// The countdown starts before the request is sent, so the button stays locked even
				// if the request fails or there is no network.
				time.start();
				onCheckCodeButton();
			}

			break;

		case R.id.next_regist_button:
			username = regist_name.getText().toString();
			if (username == null || "".equals(username.trim())) {
				Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
				if (username == null || "".equals(username.trim())) {
					regist_name.requestFocus();
					regist_name.setCursorVisible(true);
				}
			} else {
				if (checkCode != null && checkCode.equals(yzm_regist_edittext.getText().toString())) {
					checkUserName();
				} else {
					ToastUtils.showShort(this, "手机验证码输错了！仔细看看再输哟");
				}
			}

			break;

		case R.id.confim_button:
			// regist_pass_word arrives as next's first parameter and affirm_pass_word as its
			// second, so the two entries are compared with each other.
			next(regist_pass_word, affirm_pass_word);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_pass);
		regist_one_view = findViewById(R.id.regist_one_view);
		regist_second_view = findViewById(R.id.regist_second_view);
		regist_name = (EditText) findViewById(R.id.regist_name);
		yzm_regist_edittext = (EditText) findViewById(R.id.yzm_regist_edittext);
		yzm_regist_button = (TextView) findViewById(R.id.yzm_regist_button);
		next_regist_button = findViewById(R.id.next_regist_button);
		regist_pass_word = (EditText) findViewById(R.id.regist_pass_word);
		affirm_pass_word = (EditText) findViewById(R.id.affirm_pass_word);
		confim_button = findViewById(R.id.confim_button);
		designer_back = findViewById(R.id.designer_back);
		regist_second_view.setVisibility(View.INVISIBLE);
		regist_one_view.setVisibility(View.VISIBLE);
		showProgressDialog = BaseDialogs.alertProgress(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initListeners() {
		yzm_regist_button.setOnClickListener(this);
		next_regist_button.setOnClickListener(this);
		confim_button.setOnClickListener(this);
		designer_back.setOnClickListener(this);
	}

	// 重置密码
	private void next(EditText edit_username, EditText edit_pass_word) {
		String username = edit_username.getText().toString();
		String password = edit_pass_word.getText().toString();
		if (username == null || "".equals(username.trim())) {
			edit_username.requestFocus();
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			edit_username.setCursorVisible(true);
		} else if (password == null || "".equals(password.trim())) {
			edit_pass_word.requestFocus();
			Toast.makeText(context, "请输入确认码", Toast.LENGTH_SHORT).show();
			edit_pass_word.setCursorVisible(true);
		} else {
			// 判断两次输入密码是否一致
			if (username.equals(password)) {
				// Only the second field's value is sent, which is safe because at this point it
				// equals the first.
				requestRegist(password);
			} else {
				ToastUtils.showShort(this, "两次输入密码不一致，请您重新输入");
			}
		}
	}

	// 重置密码
	private void requestRegist(final String password) {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", currentNum);
		map.put("groupCode", "AEWAFR");
		map.put("password", password);
		vo.context = this;
		vo.requestDataMap = map;
		vo.requestUrl = "/User/resetPassword/";

		// The reset is sent only when a network is available.
		if (NetUtil.hasNetwork(context)) {
			new NetTask<String>(false, this) {
				@Override
				protected void onPre() {
					showProgressDialog.show();
				}

				@Override
				protected void onPost(String result) {

					if (showProgressDialog != null) {
						showProgressDialog.dismiss();
					}

					if (result == null || "".equals(result.trim())) {
						ToastUtils.showShort(PassForgetActivity.this, R.string.back_null_note);
						return;
					}
					String string = null;
					try {
						JSONObject jsonObject = new JSONObject(result);
						string = jsonObject.getString("status");
						if ("200".equals(string)) {
							ToastUtils.showShort(PassForgetActivity.this, "恭喜您，修改成功");
							Intent intent = new Intent();
							// The caller receives the reset number under "phone" with RESULT_OK.
							intent.putExtra("phone", currentNum + "");
							PassForgetActivity.this.setResult(RESULT_OK, intent);
							PassForgetActivity.this.finish();
							PassForgetActivity.this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
						} else {
							// getString throws if "error" or "errorMsg" is missing. The catch
							// below then shows the generic back_null_note message.
							String error = jsonObject.getString("error");
							String errorStr = jsonObject.getString("errorMsg");
							if (error != null) {
								ToastUtils.showShort(PassForgetActivity.this, errorStr);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(PassForgetActivity.this, R.string.back_null_note);
					}

				}
			}.execute(vo);
		}
	}

	// 请求验证用户是否存在
	private void checkUserName() {

		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		// Rejects the step if the number field was edited after the code was requested, for
		// example when the code went to one number and the field now holds another.
		if (!regist_name.getText().toString().equals(currentNum)) {
			ToastUtils.showShort(this, "手机验证码输错了！仔细看看再输哟");
			return;
		}
		map.put("mobile", currentNum);
		map.put("groupCode", "AEWAFR");
		vo.context = this;
		vo.requestDataMap = map;
		vo.requestUrl = "/User/checkMobileRegisted/";

		if (NetUtil.hasNetwork(context)) {
			new NetTask<String>(false, this) {

				@Override
				protected void onPre() {
					showProgressDialog.show();
				}

				@Override
				protected void onPost(String result) {
					if (showProgressDialog != null) {
						showProgressDialog.dismiss();
					}

					if (result == null || "".equals(result.trim())) {
						ToastUtils.showShort(PassForgetActivity.this, R.string.back_null_note);
						return;
					}

					try {
						JSONObject jsonObject = new JSONObject(result);
						String string = jsonObject.getString("data");
						String status = jsonObject.getString("status");
						if ("200".equals(status)) {
							// The server answers in "data": "1" keeps the user on step one with an
							// error toast, and "0" swaps to the password view. Any other value
							// does nothing.
							if ("1".equals(string)) {
								ToastUtils.showShort(PassForgetActivity.this, "您输入的账号有误");
							} else if ("0".equals(string)) {
								regist_second_view.setVisibility(View.VISIBLE);
								regist_one_view.setVisibility(View.INVISIBLE);
							}
						} else {
							String error = jsonObject.getString("error");
							String errorStr = jsonObject.getString("errorMsg");
							if (error != null) {
								ToastUtils.showShort(PassForgetActivity.this, errorStr);
							}
						}
					} catch (JSONException e) {
						// A malformed reply here is only logged and shows no toast, unlike the
						// other two requests.
						e.printStackTrace();
					}
					return;
				}

			}.execute(vo);
		} else {
			ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
		}
	}

	// 请求验证码
	private void onCheckCodeButton() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		// Captured before sending, so currentNum already holds the number that the code was
		// requested for.
		currentNum = regist_name.getText().toString();
		map.put("mobile", currentNum);
		vo.context = this;
		vo.requestDataMap = map;
		vo.requestUrl = "/CheckCode/getCheckCode/";

		if (NetUtil.hasNetwork(context)) {
			new NetTask<String>(false, this) {

				// No progress dialog is shown for the code request. The countdown on the button is
				// the only feedback.
				@Override
				protected void onPre() {
				}

				@Override
				protected void onPost(String result) {
					if (result == null || "".equals(result.trim())) {
						ToastUtils.showShort(PassForgetActivity.this, R.string.back_null_note);
						return;
					}

					try {
						JSONObject jsonObject = new JSONObject(result);
						String string2 = jsonObject.getString("data");
						String status = jsonObject.getString("status");
						if ("200".equals(status)) {
							// The "data" value is itself a JSON string, so it is parsed a second
							// time to read "code".
							JSONObject jsonObject1 = new JSONObject(string2);
							checkCode = jsonObject1.getString("code");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(PassForgetActivity.this, R.string.back_null_note);
					}

				}
			}.execute(vo);
		} else {
			ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
		}
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			// Stops the timer so no tick updates the button after the activity is destroyed.
			time.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			yzm_regist_button.setText("重新发送");
			yzm_regist_button.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			yzm_regist_button.setClickable(false);
			// Integer division by 1000 shows whole seconds, so 59999 ms remaining displays as 59.
			yzm_regist_button.setText("还剩(" + millisUntilFinished / 1000 + ")秒");
		}
	}
}
