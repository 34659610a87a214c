/*
 * Shows a brand introduction screen. On creation it builds the views, wires the back and retry
 * buttons, prepares an image loader that caches in memory and on disk, and at once asks the server
 * for the group's details. requestAbout shows the loading overlay through BaseActivity.requesting.
 * Its callback then either shows the first returned item's logo and text, or switches the overlay
 * to the retry state, whose tap sends the same request again. requestBannel and fillView can load
 * banner images into the auto-sliding gallery, and onStop halts that sliding.
 */
package com.evnenor.phone.customer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.Config;
import com.evnenor.phone.customer.adapter.GalleryAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.AboutVo;
import com.evnenor.phone.customer.domain.BannelVo;
import com.evnenor.phone.customer.domain.PageVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.parser.AboutParser;
import com.evnenor.phone.customer.parser.BannelParser;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.view.MyGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 品牌介绍页面.
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private View account_back;
    private View app_progressbar_layout;
    private View app_progressbar;
    private TextView app_toast;
    private View app_defeat_toast;
    private MyGallery about_gallery;
    private TextView about_content, about_name;
    private ImageView about_logo;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * super.onCreate may already have called finish() and launched the entry screen; the steps
     * below run in either case. options and imageLoader must be set before requestAbout, since its
     * callback uses both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which initUI calls; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initUI();
        initListeners();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        requestAbout();
    }

    protected void onStop() {
        // Stops the gallery's auto slide when the activity leaves view; fillView is the only
        // method in this class that starts it.
        about_gallery.stopAutoSlide();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_back:
                finish();
                // Called after finish() to replace the default exit animation with the right-side
                // slide pair.
                overridePendingTransition(R.anim.activity_right_in,
                        R.anim.activity_right_out);
                break;
            case R.id.app_defeat_toast:
                // The retry view is shown by requestError; a tap repeats the whole about request,
                // overlay states included.
                requestAbout();
                break;
        }
    }

    @Override
    protected void initUI() {
        // Must run before the findViewById calls, which return null until the layout has been
        // inflated.
        setContentView(R.layout.activity_about);
        about_logo = (ImageView) findViewById(R.id.about_logo);
        account_back = findViewById(R.id.account_back);
        about_gallery = (MyGallery) findViewById(R.id.about_gallery);
        about_content = (TextView) findViewById(R.id.about_content);
        app_progressbar_layout = findViewById(R.id.app_progressbar_layout);
        app_progressbar = findViewById(R.id.app_progressbar);
        app_toast = (TextView) findViewById(R.id.app_toast);
        about_name = (TextView) findViewById(R.id.about_name);
        app_defeat_toast = findViewById(R.id.app_defeat_toast);
    }

    @Override
    protected void initListeners() {
        account_back.setOnClickListener(this);
        app_defeat_toast.setOnClickListener(this);
    }

    private void requestBannel() {
        RequestVo vo = new RequestVo();
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the group code under "groupCode", while requestAbout sends the same value under
        // "groupBCode".
        map.put("groupCode", Config.groupCode);
        vo.context = this;
        vo.requestDataMap = map;
        vo.requestUrl = Config.HOME_BANNEL_URL;
        // new Handler() binds to the looper of the calling thread, here the main thread.
        vo.jsonParser = new BannelParser(this, new Handler());
        // Without a network no task runs, and the overlay is left as it is; only a toast appears.
        if (NetUtil.hasNetwork(this)) {
            new NetTask<List<BannelVo>>(true, this) {
                @Override
                protected void onPre() {
                    requesting(app_progressbar_layout, app_progressbar,
                            app_toast, app_defeat_toast);
                }

                @Override
                protected void onPost(List<BannelVo> result) {
                    // Skips all view work if the activity is closing by the time the response
                    // arrives.
                    if (AboutActivity.this == null
                            || AboutActivity.this.isFinishing()) {
                        return;
                    }

                    // A null result shows a toast, an empty list does nothing, and any other list
                    // fills the gallery.
                    if (result == null) {
                        ToastUtils.showShort(AboutActivity.this,
                                R.string.back_null_note);
                    } else if (result == null || result.size() == 0) {
                    } else {
                        fillView(result);
                    }
                }
            }.execute(vo);
        } else {
            ToastUtils.showShort(this, "请检查网络");
        }
    }

    public void fillView(List<BannelVo> result) {
        // Each call builds a fresh adapter over the given list and restarts the sliding.
        GalleryAdapter gAdapter = new GalleryAdapter(this, result);
        about_gallery.setAdapter(gAdapter);
        about_gallery.startAutoSlide();
    }

    private void requestAbout() {
        RequestVo vo = new RequestVo();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("groupBCode", Config.groupCode);
        vo.context = this;
        vo.requestDataMap = map;
        vo.requestUrl = Config.ABOUT_URL;
        vo.jsonParser = new AboutParser(this, new Handler());
        if (NetUtil.hasNetwork(this)) {
            new NetTask<PageVo<AboutVo>>(true, this) {
                @Override
                protected void onPre() {
                    requesting(app_progressbar_layout, app_progressbar,
                            app_toast, app_defeat_toast);
                }

                @Override
                protected void onPost(PageVo<AboutVo> result) {
                    if (AboutActivity.this == null
                            || AboutActivity.this.isFinishing()) {
                        return;
                    }
                    // Hides the overlay first; the error branches below make it visible again with
                    // the retry view.
                    app_progressbar_layout.setVisibility(View.INVISIBLE);
                    if (result == null) {
                        requestError(app_progressbar_layout, app_progressbar,
                                app_toast, app_defeat_toast);
                    } else {
                        List<AboutVo> pageItems = result.getPageItems();
                        // A null or empty page is handled the same way as a failed request.
                        if (pageItems == null || pageItems.size() == 0) {
                            requestError(app_progressbar_layout, app_progressbar,
                                    app_toast, app_defeat_toast);
                        } else {
                            // Only the first item is shown; any further items are ignored.
                            String logo = pageItems.get(0).getLogo();
                            String memo = pageItems.get(0).getMemo();
                            imageLoader.displayImage(logo, about_logo, options);
                            // The heading is set only when text is present. With empty text the
                            // content is cleared and about_name keeps whatever the layout gives
                            // it.
                            if (!TextUtils.isEmpty(memo)) {
                                about_content.setText(memo);
                                about_name.setText("品牌介绍");
                            } else {
                                about_content.setText("");
                            }
                        }

                    }
                }
            }.execute(vo);
        } else {
            // Offline, only a toast appears; the overlay and retry view stay as initUI left them.
            ToastUtils.showShort(this, "请检查网络");
        }
    }
}
