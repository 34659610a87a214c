/*
 * Shows one user's posted photos in a grid, with the name and avatar taken from the launching
 * intent's "name" and "photo" extras. bindEvent wires the adapter and issues the first request.
 * getData fetches the list by the "userId" extra, replaces the photos field and passes that same
 * list to the adapter. onRestart calls getData again, so the grid is current after returning from
 * another screen. A tapped cell opens the detail screen with the infoId of the photo at that
 * position in the photos field.
 */
package com.telrivio.library.mjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mjj.adapter.MJJFiltratePhotosAdapter;
import com.telrivio.library.mjj.bean.MJJUserPhoto;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 一个用户发布的照片(extras userId、photo、name)，点开详情
 */
public class MJJFiltratePhotosActivity extends BaseActivity {

	private ImageView iv_head;
	private TextView tv_name;
	private TextView tv_empty;
	private GridView gv_photos;
	private MJJFiltratePhotosAdapter mAdapter;
	private List<MJJUserPhoto> photos = new ArrayList<MJJUserPhoto>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmjj_activity_filtrate_photos);
		// initUI must run first because bindEvent writes to the views it looks up.
		initUI();
		bindEvent();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getData();
	}

	@Override
	protected void initUI() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		gv_photos = (GridView) findViewById(R.id.gv_photos);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void bindEvent() {
		tv_name.setText(getIntent().getStringExtra("name"));
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("photo"), iv_head);
		mAdapter = new MJJFiltratePhotosAdapter(this);
		gv_photos.setAdapter(mAdapter);
		gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MJJFiltratePhotosActivity.this, MJJPhotosDetail.class);
				// Indexes the photos field, which getData replaces with the same list it gives the
				// adapter, so grid positions and list positions agree.
				intent.putExtra("photoId", photos.get(position).getInfoId());
				startActivity(intent);
			}
		});
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams("http://api.photoapp.example/app//PhotoInfo/findPhotoInfosByUserId/");
		params.addBodyParameter("userId", getIntent().getStringExtra("userId"));
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// Only status 200 updates the grid; any other status, an unparsable body or a
					// network error leaves the previous photos in place and shows a failure toast.
					if (object.optInt("status") == 200) {
						photos = FastJsonTools.getBeans(object.optString("data"), MJJUserPhoto.class);
						mAdapter.updateToList(photos, false);
						// An empty result shows the empty text, and any other result hides it.
						tv_empty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
					} else {
						ToastUtils.showShort(MJJFiltratePhotosActivity.this, "获取数据失败");
					}
				} catch (Exception e) {
					ToastUtils.showShort(MJJFiltratePhotosActivity.this, "获取数据失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showShort(MJJFiltratePhotosActivity.this, "获取数据失败");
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
