/*
 * Shows the main product-detail page inside MStoreGoodDetailsUI: a looping picture carousel, the
 * name, a price or price range, coupon and recommend markers, the first review with its photos, a
 * parameters sheet, and a bottom sheet for choosing one option and a quantity. All product data
 * comes from the host's GoodsDetailsBean. onCreateView runs initUI and then bindEvent, which calls
 * initData to fill the views. A weak-reference Handler advances the carousel every sleepTime ms
 * while isRun is true, and touches, onPause and onResume stop or restart that loop. The chosen
 * option, its id and the quantity are kept in fields shared by the sheet, Buynow, Join2Car and
 * send2Net.
 */
package com.telrivio.library.mstore.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mjj.utils.JumpUtils;
import com.telrivio.library.mstore.bean.ConfirmBean;
import com.telrivio.library.mstore.bean.GoodsDetailsBean;
import com.telrivio.library.mstore.bean.NewMstoreAttare;
import com.telrivio.library.mstore.bean.NewMstoreKeyAttare;
import com.telrivio.library.mstore.ui.MStoreConfirmBillUI;
import com.telrivio.library.mstore.ui.MStoreGoodDetailsUI;
import com.telrivio.library.mstore.ui.MStoreImageDetailsUI;
import com.telrivio.library.mstore.view.FlowLayout;
import com.telrivio.library.mstore.view.TagAdapter;
import com.telrivio.library.mstore.view.TagFlowLayout;
import com.telrivio.library.utils.Arith;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.RoundedImageView;
import com.telrivio.library.view.SettingView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShangpinContainFragment extends BaseFragment implements OnClickListener {

    /**
     * Host activity, cast in onAttach. It supplies the GoodsDetailsBean, the product type and the
     * callbacks used after a tap or a successful cart request.
     */
    private MStoreGoodDetailsUI mActivity;
    private View mView;

    private ImageView iv_sp_contain_content;
    private ImageView iv_sp_contain_recommend;

    private TextView tv_sp_contain_tips;
    private ViewPager vp_goodsdetails;
    /**
     * tv_goodsdetails_num_color shows the chosen-option summary. getNum reads its text to decide
     * whether a choice has been confirmed.
     */
    private TextView tv_goodsdetails_name, tv_new_good_price, tv_goodsdetails_num_color, tv_currentpage, tv_totalpage, tv_sp_contain_pingjia_num;
    private LinearLayout ll_sp_contain_commend,ll_circel;
    private RelativeLayout rl_goodsdetails_canshu, rl_goodsdetails_num_color;
    private TextView tv_sp_contain_showall, tv_sp_contain_commend_no, tv_gd_name, tv_gd_commend, tv_gd_color;
    private View view_commend_sp,view_commend_sp_line;
    private RelativeLayout rl_gd_title;
    private ImageView iv_gd_recommend_photo1,iv_gd_recommend_photo2,iv_gd_recommend_photo3;
    private LinearLayout ll_gooddetails_photo;

    //图片轮播相关
    private DisplayImageOptions mOptions;
    /**
     * Carousel picture URLs in a fixed order: product picture first, then detail pictures 1 to 4,
     * with empty ones skipped. initData rebuilds the list in place.
     */
    private List<String> Banans;
    /**
     * One ImageView per pager slot. With n > 1 pictures it holds n + 2 views, because the two
     * extra slots are wrap-around copies.
     */
    private List<ImageView> imageViews;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int sleepTime = 2000;
    /**
     * True while an advance message is pending. Every place that starts the loop checks it first,
     * so a second message chain is never posted.
     */
    public boolean isRun = false;
    /**
     * Order list passed to the bill screen. It is cleared before each purchase, so it carries
     * exactly one entry.
     */
    private List<ConfirmBean> ConList = new ArrayList<>();
    /**
     * Drives carousel auto-scroll. It is created with the fragment, before any view exists.
     */
    MyHandler myHandler = new MyHandler(ShangpinContainFragment.this);
    /**
     * Quantity last confirmed by the user, returned by getNum. It starts at 1.
     */
    private int NumCount = 1;
    /**
     * Chosen option value and its id. An empty select_color means nothing is chosen, and every buy
     * or cart action checks that first. Clearing the choice sets the id to "-1".
     */
    private String select_color_id,select_color;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity =(MStoreGoodDetailsUI) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent. initUI must run before bindEvent, because bindEvent's
        // listeners and initData use the views that initUI finds.
        mView = inflater.inflate(R.layout.mstore_shangpin_contain_fragment,null);
        initUI();
        bindEvent();
        return mView;
    }

    @Override
    protected void initUI() {

        // Display options shared by every image on this page. They set a placeholder for loading
        // or empty URLs, a separate failure image, and caching in both memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions
                .Builder()
                .showImageForEmptyUri(R.drawable.img_moren_picture_big)
                .showImageOnLoading(R.drawable.img_moren_picture_big)
                .showImageOnFail(R.drawable.img_moren_picture_big_shibai)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//防止OOM
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);//防止OOM
        mOptions = builder.build();

        vp_goodsdetails = (ViewPager)mView.findViewById(R.id.vp_goodsdetails);
        tv_currentpage = (TextView)mView.findViewById(R.id.tv_currentpage);
        tv_totalpage = (TextView)mView.findViewById(R.id.tv_totalpage);
        tv_sp_contain_tips = (TextView)mView.findViewById(R.id.tv_sp_contain_tips);
        iv_sp_contain_recommend = (ImageView)mView.findViewById(R.id.iv_sp_contain_recommend);
        tv_goodsdetails_name = (TextView)mView.findViewById(R.id.tv_goodsdetails_name);
        tv_new_good_price = (TextView)mView.findViewById(R.id.tv_new_good_price);
        rl_goodsdetails_canshu = (RelativeLayout)mView.findViewById(R.id.rl_goodsdetails_canshu);
        rl_goodsdetails_num_color = (RelativeLayout)mView.findViewById(R.id.rl_goodsdetails_num_color);
        tv_goodsdetails_num_color = (TextView)mView.findViewById(R.id.tv_goodsdetails_num_color);
        tv_sp_contain_pingjia_num = (TextView)mView.findViewById(R.id.tv_sp_contain_pingjia_num);
        ll_sp_contain_commend = (LinearLayout)mView.findViewById(R.id.ll_sp_contain_commend);
        tv_sp_contain_showall = (TextView)mView.findViewById(R.id.tv_sp_contain_showall);
        tv_sp_contain_commend_no = (TextView)mView.findViewById(R.id.tv_sp_contain_commend_no);
        ll_circel = (LinearLayout)mView.findViewById(R.id.ll_circel);
        iv_sp_contain_content = (ImageView)mView.findViewById(R.id.iv_sp_contain_content);
        tv_gd_name = (TextView)mView.findViewById(R.id.tv_gd_name);
        tv_gd_commend = (TextView)mView.findViewById(R.id.tv_gd_commend);
        tv_gd_color = (TextView)mView.findViewById(R.id.tv_gd_color);
        view_commend_sp = mView.findViewById(R.id.view_commend_sp);
        view_commend_sp_line = mView.findViewById(R.id.view_commend_sp_line);
        // Both separator views stay hidden on this page.
        view_commend_sp.setVisibility(View.GONE);
        view_commend_sp_line.setVisibility(View.GONE);
        tv_gd_name.setTextColor(mActivity.getResources().getColor(R.color.title_text));
        rl_gd_title = (RelativeLayout)mView.findViewById(R.id.rl_gd_title);
        // Forces the title row to full width and a fixed height of 50 pixels. The cast requires
        // its parent to be a LinearLayout.
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) rl_gd_title.getLayoutParams();
        rl_gd_title.getLayoutParams();
        lParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lParams.height = 50;
        rl_gd_title.setLayoutParams(lParams);
        iv_gd_recommend_photo1 = (ImageView)mView.findViewById(R.id.iv_gd_recommend_photo1);
        iv_gd_recommend_photo2 = (ImageView)mView.findViewById(R.id.iv_gd_recommend_photo2);
        iv_gd_recommend_photo3 = (ImageView)mView.findViewById(R.id.iv_gd_recommend_photo3);
        ll_gooddetails_photo = (LinearLayout)mView.findViewById(R.id.ll_gooddetails_photo);
    }

    @Override
    protected void bindEvent() {
        // The list is created only once, so the same object is reused and cleared in initData
        // whenever the view is rebuilt.
        if(Banans==null){
            Banans = new ArrayList<String>();
        }
        rl_goodsdetails_canshu.setOnClickListener(this);
        rl_goodsdetails_num_color.setOnClickListener(this);
        tv_sp_contain_showall.setOnClickListener(this);
        iv_gd_recommend_photo1.setOnClickListener(this);
        iv_gd_recommend_photo2.setOnClickListener(this);
        iv_gd_recommend_photo3.setOnClickListener(this);
        // Loading data last ensures every view and listener already exists when the carousel,
        // price and review sections are filled.
        initData();
    }

    /**
     * Does nothing if the host is finishing or has no bean yet; the layout's defaults stay as they
     * are.
     */
    private void initData() {
        if (mActivity != null && !mActivity.isFinishing()) {
            GoodsDetailsBean bean = mActivity.getGDBean();
            if (bean != null) {
                // Empties the list in place, so pictures from an earlier pass don't pile up when
                // the view is recreated.
                Banans.removeAll(Banans);
                if (!TextUtils.isEmpty(bean.getProductPic())) {
                    Banans.add(bean.getProductPic());
                }
                if (!TextUtils.isEmpty(bean.getDetailPicture1())) {
                    Banans.add(bean.getDetailPicture1());
                }
                if (!TextUtils.isEmpty(bean.getDetailPicture2())) {
                    Banans.add(bean.getDetailPicture2());
                }
                if (!TextUtils.isEmpty(bean.getDetailPicture3())) {
                    Banans.add(bean.getDetailPicture3());
                }
                if (!TextUtils.isEmpty(bean.getDetailPicture4())) {
                    Banans.add(bean.getDetailPicture4());
                }
                // initBanner has to follow the collection step, because it sizes the pager from
                // Banans.
                initBanner();
                // Auto-scroll starts only with two or more pictures. The isRun check stops a loop
                // already started by onResume from being doubled.
                if (Banans.size() > 1) {
                    if (!isRun) {
                        isRun = true;
                        myHandler.sendEmptyMessageDelayed(0, sleepTime);
                    }
                }

                String isCoupon = bean.getIsCoupon();
                // The tip is hidden only when the flag is exactly "0". A null, empty or any other
                // value shows it.
                if (!TextUtils.isEmpty(isCoupon) && isCoupon.equals("0")) {//不可以使用抵用卷
                    tv_sp_contain_tips.setVisibility(View.GONE);
                } else {
                    tv_sp_contain_tips.setVisibility(View.VISIBLE);
                }
                tv_goodsdetails_name.setText(bean.getProductName());
                if (bean.getIsTop() == 1) {
                    iv_sp_contain_recommend.setVisibility(View.VISIBLE);
                } else {
                    iv_sp_contain_recommend.setVisibility(View.GONE);
                }

                // Each option's price goes through Arith.stringToDouble. If the lowest and highest
                // are equal, one price is shown; otherwise a low-to-high range is shown. For
                // example, options at 59, 79 and 59 show a range from 59 to 79, and three options
                // at 59 show 59 alone. With no options the text is left untouched.
                final List<NewMstoreKeyAttare> cl = bean.keyAttributeList;
                if(cl!=null&&cl.size()>0){
                    ArrayList<Double> values = new ArrayList<>();
                    for (int i = 0; i < cl.size(); i++) {
                        values.add(Arith.stringToDouble(cl.get(i).price));
                    }
                    if (values.size() > 0) {
                        if (Arith.ArrayListMin(values) == Arith.ArrayListMax(values)) {
                            tv_new_good_price.setText("￥" + Arith.ArrayListMin(values));
                        } else {
                            tv_new_good_price.setText("￥" + Arith.ArrayListMin(values) + "——" + "￥" + Arith.ArrayListMax(values));
                        }
                    } else {
                        tv_new_good_price.setText("价格错误");
                    }

                }

                int remarkNum = bean.getRemarkNum();
                // With zero reviews the review block is replaced by the no-review notice.
                // Otherwise the block shows the first review's author, text, option and photos.
                if (remarkNum == 0) {
                    tv_sp_contain_pingjia_num.setText("商品评价(0)");
                    ll_sp_contain_commend.setVisibility(View.GONE);
                    tv_sp_contain_commend_no.setVisibility(View.VISIBLE);
                } else {//有评论的情况
                    ll_sp_contain_commend.setVisibility(View.VISIBLE);
                    tv_sp_contain_commend_no.setVisibility(View.GONE);
                    tv_sp_contain_pingjia_num.setText("商品评价("+remarkNum+")");
                    tv_gd_name.setText(bean.getRemarkName());
                    tv_gd_commend.setText(bean.getAssesment());
                    tv_gd_color.setText(bean.remarkAttributeName + "：" + bean.remarkAttributeValue);
                    //根据具体的评论照片数量进行适配
                    if (!TextUtils.isEmpty(bean.getShowPhoto1())) {
                        ImageLoader.getInstance().displayImage(bean.getShowPhoto1(), iv_gd_recommend_photo1, mOptions);
                    } else {
                        // Missing photos are made INVISIBLE rather than GONE, so the remaining
                        // photos keep their slot positions.
                        iv_gd_recommend_photo1.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(bean.getShowPhoto2())) {
                        ImageLoader.getInstance().displayImage(bean.getShowPhoto2(), iv_gd_recommend_photo2, mOptions);
                    } else {
                        iv_gd_recommend_photo2.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(bean.getShowPhoto3())) {
                        ImageLoader.getInstance().displayImage(bean.getShowPhoto3(), iv_gd_recommend_photo3, mOptions);
                    } else {
                        iv_gd_recommend_photo3.setVisibility(View.INVISIBLE);
                    }

                    // The whole photo row collapses only when all three photo slots are empty.
                    if(iv_gd_recommend_photo1.getVisibility()==View.INVISIBLE&&iv_gd_recommend_photo2.getVisibility()
                            ==View.INVISIBLE&&iv_gd_recommend_photo3.getVisibility()==View.INVISIBLE){
                        ll_gooddetails_photo.setVisibility(View.GONE);
                    }else{
                        ll_gooddetails_photo.setVisibility(View.VISIBLE);
                    }

                }


            }
        }
    }

    /**
     * Builds the pager pages from Banans and wires the touch and page-change handling that make it
     * loop. tv_totalpage shows the real picture count, not the padded slot count.
     */
    private void initBanner() {
        imageViews = new ArrayList<ImageView>();
        int length = Banans.size();
        tv_totalpage.setText(String.valueOf(length));
        // Two extra slots are added: slot 0 shows the last picture and slot n+1 shows the first.
        // For example, 3 pictures give 5 slots showing pictures 3, 1, 2, 3, 1.
        if (length > 1) {
            length = length + 2;
        }else if (length==1) {
            ll_circel.setVisibility(View.VISIBLE);
            vp_goodsdetails.setVisibility(View.GONE);
            iv_sp_contain_content.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(Banans.get(0),iv_sp_contain_content,mOptions);
        }else{
            ll_circel.setVisibility(View.GONE);
            vp_goodsdetails.setVisibility(View.GONE);
            iv_sp_contain_content.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(mActivity);
            ViewGroup.LayoutParams viewPagerImageViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(viewPagerImageViewParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  // 这里是设置为铺满屏幕并且不留空隙
            imageViews.add(imageView);
        }
        vp_goodsdetails.setAdapter(new ViewPagerAdapter());
        // A finger down pauses auto-scroll, and finger up or cancel resumes it. Returning false
        // lets the pager still handle the swipe itself.
        vp_goodsdetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(isRun){
                            isRun = false;
                            myHandler.removeCallbacksAndMessages(null);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (Banans != null ) {
                            if(!isRun){
                                if(Banans.size()>1){
                                    isRun = true;
                                    myHandler.sendEmptyMessageDelayed(0, sleepTime);
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });

        vp_goodsdetails.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps a padded slot to a 1-based picture number. With 3 pictures, slot 1 maps to
                // 1, slot 3 to 3, slot 4 (copy of the first) to 1, and slot 0 (copy of the last)
                // to 3. The trailing "/" sits before the total shown in tv_totalpage.
                tv_currentpage.setText(String.valueOf((position + Banans.size() - 1) % Banans.size() + 1 + "/"));
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Once a scroll settles (offset 0), a copy slot is swapped for its real slot
                // without animation. With 3 pictures, slot 0 jumps to 3 and slot 4 jumps to 1, so
                // swiping can continue in either direction indefinitely.
                if (positionOffsetPixels == 0) {
                    if (Banans.size() > 1) {
                        int newPosition = position;
                        if (position == 0) {
                            newPosition = Banans.size();
                        } else if (position == Banans.size() + 1) {
                            newPosition = 1;
                        }

                        if (position != newPosition) {
                            vp_goodsdetails.setCurrentItem(newPosition, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Here length is the padded slot count. The pager starts on slot 0, which is the copy of
        // the last picture.
        if (length > 1) {
            vp_goodsdetails.setCurrentItem(0);
        }

    }

    @Override
    public void onClick(View v) {
        // Routes taps. The option sheet requires login and opens the login screen otherwise. Each
        // review photo passes its slot index, from 0 to 2.
        if(v.getId()==R.id.rl_goodsdetails_canshu){
            showCanShuData();
        }else if (v.getId()==R.id.rl_goodsdetails_num_color){
            if (JumpUtils.isLogin(mActivity)) {//已登录状态
                showNumOrColor();
            } else {
                JumpUtils.goLogin(mActivity);
            }
        }else if (v.getId() == R.id.tv_sp_contain_showall) {//查看全部评论
            // The tab switch is skipped once the host is finishing.
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.setTab2();
            }
        } else if(v.getId() == R.id.iv_gd_recommend_photo1){
            Jump2Details(0);
        } else if(v.getId() == R.id.iv_gd_recommend_photo2){
            Jump2Details(1);
        } else if(v.getId() == R.id.iv_gd_recommend_photo3){
            Jump2Details(2);
        }
    }

    /**
     * Collects the non-empty review photo URLs in order 1, 2, 3. It opens MStoreImageDetailsUI
     * with that list under "list" and the tapped index under "position". Nothing happens if the
     * host or its bean is missing.
     */
    private void Jump2Details(int index) {
        if (mActivity != null && mActivity.getGDBean() != null) {
           GoodsDetailsBean bean = mActivity.getGDBean();
            List<String> imageList = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.getShowPhoto1())) {
                imageList.add(bean.getShowPhoto1());
            }
            if (!TextUtils.isEmpty(bean.getShowPhoto2())) {
                imageList.add(bean.getShowPhoto2());
            }
            if (!TextUtils.isEmpty(bean.getShowPhoto3())) {
                imageList.add(bean.getShowPhoto3());
            }
            Intent intent = new Intent(mActivity, MStoreImageDetailsUI.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", index);
            // The cast relies on ArrayList being Serializable.
            bundle.putSerializable("list", (Serializable) imageList);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 购买或者加入购物车弹框
     */
    public void showNumOrColor() {
        // Full-width sheet anchored to the bottom, with an animation, closed by tapping outside.
        // Its content is filled before it is shown.
        final Dialog dialog = new Dialog(mActivity, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(mActivity, R.layout.mstore_sp_contain_numorcolor, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM;
        localLayoutParams.windowAnimations = R.style.dialogAnimation; //设置动画
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        updateNumColorView(dialog,view);
        dialog.show();
    }

    /**
     * Fills the option sheet from the host bean and wires its controls. Each opening gets fresh
     * views, but the choice persists in the fields and in the flag on each option of the bean's
     * shared list.
     */
    private void updateNumColorView(final Dialog dialog,View view) {
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        final TextView tv_sp_numcolor_attra = (TextView)view.findViewById(R.id.tv_sp_numcolor_attra);
        final TextView tv_sp_numcolor_name = (TextView)view.findViewById(R.id.tv_sp_numcolor_name);
        final TextView tv_sp_numcolor_price = (TextView)view.findViewById(R.id.tv_sp_numcolor_price);
        RoundedImageView riv_sp_numcolor_photo = (RoundedImageView) view.findViewById(R.id.riv_sp_numcolor_photo);
        final TagFlowLayout flowlayout_sp = (TagFlowLayout) view.findViewById(R.id.flowlayout_sp);
        TextView tv_sp_numcolor_reduce = (TextView) view.findViewById(R.id.tv_sp_numcolor_reduce);
        final TextView et_sp_numcolor = (TextView) view.findViewById(R.id.et_sp_numcolor);
        TextView tv_sp_numcolor_add = (TextView) view.findViewById(R.id.tv_sp_numcolor_add);
        ImageView iv_sp_numcolor_buynow = (ImageView) view.findViewById(R.id.iv_sp_numcolor_buynow);
        ImageView iv_sp_numcolor_joinshopcar = (ImageView) view.findViewById(R.id.iv_sp_numcolor_joinshopcar);

        if (mActivity != null && !mActivity.isFinishing()) {
            final GoodsDetailsBean bean = mActivity.getGDBean();
            if (bean != null) {
                    final List<NewMstoreKeyAttare> cl = bean.keyAttributeList;
                    if(cl!=null&&cl.size()>0){
                        // When reopened with a flagged option, the sheet restores that choice and
                        // its single price. Otherwise it shows the price or range computed as in
                        // initData.
                        if(isSelected(cl)){
                            for(int i=0;i<cl.size();i++){
                                if(cl.get(i).flag==1){
                                    select_color = cl.get(i).attributeValue;
                                    select_color_id = cl.get(i).attributeValueId;
                                    tv_sp_numcolor_price.setText("￥"+cl.get(i).price);
                                }
                            }
                        }else{
                            ArrayList<Double> values = new ArrayList<>();
                            for (int i = 0; i < cl.size(); i++) {
                                values.add(Arith.stringToDouble(cl.get(i).price));
                            }
                            if (values.size() > 0) {
                                if (Arith.ArrayListMin(values) == Arith.ArrayListMax(values)) {
                                    tv_sp_numcolor_price.setText("￥" + Arith.ArrayListMin(values));
                                } else {
                                    tv_sp_numcolor_price.setText("￥" + Arith.ArrayListMin(values) + "——" + "￥" + Arith.ArrayListMax(values));
                                }
                            } else {
                                tv_new_good_price.setText("价格错误");
                            }
                        }

                        // The quantity starts at 1 until a choice has been confirmed, and after
                        // that reuses NumCount.
                        if (getNum() == -1) {
                            et_sp_numcolor.setText("1");
                        } else {
                            et_sp_numcolor.setText(getNum()+"");
                        }

                        // The section label is taken from the first option's key-attribute name.
                        tv_sp_numcolor_attra.setText(cl.get(0).keyAttributeName);
                    }

                // Each tag is styled by its option's flag: 1 gets the selected look, 0 the normal
                // look, and any other value keeps the layout's default.
                final TagAdapter<NewMstoreKeyAttare> tagAdapter = new TagAdapter<NewMstoreKeyAttare>(cl) {
                    @Override
                    public View getView(FlowLayout parent, int position, NewMstoreKeyAttare item) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.mstore_sp_color_tv, flowlayout_sp, false);
                        tv.setText(cl.get(position).attributeValue);
                        final int flag = cl.get(position).flag;
                        if(flag==1){
                            tv.setBackgroundResource(R.drawable.bg_mstore_tag_selected);
                            tv.setTextColor(mActivity.getResources().getColor(R.color.confirm_mormal));
                        }else if(flag==0){
                            tv.setBackgroundResource(R.drawable.bg_mstore_tag_normal);
                            tv.setTextColor(mActivity.getResources().getColor(R.color.mstore_canshu_text));
                        }
                        return tv;
                    }
                };
                flowlayout_sp.setAdapter(tagAdapter);
                flowlayout_sp.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // Turns set text such as "[2]" into "2" and parses it as an index, so this
                        // relies on the set holding at most one position. An empty set clears the
                        // choice instead.
                        String s = selectPosSet.toString().replace("[", "").replace("]", "");
                        if(!TextUtils.isEmpty(s)){
                            select_color = cl.get(Integer.valueOf(s)).attributeValue;
                            select_color_id = cl.get(Integer.valueOf(s)).attributeValueId;
                            // Choosing an option immediately updates the summary, NumCount and
                            // both price lines, before the sheet closes.
                            tv_goodsdetails_num_color.setText("已选："+select_color+" "+et_sp_numcolor.getText().toString().trim()+"件");
                            NumCount = Arith.stringToInt(et_sp_numcolor.getText().toString().trim());
                            tv_sp_numcolor_price.setText("￥"+cl.get(Integer.valueOf(s)).price);
                            tv_new_good_price.setText("￥"+cl.get(Integer.valueOf(s)).price);
                        }else{
                            // Clearing resets the id to "-1", every flag to 0 and the quantity to
                            // 1.
                            select_color = "";
                            select_color_id = "-1";
                            for(int i=0;i<cl.size();i++){
                                cl.get(i).flag = 0;
                            }
                            et_sp_numcolor.setText(
                                    1+"");
                        }
                        // Flags are rewritten only when the tapped option was not already flagged,
                        // which leaves exactly one flagged. notifyDataChanged then redraws the
                        // tags from the flags.
                        if(!TextUtils.isEmpty(s) && cl.get(Integer.valueOf(s)).flag==0){
                            for(int i=0;i<cl.size();i++){
                                cl.get(i).flag = 0;
                            }
                            cl.get(Integer.valueOf(s)).flag = 1;
                        }
                        tagAdapter.notifyDataChanged();
                    }
                });

                ImageLoader.getInstance().
                        displayImage(bean.getProductPic(), riv_sp_numcolor_photo, mOptions);
                tv_sp_numcolor_name.setText(bean.getProductName());

                tv_sp_numcolor_reduce.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.isEmpty(select_color)){
                            ToastUtils.showShort(mActivity,"您还没有选择颜色");
                            return;
                        }
                        if( TextUtils.isEmpty(et_sp_numcolor.getText().toString())){
                            ToastUtils.showShort(mActivity,"购买数量不能为空");
                            return;
                        }

                        if (!(et_sp_numcolor.getText().toString()).equals("1")
                                && Integer.valueOf(et_sp_numcolor.getText().toString()) > 0) {
                            String num_reduce = (Integer.valueOf(et_sp_numcolor.getText().toString()) - 1) + "";
                            et_sp_numcolor.setText(num_reduce);
                        }else{
                            ToastUtils.showShort(mActivity,"购买数量不能低于1件");
                        }
                    }
                });


                tv_sp_numcolor_add.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.isEmpty(select_color)){
                            ToastUtils.showShort(mActivity,"您还没有选择颜色");
                            return;
                        }
                        String num_add = (Integer.valueOf(et_sp_numcolor.getText().toString()) + 1) + "";
                        et_sp_numcolor.setText(num_add);

                    }
                });

                iv_sp_numcolor_buynow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = "";String name = "";
                        if(TextUtils.isEmpty(select_color)){
                            ToastUtils.showShort(mActivity,"您还没有选择颜色");
                            return;
                        }
                        List<NewMstoreKeyAttare> cl = bean.keyAttributeList;
                        if(cl!=null&&cl.size()>0){
                            id = cl.get(0).keyAttributeId+"";
                            name = cl.get(0).keyAttributeName;
                        }
                        ConList.clear();
                        int orderAmount = Integer.valueOf(et_sp_numcolor.getText().toString());
                        ConfirmBean cbean = new ConfirmBean(bean.getProductId(),bean.getProductPic(), bean.getProductName(),select_color
                                ,select_color_id+"",tv_sp_numcolor_price.getText().toString().replace("￥",""),
                                id,name,orderAmount,mActivity.getProductType());
                        ConList.add(cbean);
                        Intent intent = new Intent(mActivity, MStoreConfirmBillUI.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("conlist",(Serializable)ConList);
                        bundle.putInt("type",1);
                        bundle.putBoolean("isShow",false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });


                iv_sp_numcolor_joinshopcar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.isEmpty(select_color)){
                            ToastUtils.showShort(mActivity,"您还没有选择颜色");
                            return;
                        }
                        int orderAmount = Integer.valueOf(et_sp_numcolor.getText().toString());
                        tv_goodsdetails_num_color.setText("已选："+select_color+" "+orderAmount+"件");
                        NumCount = orderAmount;
                        send2Net(select_color_id,orderAmount);
                        dialog.dismiss();
                    }
                });



                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!TextUtils.isEmpty(select_color)) {
                            int orderAmount =Integer.valueOf(et_sp_numcolor.getText().toString());
                            tv_goodsdetails_num_color.setText("已选："+select_color+" "+orderAmount+"件");
                            NumCount = orderAmount;
                            tv_new_good_price.setText(tv_sp_numcolor_price.getText().toString());
                        }
                    }
                });

            }
        }
    }


    /**
     * Host-facing buy action. It requires login and opens the sheet if nothing is chosen yet.
     * Otherwise it orders the saved choice with getNum's quantity and the main price text. Unlike
     * the sheet's buy button, it adds "isCoupon": false for "0", true for any other non-empty
     * value, and omits it when the value is empty.
     */
    public void Buynow(){
        if(mActivity!=null){
            if (JumpUtils.isLogin(mActivity)) {//已登录状态
                GoodsDetailsBean bean = mActivity.getGDBean();
                if(TextUtils.isEmpty(select_color)){
                    showNumOrColor();
                }else{
                   String id = "";String name = "";
                    ConList.clear();
                    int orderAmount = getNum();
                    List<NewMstoreKeyAttare> cl = bean.keyAttributeList;
                    if(cl!=null&&cl.size()>0){
                        id = cl.get(0).keyAttributeId+"";
                        name = cl.get(0).keyAttributeName;
                    }
                    ConfirmBean cbean = new ConfirmBean(bean.getProductId(),bean.getProductPic(), bean.getProductName(),select_color
                            ,select_color_id+"",tv_new_good_price.getText().toString().replace("￥","")
                            ,id,name,orderAmount,mActivity.getProductType());
                    ConList.add(cbean);
                    Intent intent = new Intent(mActivity, MStoreConfirmBillUI.class);
                    Bundle bundle = new Bundle();
                    String isCoupon = bean.getIsCoupon();
                    if(!TextUtils.isEmpty(isCoupon)){
                        if(isCoupon.equals("0")){
                            bundle.putBoolean("isCoupon",false);
                        }else{
                            bundle.putBoolean("isCoupon",true);
                        }
                    }
                    bundle.putSerializable("conlist",(Serializable)ConList);
                    bundle.putInt("type",1);
                    bundle.putBoolean("isShow",false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                JumpUtils.goLogin(mActivity);
            }
        }
    }

    /**
     * Host-facing cart action, gated by login and a saved choice the same way as Buynow. It adds
     * the saved option in getNum's quantity.
     */
    public void Join2Car(){
        if(mActivity != null){
            if (JumpUtils.isLogin(mActivity)) {//已登录状态
                if(TextUtils.isEmpty(select_color)){
                    showNumOrColor();
                }else{
                    int orderAmount = getNum();
                    tv_goodsdetails_num_color.setText("已选："+select_color+" "+orderAmount+"件");
                    NumCount = orderAmount;
                    send2Net(select_color_id,orderAmount);
                }
            } else {
                JumpUtils.goLogin(mActivity);
            }
        }
    }

    /**
     * Returns NumCount only once the summary holds text other than empty or the fixed prompt
     * string. Otherwise it returns -1, which callers read as "no confirmed quantity".
     */
    private int getNum() {
        int ret = -1;
        if (tv_goodsdetails_num_color != null
                && !TextUtils.isEmpty(tv_goodsdetails_num_color.getText().toString().trim())
                && !tv_goodsdetails_num_color.getText().toString().trim().equals("请选择颜色及数量")) {
            ret = NumCount;
        }
        return ret;
    }

    /**
     * True when any option has flag 1. A null or empty list gives false.
     */
    private boolean isSelected(List<NewMstoreKeyAttare> cl) {
        boolean isSelect = false;
        if( cl != null){
            for(int i=0;i<cl.size();i++){
                if(cl.get(i).flag==1){
                    isSelect = true;
                }
            }
        }
        return isSelect;
    }

    /**
     * Adds one option in the given quantity to the cart with an xUtils GET. It sends the user id
     * from shared preferences, the host's product id and type, the quantity and the option id.
     * When offline it only shows a toast.
     */
    protected void send2Net(String productAttrId,int orderAmount) {
        if (NetUtils.hasNetwork(mActivity)) {
            String url = "http://api.shop.example/evnenor//mall/addProduct2ShopCardInfo";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("userId", SPUtils.getSharePreStr(mActivity, "userUsreid"));
            if(mActivity!=null){
                params.addBodyParameter("productId", mActivity.getGDBean().getProductId());
                params.addBodyParameter("productType",mActivity.getProductType());
            }
            params.addBodyParameter("orderAmount", String.valueOf(orderAmount));
            params.addBodyParameter("attributeValueId", String.valueOf(productAttrId));
            x.http().get(params, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    // Status 200 shows a success toast and then calls the host's toast. Any other
                    // status shows error.errorMsg, falling back to the generic message when that
                    // is empty or the text "null", which optString returns for a JSON null.
                    if (result.optInt("status") == 200) {
                        ToastUtils.showShort(mActivity, "添加到购物车成功");
                        if(mActivity!=null){
                            mActivity.toast();
                        }
                    } else {
                        JSONObject errorjson = result.optJSONObject("error");
                        String errorMsg = errorjson.optString("errorMsg");
                        if (TextUtils.isEmpty(errorMsg) || "null".equals(errorMsg)) {
                            ToastUtils.showShort(mActivity, "添加到购物车失败");
                        } else {
                            ToastUtils.showShort(mActivity, errorMsg);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any request or parse failure shows the generic failure toast. Cancel and
                    // finish do nothing.
                    ToastUtils.showShort(mActivity, "添加到购物车失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        } else {
            ToastUtils.showShort(mActivity, "当前无网络连接，请检查网络再试");
        }
    }

    /**
     * Parameters sheet with the same bottom placement as the option sheet. Its confirm row only
     * closes it.
     */
    private void showCanShuData() {
        final Dialog dialog = new Dialog(mActivity, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(mActivity, R.layout.mstore_sp_contain_canshu2, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM;
        localLayoutParams.windowAnimations = R.style.dialogAnimation; //设置动画
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        updateView(view);
        RelativeLayout rl_sp_canshu_confirm = (RelativeLayout)view.findViewById(R.id.rl_sp_canshu_confirm);
        rl_sp_canshu_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds one SettingView row per attribute, with the name plus a full-width colon as title and
     * the value as description. Without a host, bean or attributes, the list is hidden and the
     * empty notice shown. removeAllViews keeps rows from repeating if this runs again on the same
     * view.
     */
    private void updateView(View view) {
        LinearLayout ll_all_attrtubate =(LinearLayout)view.findViewById(R.id.ll_all_attrtubate);
        TextView tv_attribute_no = (TextView)view.findViewById(R.id.tv_attribute_no);
        ll_all_attrtubate.removeAllViews();
        if (mActivity != null && !mActivity.isFinishing()) {
            tv_attribute_no.setVisibility(View.GONE);
            GoodsDetailsBean bean = mActivity.getGDBean();
            if (bean != null) {
                List<NewMstoreAttare> attributeList = bean.attributeList;
                if (attributeList != null && attributeList.size() > 0) {
                    for(int i=0;i<attributeList.size();i++){
                        SettingView settingView = new SettingView(mActivity);
                        settingView.setTitle(attributeList.get(i).attributeName+"：");
                        settingView.setDes(attributeList.get(i).attributeValue);
                        ll_all_attrtubate.addView(settingView);
                    }
                } else {
                    ll_all_attrtubate.setVisibility(View.GONE);
                    tv_attribute_no.setVisibility(View.VISIBLE);
                }
            }else{
                ll_all_attrtubate.setVisibility(View.GONE);
                tv_attribute_no.setVisibility(View.VISIBLE);
            }
        } else {
            ll_all_attrtubate.setVisibility(View.GONE);
            tv_attribute_no.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts the loop when there are at least two pictures and none is pending. Banans is null
     * only before bindEvent has first run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Banans != null) {
            if(!isRun){
                if(Banans.size()>1){
                    myHandler.sendEmptyMessageDelayed(0, sleepTime);
                    isRun = true;
                }
            }
        }
    }

    /**
     * Removes every queued message, so no page advances while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(isRun){
            isRun = false;
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the fragment weakly, so queued delayed messages don't keep it reachable. Only message
     * 0 is handled.
     */
    private static class MyHandler extends Handler {
        WeakReference<ShangpinContainFragment> mFrament;

        MyHandler(ShangpinContainFragment frament) {
            mFrament = new WeakReference<ShangpinContainFragment>(frament);
        }

        @Override
        public void handleMessage(Message msg) {
            ShangpinContainFragment theFrament = mFrament.get();
            switch (msg.what) {
                case 0:
                    // Advances one slot with animation and reposts itself, continuing until
                    // removeCallbacksAndMessages runs. Stepping onto the trailing copy slot is
                    // corrected by onPageScrolled.
                    int page = theFrament.vp_goodsdetails.getCurrentItem() + 1;
                    theFrament.vp_goodsdetails.setCurrentItem(page, true);
                    theFrament.myHandler.sendEmptyMessageDelayed(0, theFrament.sleepTime);
                    break;
            }
        }
    }


    /**
     * Serves the pre-built ImageViews as pages. The page object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bounds check guards positions beyond the list. Clearing the bitmap releases the
            // image once the page leaves; instantiateItem loads it again.
            if (position < imageViews.size()) {
                ImageView view = imageViews.get(position);
                container.removeView(view);
                view.setImageBitmap(null);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps slot to picture: slot 0 shows the last, the final slot shows the first, and the
            // others show slot minus 1. For example, with 3 pictures slot 2 shows Banans[1]; with
            // one picture slot 0 shows Banans[0].
            if (Banans.size() > 1) {
                if (position == 0) {
                    ImageLoader.getInstance().displayImage(Banans.get(Banans.size() - 1), imageViews.get(position), mOptions);
                } else if (position == imageViews.size() - 1) {
                    ImageLoader.getInstance().displayImage(Banans.get(0), imageViews.get(position), mOptions);
                } else {
                    ImageLoader.getInstance().displayImage(Banans.get(position - 1), imageViews.get(position), mOptions);
                }

            } else {
                ImageLoader.getInstance().displayImage(Banans.get(position), imageViews.get(position), mOptions);
            }
            container.addView(imageViews.get(position));
            return (imageViews.get(position));
        }
    }
}
