/*
 * Gathers the app's shared constants in one static class: key names for preferences and intent
 * extras, relative server endpoint paths, size and count limits, and local storage directories.
 * Only the storage paths are computed at run time. A static block runs once, when the class is
 * first loaded. It picks ROOT_PATH and PIC_PATH from the external storage state and then derives
 * three subfolder paths from ROOT_PATH. Many String constants hold a key whose text equals the
 * field name, so whatever writes a preference or extra and whatever reads it back must both use
 * these fields to stay in step.
 */
package com.evnenor.phone.customer;

import android.os.Environment;

import com.telrivio.library.mjj.utils.SDCardUtils;

/**
 * All members are static. Fields such as userId or HOST are compile-time constants that the Java
 * compiler inlines where they are used, so reading them does not load this class. Only members
 * such as ROOT_PATH or IMAGE_PATH trigger the static block.
 */
public class Config {
    /**
     * Holds the key text "versionCode" rather than a version number, while versionType just below
     * is a literal value, not a key.
     */
    public static final String versionCode = "versionCode";
    public static final String versionType = "20";
    // 用户Id标识
    public static final String userId = "userId";

    /**
     * Key name spelled as it stands; the stored text must match exactly wherever this flag is read
     * back.
     */
    public static final String islogining = "islogining";
    // 系统标识
    public static final String systemId = "systemId";
    // 系统分组标识
    public static final String groupCode = "AEWAFR";
    // 角色标识
    public static final String role = "3";
    // 调试模式标识
    public static final boolean DEBUG = false;
    // 微接口请求地址
    public static final String HOST = "https://api.service.example/api/";
    //判断美发效果是单图还是三图数据。
    public static final String single = "single";
    /**
     * Relative folder name. The static block appends it after the storage root and a "/", giving
     * for example "/storage/emulated/0/.dbn/". The leading dot makes it a hidden folder by Unix
     * naming custom.
     */
    public static final String ROOT_PATH_IN_SDCARD = ".dbn/";
    /**
     * Starts and ends with "/", so unlike ROOT_PATH_IN_SDCARD it is a path segment with its own
     * separators.
     */
    public static final String VERSIONDIR = "/evnenorD/version/";
    public static final String ROOT_MDOE_PIC_PATH = "/evnenor/";
    public static final int MAX_POST_CONTENT_COUNT = 140;
    /**
     * Width and height limits are equal, so together they form a 512 by 512 square bound.
     */
    public static final int MAX_PUBLISH_PIC_WIDTH = 512;
    public static final int MAX_PUBLISH_PIC_HEIGHT = 512;
    public static final String MODEL_ASSET_NAME = "file:///android_asset/model.jpg";
    /**
     * Not final, so other code can reassign it after class load. IMAGE_PATH, CACHED_IMAGE_PATH and
     * PUBLISH_TEMP_PATH are built once from the value the static block sets here and do not follow
     * later changes.
     */
    public static String ROOT_PATH;
    public static String PIC_PATH;
    /**
     * Blank finals: Java requires each one to be assigned exactly once, which the last three
     * statements of the static block do.
     */
    public static final String IMAGE_PATH;
    public static final String CACHED_IMAGE_PATH;
    public static final String PUBLISH_TEMP_PATH;
    /**
     * The product 80 * 1024 * 1024 is computed in int and then widened to long, giving 83,886,080.
     * That is far below the int limit, so it does not overflow.
     */
    public static final long MAX_DISK_CACHE_SIZE = 80 * 1024 * 1024;
    public static final long SHOW_PHOTO_FORUM = 2;
    // 来自我的头像
    public static final String formMyHeadPic = "formMyHeadPic";
    public static final String formjj = "formjj";
    //判断是否是定制或单图请求。
    public static final String forMode = "forMode";
    //跳转定制页面的图片地址。
    public static final String modeJson = "modeJson";
    //测形测脸上传图片。
    public static final String forUpload = "forUpload";
    //是否处于相机的回调状态
    public static final String isCameraCallback = "isCameraCallback";
    public static final String CAMERA_UPLOAD_MODE = "camerauploadmode";
    //是否是请求脸部数据。
    public static final String isRequestMode = "isRequestMode";
    //融云Token
    public static final String rongToken = "rongToken";

    static {
        // Availability is read only once, here, so later mounting or unmounting of the card does
        // not change the paths.
        boolean isSdCardAvailable = SDCardUtils
                .isSDCardEnable();
        // Both conditions must hold before the real storage root is used; otherwise the else
        // branch supplies ROOT_PATH's fallback.
        if (isSdCardAvailable && null != Environment.getExternalStorageDirectory()) {
            // java.io.File strips trailing separators from path names, so this test holds only
            // when the storage path is the root "/" itself. Both branches build the strings the
            // same way.
            if (Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/") == true) {
                // With a root of "/", this yields "//.dbn/".
                ROOT_PATH = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/" + ROOT_PATH_IN_SDCARD;
                // ROOT_MDOE_PIC_PATH starts with "/", so the result holds "//", e.g.
                // "/storage/emulated/0//evnenor/".
                PIC_PATH = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/" + "" + ROOT_MDOE_PIC_PATH;
            } else {
                // Usual case: a root such as "/storage/emulated/0" gives
                // "/storage/emulated/0/.dbn/".
                ROOT_PATH = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/" + ROOT_PATH_IN_SDCARD;
                // Same construction as in the branch above; the empty string literal adds nothing
                // to the result.
                PIC_PATH = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/" + "" + ROOT_MDOE_PIC_PATH;
            }
        } else {
            // Fallback when the card check fails or no storage directory is returned: the fixed
            // path "/sdcard/.dbn/".
            ROOT_PATH = "/sdcard/" + ROOT_PATH_IN_SDCARD;
            // Only ROOT_PATH gets the fixed fallback; PIC_PATH is still built from
            // getExternalStorageDirectory, as in the branches above.
            PIC_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/" + "" + ROOT_MDOE_PIC_PATH;
        }

        // Placed after the if/else so it sees whichever ROOT_PATH was chosen, e.g.
        // "/storage/emulated/0/.dbn/magic_images/". Moved above the branches, it would read a null
        // ROOT_PATH and produce "nullmagic_images/".
        IMAGE_PATH = ROOT_PATH + "magic_images/";
        // The leading dot makes this cache folder hidden as well, inside the already hidden root.
        CACHED_IMAGE_PATH = ROOT_PATH + ".magic_hair/";
        PUBLISH_TEMP_PATH = ROOT_PATH + "magichair_temp_dir/";
    }

    /**
     * Texture width and height share one square bound of 1280.
     */
    public static final int MAX_TEXTURE_WIDTH = 1280;
    public static final int MAX_TEXTURE_HEIGHT = 1280;
    public static final int MAX_WORK = 9;
    /**
     * 镜子相关
     */
    public static final String CODE_SHOP_RUL = "/MessageInfo/mirrorSendMessage/";
    /**
     * 登录相关URL
     */
    public static final String RESET_PASSWORD_URL = "/User/resetPassword/"; // 重置密码
    public static final String CHECK_USERNAME_URL = "/User/checkMobileRegisted/"; // 从服务器端验证用户名是否已经被注册
    public static final String CHECKCODE_URL = "/CheckCode/getCheckCode/"; // 发送注册码
    public static final String REGIST_URL = "/User/appReg/"; // 注册
    public static final String LOGIN_URL = "/User/appLogin/"; // 登录
    public static final String CODE_LOGIN_URL = "/User/appQrCodeLogin/"; // 二维码登录
    /**
     * Same path as REGIST_URL, so both constants point at one endpoint.
     */
    public static final String UPDATE_PASSWORD_URL = "/User/appReg/"; // 注册密码
    /**
     * 上传美发镜照片url
     */
    public static final String UPLOAD_FOR_CODE_RUL = "/HairMobileImgInfo/commonImageUpload/"; // 上传美发镜捕捉

    /**
     * 上传码相关
     */
    public static final String UPLOAD_FOR_CODE_HISTORY_RUL = "/HairMobileImgInfo/list/";
    public static final String UPLOAD_FOR_CODE_DELETE_RUL = "/HairMobileImgInfo/delete/";
    public static final String UPLOAD_FOR_MIRROR_RUL = "/HairstyleDisplay/pushUserMyModelToMirror/";
    public static final String UPLOAD_FOR_CODE_MIRROR_RUL = "/HairstyleDisplay/getHairstyleDisplayKeyCode/";

    public static final String HOME_BANNEL_URL = "/Bannel/findBranchBannels/"; // 获得首页横幅

    /**
     * 登录用户相关
     */
    public static final String USER_UPDATE_URL = "/User/appEdit/"; // 修改用户信息
    /**
     * Same path as USER_UPDATE_URL; both constants point at one endpoint.
     */
    public static final String USER_UPDATE_IMAGE_URL = "/User/appEdit/"; // 修改用户头像
    public static final String ABOUT_URL = "/Group/findByGroupCode/"; // 品牌介绍
    public static final String FEEDBACK_URL = "/Feedback/add/"; // 意见反馈
    public static final String FEEDBACK_LIST_URL = "/Feedback/findFeedbacks/"; // 意见反馈list
    public static final String PASSRORD_UPDATE_URL = "/User/appEditPassword/"; // 修改密码
    public static final String COLLECTION_URL = "/WorkCollect/findCollects/"; // 我的收藏
    public static final String COLLECTION_WROK_DETAIL_URL = "/WorkInfo/findDetail/"; // 作品详情
    public static final String COLLECTION_WORK_DELETE_URL = "/WorkCollect/deleteCollect/"; // 删除收藏
    public static final String MODE_URL = "/HairstyleDisplay/findList/"; // 用户定制
    public static final String MODE_DELETE_URL = "/HairstyleDisplay/deleteStyle/"; // 删除用户定制
    public static final String MODE_ADD_URL = "/HairstyleDisplay/addStyle/"; // 添加定制
    public static final String ACCONUT_IN_URL = "/User/queryRefillRecords/"; // 充值记录
    public static final String ACCONUT_GO_URL = "/User/queryConsumeRecords/"; // 消费记录
    public static final String ACCOUNT_GO_SHOP_URL = "/WigsOrder/findWigsFee/"; // 到店消费记录
    /**
     * Lacks the leading and trailing "/" that MORE_VERSION_UPDATE has, though both name the same
     * ClientVersion path.
     */
    public static final String VERSION_UPDATE_URL = "ClientVersion/findByClientType";//版本更新
    public static final String MORE_VERSION_UPDATE = "/ClientVersion/findByClientType";//版本更新
    /**
     * 美发相关URL(S)
     */
    public static final String HAIRSHOP_GOODS_URL = "ProductInfo/findProducts";
    /**
     * Paths in this group start with "/". Those in the shop group below do not, and HOST ends with
     * "/", so any code that joins them receives both forms.
     */
    public static final String DETAIL_COMMENT_URL = "/RemarkInfo/findList/";
    public static final String DETAIL_WORK_RUL = "/WorkInfo/findList/";
    public static final String COMMENT_URL = "/RemarkInfo/addServiceRemark/";
    public static final String SUPPORT_ADD_URL = "/WorkSupport/addSupport/";
    public static final String SUPPORT_CANCEL_URL = "/WorkSupport/cancelSupport/";
    public static final String ORDER_CITY_URL = "/PartyBranchInfo/findCityByGroupCode/"; // 获得城市
    public static final String ORDER_STORE_URL = "/PartyBranchInfo/findBranch/"; // 获得门店
    public static final String ORDER_SERVICE_URL = "/ConfigInfo/findByBranch/"; // 获得服务项目
    public static final String ORDER_DESIGNER_TIME_URL = "/StyleDesigner/queryBusyFree/"; // 获得时间
    public static final String ORDER_NO_DESIGNER_TIME_URL = "/PartyBranchInfo/queryBusyFree/"; // 获得时间
    public static final String ORDER_DESIGNER_URL = "/StyleDesigner/findDesignerList/"; // 获得造型师
    public static final String ORDER_DESIGNER_DETAIL_URL = "/StyleDesigner/findDesignerDetail/"; // 获得造型师详情
    /**
     * Shares its path with ORDER_HESTORY_EDIT_URL; both constants point at one endpoint.
     */
    public static final String ORDER_DELETE_URL = "/Appointment/editAppoint/"; // 删除预约
    public static final String ORDER_HESTORY_URL = "/Appointment/queryList/"; // 历史预约
    public static final String ORDER_HESTORY_EDIT_URL = "/Appointment/editAppoint/"; // 历史预约编辑
    public static final String ORDER_RESUBMIT_URL = "/Appointment/reAppoint/"; // 重新预约
    public static final String ORDER_SUBMIT_URL = "/Appointment/appoint/"; // 提交预约
    public static final String ORDER_DETAIL_URL = "/Appointment/queryDetail/"; // 预约详情
    public static final String COLLECTION_ADD_URL = "/WorkCollect/addCollect/"; // 加入收藏
    public static final String STORE_DETAIL_URL = "/PartyBranchInfo/findBranchDetail/"; // 门店详情
    public static final String IMAGE_TITLE = "妙境";
    /**
     * 美发相关URL(E)
     */

    /**
     * 商城
     */
    // 添加收货地址
    public static final String ADD_ADDRESS_URL = "UserAddress/add";
    // 编辑收货地址
    public static final String EDIT_ADDRESS_URL = "UserAddress/edit";
    // 设置默认收货地址
    public static final String DEFAULT_ADDRESS_URL = "UserAddress/setDefStatus";
    // 删除收货地址信息
    public static final String DELETE_ADDRRESS_URL = "UserAddress/delete";
    // 加入购物车
    public static final String CAR_ADDBILL_URL = "ShopCartInfo/add";
    // 删除购物车的商品
    public static final String CAR_DELETE_URL = "ShopCartInfo/delete";
    // 获取商品详情
    public static final String GOODSDETAILS_URL = "ProductInfo/findDetail";
    // 获取收货地址列表
    public static final String CONFIRM_BILL_URL = "UserAddress/findList";
    // 提交订单
    public static final String ADD_BILL_URL = "OrderInfo/addOrder";
    // 购物车列表信息
    public static final String ALL_CAR_PRODUCT_URL = "ShopCartInfo/list";
    // 修改订单状态
    public static final String SET_BILL_STATE = "OrderInfo/setStatus";
    // 订单列表——全部订单
    public static final String BILL_ALL_URL = "OrderInfo/orderList";
    // 删除订单
    public static final String BILL_DELETE_URL = "OrderInfo/delOrder";
    // 订单详情
    public static final String BILL_DETAIL_URL = "OrderInfo/orderDetail";
    // 好友列表
    public static final String GET_FRIENDLIST_URL = "Friend/findFriends2";
    /**
     * 按钮点击保存的状态...
     */

    // 按钮点击的状态，下次按钮必须点击
    public static final String SP_BOTTOM_JSON_STRING = "sp_bottom_json_string";
    // SharedPreferences 文件名
    public static final String SP_STORE = "sp_store";
    // 合辑接口请求package_id,数据会不一样
    public static final String SP_LAST_PACKAGEID = "sp_last_packageid";
    // 显示标题的acitvity,fragment活到mtitlepicurl保存标题状态
    public static final String SP_TITEL_PIC_NAME = "sp_title_pic_name";
    // mTitlePicUrl里面的时间
    public static final String SP_TITEL_PIC_TIME = "sp_title_pic_time";

    // 默认不设置值的packageid
    public static final long DEFAULT_PACKAGE_ID = 45;
    public static final String DB_NAME = "ugly_pic_db";
    // 手机号
    public static final String mobile = "mobile";
    public static final long FOR_SUGGESTION_FORUM = 1;
    // 昵称
    public static final String nickName = "nickName";
    // 性别
    public static final String gender = "gender";
    // 绑定状态
    public static final String bindingStatus = "bindingStatus";
    // 登录密码...
    public static final String password = "password";
    /**
     * Asset folder name, given without slashes, unlike the storage folder constants above.
     */
    public static final String HAIR_ASSET_PATH = "hair_asset";
    public static final String userphoto = "userphoto";
    public static final String city = "city";
    // 最后一次预约成功的时候的城市
    public static final String orderLastCity = "orderLastCity";
    // 最后一次预约成功的时候的门店
    public static final String orderLastStore = "orderLastStore";
    // 最后一次预约成功的时候的门店ID
    public static final String orderLastStoreId = "orderLastStoreId";
    // 最后一次预约成功的时候造型师的名字
    public static final String orderLastModer = "orderLastModer";
    // 最后一次预约成功的时候的造型师ID
    public static final String orderLastModerId = "orderLastModerId";
    // 上次搜索的历史
    public static final String search_designer_history = "search_designer_history";
    //预约的时候点击时间标签
    public static final String toOrderTag = "toOrderTag";
    //预约的时候点击城市
    public static final String toOrderCity = "toOrderCity";
    //预约的时候点击门店
    public static final String toOrderStoreId = "toOrderStoreId";
    //预约的时候点击门店
    public static final String toOrderStoreName = "toOrderStoreName";
    //预约的时候点击造型师
    public static final String toOrderDesingerId = "toOrderDesingerId";
    //预约的时候点击造型师
    public static final String toOrderDesingerName = "toOrderDesingerName";
    //申请改约的预约id
    public static final String toAppointmentId = "toAppointmentId";
}
