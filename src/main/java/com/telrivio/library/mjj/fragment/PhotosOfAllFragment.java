/*
 * Shows a paged feed of photo posts in two views over one shared list: a pull-to-refresh grid, and
 * a pull-to-refresh pager of per-photo fragments, with only one visible at a time. getData
 * requests page number page at 16 entries per page, replacing the list on page 0 and appending
 * otherwise. Likes, results from the detail screen, finished uploads held by the application, and
 * a broadcast all edit that same list, and both adapters are refreshed after each change.
 * Subclasses can alter the request through addParams, the broadcast action through receiveAction,
 * and the pager fragments through flag.
 */
package com.telrivio.library.mjj.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telrivio.library.application.BaseApplication;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mjj.adapter.MJJPhotosAdapter;
import com.telrivio.library.mjj.bean.MJJPhotosTag;
import com.telrivio.library.mjj.ui.MJJPhotosDetail;
import com.telrivio.library.mjj.utils.JumpUtils;
import com.telrivio.library.mjj.view.DepthPageTransformer;
import com.telrivio.library.mjj.view.PullToRefreshViewPager;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 美家家首页的"全部"照片：小图网格或大图翻页，16张一页；点赞；点开详情
 */
public class PhotosOfAllFragment extends BaseFragment {

	/**
	 * The default action whose broadcast triggers a full reload; subclasses can listen for a
	 * different action through receiveAction.
	 */
	public static final String RECEIVE_ACTION = "com.evnenor.phone.customer.fragment.updatehome.action";

	private View mView;
	private PullToRefreshGridView gv_photos;
	private PullToRefreshViewPager lv_viewpager;
	private ViewPager viewPager;
	private View photos_progress;
	private ImageView progress_image;
	private NetMessageView view_photos_message;
	private MJJPhotosAdapter mjjPhotosAdapter;
	private ImagePagerAdapter imagePagerAdapter;
	/**
	 * The single list both adapters read; after any change, both must be refreshed so the grid and
	 * the pager agree.
	 */
	protected List<MJJPhotosTag> photosTags = new ArrayList<MJJPhotosTag>();
	/**
	 * Zero-based index of the page to request; 0 means a fresh load that clears the list.
	 */
	private int page = 0;
	/**
	 * Starts at 1 so a pull-up is allowed before any reply arrives, then is replaced by the
	 * server's totalPage.
	 */
	private int totalPage = 1;
	private int pageSize = 16;
	/**
	 * Position of the entry opened in the detail screen, used to apply that screen's result; it
	 * stays -1 until the first tap.
	 */
	private int clickIndex = -1;

	/** 发布完成或详情中有变化时刷新 */
	private BroadcastReceiver updateReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads from the first page, which replaces the whole list.
			page = 0;
			getData();
		}
	};

	/** 请求照片时附加的参数(朋友页加type) */
	protected void addParams(RequestParams params) {
	}

	protected String receiveAction() {
		return RECEIVE_ACTION;
	}

	/**
	 * Passed to every pager fragment; subclasses return their own value.
	 */
	protected int flag() {
		return 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.newmjj_activity_photos, container, false);
		initUI();
		bindEvent();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Finished uploads held by the application go to the top of the list. Inserting each one
		// at index 0 reverses their order, so [A, B] ends up as [B, A, ...]. The flag is then
		// cleared so the same uploads are not added twice.
		if (BaseApplication.getInstance().isMJJUplaod()) {
			List<MJJPhotosTag> mjjUplaodList = BaseApplication.getInstance().getMjjUplaodList();
			for (int i = 0; i < mjjUplaodList.size(); i++) {
				photosTags.add(0, mjjUplaodList.get(i));
			}
			mjjPhotosAdapter.updateToList(photosTags);
			imagePagerAdapter.notifyDataSetChanged();
			noData();
			BaseApplication.getInstance().setMJJUplaod(false);
		}
		// Registered on resume and removed on pause, so broadcasts sent while this page is paused
		// are never received.
		getActivity().registerReceiver(updateReceive, new IntentFilter(receiveAction()));
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(updateReceive);
	}

	@Override
	protected void initUI() {
		lv_viewpager = (PullToRefreshViewPager) mView.findViewById(R.id.lv_viewpager);
		gv_photos = (PullToRefreshGridView) mView.findViewById(R.id.lv_photos);
		lv_viewpager.setMode(PullToRefreshBase.Mode.BOTH);
		gv_photos.setMode(PullToRefreshBase.Mode.BOTH);
		// The grid is the starting view; the pager stays hidden until upsatePicShow switches
		// views.
		lv_viewpager.setVisibility(View.GONE);
		photos_progress = mView.findViewById(R.id.photos_progress);
		progress_image = (ImageView) mView.findViewById(R.id.progress_image);
		view_photos_message = (NetMessageView) mView.findViewById(R.id.view_photos_message);
		view_photos_message.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			@Override
			public void onRefreshDeal() {
				showLoading(photos_progress, progress_image);
				page = 0;
				getData();
			}
		});
		// One listener drives both views, because both show the same list.
		PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The next page index comes from PageUtil and the number of entries held. If it
				// passes the last index, totalPage - 1, no request is made, so the pull must be
				// ended here: no onFinished will run to end it.
				page = PageUtil.getPage(photosTags.size(), pageSize);
				if (page > totalPage - 1) {
					ToastUtils.showShort(getActivity(), "暂无更多数据");
					refreshView.onRefreshComplete();
				} else {
					getData();
				}
			}
		};
		gv_photos.setOnRefreshListener(refreshListener);
		lv_viewpager.setOnRefreshListener(refreshListener);
		gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on entries that are still uploading are ignored.
				if (photosTags.get(position).isUploading())
					return;
				// Remembered so onActivityResult can update or remove this entry.
				clickIndex = position;
				Intent intent = new Intent(getActivity(), MJJPhotosDetail.class);
				intent.putExtra("photoId", photosTags.get(position).getInfoId());
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void bindEvent() {
		mjjPhotosAdapter = new MJJPhotosAdapter(getActivity(), adapterCallBack, false);
		gv_photos.setAdapter(mjjPhotosAdapter);
		imagePagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
		viewPager = lv_viewpager.getRefreshableView();
		// The pager sits inside the pull-to-refresh wrapper, so the adapter is set on the inner
		// ViewPager.
		viewPager.setAdapter(imagePagerAdapter);
		viewPager.setPageTransformer(true, new DepthPageTransformer());
		showLoading(photos_progress, progress_image);
		// The first load; the spinner shown just above is hidden in onFinished, or in getData's
		// no-network branch.
		getData();
	}

	/**
	 * 切换大图小图：传入的是切换前的模式，true时显示小图网格，false时显示大图
	 */
	public void upsatePicShow(boolean isBigPicMode) {
		// Before onCreateView the views do not exist, so the call does nothing.
		if (mView == null)
			return;
		if (isBigPicMode) {
			gv_photos.setVisibility(View.VISIBLE);
			lv_viewpager.setVisibility(View.GONE);
		} else {
			gv_photos.setVisibility(View.GONE);
			lv_viewpager.setVisibility(View.VISIBLE);
		}
	}

	/** 切换到本页后按模式刷新显示 */
	public void upsatePicShow(String tip, boolean isBigPicMode) {
		// Passes the same mode on to the one-argument form.
		upsatePicShow(isBigPicMode);
	}

	protected void getData() {
		// With no network no request is sent, so the spinner and both pull states must be ended
		// here instead of in onFinished.
		if (!NetUtils.hasNetwork(getActivity())) {
			hideLoading(photos_progress, progress_image);
			view_photos_message.setVisibility(View.VISIBLE);
			view_photos_message.showNetError();
			gv_photos.onRefreshComplete();
			lv_viewpager.onRefreshComplete();
			return;
		}
		RequestParams params = new RequestParams("http://api.example/app//PhotoInfo/findPhotoInfos/");
		String userId = SPUtils.getSharePreStr(getActivity(), "userUsreid");
		// userId is added only when the user is logged in and a stored id is present; otherwise
		// the request carries no user.
		if (JumpUtils.isLogin(getActivity()) && !TextUtils.isEmpty(userId)) {
			params.addBodyParameter("userId", userId);
		}
		// Subclass parameters are added before the paging parameters.
		addParams(params);
		params.addBodyParameter("pageNo", String.valueOf(page));
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				// When isRequestBackOnFragmentClose returns true, the reply is dropped without
				// touching any view.
				if (isRequestBackOnFragmentClose(PhotosOfAllFragment.this))
					return;
				if (result.optInt("status") == 200) {
					JSONObject object = result.optJSONObject("data");
					// Updated from every successful reply; it bounds the next pull-up.
					totalPage = object.optInt("totalPage");
					List<MJJPhotosTag> ml = FastJsonTools.getBeans(object.optString("pageItems"), MJJPhotosTag.class);
					// Page 0 replaces the list and later pages append to it, so a pull-down after
					// scrolling drops the pages loaded before.
					if (page == 0) {
						photosTags.clear();
					}
					photosTags.addAll(ml);
					mjjPhotosAdapter.updateToList(photosTags);
					imagePagerAdapter.notifyDataSetChanged();
					noData();
				} else {
					// A status other than 200 leaves the list as it was and shows an error over
					// it.
					view_photos_message.setVisibility(View.VISIBLE);
					view_photos_message.showNetError("获取数据失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (isRequestBackOnFragmentClose(PhotosOfAllFragment.this))
					return;
				view_photos_message.setVisibility(View.VISIBLE);
				view_photos_message.showNetError("获取数据失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Runs after both success and error, ending the spinner and both pull states in
				// one place.
				if (isRequestBackOnFragmentClose(PhotosOfAllFragment.this))
					return;
				hideLoading(photos_progress, progress_image);
				gv_photos.onRefreshComplete();
				lv_viewpager.onRefreshComplete();
			}
		});
	}

	/**
	 * Shows the empty message when no entries are held and hides any message otherwise, which also
	 * clears an earlier error once data arrives.
	 */
	private void noData() {
		if (photosTags.size() < 1) {
			view_photos_message.setVisibility(View.VISIBLE);
			view_photos_message.showEmpty();
		} else {
			view_photos_message.setVisibility(View.GONE);
		}
	}

	private MJJPhotosAdapter.MJJWorksAdapterCallBack adapterCallBack = new MJJPhotosAdapter.MJJWorksAdapterCallBack() {
		@Override
		public void clickDz(int position, ImageView v) {
			// A user who is not logged in is sent to log in, and no like request is made.
			if (JumpUtils.isLogin(getActivity())) {
				showLoading(photos_progress, progress_image);
				addRemark(position, v);
			} else {
				JumpUtils.goLogin(getActivity());
			}
		}

		@Override
		public void clickFocus(MJJPhotosTag photosTag, ImageView v) {
		}
	};

	private void addRemark(final int position, final ImageView v) {
		RequestParams params = new RequestParams("http://api.example/app//PhotoInfo/savePhotoRemark");
		params.addBodyParameter("userId", SPUtils.getSharePreStr(getActivity(), "userUsreid"));
		params.addBodyParameter("infoId", photosTags.get(position).getInfoId());
		// The like goes through savePhotoRemark with type "1"; the reply carries the new like
		// total.
		params.addBodyParameter("type", "1");
		params.setMultipart(true);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (isRequestBackOnFragmentClose(PhotosOfAllFragment.this))
					return;
				try {
					JSONObject object = new JSONObject(result);
					if (object.optInt("status") == 200) {
						MJJPhotosTag tag = photosTags.get(position);
						tag.setSupportStatus("1");
						// The data field holds JSON as text and is parsed a second time; any parse
						// failure falls into the catch and shows the failure toast.
						tag.setTotalLike(new JSONObject(object.optString("data")).optString("totalLike"));
						mjjPhotosAdapter.updateToList(photosTags);
						imagePagerAdapter.notifyDataSetChanged();
						// The tapped icon is set directly, so it shows the liked state at once.
						v.setImageResource(R.drawable.btn_mjj_icon_dz_selected);
					} else {
						ToastUtils.showShort(getActivity(), "点赞失败");
					}
				} catch (Exception e) {
					ToastUtils.showShort(getActivity(), "点赞失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showShort(getActivity(), "点赞失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Hides the spinner shown in clickDz, whatever the outcome.
				if (!isRequestBackOnFragmentClose(PhotosOfAllFragment.this))
					hideLoading(photos_progress, progress_image);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies the detail screen's result only for request 0, an OK result with data, and a
		// clickIndex still inside the list.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null && clickIndex >= 0
				&& clickIndex < photosTags.size()) {
			// If the post was deleted in the detail screen, its entry is removed; otherwise the
			// like total and like state are copied from the supportNum and supportStatus extras.
			if (data.getBooleanExtra("isDel", false)) {
				photosTags.remove(clickIndex);
			} else {
				photosTags.get(clickIndex).setTotalLike(data.getStringExtra("supportNum"));
				photosTags.get(clickIndex).setSupportStatus(data.getStringExtra("supportStatus"));
			}
			mjjPhotosAdapter.updateToList(photosTags);
			imagePagerAdapter.notifyDataSetChanged();
			noData();
		}
	}

	/**
	 * Pages are fragments built from the shared list; the state adapter keeps only the fragments
	 * near the current page alive.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return photosTags.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page fragment receives its entry, its position and this page's flag.
			return MJJPhotosBigFragment.newInstance(photosTags.get(position), position, flag());
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so
			// inserted or removed entries never leave a page showing a stale entry.
			return POSITION_NONE;
		}
	}
}
