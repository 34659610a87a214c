/*
 * Shows the user's saved style images in a swipeable full-screen pager, with a bottom bar of
 * details for the current page. The launching intent supplies matching arrays of image URLs, image
 * ids and ModeVo records; the three lists share positions, so any removal or replacement must
 * touch the same index in each. Tapping an image slides the top and bottom bars away or back, and
 * tapping the bottom bar opens an editor whose result replaces the current record. The action
 * button either confirms and deletes the current image on the server, or, in upload mode, posts it
 * to a mirror or requests a code through the inner AsyncTask. A delete or edit sets a flag so that
 * leaving returns RESULT_OK to the caller.
 */
package com.evnenor.phone.work;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.activity.UploadPicActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.ModeVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.designer.utils.ShareUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on its own views. Position, the three parallel lists and the bar visibility
 * flag are shared by the click handler, the pager listener, the delete task and the animation
 * helpers.
 */
public class ModePagerActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Bundle key under which the current page index is saved and then read back in onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final int REQUEST_FOR_UPDATE_MODE = 1;
    private HackyViewPager mPager;
    private ImagePagerAdapter mAdapter;
    /**
     * Image ids in pager order; delete sends the entry at the current index as the server id.
     */
    private List<String> imageIdList;
    private List<String> urlList;
    /**
     * Starting page, first read from the intent in initUI and then replaced by the saved index
     * when the activity is recreated.
     */
    private int image_position;
    private String[] urls;
    /**
     * URL of the page on screen, kept in step by the page listener and used only by the share
     * button.
     */
    private String Urlstr;
    private TextView indicator;
    private RelativeLayout rl_top;
    /**
     * Distance the top bar slides in both directions, and the distance the bottom bar slides up
     * from when it is shown again.
     */
    private int barHeight;
    /**
     * Distance the bottom bar slides down when hidden: the display height in pixels minus 40, so a
     * 1920 px display gives 1880.
     */
    private int bottomOffset;
    /**
     * True while both bars are on screen; the action button does nothing while this is false.
     */
    private boolean isShow = true;
    private Button btn_back;
    private TextView mode_time;
    private TextView mode_content;
    private TextView mode_desinger;
    private TextView mode_branchname;
    private TextView mode_delete;
    private TextView mode_header_text;
    private View mode_share;
    private View ll_bottom;
    /**
     * Chooses the mode: true turns the action button into an upload button and shows the code
     * button; false makes it a delete button.
     */
    private boolean isUpload;//上传
    /**
     * Sent as mirrorUserId with the upload request.
     */
    private String mirror_id;
    private SharedPreferences sp;
    private ArrayList<ModeVo> modeVoList;
    private View mode_for_code_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application-wide state string is empty, the app's launch intent is started with
        // CLEAR_TOP and this activity finishes without building its screen, so none of the extras
        // below are read.
        if (TextUtils.isEmpty(MyApplication.getInstance_2().getMyState())) {
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(
                            getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

            finish();
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.mode_detail_pager);

            isUpload = getIntent().getBooleanExtra("mode_upload", false);

            mirror_id = getIntent().getStringExtra("mirror_id_upload");

            sp = getSharedPreferences("sp_store", MODE_PRIVATE);
            // Starts each creation with no changes recorded, so an unchanged session does not
            // report RESULT_OK.
            isOperate = false;
            // initUI must run first: bindEvent uses the lists and views it fills in.
            initUI();
            bindEvent();

            // A saved index from a previous instance wins over the image_position extra.
            if (savedInstanceState != null) {
                image_position = savedInstanceState.getInt(STATE_POSITION);
            }
            // Runs after bindEvent has set the adapter; when the page changes, the pager calls
            // onPageSelected, which updates the indicator, Urlstr and the detail bar.
            mPager.setCurrentItem(image_position);
        }
    }

    /**
     * Passed to every page fragment, so a tap on any image toggles both bars according to isShow.
     */
    ImageDetailFragment.ImageTouchCallBack callBack = new ImageDetailFragment.ImageTouchCallBack() {

        @Override
        public void touch() {
            if (isShow) {
                hideTools();
            } else {
                showTools();
            }
        }
    };
    /**
     * Set when a delete is confirmed or an edited record comes back; the back key, the back button
     * and an emptied list then finish with RESULT_OK.
     */
    private boolean isOperate = false;// 是否有更新过

    /******
     * 初始化UI
     *****/
    private void initUI() {
        Display mDisplay = getWindowManager().getDefaultDisplay();
        bottomOffset = mDisplay.getHeight() - 40;

        // barHeight is DipPx.dip2px's result for 50.
        barHeight = DipPx.dip2px(this, 50);
        image_position = getIntent().getIntExtra("image_position", 0);
        urls = getIntent().getStringArrayExtra("imagePathArrs");
        modeVoList = getIntent().getParcelableArrayListExtra("modeVoList");

        // Needs at least one URL: a missing or empty imagePathArrs extra makes this line throw.
        Urlstr = urls[0];
        // The arrays are copied into ArrayLists because delete removes entries, and the fixed-size
        // list from Arrays.asList throws UnsupportedOperationException on remove.
        String[] imageId = getIntent().getStringArrayExtra("imageId");
        imageIdList = new ArrayList<String>();
        imageIdList.addAll(Arrays.asList(imageId));
        urlList = new ArrayList<String>();
        urlList.addAll(Arrays.asList(urls));

        mPager = (HackyViewPager) findViewById(R.id.pager);
        // The top bar's id comes from a library's resource class, not from this app's R.
        rl_top = (RelativeLayout) findViewById(com.example.customer_jxlibrary.R.id.rl_top);

        ll_bottom = findViewById(R.id.ll_bottom);
        indicator = (TextView) findViewById(R.id.indicator);
        // The page counter stays hidden while the bars are shown and is made visible by hideTools.
        indicator.setVisibility(View.INVISIBLE);
        btn_back = (Button) findViewById(R.id.btn_back);
        mode_time = (TextView) findViewById(R.id.mode_time);
        mode_content = (TextView) findViewById(R.id.mode_content);
        mode_desinger = (TextView) findViewById(R.id.mode_desinger);
        mode_branchname = (TextView) findViewById(R.id.mode_branchname);
        mode_for_code_btn = findViewById(R.id.mode_for_code_btn);
        mode_delete = (TextView) findViewById(R.id.mode_delete);
        mode_delete.setVisibility(View.VISIBLE);
        mode_for_code_btn.setVisibility(View.GONE);
        // In upload mode the action button gets an upload label and the code button appears;
        // otherwise it keeps its text and gets the delete background.
        if (isUpload) {
            mode_delete.setText("上传至镜台");
            mode_for_code_btn.setVisibility(View.VISIBLE);
        } else {
            mode_delete.setBackgroundResource(R.drawable.btn_delete_selecter);
        }

        mode_header_text = (TextView) findViewById(R.id.mode_header_text);
        mode_header_text.setText("我的造型");
        mode_share = findViewById(R.id.mode_share);
        // The share button starts invisible and nothing here makes it visible, so its click case
        // is reached only if other code shows it.
        mode_share.setVisibility(View.INVISIBLE);
    }

    /***** 绑定事件 *****/
    private void bindEvent() {
        mode_delete.setOnClickListener(this);
        mode_share.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ll_bottom.setOnClickListener(this);
        mode_for_code_btn.setOnClickListener(this);

        // The adapter holds the same urlList object, so removals made by delete change its count
        // without a copy.
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urlList);
        mPager.setAdapter(mAdapter);
        // Built for page 1 because the pager is still at index 0 here; the same holds for the
        // record passed to updateView, so modeVoList needs at least one entry per URL.
        CharSequence text = getString(R.string.viewpager_indicator, 1,
                mPager.getAdapter().getCount());

        updateView(modeVoList.get(mPager.getCurrentItem()));
        indicator.setText(text);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                CharSequence text = getString(R.string.viewpager_indicator,
                        position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
                // Keeps the share URL matched with the newly selected page.
                Urlstr = urlList.get(position);

                // Indexes modeVoList with the pager position, which relies on it lining up with
                // urlList.
                updateView(modeVoList.get(position));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Any change of scroll state while the bars are shown hides them, so starting a
                // swipe clears the screen.
                if (isShow)
                    hideTools();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the page on screen so onCreate can return to it after recreation.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter that makes one image fragment per URL; its count follows the
     * shared list, so changes to the list must be followed by notifyDataSetChanged or a new
     * adapter.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages instead of throwing.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            // Each page is built on demand from its URL and gets the shared callBack, so touching
            // any page toggles the bars.
            return ImageDetailFragment.newInstance(url, callBack, false);
        }
    }

    // 显示顶部
    private void showTools() {
        // Opposite of hideTools: the counter is hidden again while the bars are visible.
        indicator.setVisibility(View.INVISIBLE);
        isShow = true;
        // 顶部动画效果
        TranslateAnimation topAnimation = new TranslateAnimation(0, 0,
                -barHeight, 0);
        topAnimation.setInterpolator(new LinearInterpolator());
        topAnimation.setDuration(200);
        topAnimation.setFillAfter(true);
        rl_top.startAnimation(topAnimation);
        // 底部动画效果
        TranslateAnimation bottomAnimation = new TranslateAnimation(0, 0,
                barHeight, 0);
        bottomAnimation.setInterpolator(new LinearInterpolator());
        bottomAnimation.setDuration(200);
        bottomAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The bar is made visible before the slide starts and stays visible at the end.
                ll_bottom.setVisibility(View.VISIBLE);
            }
        });
        // The bar, left GONE by hideTools, must be visible before the slide starts or the
        // animation would not be drawn.
        ll_bottom.setVisibility(View.VISIBLE);
        ll_bottom.startAnimation(bottomAnimation);

    }

    // 隐藏顶部
    private void hideTools() {
        // The counter is shown while the bars are away, so the user still sees the page number.
        indicator.setVisibility(View.VISIBLE);
        isShow = false;
        // 顶部动画效果
        TranslateAnimation topAnimation = new TranslateAnimation(0, 0, 0,
                -barHeight);
        topAnimation.setInterpolator(new LinearInterpolator());
        topAnimation.setDuration(200);
        topAnimation.setFillAfter(true);
        rl_top.startAnimation(topAnimation);

        // 底部动画效果
        TranslateAnimation bottomAnimation = new TranslateAnimation(0, 0, 0,
                bottomOffset);
        bottomAnimation.setInterpolator(new LinearInterpolator());
        bottomAnimation.setDuration(200);
        ll_bottom.startAnimation(bottomAnimation);
        bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                ll_bottom.setVisibility(View.GONE);
            }
        });
    }

    /*** 更新底部字 *****/
    public void updateView(ModeVo modeVo) {
        if (TextUtils.isEmpty(modeVo.getBranchName()))
            mode_branchname.setText("门店");
        else
            mode_branchname.setText(modeVo.getBranchName());
        if (TextUtils.isEmpty(modeVo.getAddTime()))
            mode_time.setText("时间");
        else
            mode_time.setText(modeVo.getAddTime());
        if (TextUtils.isEmpty(modeVo.getDesignerName()))
            mode_desinger.setText("造型师");
        else
            mode_desinger.setText(modeVo.getDesignerName());
        if (TextUtils.isEmpty(modeVo.getRemarks()))
            mode_content.setText("说点什么");
        else
            mode_content.setText(modeVo.getRemarks());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: it finishes with RESULT_OK and an empty intent only when
        // isOperate is set, otherwise with the default result; other keys go to the superclass.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOperate) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                // Also replaces this activity's own intent with the empty result intent.
                setIntent(intent);
            }
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom:
                // Opens the editor for the current record; the edited copy comes back through
                // onActivityResult under REQUEST_FOR_UPDATE_MODE.
                Intent uploadIntent = new Intent(
                        getApplicationContext(), UploadPicActivity.class);
                uploadIntent.putExtra("isEdit", true);
                uploadIntent.putExtra("currentMode",
                        modeVoList.get(mPager.getCurrentItem()));
                startActivityForResult(uploadIntent, REQUEST_FOR_UPDATE_MODE);
                break;
            case R.id.btn_back:
                // Same result rule as the back key: RESULT_OK only after a delete or edit.
                if (isOperate) {
                    Intent resultIntent = new Intent();
                    setResult(RESULT_OK, resultIntent);
                    setIntent(resultIntent);
                }
                finish();
                break;
            case R.id.mode_share:
                // Sharing needs a non-empty URL for the current page; otherwise a toast is shown.
                if (Urlstr != null && !Urlstr.equals("")) {
                    ShareUtils.share(this, Urlstr);
                } else {
                    ToastUtils.showShort(this, "分享链接为空，请检查");
                }

                break;
            case R.id.mode_delete:
                // Taps on the action button are ignored while the bars are hidden.
                if (isShow) {
                    if (isUpload) {
                        ModeVo currentModeVo = modeVoList.get(mPager.getCurrentItem());
                        RequestVo vo = new RequestVo();
                        HashMap<String, String> map = new HashMap<>();
                        // userId comes from the sp_store preferences and is an empty string when
                        // none is stored.
                        map.put("userId", sp.getString("userId", ""));
                        map.put("id", String.valueOf(currentModeVo.getId()));
                        map.put("mirrorUserId", mirror_id);
                        vo.context = this;
                        vo.requestDataMap = map;
                        vo.requestUrl = "/HairstyleDisplay/pushUserMyModelToMirror/";

                        // Runs on the thread pool with isForCode false, so a successful reply
                        // shows a fixed success text instead of the server's data.
                        new upLoadByCapture(null, false, String.valueOf(currentModeVo.getId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vo);
                    } else {
                        BaseDialogs.showTwoBtnDialog(this, "删除提示",
                                "确定要删除该造型吗",
                                new BaseDialogs.DialogClickListener() {
                                    @Override
                                    public void confirm() {
                                        // The flag is set when the user confirms, before the
                                        // server replies, so the caller gets RESULT_OK even if the
                                        // delete then fails.
                                        isOperate = true;
                                        delete();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    }
                }
                break;
            case R.id.mode_for_code_btn:
                // Requests a code for the current record's id; isForCode true makes the success
                // dialog show the server's data string.
                ModeVo currentModeVo = modeVoList.get(mPager.getCurrentItem());
                RequestVo vo = new RequestVo();
                HashMap<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(currentModeVo.getId()));
                vo.context = this;
                vo.requestDataMap = map;
                vo.requestUrl = "/HairstyleDisplay/getHairstyleDisplayKeyCode/";
                new upLoadByCapture(null, true, String.valueOf(currentModeVo.getId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vo);
                break;
        }
    }

    /**
     * 在这里完成删除操作
     */
    private void delete() {
        // The server id comes from imageIdList at the current index, not from the ModeVo record.
        RequestVo vo = new RequestVo();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", imageIdList.get(mPager.getCurrentItem()));
        vo.requestUrl = "/HairstyleDisplay/deleteStyle/";
        vo.context = this;
        vo.requestDataMap = map;
        // Without a network the request is not sent and only a toast appears.
        if (NetUtil.hasNetwork(this)) {
            new NetTask<String>(false, this) {
                private Dialog showProgressDialog;

                @Override
                protected void onPre() {
                    showProgressDialog = BaseDialogs.alertProgress(ModePagerActivity.this);
                    showProgressDialog.show();
                }

                @Override
                protected void onPost(String result) {
                    if (showProgressDialog != null) {
                        showProgressDialog.dismiss();
                    }
                    // Only a reply with status 200 counts as a successful delete.
                    String status = null;
                    try {
                        status = new JSONObject(result).getString("status");
                    } catch (Exception e) {
                    }
                    if ("200".equals(status)) {
                        // The same index is removed from all three lists so they stay aligned.
                        int positon = mPager.getCurrentItem();
                        imageIdList.remove(positon);
                        urlList.remove(positon);
                        modeVoList.remove(positon);
                        mAdapter.notifyDataSetChanged();
                        // After the last image is deleted the screen closes; isOperate is already
                        // true here because delete is only called from the confirm handler that
                        // sets it.
                        if (urlList.size() == 0) {
                            if (isOperate) {
                                Intent intent = new Intent();
                                ModePagerActivity.this.setResult(RESULT_OK, intent);
                                setIntent(intent);
                            }
                            // 如果为空,则退出
                            finish();
                        } else {
                            // If an image still sits at the old index, a fresh adapter drops the
                            // cached fragments and the pager shows it: deleting index 1 of 5
                            // leaves 4 and shows the old third image at index 1.
                            if (positon < urlList.size()) {
                                mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urlList);
                                mPager.setAdapter(mAdapter);
                                mPager.setCurrentItem(positon);
                                CharSequence text = getString(
                                        R.string.viewpager_indicator,
                                        positon + 1, mPager.getAdapter().getCount());
                                indicator.setText(text);
                                updateView(modeVoList.get(mPager.getCurrentItem()));
                            } else {
                                // The last page was deleted, so the pager moves back one: deleting
                                // index 4 of 5 moves to index 3 of the remaining 4.
                                mPager.setCurrentItem(positon - 1);
                                updateView(modeVoList.get(mPager.getCurrentItem()));
                            }
                        }
                    } else {
                        ToastUtils.showShort(ModePagerActivity.this, R.string.back_null_note);
                    }
                }
            }.execute(vo);
        } else {
            ToastUtils.showShort(this, "当前无网络连接，请检查网络");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; the superclass and the share SDK receive the result only in
        // that case.
        switch (resultCode) {
            case RESULT_OK:

                ModeVo updateModeVo = data.getParcelableExtra("updateModeVo");
                if (updateModeVo != null) {
                    // Replaces the record at the current index with the edited one, keeping its
                    // position in step with the URL and id lists.
                    modeVoList.remove(mPager.getCurrentItem());
                    modeVoList.add(mPager.getCurrentItem(), updateModeVo);
                    updateView(updateModeVo);
                    isOperate = true;
                }
                super.onActivityResult(requestCode, resultCode, data);
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

                break;
        }
    }

    /**
     * Posts one RequestVo off the main thread with a progress dialog, then shows a success or
     * failure dialog; only the isForCode flag from the constructor is kept.
     */
    class upLoadByCapture extends AsyncTask<RequestVo, Integer, String> {
        private Dialog showProgressDialog;
        private boolean isForCode;

        public upLoadByCapture(File file, boolean isForCode, String id) {
            this.isForCode = isForCode;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog = BaseDialogs
                    .alertProgress(ModePagerActivity.this);
            showProgressDialog.show();
        }

        @Override
        protected String doInBackground(RequestVo... params) {
            // Stays null when there is no network or the post throws; onPostExecute treats null as
            // a failure.
            String parseJSON = null;
            try {
                if (NetUtil.hasNetwork(ModePagerActivity.this)) {
                    parseJSON = NetUtil.post(params[0], 10000, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return parseJSON;
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips all dialogs once the activity is finishing, so none is shown on a closing
            // window.
            if (ModePagerActivity.this != null && !ModePagerActivity.this.isFinishing()) {
                if (showProgressDialog != null) {
                    showProgressDialog.dismiss();
                }

                // A null or blank reply, as with no network, shows the failure dialog with an
                // empty message.
                if (result == null || "".equals(result.trim())) {
                    BaseDialogs.showTwoBtnDialog(ModePagerActivity.this,
                            "上传失败", "", new BaseDialogs.DialogClickListener() {

                                @Override
                                public void confirm() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException if "data" or "status" is missing. That is
                        // caught below and the failure dialog appears; the progress dialog is
                        // already dismissed.
                        String data = jsonObject.getString("data");
                        String status = jsonObject.getString("status");
                        // Only status "200" counts as success; any other value shows the failure
                        // dialog.
                        if ("200".equals(status)) {
                            if (!isForCode) {
                                // For an upload the server's data is replaced by a fixed success
                                // text; for a code request the data itself is shown.
                                data = "上传成功";
                            }
                            Dialog showTwoBtnDialog = BaseDialogs.showTwoBtnDialog(ModePagerActivity.this,
                                    "上传成功", data, new BaseDialogs.DialogClickListener() {

                                        @Override
                                        public void confirm() {
                                            Intent intent = new Intent();
                                            intent.putExtra("forUpload", true);
                                            ModePagerActivity.this.setResult(RESULT_OK, intent);
                                            finish();
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                            // Whether the dialog is confirmed or dismissed another way, the
                            // activity finishes with RESULT_OK and forUpload true.
                            showTwoBtnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent();
                                    intent.putExtra("forUpload", true);
                                    ModePagerActivity.this.setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        } else {
                            BaseDialogs.showTwoBtnDialog(ModePagerActivity.this, "上传失败",
                                    "", new BaseDialogs.DialogClickListener() {

                                        @Override
                                        public void confirm() {

                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or lacks data or status, shows the same
                        // failure dialog.
                        e.printStackTrace();
                        BaseDialogs.showTwoBtnDialog(ModePagerActivity.this, "上传失败",
                                "", new BaseDialogs.DialogClickListener() {

                                    @Override
                                    public void confirm() {

                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    }
                }
            }
        }
    }
}
