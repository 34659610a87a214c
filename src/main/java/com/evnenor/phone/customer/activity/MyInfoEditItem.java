/*
 * Lets the user edit one profile item, picked by the integer "flag" extra: 1 is the nickname, 2
 * the mobile number, 3 the login password and 4 the payment password. bindEvent reads the extras,
 * fills the field and sets the labels and which rows show for that mode. onClick checks the input
 * on save and sends it to updatePassword for flag 3, updatePayPassword for flag 4, or commit for
 * any other flag. commit and updatePassword send a RequestVo through NetTask, while
 * updatePayPassword posts directly with xUtils. The flag is set once in bindEvent and read by
 * onClick and commit, and all three requests share the progress dialog built in initUI.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 封装:为其他项输入信息Activity
 */
public class MyInfoEditItem extends BaseActivity implements View.OnClickListener{

	private Button btn_left,btn_right;
	private TextView tv_title;
	
	private TextView tv_name;
	private EditText editText;
	
	/**
	 * The secondary "new password" and "confirm" views below are only made visible for flags 3 and
	 * 4.
	 */
	private TextView tv_name_more;
	private View editText_more_lin;
	private EditText editText_more;
	private EditText editText_more_confirm;
	private TextView tv_name_more_confirm;
	private View view_confirm;
	
	/**
	 * Defaults to 0 when the extra is absent; any value other than 1 to 4 keeps the plain
	 * single-field layout, and saving then calls commit with only userId in the map.
	 */
	private int flag;
	private String content;//传进来的文字
	
	/**
	 * Built once in initUI; NetTask's onPre shows it for commit and updatePassword, and onClick
	 * shows it before updatePayPassword. It is dismissed when each request completes.
	 */
	private Dialog showProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		setContentView(R.layout.activity_edit);
		initUI();
		bindEvent();
	}

	@Override
	protected void initListeners() {
	}
	
	@Override
	protected void initUI() {
		
		btn_left = (Button) findViewById(R.id.btn_left);

		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);

		tv_name = (TextView) findViewById(R.id.tv_name);
		editText = (EditText) findViewById(R.id.editText);
		

		tv_name_more = (TextView) findViewById(R.id.tv_name_more);
		editText_more_lin = findViewById(R.id.editText_more_lin);
		editText_more = (EditText) findViewById(R.id.editText_more);
		editText_more_confirm = (EditText) findViewById(R.id.editText_more_confirm);
		tv_name_more_confirm = (TextView) findViewById(R.id.tv_name_more_confirm);
		view_confirm = findViewById(R.id.view_confirm);
		
		//修改等待动画
		showProgressDialog = BaseDialogs.alertProgress(this);
	
	}
	
	private void bindEvent() {
		
		Intent intent = getIntent();
		// getIntExtra returns 0 when the caller sent no "flag".
		flag = intent.getIntExtra("flag", 0);
		content = intent.getStringExtra("content");
		// The placeholder "未设置" ("not set") is treated like an empty value, so it never appears as
		// editable text.
		if (!TextUtils.isEmpty(content)&&!"未设置".equals(content)) {
			editText.setText(content);
		}
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setText("保存");
		
		switch (flag) {
		//昵称
		case 1:
			tv_title.setText("修改昵称");
			tv_name.setText("我的昵称");
			if (!TextUtils.isEmpty(content)&&!"未设置".equals(content)) {
				editText.setText(content);
				tv_title.setText("修改昵称");
			}else {
				tv_title.setText("填写昵称");
			}
			//限制最大长度
			editText.setMaxEms(11);
			editText.addTextChangedListener(new TextWatcher() {
				private int maxLen = 11;
				// Example: pasting until the text is 14 characters with the cursor at 14 cuts it
				// to the first 11 and clamps the cursor from 14 to 11. The setText call fires this
				// watcher again, but the length is then 11, so it does not truncate twice.
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					Editable editable = editText.getText();
					int len = editable.length();
					if (len > maxLen) {
						int selEndIndex = Selection.getSelectionEnd(editable);
						String str = editable.toString();
						// 截取新字符串
						String newStr = str.substring(0, maxLen);
						editText.setText(newStr);
						editable = editText.getText();
						
						// 新字符串的长度
						int newLen = editable.length();
						// 旧光标位置超过字符串长度
						if (selEndIndex > newLen) {
							selEndIndex = editable.length();
						}
						// 设置新光标所在的位置
						Selection.setSelection(editable, selEndIndex);
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {
				}
			});
			break;
		//手机号
		case 2:
			if (!TextUtils.isEmpty(content)&&!"未设置".equals(content)) {
				editText.setText(content);
				tv_title.setText("修改手机号");
			}else {
				tv_title.setText("填写手机号");
			}
			tv_name.setText("手机号码");
			
			break;
		//密码    --修改为 旧密码、新密码 的逻辑
		case 3:
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);  
			// Combining TYPE_CLASS_TEXT with the password variation is what masks the typed
			// characters; this last call sets the type that stays in effect.
			editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
			Editable etable = editText.getText();
			// Puts the cursor after any prefilled content, since setText above may have filled the
			// field.
			Selection.setSelection(etable, etable.length());
			
			tv_title.setText("修改密码");
			tv_name.setText("旧密码");
			tv_name_more.setText("新密码");
			// Reveals the new-password and confirmation rows, which only these password modes use;
			// the first field is relabelled as the old password.
			editText_more_lin.setVisibility(View.VISIBLE);
			
			editText_more_confirm.setVisibility(View.VISIBLE);
			tv_name_more_confirm.setVisibility(View.VISIBLE);
			view_confirm.setVisibility(View.VISIBLE);
			
			break;
			
		//支付密码
		case 4:
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);  
			editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
			Editable etaa = editText.getText();
			Selection.setSelection(etaa, etaa.length());
			
			tv_title.setText("修改支付密码");
			tv_name.setText("旧密码(默认密码是111111)");
			tv_name_more.setText("新密码");
			editText_more_lin.setVisibility(View.VISIBLE);
			
			editText_more_confirm.setVisibility(View.VISIBLE);
			tv_name_more_confirm.setVisibility(View.VISIBLE);
			view_confirm.setVisibility(View.VISIBLE);
			
			break;
		default:
			break;
		}
		
		btn_right.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		
		
	}
	
	/**
	 * Saving checks inputs in this order: first field non-empty, then new password, then
	 * confirmation, then that the two new entries match. A request is sent only when every check
	 * passes, otherwise a toast names the first failed check.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.btn_left:
			finish();
			break;

		case R.id.btn_right:
			final String result = editText.getText().toString();
			if ((result ==null||result.equals(""))) {
				ToastUtils.showShort(this, "请输入內容");
			}else{
				// For flag 3, result holds the old password and string holds the new one.
				if (flag==3) {
					String string = editText_more.getText().toString();
					if ((string==null||string.equals(""))) {
						ToastUtils.showShort(this, "请输入新密码");
					}else {
						String stringConfirm = editText_more_confirm.getText().toString();
						if ((stringConfirm==null||stringConfirm.equals(""))) {
							ToastUtils.showShort(this, "请输入确认密码");
						}else {
							if (!string.equals(stringConfirm)) {
								ToastUtils.showShort(this, "两次输入的密码不一致，请重新输入");
							}else {
								updatePassword(result,string);
							}
						}
					}
				}else if (flag==4) {
					//支付密码
					String string = editText_more.getText().toString();
					if ((string==null||string.equals(""))) {
						ToastUtils.showShort(this, "请输入新密码");
					}else {
						String stringConfirm = editText_more_confirm.getText().toString();
						if ((stringConfirm==null||stringConfirm.equals(""))) {
							ToastUtils.showShort(this, "请输入确认密码");
						}else {
							if (!string.equals(stringConfirm)) {
								ToastUtils.showShort(this, "两次输入的密码不一致，请重新输入");
							}else {
								// updatePayPassword does not show the dialog itself, so it is
								// shown here; its onFinished dismisses it.
								showProgressDialog.show();
								updatePayPassword(result,string);
							}
						}
					}
					
				}else {
					// Flags 1, 2 and any unrecognised flag go through commit.
					commit(result);
				}
			}
			break;
		default:
			break;
		}
	}
	
	//请求修改支付密码
	private void updatePayPassword(String oldpwd,String newpwd) {
		
		// Posts userId (read from the application preferences), oldPassword and newPassword as
		// form fields. On status 200 it toasts success and closes with the slide-out animation.
		// Otherwise it shows the server's error.errorMsg, or a generic failure toast if that is
		// missing.
		String url = "http://api.service-host.example/evnenor//mall/changePayPwdForUser";
		
		RequestParams params = new RequestParams(url);
		
		params.addBodyParameter("userId", MyApplication.getInstance_2().getSp().getString("userId", ""));
		params.addBodyParameter("oldPassword", oldpwd);
		params.addBodyParameter("newPassword", newpwd);
		
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {

			public void onCancelled(Callback.CancelledException cex) {
				
			}

			// A transport failure only toasts; the screen stays open so the user can retry.
			public void onError(Throwable throwable, boolean arg1) {
				ToastUtils.showShort(MyInfoEditItem.this, "修改支付密码失败");
			}

			// Runs after success, error or cancel, so the dialog shown in onClick is always
			// cleared.
			public void onFinished() {
				if (MyInfoEditItem.this.showProgressDialog!=null&&MyInfoEditItem.this.showProgressDialog.isShowing()) {
					MyInfoEditItem.this.showProgressDialog.dismiss();
				}
			}

			public void onSuccess(JSONObject json) {
				
				// optInt yields 0 when "status" is missing, so a response without a status counts
				// as failure.
				if (json.optInt("status")==200) {//获得了数据
					ToastUtils.showShort(MyInfoEditItem.this, "修改支付密码成功");
					MyInfoEditItem.this.finish();
					//退出动画
					overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
				}else {
					// Both the "error" object and its "errorMsg" are optional here, so a bare
					// failure response falls back to the generic toast instead of throwing.
					String errorMsg = json.optJSONObject("error") != null ? json.optJSONObject("error").optString("errorMsg") : null;
					if (!TextUtils.isEmpty(errorMsg)) {
						ToastUtils.showShort(MyInfoEditItem.this, errorMsg);
					}else {
						ToastUtils.showShort(MyInfoEditItem.this, "修改支付密码失败");
					}
				}
				
			}
		});
		
		
	}
	
	
	/**
	 * Builds the edit request for flag 1 or 2. For flag 1 the value is sent under both "name" and
	 * "nickName"; for flag 2 it is sent as "mobile".
	 */
	private void commit(final String value){
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", sp.getString("userId", ""));
		if (flag==1) {
			map.put("name", value);
			map.put("nickName", value);
		}else if (flag==2) {
			map.put("mobile", value);
		}
		
		vo.context = this;
		vo.requestDataMap= map;
		vo.requestUrl = "/User/appEdit/";
		
		// When offline, nothing is sent and the dialog is never shown; only the network toast
		// appears.
		if (NetUtil.hasNetwork(context)) {
			new NetTask<String>(false, this) {
				@Override
				protected void onPre() {
					MyInfoEditItem.this.showProgressDialog.show();
				}

				@Override
				protected void onPost(String result) {
					if (MyInfoEditItem.this.showProgressDialog!= null) {
						MyInfoEditItem.this.showProgressDialog.dismiss();
					}
					// A null or whitespace-only reply shows the back_null_note message.
					if (result != null &&!"".equals(result.trim())) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							// getString throws JSONException when "status" is absent; the catch
							// below turns that into the "设置失败" ("setting failed") toast.
							String status =	jsonObject.getString("status");
							
							if ("200".equals(status)) {
								ToastUtils.showShort(MyInfoEditItem.this, "设置成功");
								Intent intent = new Intent();
								SharedPreferences.Editor edit;
								// On success, the new value is saved to shared preferences and
								// returned as the RESULT_OK extra under the same key ("nickName"
								// or "mobile"). Other flags finish without setting a result.
								if (flag==1) {
									intent.putExtra("nickName", value);
									//返回结果
									setResult(RESULT_OK,intent);
									//保存昵称
									edit = sp.edit();
									edit.putString("nickName", value);
									edit.commit();
									
								}else if (flag==2) {
									intent.putExtra("mobile", value);
									//保存mobile
									edit = sp.edit();
									edit.putString("mobile", value);
									edit.commit();
									
									setResult(RESULT_OK,intent);
								}
								finish();
								
							}else {
								// The "error" value is parsed again as a JSON object to reach
								// errorMsg; if either key is missing, getString throws and the
								// catch shows the generic toast.
								String error = jsonObject.getString("error");
								String errorStr = new JSONObject(error).getString("errorMsg");
								if (error != null) {
									ToastUtils.showShort(MyInfoEditItem.this, errorStr);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(MyInfoEditItem.this, "设置失败");
						}

					}else {// back为空
						ToastUtils.showShort(MyInfoEditItem.this, R.string.back_null_note);
					}
				}
				
			}.execute(vo);
			
		}else {
			ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
		}
    }
	
	//修改密码   旧密码/新密码
	private void updatePassword(String oldPassword,String newPassword){
		// Sends userId, the fixed role "3", and the old and new passwords. On status 200 it closes
		// with the slide-out animation and sets no activity result. Error and empty-reply handling
		// match commit.
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", sp.getString("userId", ""));
		map.put("role", "3");
		//旧密码
		map.put("oldPassword", oldPassword);
		//新密码
		map.put("newPassword", newPassword);
		
		vo.context = this;
		vo.requestDataMap= map;
		vo.requestUrl = "/User/appEditPassword/";
		
		if (NetUtil.hasNetwork(context)) {
			new NetTask<String>(false, this) {
				@Override
				protected void onPre() {
					MyInfoEditItem.this.showProgressDialog.show();
				}

				@Override
				protected void onPost(String result) {
					if (MyInfoEditItem.this.showProgressDialog!= null) {
						MyInfoEditItem.this.showProgressDialog.dismiss();
					}
					if (result != null &&!"".equals(result.trim())) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String status =	jsonObject.getString("status");
							
							if ("200".equals(status)) {
								ToastUtils.showShort(MyInfoEditItem.this, "修改成功");
								finish();
								//退出动画
								overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
								
							}else {
								String error = jsonObject.getString("error");
								String errorStr = new JSONObject(error).getString("errorMsg");
								if (error != null) {
									ToastUtils.showShort(MyInfoEditItem.this, errorStr);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(MyInfoEditItem.this, "修改失败");
						}

					}else {// back为空
						ToastUtils.showShort(MyInfoEditItem.this, R.string.back_null_note);
					}
				}
				
			}.execute(vo);
		}else {
			ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
		}
		
    }
	
	
}
