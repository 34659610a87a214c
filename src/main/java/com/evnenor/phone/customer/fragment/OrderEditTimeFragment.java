/*
 * Lets the user pick a booking day and time slot for an order and hands the choice back to the
 * hosting OrderActivity. A horizontal list offers seven days starting today; picking a day, the
 * initial delayed message or the retry view fetches that day's busy/free slots from the server,
 * using the designer endpoint when mode is 1 and the store endpoint otherwise. Slots whose start
 * is already past are marked busy before the grid shows them, and busy slots cannot be picked.
 * Commit rewrites the chosen day object into order-time form, stores it on the activity and
 * removes this fragment from the back stack.
 */
package com.evnenor.phone.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.activity.OrderActivity;
import com.evnenor.phone.customer.adapter.OrderEditTimeAdapter;
import com.evnenor.phone.customer.adapter.OrderTimeWeekAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.MyTimeVo;
import com.evnenor.phone.customer.domain.OrderTimeVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.parser.OrderTimeParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling, the day list, the slot grid and both network callbacks all share currentMyTimeVo
 * and allTimeList, so they must stay in step.
 */
public class OrderEditTimeFragment extends BaseFragment implements View.OnClickListener{
	private View order_back;
	private View app_progressbar_layout;
	private TextView app_toast;
	private View app_progressbar;
	private View app_defeat_toast;
	private RecyclerView recyclerview_horizontal;//七天时间选择
	/**
	 * The day being shown; until commit, its getTime string holds epoch milliseconds, which every
	 * request and the stale-response checks parse.
	 */
	private MyTimeVo currentMyTimeVo;
	private OrderActivity activity;
	private GridView order_edit_time_gridview;
	private OrderEditTimeAdapter adapterEditTime;
	/**
	 * One list instance is passed to every OrderEditTimeAdapter and only cleared and refilled, so
	 * grid positions map straight to indexes here.
	 */
	private List<OrderTimeVo> allTimeList = new ArrayList<OrderTimeVo>();
	private View edit_time_commit;
	/**
	 * 1 selects the designer busy/free query; any other value selects the store-level query.
	 */
	private int mode;
	public OrderEditTimeFragment(){
	}
	/**
	 * The mode is also written into the arguments so onAttach can read it back, including when the
	 * framework recreates the fragment through the no-arg constructor.
	 */
	public OrderEditTimeFragment(int mode){
		this.mode = mode;
		setArguments(new Bundle());
		getArguments().putInt("mode", mode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_back://返回
			// Pops the back stack and also removes this fragment with the push-left animations.
			activity.getSupportFragmentManager().popBackStack();
			activity
			.getSupportFragmentManager()
			.beginTransaction()
			.setCustomAnimations(
					R.anim.push_left_in,
					R.anim.push_left_out,
					R.anim.push_left_in,
					R.anim.push_left_out)
					.remove(this)
					.commit();
			break;
		case R.id.edit_time_commit://编辑时间提交
			int select = adapterEditTime.getSelect();
			// An index of -1 from the adapter means no slot is selected, so the tap does nothing.
			if(select!=-1){
				OrderTimeVo orderTimeVo = allTimeList.get(select);
				String timePoint = orderTimeVo.getTimePoint();//时间点
				String time = currentMyTimeVo.getTime();//毫秒值
				// Both strings are built from the same day milliseconds: one is the date alone for
				// display, the other joins the date with the slot's timePoint.
				String dateToStrNoTime = TimeUtil.DateToStrNoTime(Long.parseLong(time));
				String dateStrForOrderTime = TimeUtil.getDateStrForOrderTime(Long.parseLong(time), timePoint);
				// After this, getTime holds the formatted order time rather than milliseconds, so
				// Long.parseLong on it would no longer work. Only the activity's copy should be
				// read from here on, and the button takes no second tap before the removal.
				edit_time_commit.setEnabled(false);
				currentMyTimeVo.setTime(dateStrForOrderTime);
				// The display text is the date, then the weekday in parentheses, then the time
				// point.
				currentMyTimeVo.setUserSelectTime(dateToStrNoTime+"("+currentMyTimeVo.getWeekdayText()+")"+timePoint);
				// The activity gets the mutated object before the fragment leaves.
				activity.setCurrentMyTimeVo(currentMyTimeVo);
				activity.getSupportFragmentManager().popBackStack();
				activity
				.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(
						R.anim.push_left_in,
						R.anim.push_left_out,
						R.anim.push_left_in,
						R.anim.push_left_out)
						.remove(this)
						.commit();
			}
			break;
		// Retry view shown after a failed request: reissues the query for the current day through
		// the same mode-based branch as a day click.
		case R.id.app_defeat_toast:
			if(mode == 1){
				updateSelectDesignerTimeView(TimeUtil.getDateStrForRequestTime(Long.parseLong(currentMyTimeVo.getTime())));
			}else{
				updateNoSelectDesignerTimeView(TimeUtil.getDateStrForRequestTime(Long.parseLong(currentMyTimeVo.getTime())));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an OrderActivity; any other activity fails this cast.
		this.activity = (OrderActivity) activity;
		mode = getArguments().getInt("mode");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_order_edit_time, container, false);
		findViewById(inflate);
		// Setting a listener makes the root clickable, so taps on its empty areas reach this
		// fragment and fall to the default case.
		inflate.setOnClickListener(this);
		setListener();
		return inflate;
	}
	private void setListener(){
		order_back.setOnClickListener(this);
		edit_time_commit.setOnClickListener(this);
		app_defeat_toast.setOnClickListener(this);
		order_edit_time_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				OrderTimeVo orderTimeVo = allTimeList.get(arg2);
				// Slots with busy equal to 1, including those marked past after loading, ignore
				// taps; any other slot becomes the selection.
				if(orderTimeVo.getBusy()!=1){
					adapterEditTime.setFrist(false);
					adapterEditTime.setSelect(arg2);
				}
			}
		});
	}
	private void findViewById(View inflate) {
		order_back = inflate.findViewById(R.id.order_back);
		app_progressbar_layout = inflate.findViewById(R.id.app_progressbar_layout);
		app_toast = (TextView) inflate.findViewById(R.id.app_toast);
		app_progressbar = inflate.findViewById(R.id.app_progressbar);
		app_defeat_toast =  inflate.findViewById(R.id.app_defeat_toast);
		edit_time_commit = inflate.findViewById(R.id.edit_time_commit);
		order_edit_time_gridview = (GridView) inflate.findViewById(R.id.order_edit_time_gridview);
		recyclerview_horizontal = (RecyclerView) inflate
				.findViewById(R.id.recyclerview_horizontal);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		// 设置为横向
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerview_horizontal.setLayoutManager(linearLayoutManager);
		// The grid starts with an adapter over the still-empty shared list; it is filled once a
		// day's slots arrive.
		adapterEditTime = new OrderEditTimeAdapter(activity, allTimeList,false);
		order_edit_time_gridview.setAdapter(adapterEditTime);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 初始化数据
		String[] mySevenDay = TimeUtil.getMySevenDay(Calendar.getInstance(), 7);
		String[] mySevenWeekday = TimeUtil.getMySevenWeekday(Calendar.getInstance(), 7);
		String[] myTime = TimeUtil.getMyTime(Calendar.getInstance(), 7);
		final ArrayList<MyTimeVo> list = new ArrayList<MyTimeVo>();
		for(int i=0;i<7;i++){
			// The first argument, from getMyTime, is what getTime later returns and is parsed as
			// milliseconds; the last field starts empty.
			MyTimeVo myTimeVo = new MyTimeVo(myTime[i],mySevenWeekday[i],mySevenDay[i],"");
			list.add(myTimeVo);
		}
		final OrderTimeWeekAdapter adapter = new OrderTimeWeekAdapter(activity, list,false);
		recyclerview_horizontal.setAdapter(adapter);
		adapter.setOnRecyclerViewListener(new OrderTimeWeekAdapter.OnRecyclerViewListener() {
			 
		     @Override
		     public boolean onItemLongClick(int position) {
		      
		      return false;
		     }
		 
		     @Override
		     public void onItemClick(int position) {
		    	 // Tapping a day redraws the day list, makes that day current and loads its slots.
		    	 adapter.notifyDataSetChanged();
		    	 currentMyTimeVo = list.get(position);
		    	 if(mode == 1){
		    		 updateSelectDesignerTimeView(TimeUtil.getDateStrForRequestTime(Long.parseLong(currentMyTimeVo.getTime())));
		    	 }else{
		    		 updateNoSelectDesignerTimeView(TimeUtil.getDateStrForRequestTime(Long.parseLong(currentMyTimeVo.getTime())));
		    	 }
		     }
		    });
		// The first entry of the list is the default day before any tap.
		currentMyTimeVo = list.get(0);
		// The first load runs 200 ms later through the handler below.
		handler.sendEmptyMessageDelayed(1, 200);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mode == 1){
	    		 updateSelectDesignerTimeView(TimeUtil.getDateStrForRequestTime(Long.parseLong(currentMyTimeVo.getTime())));
	    	 }else{
	    		 updateNoSelectDesignerTimeView(TimeUtil.getDateStrForRequestTime(Long.parseLong(currentMyTimeVo.getTime())));
	    	 }
		}
	};
	//如果选择了设计师，根据时间更新视图
	private void updateSelectDesignerTimeView(final String time){
		// 加载参数
		RequestVo vo = new RequestVo();
		// The designer request sends the chosen designer's userId, the store's branchId and the
		// request-format date of the current day.
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("userId", activity.getOrderDesignerVo().getUserId());
		requestDataMap.put("branchId", activity.getOrderStoreVo().getBranchId());
		requestDataMap.put("date",time);
		
		vo.context = activity;
		vo.requestDataMap = requestDataMap;
		vo.requestUrl = "/StyleDesigner/queryBusyFree/";
		// With no network the view goes straight to the error state and a toast is shown.
		if(NetUtil.hasNetwork(activity)) {
			new NetTask<String>(false, activity) {
				// Remembers which date this request asked for so a late reply can be matched
				// against the day on screen.
				String dateTag = time;
				protected void onPre() {
					// Shows only the progress spinner while loading; the grid and commit button
					// stay hidden until slots arrive.
					requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
					app_toast.setVisibility(View.INVISIBLE);
					app_progressbar.setVisibility(View.VISIBLE);
					app_progressbar_layout.setVisibility(View.VISIBLE);
					order_edit_time_gridview.setVisibility(View.INVISIBLE);
					edit_time_commit.setVisibility(View.INVISIBLE);
				};
					protected void onPost(String result) {
						// Replies arriving after the fragment has closed are dropped.
						if (isRequestBackOnFragmentClose(OrderEditTimeFragment.this)) {
							return;
						}
						// A reply for a day the user has since left is ignored: if day 0 is still
						// loading when day 2 is tapped, day 0's tag no longer equals the current
						// date, so only day 2's reply updates the grid.
						if(!TextUtils.isEmpty(dateTag)&&dateTag.equals(TimeUtil.getDateStrForRequestTime(Long.parseLong(currentMyTimeVo.getTime())))){
							if (result == null) {
								requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
							} else {
								try {
									// A reply with status "200" carries a JSON array of slots
									// under data; any other status carries an error object whose
									// errorMsg is shown.
									JSONObject jsonObject = new JSONObject(result);
									String data = jsonObject.getString("data");
									String status = jsonObject.getString("status");
									if ("200".equals(status)) {
										List<OrderTimeVo> parseArray = JSON.parseArray(data, OrderTimeVo.class);
										//对状态进行处理
										if (result != null&&parseArray.size()!=0) {
											app_progressbar_layout.setVisibility(View.INVISIBLE);
											order_edit_time_gridview.setVisibility(View.VISIBLE);
											edit_time_commit.setVisibility(View.VISIBLE);
											int size = parseArray.size();
											for(int i=0;i<size;i++){
												OrderTimeVo orderTimeVo = parseArray.get(i);
												String time = currentMyTimeVo.getTime();//毫秒
												String currentTime = TimeUtil.DateToStr(new Date(System.currentTimeMillis()));
												try{
													String dateStrForOrderTime = TimeUtil.getDateStrForOrderTime(Long.parseLong(time), orderTimeVo.getTimePoint());
													// The slot's full order time is compared as text
													// with now, and a smaller value marks it busy; a
													// failure for one slot leaves only that slot as it
													// was.
													int compareToIgnoreCase = dateStrForOrderTime.compareToIgnoreCase(currentTime);
													if(compareToIgnoreCase<0){
														orderTimeVo.setBusy(1);
													}
												}catch (Exception e) {
													e.printStackTrace();
												}
											}
											// Refilling in place keeps the shared list instance
											// that grid clicks and commit index into.
											allTimeList.clear();
											allTimeList.addAll(parseArray);
											adapterEditTime.notifyDataSetChanged();
											// The grid is rebound to a fresh adapter over the same
											// refilled list.
											adapterEditTime = new OrderEditTimeAdapter(activity, allTimeList, false);
											order_edit_time_gridview.setAdapter(adapterEditTime);
										} else {
											app_progressbar.setVisibility(View.INVISIBLE);
											app_toast.setVisibility(View.VISIBLE);
											app_toast.setText("当前没有可预约时间，建议预约其他时段");
										}
									} else {
										// The error text comes from a nested JSON object under
										// error.
										String error = jsonObject.getString("error");
										JSONObject errorJson = new JSONObject(error);
										String errorStr = errorJson.getString("errorMsg");
										app_progressbar.setVisibility(View.INVISIBLE);
										app_toast.setVisibility(View.VISIBLE);
										app_toast.setText(errorStr);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}	
						}
					};
			}.execute(vo);
		} else {
			requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
			ToastUtils.showShort(activity,com.example.customer_jxlibrary.R.string.network_not_avilable);
		}
	}
	
	//如果没有选择设计师，根据时间更新视图
	private void updateNoSelectDesignerTimeView(final String time){
		// 加载参数
		RequestVo vo = new RequestVo();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Without a designer only the store and date are sent.
		requestDataMap.put("branchId", activity.getOrderStoreVo().getBranchId());
		requestDataMap.put("date",time);
		
		vo.context = activity;
		vo.requestDataMap = requestDataMap;
		vo.requestUrl = "/PartyBranchInfo/queryBusyFree/";
		// OrderTimeParser turns the reply into a list of slots, so onPost receives them already
		// parsed.
		vo.jsonParser = new OrderTimeParser(activity, new Handler());
		if(NetUtil.hasNetwork(activity)) {
			new NetTask<List<OrderTimeVo>>(true, activity) {
				String dateTag = time;
					protected void onPre() {
						requesting(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
						app_progressbar_layout.setVisibility(View.VISIBLE);
						app_toast.setVisibility(View.INVISIBLE);
						order_edit_time_gridview.setVisibility(View.INVISIBLE);
						edit_time_commit.setVisibility(View.INVISIBLE);
						app_progressbar.setVisibility(View.VISIBLE);
					};
					protected void onPost(List<OrderTimeVo> result) {
						if (isRequestBackOnFragmentClose(OrderEditTimeFragment.this)) {
							return;
						}
						// Same stale-reply guard as the designer request: only the current day's
						// reply is applied.
						if(!TextUtils.isEmpty(dateTag)&&dateTag.equals(TimeUtil.getDateStrForRequestTime(Long.parseLong(currentMyTimeVo.getTime())))){
							if (result == null) {
								requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
							} else {
								//对状态进行处理
								if (result != null&&result.size()!=0) {
									app_progressbar_layout.setVisibility(View.INVISIBLE);
									order_edit_time_gridview.setVisibility(View.VISIBLE);
									edit_time_commit.setVisibility(View.VISIBLE);
									// 已过去的时间点标记为不可预约
									int size = result.size();
									for(int i=0;i<size;i++){
										OrderTimeVo orderTimeVo = result.get(i);
										String time = currentMyTimeVo.getTime();//毫秒
										String currentTime = TimeUtil.DateToStr(new Date(System.currentTimeMillis()));
										// Same past-slot check as the designer path, but with no
										// per-slot catch.
										String dateStrForOrderTime = TimeUtil.getDateStrForOrderTime(Long.parseLong(time), orderTimeVo.getTimePoint());
										int compareToIgnoreCase = dateStrForOrderTime.compareToIgnoreCase(currentTime);
										if(compareToIgnoreCase<0){
											orderTimeVo.setBusy(1);
										}
									}
									// Refills the shared list in place before rebinding the grid,
									// as in the designer path.
									allTimeList.clear();
									allTimeList.addAll(result);
									adapterEditTime.notifyDataSetChanged();
									adapterEditTime = new OrderEditTimeAdapter(activity, allTimeList, false);
									order_edit_time_gridview.setAdapter(adapterEditTime);
								} else {
									app_progressbar.setVisibility(View.INVISIBLE);
									app_toast.setVisibility(View.VISIBLE);
									app_toast.setText("当前没有可预约时间，建议预约其他时段");
								}
							}	
						}
					};
			}.execute(vo);
		} else {
			// No network: error state plus a toast, as in the designer request.
			requestError(app_progressbar_layout, app_progressbar, app_toast, app_defeat_toast);
			ToastUtils.showShort(activity,com.example.customer_jxlibrary.R.string.network_not_avilable);
		}
	}
}
