/*
 * Shows the current user's own modeling posts in a grid under a header photo and name, loading the
 * whole set in one request. onCreateView calls initView and then bindEvent, which attaches the
 * adapter and calls getDataFromNet. On success, procressData replaces MeDynamicList, fills the
 * header and switches between the grid and the empty text. Tapping an item opens the details
 * screen, and a deletion reported back removes that item locally. onResume reloads when
 * DynamicActivity.isRefresh is set.
 */
package com.evnenor.phone.customer.wyx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.view.RoundedImageView;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.wyx.adapter.MeDynamicAdapter;
import com.evnenor.phone.customer.wyx.bean.DynamicBean;
import com.evnenor.phone.customer.wyx.ui.DynamicActivity;
import com.evnenor.phone.customer.wyx.ui.DynamicDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeTabFragment extends Fragment implements View.OnClickListener {
	private DynamicActivity activity;
	private Button btn_refresh;
	private View error_medynamic, loading_me;
	private GridView gv_me;
	private List<DynamicBean.DynamicPageItems> MeDynamicList;
	private MeDynamicAdapter meDynamicAdapter;
	private RoundedImageView riv_me_photo;
	private TextView tv_title, tv_me_name, tv_me_no;
	private ImageButton btn_back;
	private AnimationDrawable animationDrawable;
	/**
	 * Handle returned by the latest send in getDataFromNet.
	 */
	private HttpHandler<String> httpHandler = null;

	@Override
	public void onAttach(Activity activity) {
		// The host must be a DynamicActivity, or this cast throws ClassCastException.
		this.activity = (DynamicActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.dt_fragment_metab, container, false);
		// bindEvent relies on the views found by initView, so the order matters.
		initView(view);
		bindEvent();
		return view;
	}

	private void bindEvent() {
		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		// This empty list only gives the adapter something to show until the first response
		// replaces it.
		if (MeDynamicList == null) {
			MeDynamicList = new ArrayList<DynamicBean.DynamicPageItems>();
		}
		meDynamicAdapter = new MeDynamicAdapter(getActivity(), MeDynamicList,
				callBack);
		gv_me.setAdapter(meDynamicAdapter);
		getDataFromNet();
	}

	/**
	 * 网络请求数据
	 */
	private void getDataFromNet() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance_2().getSp()
				.getString("userId", ""));
		params.addBodyParameter("type", "1");
		// listType 2 with pageSize 10000 and no pageNo asks for the whole list at once, so this
		// screen has no paging.
		params.addBodyParameter("listType", "2");
		params.addBodyParameter("pageSize", "10000");
		String stylelist_url = "http://api.service.example/app//MyModel/getMyModelingList";
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, stylelist_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The loader is shown in onStart, so every call, including a retry or a
						// resume reload, displays it.
						loading_me.setVisibility(View.VISIBLE);
						animationDrawable.start();
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String message) {
						loading_me.setVisibility(View.GONE);
						animationDrawable.stop();
						error_medynamic.setVisibility(View.VISIBLE);
						System.out.println(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						animationDrawable.stop();
						loading_me.setVisibility(View.GONE);
						procressData(responseInfo.result);
					}
				});
	}

	/**
	 * 请求数据成功后成功回调解析数据
	 */
	protected void procressData(String result) {
		try {
			JSONObject obt = new JSONObject(result);
			if (obt.optInt("status") == 200) {
				// A status of 200 hides any earlier error view before the data is applied.
				error_medynamic.setVisibility(View.GONE);
				JSONObject object = obt.optJSONObject("data");
				String pageItems = object.optString("pageItems");
				// The field is replaced by a new list object, so the adapter receives it through
				// updateDate below.
				MeDynamicList = FastJsonTools.getBeans(pageItems,
						DynamicBean.DynamicPageItems.class);

				if (MeDynamicList != null && MeDynamicList.size() > 0) {
					// With at least one item, the header uses the first item's photo and name; a
					// missing photo falls back to the icon_pic drawable.
					if (!TextUtils.isEmpty(MeDynamicList.get(0).getPhoto())) {
						ImageLoader.getInstance().displayImage(
								MeDynamicList.get(0).getPhoto(), riv_me_photo);
					} else {
						riv_me_photo.setImageResource(R.drawable.icon_pic);
					}
					tv_me_name.setText(MeDynamicList.get(0).getName());
				} else {
					// With no items, the header falls back to the photo and nickname stored in the
					// application's shared preferences.
					if (!TextUtils.isEmpty(MyApplication.getInstance_2()
							.getSp().getString("userphoto",
									""))) {
						ImageLoader
								.getInstance()
								.displayImage(
										MyApplication
												.getInstance_2()
												.getSp()
												.getString(
														"userphoto",
														""), riv_me_photo);
					} else {
						riv_me_photo.setImageResource(R.drawable.icon_pic);
					}
					tv_me_name.setText(MyApplication.getInstance_2().getSp()
							.getString("nickName", ""));
				}
				if (MeDynamicList.size() <= 0) {
					gv_me.setVisibility(View.GONE);
					tv_me_no.setVisibility(View.VISIBLE);
				} else {
					gv_me.setVisibility(View.VISIBLE);
					tv_me_no.setVisibility(View.GONE);
				}
				meDynamicAdapter.updateDate(MeDynamicList);
			} else {
				// Any other status, or a JSONException below, shows the error view and leaves the
				// previous grid contents in place.
				error_medynamic.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			error_medynamic.setVisibility(View.VISIBLE);
		}
	}

	private void initView(View view) {
		btn_back = (ImageButton) view.findViewById(R.id.btn_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("我要型");
		btn_back.setVisibility(View.VISIBLE);
		tv_me_no = (TextView) view.findViewById(R.id.tv_me_no);
		riv_me_photo = (RoundedImageView) view.findViewById(R.id.riv_me_photo);
		tv_me_name = (TextView) view.findViewById(R.id.tv_me_name);
		gv_me = (GridView) view.findViewById(R.id.gv_me);
		loading_me = view.findViewById(R.id.loading_me);
		ImageView iv = (ImageView) loading_me.findViewById(R.id.progress_image);
		animationDrawable = (AnimationDrawable) iv.getBackground();
		error_medynamic = view.findViewById(R.id.error_medynamic);
		btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
		gv_me.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A GridView has no header rows, so position indexes MeDynamicList directly,
				// unlike the position - 1 in the list tab.
				String modelId =  String.valueOf(MeDynamicList.get(position).getModelId());

				if (!TextUtils.isEmpty(modelId)) {
					Intent intent = new Intent(activity,
							DynamicDetailsActivity.class);
					intent.putExtra("modelId", modelId);
					intent.putExtra("position", position);
					// These are the user's own posts, so isLogin is passed as true and the stored
					// userId is sent as the owner.
					intent.putExtra("isLogin", true);
					intent.putExtra("userId", MyApplication.getInstance_2()
							.getSp().getString("userId", ""));
					// Request code 3 is the one that onActivityResult checks.
					startActivityForResult(intent, 3);
				} else {
					Toast.makeText(activity, "造型modelId为空", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_refresh:
			// The error view is hidden here, and onStart shows the loader for the new request.
			error_medynamic.setVisibility(View.GONE);
			getDataFromNet();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// Unlike the request in DynamicTabFragment, getDataFromNet here does not clear
		// DynamicActivity.isRefresh.
		if (DynamicActivity.class != null && DynamicActivity.isRefresh) {
			getDataFromNet();
		}
		super.onResume();
	}

	MeDynamicAdapter.MeDynamicAdapterCallBack callBack = new MeDynamicAdapter.MeDynamicAdapterCallBack() {

		@Override
		public void deleteClick(int position) {

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
			int position = data.getIntExtra("position", 0);
			boolean b = data.getBooleanExtra("Isdelete", false);
			// A deletion reported by the details screen removes the item at the same position
			// locally; if the list becomes empty, the grid is hidden and the empty text is shown.
			if (b) {
				MeDynamicList.remove(position);
				if (MeDynamicList.size() <= 0) {
					gv_me.setVisibility(View.GONE);
					tv_me_no.setVisibility(View.VISIBLE);
				} else {
					meDynamicAdapter.updateDate(MeDynamicList);
				}

			}
		}
	}

}
