/*
 * One page of the photo detail pager: shows the large image of the entry whose index comes from
 * the arguments, and overlays its text tags. The entry is read in onCreate from the host
 * MJJPhotosDetail's photoIdList. Then onCreateView runs initUI and bindEvent, and
 * onActivityCreated loads the image and posts a message whose handler draws the tags. Tapping the
 * image toggles the tags, and a confirmed long press downloads the picture into external storage
 * and has the media scanner index it.
 */
package com.telrivio.library.mjj.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.customer_jxlibrary.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.telrivio.library.application.BaseApplication;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mjj.bean.MJJContent;
import com.telrivio.library.mjj.bean.MJJPhotoIdList;
import com.telrivio.library.mjj.ui.MJJPhotosDetail;
import com.telrivio.library.mjj.ui.MJJTagPhotosActivity;
import com.telrivio.library.mjj.utils.MJJTagImageViewUtil;
import com.telrivio.library.mjj.utils.StreamUtils;
import com.telrivio.library.mjj.view.TagImageView;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class MJJDetailBigPicFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key; its value is the entry's index in the host's photoIdList.
     */
    private static final String PHOTOMODE = "photoMode";
    /**
     * Saved images are written under evnenor/images on external storage, named by getFileName.
     */
    private String imagePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "evnenor" + File.separator + "images" + File.separator;
    private View mView;
    private TagImageView tag_image;
    private ImageView mjj_photos_image;
    private View photos_chat;
    private MJJPhotoIdList mjjPhoto;

    public MJJDetailBigPicFragment() {
    }

    /**
     * The index is kept in the arguments Bundle so that a recreated fragment reads the same entry
     * in onCreate.
     */
    public static MJJDetailBigPicFragment newInstance(int position) {
        MJJDetailBigPicFragment f = new MJJDetailBigPicFragment();
        Bundle args = new Bundle();
        args.putInt(PHOTOMODE, position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int positon = 0;
        if (getArguments() != null) {
            positon = getArguments().getInt(PHOTOMODE, 0);
        }
        // The host activity must be MJJPhotosDetail or the cast throws; if its list is null,
        // mjjPhoto stays null and no image or tags are shown.
        if (((MJJPhotosDetail) getActivity()).photoIdList != null) {
            mjjPhoto = ((MJJPhotosDetail) getActivity()).photoIdList.get(positon);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.newmjj_fragment_photos_big_detail, container, false);
        initUI();
        bindEvent();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mjjPhoto != null) {
            // RGB_565 drops alpha to use 2 bytes per pixel. One placeholder covers loading, empty
            // URI and failure, and results are cached in memory and on disk.
            options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.img_moren_picture_big)
                    .showImageForEmptyUri(R.drawable.img_moren_picture_big)
                    .showImageOnFail(R.drawable.img_moren_picture_big)
                    .cacheInMemory(true).cacheOnDisk(true).build();
            if(mjjPhoto != null && mjjPhoto.getContentList() != null && mjjPhoto.getContentList().size() > 0){
                // Tags are drawn by the handler on a later message rather than here, and only when
                // the entry has content items.
                Message msg = new Message();
                handler.sendMessage(msg);
            }
            ImageLoader.getInstance().displayImage(mjjPhoto.getPicFile(), mjj_photos_image, options);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // A tap clears the tags when any are shown and redraws them when none are; a null tag list
        // makes the tap do nothing.
        if (vId == R.id.mjj_photos_image) {
            if (tag_image.getTagViewList() != null) {
                if (tag_image.getTagViewList().size() > 0) {
                    clearTag();
                } else {
                    if(mjjPhoto.getContentList() != null && mjjPhoto.getContentList().size() > 0){
                        Message msg = new Message();
                        handler.sendMessage(msg);
                    }
                }
            }
        } else if (vId == R.id.photos_chat) {
            if (NetUtils.hasNetwork(getActivity())) {

            }
        }
    }

    private DisplayImageOptions options;

    private void sendImage(final String url) {
        HttpUtils httpUtils = new HttpUtils();
        // The application context is captured so the failure toast does not depend on the fragment
        // still being attached; the success toast checks getActivity first.
        final Context appContext = getActivity().getApplicationContext();
        httpUtils.download(url, getFileName(url), true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showShort(appContext, "保存图片失败");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                //将下载图片更新到系统相册
                MediaScannerConnection.scanFile(appContext, new String[]{responseInfo.result.getAbsolutePath()}, null, null);
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "保存图片成功");
                }
            }
        });

    }

    private String getFileName(String url) {
        // The last path segment becomes the file name inside evnenor/images. For example,
        // ".../a/b.jpg" becomes imagePath + "b.jpg". A URL with no "/" is used whole, because
        // lastIndexOf returns -1.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        return imagePath + fileName;
    }

    private void clearTag() {
        tag_image.clearTagView();
    }

    @Override
    protected void initUI() {
        tag_image = (TagImageView) mView.findViewById(R.id.tag_image);
        mjj_photos_image = (ImageView) mView.findViewById(R.id.mjj_photos_image);
        photos_chat = mView.findViewById(R.id.photos_chat);
        MJJTagImageViewUtil.setSize(tag_image);
        // The shared layout's header and bottom bar are hidden on this page.
        mView.findViewById(R.id.gridview_header).setVisibility(View.GONE);
        mView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
    }

    @Override
    protected void bindEvent() {
        mjj_photos_image.setOnClickListener(this);
        photos_chat.setOnClickListener(this);
        mjj_photos_image.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Confirming downloads the entry's picFile URL through sendImage; cancelling does
                // nothing.
                BaseDialogs.showTwoBtnDialog(getActivity(), "提示", "是否保存图片？", new BaseDialogs.DialogClickListener() {

                    @Override
                    public void confirm() {
                        sendImage(mjjPhoto.getPicFile());
                    }

                    @Override
                    public void cancel() {

                    }
                });
                return true;
            }
        });
    }

    /**
     * Places one tag per content item. Both coordinates are fractions scaled by the screen width,
     * so if the parsed values are 0.5 and 0.25 on a 1080-pixel-wide screen, the tag goes to (540,
     * 270). Type "3" is labelled with the designer name and any other type with the content text.
     * Tapping a tag opens MJJTagPhotosActivity with that content item.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<MJJContent> contents = mjjPhoto.getContentList();
            for (int i = 0; i < contents.size(); i++) {
                final MJJContent content = contents.get(i);
                int widthX = (int) (StreamUtils.str2Float(content.getAbscissa()) * BaseApplication.getInstance().getScreenWidth());
                int heihtY = (int) (StreamUtils.str2Float(content.getOrdinate()) * BaseApplication.getInstance().getScreenWidth());
                if ("3".equals(content.getType())) {
                    tag_image.addTextTag(content.getDesignerName(), widthX, heihtY, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MJJTagPhotosActivity.class);
                            intent.putExtra("MJJContent", content);
                            getActivity().startActivity(intent);
                        }
                    }, false, content.getType());
                } else {
                    tag_image.addTextTag(content.getContent(), widthX, heihtY, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MJJTagPhotosActivity.class);
                            intent.putExtra("MJJContent", content);
                            getActivity().startActivity(intent);
                        }
                    }, false, content.getType());
                }
            }
        }
    };
}
