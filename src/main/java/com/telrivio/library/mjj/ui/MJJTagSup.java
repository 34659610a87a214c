/*
 * Lists everyone who liked one photo, named by the "infoId" extra, and lets the current user
 * follow or unfollow each of them. getData loads the supporters, sending the current user id from
 * shared preferences. Tapping a row's follow control calls addFocus, which posts either the follow
 * or the unfollow request. On success it reloads the whole list, so each row's follow state comes
 * from the server.
 */
package com.telrivio.library.mjj.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mjj.adapter.SupportMoreAdapter;
import com.telrivio.library.mjj.bean.MJJSupport;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 给一张照片点赞的所有人，可关注或取消关注(extra infoId)
 */
public class MJJTagSup extends BaseActivity {

	/**
	 * The request paths below begin with their own slash and are appended to this base.
	 */
	private static final String HOST = "http://api.photoapp.example/app/";
	private ListView lv_sup;
	private SupportMoreAdapter mAdapter;
	private String infoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmjj_activity_tag_sup);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		lv_sup = (ListView) findViewById(R.id.lv_sup);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void bindEvent() {
		infoId = getIntent().getStringExtra("infoId");
		mAdapter = new SupportMoreAdapter(this, new SupportMoreAdapter.MJJSupportAdapterCallBack() {
			@Override
			public void clickFocus(MJJSupport mjjSupport, ImageView imageView) {
				addFocus(mjjSupport);
			}
		});
		lv_sup.setAdapter(mAdapter);
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams(HOST + "/PhotoInfo/findPhotoSupports/");
		params.addBodyParameter("infoId", infoId);
		// The current user's id goes with the request, so the returned follow states are relative
		// to that user.
		params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.optInt("status") == 200) {
						mAdapter.updateToList(FastJsonTools.getBeans(object.optString("data"), MJJSupport.class));
					} else {
						ToastUtils.showShort(MJJTagSup.this, "获取数据失败");
					}
				} catch (Exception e) {
					ToastUtils.showShort(MJJTagSup.this, "获取数据失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showShort(MJJTagSup.this, "获取数据失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/** 已关注(1或2)时取消，否则关注；完成后重新取列表 */
	private void addFocus(MJJSupport support) {
		String followStatus = support.getFollowStatus();
		// Example: a followStatus of "1" or "2" sends the cancel request; any other value,
		// including null, sends the add request.
		boolean isFocus = "1".equals(followStatus) || "2".equals(followStatus);
		RequestParams params = new RequestParams(HOST + (isFocus ? "/ConcernedInfo/cancellationConcernedInfo/"
				: "/ConcernedInfo/addConcernedInfo/"));
		// The current user is the follower, and the tapped supporter is the one being followed.
		params.addBodyParameter("fansId", SPUtils.getSharePreStr(this, "userUsreid"));
		params.addBodyParameter("beConcernedId", support.getSupportUserId());
		params.setMultipart(true);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.optInt("status") == 200) {
						// The list is fetched again instead of changing the row locally, so the
						// new follow state shown comes from the server.
						getData();
					} else {
						// A failure without an error object throws here, and the catch shows the
						// generic failure toast; an empty errorMsg also falls back to that text.
						String msg = object.optJSONObject("error").optString("errorMsg");
						ToastUtils.showShort(MJJTagSup.this, TextUtils.isEmpty(msg) ? "操作失败" : msg);
					}
				} catch (Exception e) {
					ToastUtils.showShort(MJJTagSup.this, "操作失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showShort(MJJTagSup.this, "操作失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
