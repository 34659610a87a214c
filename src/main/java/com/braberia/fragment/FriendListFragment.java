/*
 * Shows the user's friends in a pull-to-refresh list, sorted by a derived pinyin key, with a
 * letter indicator beside it. Loading starts when the view is created. With a network it fetches
 * the whole list from the server in one request, derives the keys, sorts, saves to the local
 * friends database and refreshes the adapter; without one it reads that saved list instead. Both
 * paths clear and refill the same MuserList object, which the adapter, the row-click handler and
 * the letter indicator all read. noData then chooses between the list, the empty text and the
 * error view, and tapping a row opens a private chat with that friend.
 */
package com.braberia.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.telrivio.library.db.FriendsDao;
import com.telrivio.library.db.MUser2;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.braberia.utils.ChatInit;
import com.braberia.utils.ListViewLetterIndicator;
import com.braberia.utils.PinyinTool;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FriendListFragment extends Fragment {

	private PullToRefreshListView ptrg_myfriends;
	private ProgressBar pb_myfriends;
	private TextView tv_myfridend_no;
	/**
	 * The one backing list for the adapter, click handler and indicator; loaders refill it in
	 * place rather than assigning a new list.
	 */
	private ArrayList<MUser2> MuserList;
	/**
	 * Reset to 0 before each load, but the request itself does not send it.
	 */
	private int PageNo = 0;
	/**
	 * Matched against a name's first character: a Latin letter, as in "Bob", matches, so the name
	 * itself becomes the sort key.
	 */
	private String math = "^[a-zA-Z]{1}";
	private FriendListAdapter adapter;
	private View error;
	private Button btn_refresh;
	private ListViewLetterIndicator lvli;
	private TextView tv_alert;
	/**
	 * On message 0, shows a short toast and ends the pull-to-refresh animation.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
				ptrg_myfriends.onRefreshComplete();
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friendlist_fragment, container, false);
		// initView must run first, since fillData and the request callbacks use the views it
		// binds.
		initView(view);
		fillData();
		return view;
	}

	private void fillData() {
		PageNo=0;
		// Created only once, so a recreated view reuses the same list object.
		if(MuserList==null){
			MuserList=new ArrayList<MUser2>();
		}
		adapter = new FriendListAdapter();
		ptrg_myfriends.setAdapter(adapter);
		pb_myfriends.setVisibility(View.VISIBLE);
		// The request is asynchronous, so the list handed to the indicator below is usually still
		// empty or holds the earlier contents.
		getDataFromNet();
		lvli.setData(ptrg_myfriends.getRefreshableView(), MuserList,tv_alert);
		
	}

	private void getDataFromNet() {
		// Nothing loads while detached, because the network check and the database both need the
		// activity as a Context.
		if(getActivity()!=null){
			if(NetUtils.hasNetwork(getActivity())){
				String getfriends_url = "http://api.friends.example/app//Friend/findFriends2";
				RequestParams params = new RequestParams(getfriends_url);
				// The user id comes from the application's shared preferences, and an empty string
				// is sent if none is stored.
				params.addBodyParameter("userId", MyApplication.getInstance_2()
						.getSp().getString("userId", ""));
				// A page size of 999 asks for the whole list in a single page.
				params.addBodyParameter("pageSize", "999");

				x.http().get(params, new Callback.CommonCallback<String>() {

					@Override
					public void onError(Throwable throwable, boolean ib) {
						// On failure, the list, spinner and empty text are hidden and the error
						// view is shown; its refresh button retries.
						ptrg_myfriends.setVisibility(View.GONE);
						pb_myfriends.setVisibility(View.GONE);
						tv_myfridend_no.setVisibility(View.GONE);
						error.setVisibility(View.VISIBLE);
						ptrg_myfriends.onRefreshComplete();
					}

					@Override
					public void onCancelled(Callback.CancelledException arg0) {
						pb_myfriends.setVisibility(View.GONE);
					}

					@Override
					public void onFinished() {
						// onFinished follows success, error or cancel, so the spinner is hidden in
						// each case.
						pb_myfriends.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(String result) {
						error.setVisibility(View.GONE);
						ptrg_myfriends.onRefreshComplete();
						pb_myfriends.setVisibility(View.GONE);
						procressData(result);
					}

				});
			}else{
				// Offline: the refresh animation is stopped and the saved list is shown instead.
				ptrg_myfriends.onRefreshComplete();
				getDataFromDB();
			}
		}
		
	}
	private Handler handler;
	private void getDataFromDB() {
		pb_myfriends.setVisibility(View.GONE);
		// A Handler binds to the thread that creates it, here the thread calling this method, and
		// the posted block runs there.
		handler=new Handler();
		new Thread(){
			public void run() {
				if(getActivity()!=null){
					// The query, key derivation, sort, adapter refresh and view changes are all
					// done inside this posted block.
					handler.post(new Runnable() {
						public void run() {
							FriendsDao fDao=new FriendsDao(getActivity());
							List<MUser2> mList=fDao.queryUserInfoList();
							// A null result leaves the list and views as they were.
							if(mList!=null){
								//获取数据
								MuserList.clear();
								MuserList.addAll(mList);
								// 给按照名字生成对应的拼音
								for (int i = 0; i < MuserList.size(); i++) {
									try {
										// Names starting with a Latin letter keep the name as the
										// key, other names go through PinyinTool, and null or
										// empty names get "a" so they sort among the A entries.
										if (!TextUtils.isEmpty(MuserList.get(i).getName())) {
											if (MuserList.get(i).getName().substring(0, 1).matches(math)) {
												MuserList.get(i).setPinyin(MuserList.get(i).getName());
											} else {
												MuserList.get(i).setPinyin(new PinyinTool().toPinYin(MuserList.get(i).getName()));
											}
										} else {
											MuserList.get(i).setPinyin("a");
										}
									} catch (BadHanyuPinyinOutputFormatCombination e) {
										e.printStackTrace();
									}
								}
								// Ordering comes from MUser2's own compareTo.
								Collections.sort(MuserList);
								adapter.notifyDataSetChanged();
								noData();
							}
						}
					});
				}else{
					pb_myfriends.setVisibility(View.GONE);
					ptrg_myfriends.setVisibility(View.GONE);
				}
			};
		}.start();
	}

	protected void procressData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// Only status 200 counts as success; any other status, or malformed JSON caught below,
			// shows the error view instead.
			if (object.optInt("status") == 200) {
				ptrg_myfriends.setVisibility(View.VISIBLE);
				// data is read as a string and parsed again, which works whether it arrives as a
				// nested object or as JSON text; the friends are in its pageItems field.
				String data = object.optString("data");
				JSONObject dataObject = new JSONObject(data);
				String pageItems = dataObject.optString("pageItems");
				ArrayList<MUser2> mList = (ArrayList<MUser2>) FastJsonTools
						.getBeans(pageItems, MUser2.class);
				// A null result from getBeans leaves the list and adapter unchanged.
				if (mList != null) {
					//获取数据
					MuserList.clear();
					MuserList.addAll(mList);
					// 给按照名字生成对应的拼音
					for (int i = 0; i < MuserList.size(); i++) {
						try {
							if (!TextUtils.isEmpty(MuserList.get(i).getName())) {
								// Same key rules as the offline path: a Latin first letter keeps
								// the name, others are converted, and empty names get "a".
								if (MuserList.get(i).getName().substring(0, 1).matches(math)) {
									MuserList.get(i).setPinyin(MuserList.get(i).getName());
								} else {
									MuserList.get(i).setPinyin(new PinyinTool().toPinYin(MuserList.get(i).getName()));
								}
							} else {
								MuserList.get(i).setPinyin("a");
							}
						} catch (BadHanyuPinyinOutputFormatCombination e) {
							e.printStackTrace();
						}
					}
					// 对集合进行排序
					Collections.sort(MuserList);
					// The sorted list is saved, with the second argument 0, so the offline path
					// can show it later.
					if(getActivity()!=null){
						FriendsDao fDao=new FriendsDao(getActivity());
						fDao.insertListData(MuserList,0);
					}
					//3.把集合传集合适配器
					adapter.notifyDataSetChanged();
					noData();
				}	
			} else {
				error.setVisibility(View.VISIBLE);
				tv_myfridend_no.setVisibility(View.GONE);
				ptrg_myfriends.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			error.setVisibility(View.VISIBLE);
			tv_myfridend_no.setVisibility(View.GONE);
			ptrg_myfriends.setVisibility(View.GONE);
		}
	}
	private void noData() {
		// Either the list and indicator or the empty text is shown, and the error view is hidden
		// in both cases.
		if(MuserList.size()<1){
			ptrg_myfriends.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
			tv_myfridend_no.setVisibility(View.VISIBLE);
			lvli.setVisibility(View.GONE);
		}else{
			ptrg_myfriends.setVisibility(View.VISIBLE);
			error.setVisibility(View.GONE);
			tv_myfridend_no.setVisibility(View.GONE);
			lvli.setVisibility(View.VISIBLE);
		}
	}

	private void initView(View view) {
		ptrg_myfriends = (PullToRefreshListView) view
				.findViewById(R.id.ptrg_myfriends);
		pb_myfriends = (ProgressBar) view.findViewById(R.id.pb_myfriends);
		tv_myfridend_no = (TextView) view.findViewById(R.id.tv_myfridend_no);
		error = view.findViewById(R.id.fridends_error);
		btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
		tv_alert=(TextView) view.findViewById(R.id.tv_alert);
		lvli=(ListViewLetterIndicator) view.findViewById(R.id.lvli);
		// 设置相关属性
		//设置刷新模式
		ptrg_myfriends.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrg_myfriends.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull reloads everything from the network; the offline fallback also applies
				// here.
				PageNo = 0;
				getDataFromNet();
			}
		});
		//列表的item点击事件
		ptrg_myfriends.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter,
							View arg1, int position, long id) {
						// The pull-to-refresh list counts its header as position 0, so the row at
						// position 1 maps to MuserList.get(0).
						String targetUserId = MuserList.get(position - 1).getUserId();
						String targetName = MuserList.get(position - 1).getName();
						if (targetUserId != null && !("".equals(targetUserId))) {
							if(getActivity()!=null){
								if (RongIM.getInstance() != null
										&& RongIM.getInstance().getRongIMClient() != null) {
									// The name and photo are registered with the chat layer before
									// the chat opens; a missing photo becomes an empty Uri.
									ChatInit.refreshUserInfo(new UserInfo(targetUserId,targetName, Uri.parse(TextUtils.isEmpty(MuserList.get(position-1).getPhoto()) ? "": MuserList.get(position-1).getPhoto())));
									RongIM.getInstance().startPrivateChat(getActivity(),targetUserId,targetName);
								}else{
						    	        	// Shown when the chat client or its connection object
						    	        	// is unavailable.
						    	        	ToastUtils.showShort(getActivity(), "抱歉,连接服务器失败,聊天功能不可用");
						    	        }
							}
						}
					}
				});
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNo = 0;
				getDataFromNet();
			}
		});
	
	}
	
	/**
	 * Reads straight from MuserList, so rows show whatever the loaders last put there once
	 * notifyDataSetChanged is called.
	 */
	class FriendListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return MuserList.size();
		}

		@Override
		public Object getItem(int position) {
			return MuserList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder;
			// Child views are inflated and looked up only for a new row; a recycled row gets them
			// back from its tag.
			if(convertView==null){
				vHolder=new ViewHolder();
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.chat_item_friennd_list, null);
				vHolder.fl_branchName=(FrameLayout) convertView.findViewById(R.id.fl_branchName);
				vHolder.photo=(AsyncImageView) convertView.findViewById(R.id.friend_photo);
				vHolder.name=(TextView) convertView.findViewById(R.id.friend_name);
				vHolder.branchName=(TextView) convertView.findViewById(R.id.friend_branchName);
				vHolder.level=(TextView) convertView.findViewById(R.id.friend_level);
				convertView.setTag(vHolder);
			}else{
				vHolder=(ViewHolder) convertView.getTag();
			}
			vHolder.name.setText(MuserList.get(position).getName());
			setLevel(position, vHolder);
			setPhoto(position, vHolder);
			String branchName=MuserList.get(position).getBranchName();
			// For a null or empty branch the frame is hidden and the text cleared, so a recycled
			// row does not keep the previous branch.
			if(branchName!=null&&!("".equals(branchName))){
				vHolder.fl_branchName.setVisibility(View.VISIBLE);
				vHolder.branchName.setText(branchName);
			}else{
				vHolder.fl_branchName.setVisibility(View.GONE);
				vHolder.branchName.setText("");
			}
			return convertView;
		}

		private void setLevel(int position, ViewHolder vHolder) {
			// Role "1" shows store manager, "2" shows the level or a stylist default when it is
			// null, "3" is blank and "4" shows reception.
			String role = MuserList.get(position).getRole();
			if ("1".equals(role)) {
				vHolder.level.setText("店长");
			} else if ("2".equals(role)) {
				String level=MuserList.get(position).getLevel();
				if(level!=null){
					vHolder.level.setText(MuserList.get(position).getLevel());
				}else{
					vHolder.level.setText("造型师");
				}
			} else if ("3".equals(role)) {
				vHolder.level.setText("");
			} else if ("4".equals(role)) {
				vHolder.level.setText("前台");
			}
		}

		private void setPhoto(int position, ViewHolder vHolder) {
			String imageUrl = MuserList.get(position).getPhoto();
			// A BitmapUtils is configured on every bind, with memory and disk caching, five loader
			// threads and the same placeholder for loading and failure.
			BitmapUtils bUtils = new BitmapUtils(getActivity());
			bUtils.configMemoryCacheEnabled(true);
			bUtils.configThreadPoolSize(5);
			bUtils.configDiskCacheEnabled(true);
			bUtils.configDefaultLoadingImage(R.drawable.icon_pic);
			bUtils.configDefaultLoadFailedImage(R.drawable.icon_pic);
			bUtils.display(vHolder.photo, imageUrl);
		}
	}
	
	/**
	 * Holds one row's child views and is stored as that row's tag.
	 */
	class ViewHolder{
		AsyncImageView photo;
		TextView name;
		TextView branchName;
		TextView level;
		FrameLayout fl_branchName;
	}
	
}
