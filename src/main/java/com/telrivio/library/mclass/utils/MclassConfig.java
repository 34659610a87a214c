/*
 * Holds the constants shared across the library: preference keys, flag keys, API path fragments,
 * capture size limits and on-device image directories. The static initializer runs once when the
 * class loads. It sets ROOT_PATH under external storage when SDCardUtils reports the card enabled
 * and a storage directory exists, and otherwise under a fixed "/sdcard/" prefix. It then builds
 * the three final directory paths from ROOT_PATH. Those three are fixed at that moment, so
 * assigning ROOT_PATH later changes none of them.
 */
package com.telrivio.library.mclass.utils;

import android.os.Environment;

import com.telrivio.library.mjj.utils.SDCardUtils;

/** 常量类 */
public class MclassConfig {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String HAIR_ASSET_PATH = "hair_asset";
	public static final String IMAGE_TITLE = "妙镜体验"; // 保存图片的标题
	/**
	 * Not final, so it can be reassigned after class load; the derived directory constants below
	 * will not follow such a change.
	 */
	public static String ROOT_PATH;// 存放图片的跟目录
	/**
	 * Blank finals must be assigned exactly once, which the static initializer does by appending a
	 * subfolder to ROOT_PATH.
	 */
	public static final String IMAGE_PATH; // 存放图片的目录
	public static final String CACHED_IMAGE_PATH;// 存放用户点击的头像
	public static final String PUBLISH_TEMP_PATH;// 专门存放发布社区中的缓存图片的文件夹
	public static final String ROOT_PATH_IN_SDCARD = ".dbn/";
	/**
	 * HOST ends with "/" and the path constants below have no leading slash, so joining them needs
	 * no extra separator.
	 */
	public static final String HOST = "http://api.example/evnenor/";// 外网地址
	public static final String VIDEO_DETAILS_URL = "MovieSource/findMovie";
	public static final String VIDEO_MORE_URL = "MovieSource/findByOneSort";
	public static final String NEW_VIDEO_CATEGORY_URL = "perfectSchool/findOneSortAndContentForTeaching";//获取视频分类大类以及子类
	public static final String NEW_SEARCH_VIDEO_URL = "perfectSchool/findOneSortAndContentListForTeaching";//根据大类获取子类以及视频信息
	public static final String NEW_VIDEO_COMMONET_URL = "perfectSchool/findReviewInfoList";//获取视频评论
	public static final String NEW_PAY_URL = "perfectSchool/saveTeachingUserOrder";//购买视频
	public static final String NEW_VIDEO_BUYED_URL = "perfectSchool/findMovieBox";//我购买的视频
	public static final String NEW_UPLOAD_COMMENT_URL = "perfectSchool/addReviewInfo";



	/**
	 * Both limits are 720, so the capture bound is square.
	 */
	public static final int MAX_TEXTURE_HEIGHT = 720;// 拍照尺寸 最大高度
	public static final int MAX_TEXTURE_WIDTH = 720;// 拍照尺寸 最大宽度

	public static final String USER_PHONE = "userPhone";// 用户登录信息手机号
	public static final String USER_NAME = "userName";// 用户登录信息用户名
	public static final String USER_PHOTO = "userPhoto";// 用户登录信息头像
	public static final String USER_ISLOGIN = "userIslogin";// 记录是否登录
	public static final String USER_USERID = "userUsreid";// 用户登录ID
	public static final String USER_ROLE = "userRole";
	public static final String USER_LONGITUDE = "userLongitude";// 经度
	public static final String USER_LATITUDE = "userLatitude";// 纬度
	public static final String USER_PROVINCE = "userProvince";// 省份
	public static final String USER_CITY = "userCity";// 城市
	public static final String USER_DISTRICT = "userDistrict";// 区县
	public static final String USER_INVITATIONCODE = "userInvitationCode";// 邀请码
	public static final String USER_BRANCHID = "userBranchid";// 分店ID
	public static final String USER_GROUPCODE = "userGroupCode";// 集团code
	public static final String ISHAIRS = "isHairs";
	public static final String BILLFROMECAR = "billfromcar";
	public static final String ISACDEMIC = "isacdemic";
	public static final String USER_ISBIGPHOTO = "isBigPicMode";
	public static final String BOSS_STORE_NAME = "bossstoreName";
	public static final String BOSS_STORE_ADDRESS = "bossstoreAddress";
	public static final String formjj = "formjj";
	public static final String isCameraCallback = "isCameraCallback";
	public static final String single = "single";
	// 分享图片
	public static final String forCommend = "forCommend";
	// 上传图片
	public static final String forCustomerHead = "forCustomerHead";
	// 妙镜上传图片
	public static final String forUpload = "forUpload";

	static {
		boolean isSdCardAvailable = SDCardUtils.isSDCardEnable();
		// The null check stops getAbsolutePath() from being called on a missing storage directory
		// when the card reports as enabled.
		if (isSdCardAvailable && Environment.getExternalStorageDirectory() != null) {
			// 获取根目录
			// 判断是否有"/"结尾
			if (Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/")) {
				ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ROOT_PATH_IN_SDCARD;
			} else {
				ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ROOT_PATH_IN_SDCARD;
			}
		} else {
			// Used when the card is not enabled or no storage directory is returned, so ROOT_PATH
			// is never left null.
			ROOT_PATH = "/sdcard/" + ROOT_PATH_IN_SDCARD;
		}
		// Every derived path ends with "/" because ROOT_PATH ends with ".dbn/". For example, a
		// storage root of /storage/emulated/0 gives ROOT_PATH /storage/emulated/0/.dbn/ and
		// IMAGE_PATH /storage/emulated/0/.dbn/magic_images/.
		IMAGE_PATH = ROOT_PATH + "magic_images/";// 专门存放从相册中选取图片的文件夹
		CACHED_IMAGE_PATH = ROOT_PATH + ".magic_hair/";
		PUBLISH_TEMP_PATH = ROOT_PATH + "magichair_temp_dir/";// 专门存放发布社区中的缓存图片的文件夹
	}

}
