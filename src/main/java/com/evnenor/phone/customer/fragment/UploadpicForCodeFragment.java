/*
 * Shows the user's uploaded images as a pull-to-refresh list, opens an image picker to upload a
 * new one, and deletes an entry after a long press and confirmation. Loading goes through a
 * RequestDataByPull helper created in onActivityCreated. It calls onpre to show progress, then
 * doInBackground to post the list request with its current page number, then onPost with a tag.
 * Tag 0 builds a new adapter, tag 1 refreshes the existing one, tag 2 shows the empty message and
 * tag 3 shows the error state. Deletion posts on its own through NetTask and, on status "200",
 * removes the remembered item from the list the adapter shows. The host must be a HomeActivity,
 * whose isFinish flag is false while this fragment is attached.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.photo.ImageGridActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.activity.HomeActivity;
import com.evnenor.phone.customer.adapter.UploadForCodeAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.domain.UploadForCodeVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.manager.RequestDataByPull;
import com.evnenor.phone.customer.parser.UploadForCodeParser;
import com.evnenor.phone.customer.utils.NetUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发型上传
 *
 */
public class UploadpicForCodeFragment extends BaseFragment implements View.OnClickListener,
		RequestDataByPull.RequestDataCallBack<OrderStoreVo> {
	private HomeActivity activity;
	private PullToRefreshListView list_detial_work;
	private RequestDataByPull pull;
	private View app_progressbar_layout;
	private View app_progressbar;
	private TextView app_toast;
	private View app_defeat_toast;
	private View upload_button;
	private View feedback_back;
	private UploadForCodeAdapter adapter;
	/**
	 * List taken from the helper when tag 0 arrives. The adapter wraps it, and deletion removes
	 * from it directly, so notifyDataSetChanged shows the change.
	 */
	private List<UploadForCodeVo> toAdapterPageItems;
	/**
	 * Entry picked for deletion. It is set in the dialog's confirm and read again in the delete
	 * callback to remove it from the list.
	 */
	private UploadForCodeVo item;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (HomeActivity) activity;
		// Cleared while attached and set back to true in onDetach.
		this.activity.isFinish = false;
	}

	@Override
	public void onDetach() {
		this.activity.isFinish = true;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_uploadpic_forcode,
				container, false);
		inflate.setOnClickListener(this);
		findViewById(inflate);
		setListener();
		return inflate;
	}

	private void setListener() {
		list_detial_work
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads from the start through the helper. Further pages come
						// from the last-item-visible listener below, because the list mode only
						// allows pulling from the start.
						pull.requestDataByPullDown(list_detial_work, true);
					}
				});
		list_detial_work.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				pull.requestDataByPullUp();
			}
		});
		list_detial_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		list_detial_work.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, final int position, long id) {
				BaseDialogs.showTwoBtnDialog(UploadpicForCodeFragment.this.activity, "删除提示", 
						"确定要删除该纪录", new BaseDialogs.DialogClickListener() {
					@Override
					public void confirm() {
						// Minus one for the refresh header at position 0. The item is kept in a
						// field because the delete response needs it later to remove it from the
						// list.
						item=(UploadForCodeVo) adapter.getItem(position-1);
						deleteData(item.getMobileImgId());
					}

					@Override
					public void cancel() {
					}
				});
				// Returning false leaves the long press unconsumed; the item click listener above
				// has an empty body.
				return false;
			}
		});
	}

	private void findViewById(View inflate) {
		list_detial_work = (PullToRefreshListView) inflate.findViewById(R.id.list_detial_work);
		list_detial_work.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		app_progressbar_layout = inflate.findViewById(R.id.app_progressbar_layout);
		app_progressbar_layout.setOnClickListener(this);
		app_progressbar = inflate.findViewById(R.id.app_progressbar);
		app_toast = (TextView) inflate.findViewById(R.id.app_toast);
		app_defeat_toast = inflate.findViewById(R.id.app_defeat_toast);
		upload_button = inflate.findViewById(R.id.upload_button);
		feedback_back = inflate.findViewById(R.id.feedback_back);
		feedback_back.setOnClickListener(this);
		app_defeat_toast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pull.requestDataByPullDown(list_detial_work, false);
			}
		});
		upload_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ImageGridActivity.class);
				intent.putExtra("single", true);
				intent.putExtra("forUpload", true);
				startActivityForResult(intent, 0);
				// Whatever the picker returns arrives in onActivityResult, which reloads the list
				// on RESULT_OK.
				activity.overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
			}
		});
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The helper is created once the view exists, because its callbacks update the progress
		// views and the list; RequestData starts the first load.
		pull = new RequestDataByPull<OrderStoreVo>(activity, this);
		pull.RequestData();
	}

	@Override
	public void onpre() {
		requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
	}

	/**
	 * Created on the thread that builds the fragment and passed to the parser used in
	 * doInBackground.
	 */
	Handler handler=new Handler();
	@Override
	public Object doInBackground() {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", sp.getString("userId", ""));
		// The page number is read from the helper at request time, so the helper decides which
		// page is fetched.
		map.put("pageNo", pull.getPageNo()+"");
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/HairMobileImgInfo/list/";
		vo.jsonParser = new UploadForCodeParser(activity,handler);
		Object result;
		try {
			// Any exception becomes a null result, which the helper then has to handle.
			result = NetUtil.post(vo, 15 * 1000);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	public void onPost(int tag) {
		// Skips all view updates when the response comes back after the fragment has closed.
		if (!isRequestBackOnFragmentClose(this)) {
			app_progressbar_layout.setVisibility(View.INVISIBLE);
			list_detial_work.onRefreshComplete();
			list_detial_work.setVisibility(View.VISIBLE);
			switch (tag) {
			case 0:
				// Tag 0 puts a new adapter on the helper's list, which tag 1 depends on, since it
				// only notifies the existing adapter.
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				toAdapterPageItems = pull.getToAdapterPageItems();
				adapter = new UploadForCodeAdapter(activity, toAdapterPageItems);
				list_detial_work.setAdapter(adapter);
				break;
			case 1:
				app_progressbar_layout.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				requestNoContent(app_progressbar_layout,app_progressbar,app_toast,app_defeat_toast, "暂无记录");
				break;
			case 3:
				requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onLastByPull() {
		requestComplete(app_progressbar_layout, app_progressbar, app_toast,app_defeat_toast);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			// Pops the back stack and also removes this fragment with the given enter and exit
			// animations.
			activity.getSupportFragmentManager().popBackStack();
			activity.getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out)
					.remove(this).commit();
			break;
		case R.id.app_defeat_toast:
			pull.RequestData();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; only a successful pick or upload triggers the reload.
		if(resultCode==-1){
			pull.requestDataByPullDown(list_detial_work, false);
		}
	}
	/**
	 * 根据ID删除作品
	 * @param id
	 */
	private void deleteData(String id) {
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobileImgId", id);
		vo.context = activity;
		vo.requestDataMap = map;
		vo.requestUrl = "/HairMobileImgInfo/delete/";
		new NetTask<String>(false,activity) {
			private Dialog mDialog;

			@Override
			protected void onPre() {
				// Progress dialog shown for the whole delete request and dismissed first thing in
				// onPost, whatever the result.
				mDialog = BaseDialogs.alertProgress(activity);
				mDialog.show();
			}

			@Override
			protected void onPost(String result) {
				mDialog.dismiss();
				if (!isRequestBackOnFragmentClose(UploadpicForCodeFragment.this)) {
					// A null or blank response counts as a failed delete.
					if (result == null || "".equals(result.trim())) {
						ToastUtils.showShort(activity,"删除失败,请重试");
					} else {
						try {
						JSONObject jObj = new JSONObject(result);
						// getString throws JSONException when status is missing, which the catch
						// below shows as a failure. Android's getString also turns a numeric 200
						// into "200", so both forms match.
						String status = jObj.getString("status");
						if ("200".equals(status)) {
							// remove(item) matches by equals, so the entry stored at confirm time
							// is taken out of the adapter's own list.
							toAdapterPageItems.remove(item);
							adapter.notifyDataSetChanged();
							// After the last entry is deleted, the empty message is shown in place
							// of the list.
							if(toAdapterPageItems.size()<1){
								requestNoContent(app_progressbar_layout, app_progressbar, app_toast,app_defeat_toast, "暂无记录");
							}
						} else {
							ToastUtils.showShort(activity,"删除失败,请重试");
						}
						} catch (JSONException e) {
							ToastUtils.showShort(activity,"删除失败,请重试");
							e.printStackTrace();
						}
					}
				}
			}
		}.execute(vo);
	}

}
