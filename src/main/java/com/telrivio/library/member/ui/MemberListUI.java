/*
 * Shows the customer list screen: a tab strip over a ViewPager with one page per customer
 * category, plus a back button, an add button that opens a small popup, and a search bar that
 * opens the search screen. onCreate inflates the layout and then calls initUI to look up the
 * views. It then calls initData to build the category list, and bindEvent to attach listeners and
 * the pager adapter. bindEvent must run after initData because the adapter reads titles for its
 * page count and its pages.
 */
package com.telrivio.library.member.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.bean.FlagInfo;
import com.telrivio.library.member.fragment.MembertFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MemberListUI extends BaseActivity implements OnClickListener{

	private ImageButton btn_back;
	private TextView tv_title;
	private TabPageIndicator member_indicator;
	private ViewPager member_viewpager;
	private List<FlagInfo> titles;
	private TabPageIndicatorAdapter adapter;
	private LinearLayout ll_member_search;
	private ImageButton btn_right1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_listui);
		initUI();
		initData();
		bindEvent();
	}
	/**
	 * Builds the five tabs in display order. Each FlagInfo pairs a sort id string, which is handed
	 * to the page fragment, with the tab label.
	 */
	private void initData() {
		titles = new ArrayList<FlagInfo>();
		titles.add(new FlagInfo("0", "全部"));
		titles.add(new FlagInfo("1", "近期生日"));
		titles.add(new FlagInfo("2", "风险客户"));
		titles.add(new FlagInfo("3", "生客"));
		titles.add(new FlagInfo("4", "熟客"));
	}
	

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right1 = (ImageButton) findViewById(R.id.btn_right1);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("客户列表");
		btn_right1.setVisibility(View.VISIBLE);
		btn_right1.setImageResource(R.drawable.icon_add);
		ll_member_search = (LinearLayout) findViewById(R.id.ll_member_search);
		member_indicator = (TabPageIndicator) findViewById(R.id.member_indicator);
		member_viewpager = (ViewPager) findViewById(R.id.member_viewpager);
		
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		btn_right1.setOnClickListener(this);
		ll_member_search.setOnClickListener(this);
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		member_viewpager.setAdapter(adapter);
		member_indicator.setViewPager(member_viewpager);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_right1) {
			// The clicked button becomes the popup's anchor.
			showAddPopup(v);
		} else if (v.getId() == R.id.ll_member_search) {
			Intent intent = new Intent(this, MemberSearchUI.class);
			// Flag 0 makes the search screen query the member list and open member details when an
			// item is clicked.
			intent.putExtra("flag", 0);
			startActivity(intent);
		}
	}
	/**
	 * Replaced on each showAddPopup call. The option listeners dismiss whichever popup this field
	 * holds when they run, which is the latest one built.
	 */
	private PopupWindow mPopupWindow;
	 //初始化popwindow
	 private void showAddPopup(View v) {
	        LayoutInflater layoutInflater = LayoutInflater.from(this);
	        View popupWindow=layoutInflater.inflate(R.layout.member_addcustomerui,null);
	        popupWindow.findViewById(R.id.tv_add_customer_phone).setOnClickListener(new View.OnClickListener() {//手机导入,
	        	@Override
				public void onClick(View v) {
					Intent intent0 = new Intent(MemberListUI.this, PhoneAddActivity.class);
					startActivity(intent0);
					mPopupWindow.dismiss();
				}
	        
	        });
	        popupWindow.findViewById(R.id.tv_add_customer_shou).setOnClickListener(new View.OnClickListener() {//手动导入
	        	@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(MemberListUI.this, EditAddActivity.class);
					startActivity(intent1);
					mPopupWindow.dismiss();
				}
	       
	        });
	        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        // The popup is half the screen width and a sixth of its height, e.g. 540 by 320 pixels
	        // on a 1080 by 1920 display.
	        int dh = windowManager.getDefaultDisplay().getHeight() / 6;
	        int dw = windowManager.getDefaultDisplay().getWidth() / 2;
	        mPopupWindow = new PopupWindow(popupWindow,dw,dh);
	        // Focusable together with outside-touchable lets a tap outside the popup or the back
	        // key dismiss it.
	        mPopupWindow.setFocusable(true);
	        mPopupWindow.setOutsideTouchable(true);
	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());  //要为popwindow设置一个背景才有效
	        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);  //设置popwindow的动画
	        // The popup is shown below the anchor, shifted down 20 pixels.
	        mPopupWindow.showAsDropDown(v, 0, 20);
	    }
	//添加客户pop适配器
		public class MyAddCustomerAdapter extends BaseAdapter {
			public String[] texts = {"电话导入","手动导入"};

			@Override
			public int getCount() {
				return texts.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AddCustomerViewHolder addCustomerViewHolder ;
				if (convertView == null) {
					convertView = View.inflate(getApplicationContext(),
							R.layout.item_addcustomer, null);
					addCustomerViewHolder = new AddCustomerViewHolder();
					addCustomerViewHolder.tv_add_customer = (TextView) convertView
							.findViewById(R.id.tv_add_customer);
					convertView.setTag(addCustomerViewHolder);

				} else {
					addCustomerViewHolder = (AddCustomerViewHolder) convertView.getTag();
				}
				addCustomerViewHolder.tv_add_customer.setText(texts[position]);
				return convertView;
			}

		}
		class AddCustomerViewHolder {
			TextView tv_add_customer;

		}
	/**
	 * Creates a new fragment for each tab from the matching sort id. The page count and titles
	 * come straight from titles, so the tab order matches initData.
	 */
	private class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return MembertFragment.newInstance(titles.get(position).getSortId());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position % titles.size()).getSortName();
		}

		@Override
		public int getCount() {
			return titles.size();
		}

	}
}
