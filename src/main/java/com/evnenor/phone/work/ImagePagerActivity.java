/*
 * A full-screen image viewer that pages through the URLs passed in the launching intent. It shows
 * the work's support, collect and share counts, and lets a logged-in user support, collect or
 * share the image on screen. onCreate first reads an app-wide state string; if that string is
 * empty, the activity relaunches the package's launch activity and finishes. Otherwise it builds
 * the views, attaches the pager adapter and restores the page. Taps on an image reach callBack,
 * which uses isShow to choose between showTools and hideTools. Support and collect requests go
 * through supportOrCollection, and the back button and back key return the sup and collection
 * flags as the result.
 */
package com.evnenor.phone.work;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.DetailWorkVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.designer.utils.ShareUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Bundle key under which onSaveInstanceState stores the current page index and onCreate reads
	 * it back.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	private Button btn_back;
	private RelativeLayout rl_top;
	private LinearLayout ll_bottom;
	/**
	 * True while the top and bottom bars are showing; callBack reads it to decide whether the next
	 * touch hides or shows them.
	 */
	private boolean isShow = true;
	/**
	 * Distance in pixels that the top bar slides, converted from 50 dip in initUI.
	 */
	private int toolbarHeight;
	/**
	 * Distance the bottom bar slides down when hidden: the display height minus 40 pixels.
	 */
	private int hight;
	private String[] urls;
	/**
	 * URL of the image on screen, used by the share button; it starts as the first URL and changes
	 * in onPageSelected.
	 */
	private String urlStr;
	private SharedPreferences sp;
	private DetailWorkVo detailWorkVo;
	private TextView tv_support;
	private TextView tv_collect;
	private TextView tv_share;
	/**
	 * Set to true only after a support request succeeds; it is returned to the caller in the
	 * result intent.
	 */
	private boolean sup;
	/**
	 * Set to true only after a collect request succeeds; it is returned to the caller alongside
	 * sup.
	 */
	private boolean collection;
	/**
	 * Every page fragment gets this same callback, so a touch on any image flips both bars
	 * together.
	 */
	ImageDetailFragment.ImageTouchCallBack callBack=new ImageDetailFragment.ImageTouchCallBack() {
		
		@Override
		public void touch() {
			if (isShow) {
				hideTools();
			} else {
				showTools();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String myState = MyApplication.getInstance_2().getMyState();
        // With no stored state the activity builds no UI at all; it restarts the package's launch
        // activity with CLEAR_TOP and closes itself.
        if (TextUtils.isEmpty(myState)) {
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.image_detail_pager);
		sp = this.getSharedPreferences("sp_store", Context.MODE_PRIVATE);
		// initUI must run before bindEvent, because bindEvent uses the views and the urls array
		// that initUI fills in.
		initUI();
		bindEvent();

		// A saved position replaces the image_index extra that initUI read, so a recreated
		// activity reopens on the page it was showing.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
        }
	}

	private void initUI() {
	    Display mDisplay = getWindowManager().getDefaultDisplay();
	    hight=mDisplay.getHeight()-40;
		toolbarHeight=DipPx.dip2px(this, 50);
		// image_index defaults to 0. The detailWorkVo and image_urls extras are dereferenced right
		// away, so the caller must pass both, with at least one URL.
		pagerPosition = getIntent().getIntExtra("image_index", 0);
		detailWorkVo=(DetailWorkVo)getIntent().getSerializableExtra("detailWorkVo");
		urls = getIntent().getStringArrayExtra("image_urls");//接收的图片url字符串数组
		urlStr=urls[0];
		
		mPager = (HackyViewPager) findViewById(R.id.pager);
		//获取布局容器
		rl_top=(RelativeLayout) findViewById(com.example.customer_jxlibrary.R.id.rl_top);
		ll_bottom=(LinearLayout) findViewById(R.id.ll_bottom);
		indicator = (TextView) findViewById(R.id.indicator);
		btn_back=(Button) findViewById(R.id.btn_back);
		tv_support=(TextView) findViewById(R.id.tv_support);
		tv_collect=(TextView) findViewById(R.id.tv_collect);
		tv_share=(TextView) findViewById(R.id.tv_share);
		//获取传进来的值//顺便初始化按钮样式
		String collectNum=detailWorkVo.getCollectNum();
		String supportNum= detailWorkVo.getSupportNum();
		String shareNum= detailWorkVo.getShareNum();
		// An empty or null count shows "0", so that the later Integer.parseInt on the label text
		// always gets a number.
		if (TextUtils.isEmpty(collectNum)) {
			tv_collect.setText("0");
		}else {
			tv_collect.setText(collectNum);
		}
		
		if (TextUtils.isEmpty(supportNum)) {
			tv_support.setText("0");
		}else {
			tv_support.setText(supportNum);
		}
		
		if (TextUtils.isEmpty(shareNum)) {
			tv_share.setText("0");
		}else {
			tv_share.setText(shareNum);
		}
		
		String supporStatus = detailWorkVo.getSupporStatus();//0表示未支持；1表示已支持
		// A null, empty or "0" status keeps the layout's default icon, and any other value shows
		// the selected one. setBounds is needed because setCompoundDrawables draws nothing for a
		// drawable that has no bounds.
		if (!TextUtils.isEmpty(supporStatus)) {
			if (!"0".equals(supporStatus)) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon__dz_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_support.setCompoundDrawables(drawable, null, null, null);
			}
		} 
	
		String collectStatus= detailWorkVo.getCollectStatus();
		if (!TextUtils.isEmpty(collectStatus)) {
			if (!"0".equals(collectStatus)) {
				Drawable drawable = getResources().getDrawable(R.drawable.icon__sc_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_collect.setCompoundDrawables(drawable, null, null, null);
			}
		}
	}
	
	private void bindEvent() {
		btn_back.setOnClickListener(this);//返回按钮点击事件
		tv_support.setOnClickListener(this);//赞按钮点击事件
		tv_collect.setOnClickListener(this);//收藏按钮点击事件
		tv_share.setOnClickListener(this);//分享按钮点击事件
		
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);//初始化PagerAdapter
		mPager.setAdapter(mAdapter);
		
		showTools();//显示工具栏及布局
		//获取字符资源
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		//页卡滑动事件
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so position 2 is shown as page 3. urlStr follows the
				// page, so sharing always sends the visible image.
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
				urlStr=urls[position];
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}
	/**
	 *  * 显示工具栏和ＵＩ布局
	 *  
	 */
	private void showTools() {
		// The page indicator and the bars are never visible together: it is hidden while the bars
		// show and shown while they are hidden.
		indicator.setVisibility(View.INVISIBLE);
		isShow = true;
		//顶部布局从上方移入
		TranslateAnimation ta1 = new TranslateAnimation(0, 0, -toolbarHeight, 0);//位移动画效果
		ta1.setInterpolator(new LinearInterpolator());
		ta1.setDuration(200);
		ta1.setFillAfter(true);
		rl_top.startAnimation(ta1);
		//手动添加顶部和底部的布局显示动画，并且手动将布局设为可见的，否则会出现布局消失
		TranslateAnimation ta3 = new TranslateAnimation(0, 0, toolbarHeight, 0);//位移动画效果
		ta3.setInterpolator(new LinearInterpolator());
		ta3.setDuration(200);
		ta3.setFillAfter(true);
		ta3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ll_bottom.setVisibility(View.VISIBLE);//设置底部布局可见
			}
		});
		//设置开始动画
		ll_bottom.setVisibility(View.VISIBLE);
		ll_bottom.startAnimation(ta3); 
	}
	/**
	 * 隐藏工具栏和UI布局
	 */
	private void hideTools() {
		indicator.setVisibility(View.VISIBLE);
		isShow = false;
		//顶部添加位移动画
		TranslateAnimation ta1 = new TranslateAnimation(0, 0, 0, -toolbarHeight);//位移动画效果
		ta1.setInterpolator(new LinearInterpolator());
		ta1.setDuration(200);
		ta1.setFillAfter(true);
		rl_top.startAnimation(ta1);
		//底部布局在动画开始前设为隐藏
		ll_bottom.setVisibility(View.GONE);
		//底部布局从上至下的位移动画
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, hight);//位移动画效果
		ta.setInterpolator(new LinearInterpolator());
		ta.setDuration(200);
		ta.setFillAfter(true);
		ll_bottom.startAnimation(ta); 
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ll_bottom.setVisibility(View.GONE);
			}
		});
	}

    /**
     * A FragmentStatePagerAdapter destroys pages that leave the screen and later rebuilds them
     * through getItem, each with the same callBack.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] fileList;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null URL array gives an empty pager instead of an exception here.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			return ImageDetailFragment.newInstance(url,callBack,false);
		}

	}
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back :
			// The back button returns the sup and collection flags with RESULT_OK, the same way
			// onKeyDown handles the hardware back key.
			Intent intent=new Intent();
			intent.putExtra("sup", sup);
			intent.putExtra("collection", collection);
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.tv_support:
			// A support request is sent only when the status is empty or "0". Once a support
			// succeeds, the status becomes "1" and later taps do nothing.
			if (LoginCheck.isLogining(sp, this)) {
				String supporStatus = detailWorkVo.getSupporStatus();
				if (!TextUtils.isEmpty(supporStatus)) {
					if ("0".equals(supporStatus)) {
						supportOrCollection(0);
					}
				}else {
					supportOrCollection(0);
				}
		}
			break;
		case R.id.tv_collect:
			if (LoginCheck.isLogining(sp, this)) {
				// A collect request (tag 2) is sent on every tap, whatever collectStatus holds.
				supportOrCollection(2);
			}
			break;
		case R.id.tv_share:
			if (LoginCheck.isLogining(sp, this)) {
				// Sharing uses the current page's URL; a null or empty URL shows a toast instead.
				if (urlStr==null || urlStr.equals("")) {
					Toast.makeText(ImagePagerActivity.this, "分享链接为空，请检查", Toast.LENGTH_SHORT).show();
				} else {
					ShareUtils.share(this,urlStr);
				}
			}
			
			break;

		default:
			break;
		}
	}
	/**
	 * @param tag tag取0时为支持；取1时表示取消支持；取2时表示收藏
	 * 点赞，收藏或取消点赞
	 */
	private void supportOrCollection(final int tag) {
	    // userId comes from preferences, or "" if it is missing. type is "1" for support and is
	    // overwritten with "2" for collect. A tag outside 0 to 2 leaves requestUrl unset.
	    RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", sp.getString("userId", ""));
		map.put("type", "1");
		map.put("workId", detailWorkVo.getWorkId());
		if (tag == 0) {
			vo.requestUrl="/WorkSupport/addSupport/";
		}else if(tag == 1){
			vo.requestUrl="/WorkSupport/cancelSupport/";
		}else if (tag == 2) {
			map.put("type", "2");
			vo.requestUrl="/WorkCollect/addCollect/";
		}
		vo.context=this;
		vo.requestDataMap=map;
		// Without a network connection only a toast is shown and no request is sent.
		if (NetUtil.hasNetwork(this)) {
			new NetTask<String>(false, this) {
                private Dialog showProgressDialog;

                @Override
                protected void onPre() {
                    // The progress dialog is shown before the request and dismissed first in
                    // onPost, whatever the outcome.
                    showProgressDialog = BaseDialogs.alertProgress(ImagePagerActivity.this);
                    showProgressDialog.show();
                }
                @Override
				protected void onPost(String result) {
                    if (null != showProgressDialog) {
                        showProgressDialog.dismiss();
                    }
                    if (null != result && !"".equals(result.trim())) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            // Only status "200" changes the UI. Each count is read back from its
                            // label text and changed by one, so a support turns "12" into "13".
                            if ("200".equals(status)) {// 请求成功
                            	if (tag == 0) {
                            		sup=true;
                            		String string = tv_support.getText().toString();
                            		int parseInt = Integer.parseInt(string);
                            		parseInt++;
                            		tv_support.setText(parseInt+"");
                            		Drawable drawable = getResources().getDrawable(R.drawable.icon__dz_selected);
                            		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            		// Storing "1" makes the support branch of onClick skip later
                            		// taps.
                            		detailWorkVo.setSupporStatus("1");
                            		tv_support.setCompoundDrawables(drawable, null, null, null);
								}else if(tag == 1){
									String string = tv_support.getText().toString();
									int parseInt = Integer.parseInt(string);
									parseInt--;
									tv_support.setText(parseInt+"");
                            		Drawable drawable = getResources().getDrawable(R.drawable.icon__dianz);
                            		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            		tv_support.setCompoundDrawables(drawable, null, null, null);
                            		// A successful cancel restores the unselected icon and status
                            		// "0", but it leaves sup unchanged.
                            		detailWorkVo.setSupporStatus("0");
								}else if(tag == 2){
									// A successful collect sets the flag, adds one to the collect
									// count and swaps in the selected icon.
									collection=true;
									String string = tv_collect.getText().toString();
									int parseInt = Integer.parseInt(string);
									parseInt++;
									tv_collect.setText(parseInt+"");
									Drawable drawable = getResources().getDrawable(R.drawable.icon__sc_selected);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
									tv_collect.setCompoundDrawables(drawable, null, null, null);
								}
                            }else {
                               // The "error" field holds a JSON string whose "errorMsg" is shown.
                               String error = jsonObject.getString("error");
                               JSONObject jo=new JSONObject(error);
                               String errorStr = jo.getString("errorMsg");
                               if (error!=null) {
                            	   ToastUtils.showShort(ImagePagerActivity.this, errorStr);
								}
							}
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Bad JSON or a missing key shows the same generic message as an empty
                            // response.
                            ToastUtils.showShort(ImagePagerActivity.this, R.string.back_null_note);
                        }
                    } else {
                        ToastUtils.showShort(ImagePagerActivity.this, R.string.back_null_note);
                    }
                }
            }.execute(vo);
        } else {
            ToastUtils.showShort(ImagePagerActivity.this, com.example.customer_jxlibrary.R.string.network_not_avilable);
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // The back key returns the same result intent as the back button; every other key gets the
	  // default handling.
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  Intent intent=new Intent();
					intent.putExtra("sup", sup);
					intent.putExtra("collection", collection);
					setResult(RESULT_OK,intent);
					finish();
					return true;
				}else{
					return super.onKeyDown(keyCode, event);
			
		}
	}
	/**
	* 在调用分享或登录的Activity中，重写onActivityResult方法
	* @param requestCode
	* @param resultCode
	* @param data
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
								    Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on to the UMeng share API, which needs it to finish
		// share or login flows started from this activity.
		UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
	}
}
