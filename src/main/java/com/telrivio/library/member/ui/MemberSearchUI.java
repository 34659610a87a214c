/*
 * Searches members by keyword and shows the results in a paged pull-to-refresh list, in one of two
 * modes chosen by the caller's flag extra. With flag 0 it queries the manager's member list, and
 * clicking an item opens that member's details. With flag 1 it queries a group user endpoint, and
 * clicking an item returns the chosen member to the caller as the activity result. Search clicks,
 * pull-down and the error view's retry each reset pageNo to 0 and call getData, while pull-up asks
 * for the next page. Each response either replaces or extends mList, which the adapter shares.
 */
package com.telrivio.library.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.adapter.MemberAdapter;
import com.telrivio.library.member.adapter.MemberAdapter.MemberCallBack;
import com.telrivio.library.member.bean.MemberBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.KeyBordUtils;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;
import com.telrivio.library.view.NetMessageView.OnRefreshDealListener;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MemberSearchUI extends BaseActivity implements OnClickListener {

	private ImageButton ib_member_back;
	private EditText et_member_search;
	private ImageView iv_member_cancel;
	private ImageButton ib_member_search;
	private PullToRefreshListView   ptrg_member;
	private View member_progress;
	private NetMessageView view_member_netmessage;
	private ImageView progress_image;
	/**
	 * Zero-based page index sent with each request; 0 means the response replaces the list.
	 */
	private int pageNo = 0;
	private int pageSize = 12;
	private List<MemberBean> mList;
	private MemberAdapter memberAdapter;
	private String keyword;
	private int flag;
	/**
	 * Starts at 1, so before any response pull-up allows only page 0. Each successful response
	 * overwrites it.
	 */
	private int totalPage = 1;//总页数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_searchui);
		initUI();
		initData();
		bindEvent();
	}

	private void initData() {
		if (flag == 0) {
			et_member_search.setHint("请输入姓名或手机号码");
		} else if (flag == 1) {
			et_member_search.setHint("请输入会员账号或者昵称");
		}
	}

	@Override
	protected void initUI() {
		// The flag must be read here, before initData sets the hint from it and bindEvent hands it
		// to the adapter.
		flag = getIntent().getIntExtra("flag", 0);
		ib_member_back = (ImageButton) findViewById(R.id.ib_member_back);
		et_member_search = (EditText) findViewById(R.id.et_member_search);
		iv_member_cancel = (ImageView) findViewById(R.id.iv_member_cancel);
		ib_member_search = (ImageButton) findViewById(R.id.ib_member_search);
		ptrg_member = (PullToRefreshListView) findViewById(R.id.ptrg_member);
		ptrg_member.setMode(Mode.BOTH);
		member_progress = findViewById(R.id.member_progress);
		view_member_netmessage = (NetMessageView) findViewById(R.id.view_member_netmessage);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		ptrg_member
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNo = 0;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The next page is derived from how many members are already loaded. If it
						// lies past the last page index, totalPage - 1, no request is made and the
						// handler ends the refresh with a toast instead.
						pageNo = PageUtil.getPage(mList.size(), pageSize);
						if (pageNo > totalPage - 1) {
							mHandler.sendEmptyMessage(0);
						} else {
							getData();
						}
					}
				});
		ptrg_member.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one past mList indices, so position 1 maps to the first
				// member.
				MemberBean bean = mList.get(position - 1);
				if (flag == 0) {
					Intent intent = new Intent(MemberSearchUI.this, MemberDetailsActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
				} else if (flag == 1) {
					Intent intent = new Intent();
					intent.putExtra("bean", bean);
					// In flag 1 mode the caller receives the selected bean as an extra under
					// "bean".
					MemberSearchUI.this.setResult(RESULT_OK, intent);
					KeyBordUtils.closeKeybord(et_member_search,
							MemberSearchUI.this);
					finish();
				}
			}
		});
		view_member_netmessage.setOnRefreshDealListener(new OnRefreshDealListener(){

			@Override
			public void onRefreshDeal() {
				// Retry from the error view restarts from the first page and shows the spinner
				// again.
				pageNo = 0;
				view_member_netmessage.setVisibility(View.GONE);
				showLoading(member_progress, progress_image);
				getData();
			}	
		});
		et_member_search.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The clear icon is shown only while the field holds text.
				if (arg0.length() > 0) {
					iv_member_cancel.setVisibility(View.VISIBLE);
				} else {
					iv_member_cancel.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void bindEvent() {
		ib_member_back.setOnClickListener(this);
		ib_member_search.setOnClickListener(this);
		iv_member_cancel.setOnClickListener(this);
		pageNo = 0;
		// An existing list is kept, so the adapter and getData always work on the same list
		// object.
		if (mList == null) {
			mList = new ArrayList<MemberBean>();
		}
		memberAdapter = new MemberAdapter(this, mList,
				new MemberCallBack() {
					@Override
					public void ChatCalllBack(int position) {
						// Chat starts only when the chat client instance exists and the member has
						// a non-empty user id; otherwise a toast is shown.
						if (RongIM.getInstance() != null && !TextUtils.isEmpty(mList.get(position).getUserId())) {
							RongIM.getInstance().startPrivateChat(MemberSearchUI.this,
									mList.get(position).getUserId(), mList.get(position).getNickName());
						} else {
							ToastUtils.showShort(MemberSearchUI.this, "暂时无法聊天");
						}
					}
				}, flag);
		ptrg_member.setAdapter(memberAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_member_back) {
			KeyBordUtils.closeKeybord(et_member_search, MemberSearchUI.this);
			finish();
		} else if (v.getId() == R.id.ib_member_search) {
			keyword = et_member_search.getText().toString().trim();
			// An empty or blank keyword is rejected before any request is made. Otherwise keyword
			// keeps the searched value, and later pull refreshes reuse it.
			if (TextUtils.isEmpty(keyword)) {
				ToastUtils.showShort(getApplicationContext(), "查询数据不能为空");
			} else {
				showLoading(member_progress,
						progress_image);
				pageNo = 0;
				getData();
			}
		} else if (v.getId() == R.id.iv_member_cancel) {
			if (et_member_search != null
					&& !TextUtils.isEmpty(et_member_search.getText()
							.toString())) {
				et_member_search.setText("");
				iv_member_cancel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Message 0 is sent when pull-up finds no further page. Completing the refresh here is needed
	 * because no request, and therefore no onFinished, follows.
	 */
	private                     Handler mHandler   = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtils.showShort(MemberSearchUI.this, "暂无更多数据");
				ptrg_member.onRefreshComplete();
			}
		};
	};
	/**
	 * Loads one page for the current keyword and pageNo. The endpoint and the name of the user id
	 * parameter depend on flag, but both modes send the same stored user id.
	 */
	private void getData() {
		if (NetUtils.hasNetwork(this)) {
			String url = "";
			if (flag == 0) {
				url = "http://api.server.example/evnenor//member/getMemberList";
			} else if (flag == 1) {
				url = "http://api.server.example/evnenor//checkout/getGroupUserDetailInfoForBoss";
			}
			RequestParams params = new RequestParams(url);
			if (flag == 1) {
				params.addBodyParameter("userId",
						SPUtils.getSharePreStr(this,
								"userUsreid"));
			} else if (flag == 0) {
				params.addBodyParameter("managerUserId",
						SPUtils.getSharePreStr(this,
								"userUsreid"));
			}
			params.addBodyParameter("keyword", keyword);
			params.addBodyParameter("pageNo", String.valueOf(pageNo));
			params.addBodyParameter("pageSize", String.valueOf(pageSize));
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ptrg_member.setVisibility(View.GONE);
					view_member_netmessage.setVisibility(View.VISIBLE);
					view_member_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					// onFinished runs after success, error or cancel, so the spinner and the pull
					// indicator are cleared in every case.
					hideLoading(member_progress,
							progress_image);
					ptrg_member.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject obt) {
					// Only status 200 counts as success; any other status shows the generic error
					// view.
					if (obt.optInt("status") == 200) {
						ptrg_member.setVisibility(View.VISIBLE);
						JSONObject object = obt.optJSONObject("data");
						// The totalPage from this response bounds the next pull-up.
						totalPage = object.optInt("totalPage");
						String pageItems = object.optString("pageItems");
						List<MemberBean> ml = FastJsonTools.getBeans(pageItems, MemberBean.class);
						// A first page replaces the list. A later empty page leaves it unchanged
						// and only tells the user there is no more data.
						if (pageNo == 0) {
							mList.clear();
						} else {
							if (ml.size() == 0) {
								ToastUtils.showShort(MemberSearchUI.this, "暂无更多数据");
							}
						}

						mList.addAll(ml);
						memberAdapter.updateList(mList);
						nodata();
						KeyBordUtils.closeKeybord(et_member_search,
								MemberSearchUI.this);
					} else {
						ptrg_member.setVisibility(View.GONE);
						view_member_netmessage.setVisibility(View.VISIBLE);
						view_member_netmessage.showNetError();
					}
				}
			});
		} else {
			// Without a network no request is sent; the spinner is hidden and the error view shown
			// in place of the list.
			hideLoading(member_progress, progress_image);
			ptrg_member.setVisibility(View.GONE);
			view_member_netmessage.setVisibility(View.VISIBLE);
			view_member_netmessage.showNetError();
		}
	}

	/**
	 * Shows the empty view when no members are loaded and the list otherwise. It is called after
	 * each successful page.
	 */
	protected void nodata() {
		if (mList.size() < 1) {
			ptrg_member.setVisibility(View.GONE);
			view_member_netmessage.setVisibility(View.VISIBLE);
			view_member_netmessage.showEmpty("暂无会员");
		} else {
			ptrg_member.setVisibility(View.VISIBLE);
			view_member_netmessage.setVisibility(View.GONE);
		}
	}
}
