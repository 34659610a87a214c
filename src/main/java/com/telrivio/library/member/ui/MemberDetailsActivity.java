/*
 * Shows a member's profile from the MemberBean passed in the intent under "bean", and links to
 * related screens. onCreate calls initUI to find the views, then initData to fill them from the
 * bean, then bindEvent to attach click listeners. The order matters because initData writes into
 * views that initUI looks up. onClick uses the same bean to open a RongIM private chat or to start
 * the card, service, goods and card-purchase screens, passing the member's userId to each.
 */
package com.telrivio.library.member.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.db.FriendsDao;
import com.telrivio.library.member.bean.MemberBean;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.TwoRoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.rong.imkit.RongIM;

public class MemberDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btn_back;// 返回
    private TwoRoundImageView riv_mem_photo;
    private TextView tv_title;// 标题
    private TextView tv_member_details_name;//会员名称
    private TextView tv_member_details_style;//会员类型(熟客,生客)
    private TextView tv_member_details_sex;//会员性别(男,女)
    private ImageView iv_member_details_chat;//咨询
    private LinearLayout ll_mem_details_grzl;//个人资料
    private LinearLayout ll_mem_details_hyk;//会员卡
    private LinearLayout ll_mem_details_fwjl;//服务记录
    private LinearLayout ll_mem_details_spxf;//商品消费
    private LinearLayout ll_mem_details_gkjl;//购卡记录
    private TextView tv_mem_details_paste;//距离上次消费天数
    private TextView tv_mem_details_warn;//超过来店天数的警示语
    private TextView tv_mem_details_phone;//手机号码
    private TextView tv_mem_details_work;//所属职业
    private TextView tv_mem_details_birth;//生日
    private TextView tv_mem_details_beizhu;//备注
    /**
     * Set in initData; onClick reads it, so it must stay non-null for the screen's lifetime.
     */
    private MemberBean bean;

    /**
     * The icon_pic placeholder is shown while loading, for an empty URL and on failure. Images are
     * cached in memory and on disk, and decoded as RGB_565 at 2 bytes per pixel instead of
     * ARGB_8888's 4 to save memory.
     */
    DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_pic)
            .showImageOnLoading(R.drawable.icon_pic)
            .showImageOnFail(R.drawable.icon_pic)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_detailsui);
        initUI();
        initData();
        bindEvent();
    }

    private void initData() {
        // The caller must put a MemberBean here; every later field read depends on it.
        bean = (MemberBean) getIntent().getSerializableExtra("bean");
        btn_back.setVisibility(View.VISIBLE);
        String name = bean.getNickName();
        // With no nickname, the mobile number fills both the title and the name field.
        if(TextUtils.isEmpty(name)) {
            tv_title.setText(bean.getMobile());
            tv_member_details_name.setText(bean.getMobile());
        }else{
            tv_title.setText(name);
            tv_member_details_name.setText(name);
        }

        ImageLoader.getInstance().displayImage(bean.getPhoto(), riv_mem_photo, mOptions);
        String type=bean.getType();
        if(!TextUtils.isEmpty(type)){
            // A type of "1" shows (熟客) and any other non-empty value shows (生客); an empty or null
            // type leaves the layout's text unchanged.
            if("1".equals(type)){
                tv_member_details_style.setText("(熟客)");
            }else{
                tv_member_details_style.setText("(生客)");
            }
        }
        String gender=bean.getGender();
        // Only "1" shows 男; any other value, including empty or null, shows 女.
        if(!TextUtils.isEmpty(gender)) {
            if (gender.equals("1")) {
                tv_member_details_sex.setText("男");
            } else {
                tv_member_details_sex.setText("女");
            }
        }else{
            tv_member_details_sex.setText("女");
        }
        // With no serviceDays value the field is blanked and the warning hidden. Otherwise the
        // value must be a plain decimal integer; for example "120" shows 120天 with the warning,
        // and "90" shows it without, because the check is strictly above 90.
        if(TextUtils.isEmpty(bean.getServiceDays())){
            tv_mem_details_paste.setText("");
            tv_mem_details_warn.setVisibility(View.GONE);
        }else{
            tv_mem_details_paste.setText(bean.getServiceDays()+"天");
            if(Integer.valueOf(bean.getServiceDays())>90) {
                tv_mem_details_warn.setVisibility(View.VISIBLE);
            }else{
                tv_mem_details_warn.setVisibility(View.GONE);
            }
        }
        // These fields are shown exactly as the bean holds them, without formatting.
        tv_mem_details_phone.setText(bean.getMobile());
        tv_mem_details_work.setText(bean.getOccupation());
        tv_mem_details_birth.setText(bean.getBirthday());
        tv_mem_details_beizhu.setText(bean.getRemarks());
    }

    @Override
    protected void initUI() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        riv_mem_photo= (TwoRoundImageView) findViewById(R.id.riv_mem_photo);
        tv_member_details_name = (TextView) findViewById(R.id.tv_member_details_name);
        tv_member_details_style = (TextView) findViewById(R.id.tv_member_details_style);
        iv_member_details_chat = (ImageView) findViewById(R.id.iv_member_details_chat);
        ll_mem_details_grzl = (LinearLayout) findViewById(R.id.ll_mem_details_grzl);
        ll_mem_details_hyk = (LinearLayout) findViewById(R.id.ll_mem_details_hyk);
        ll_mem_details_fwjl = (LinearLayout) findViewById(R.id.ll_mem_details_fwjl);
        ll_mem_details_spxf = (LinearLayout) findViewById(R.id.ll_mem_details_spxf);
        ll_mem_details_gkjl = (LinearLayout) findViewById(R.id.ll_mem_details_gkjl);
        tv_mem_details_paste = (TextView) findViewById(R.id.tv_mem_details_paste);
        tv_mem_details_phone = (TextView) findViewById(R.id.tv_mem_details_phone);
        tv_mem_details_work = (TextView) findViewById(R.id.tv_mem_details_work);
        tv_mem_details_birth = (TextView) findViewById(R.id.tv_mem_details_birth);
        tv_mem_details_beizhu = (TextView) findViewById(R.id.tv_mem_details_beizhu);
        tv_mem_details_warn = (TextView) findViewById(R.id.tv_mem_details_warn);
        tv_member_details_sex = (TextView) findViewById(R.id.tv_member_details_sex);
    }

    @Override
    protected void bindEvent() {
        btn_back.setOnClickListener(this);
        iv_member_details_chat.setOnClickListener(this);
        ll_mem_details_hyk.setOnClickListener(this);
        ll_mem_details_fwjl.setOnClickListener(this);
        ll_mem_details_spxf.setOnClickListener(this);
        ll_mem_details_gkjl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_back){
            finish();
        }else if(v.getId()==R.id.iv_member_details_chat){//消息用
            // Chat opens only when RongIM has an instance and the member has a userId; otherwise a
            // toast says chat is unavailable.
            if(RongIM.getInstance()!=null&&!TextUtils.isEmpty(bean.getUserId())) {
                FriendsDao dao=new FriendsDao(this);
                // The member's id, nickname and photo are stored through FriendsDao, together with
                // the current user's userRole preference, before the chat opens.
                dao.insertData(bean.getUserId(),bean.getNickName(),"",bean.getPhoto(),"", SPUtils.getSharePreStr(this,"userRole"),0);
                RongIM.getInstance().startPrivateChat(this, bean.getUserId(), bean.getNickName());
            }else{
                ToastUtils.showShort(this,"暂时无法聊天");
            }
        }else if(v.getId()==R.id.ll_mem_details_hyk){//会员卡
            Intent intent=new Intent(this, MemberCardActivity.class);
            intent.putExtra("userId", bean.getUserId());
            // groupBCode comes from the userGroupCode preference rather than the bean;
            // MemberCardActivity sends it with every request.
            intent.putExtra("groupBCode", SPUtils.getSharePreStr(this, "userGroupCode"));
            startActivity(intent);
        }else if(v.getId()==R.id.ll_mem_details_fwjl){//服务记录
            // The service, goods and purchase screens receive only the member's userId.
            Intent intent=new Intent(this, FWXFUI.class);
            intent.putExtra("userId", bean.getUserId());
            startActivity(intent);
        }else if(v.getId()==R.id.ll_mem_details_spxf){//商品消费
            Intent intent=new Intent(this, SPXFUI.class);
            intent.putExtra("userId", bean.getUserId());
            startActivity(intent);
        }else if(v.getId()==R.id.ll_mem_details_gkjl){//购卡记录
            Intent intent=new Intent(this, GouKaActivity.class);
            intent.putExtra("userId", bean.getUserId());
            startActivity(intent);
        }
    }
}
