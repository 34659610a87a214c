/*
 * Lets the user review the selected photos and add one shared caption before publishing. Each
 * incoming item gets its mjjCompletePath set from its mjjPath. The grid shows those items plus an
 * add cell when there are fewer than nine, and tapping the add cell returns to the gallery with
 * the current selection. Publishing stamps the caption on every item, hands the list to
 * MJJUploadService and then closes.
 */
package com.telrivio.library.mjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mjj.adapter.UploadPicMjjAdapter;
import com.telrivio.library.mjj.bean.ImageItem;
import com.telrivio.library.mjj.utils.MJJUploadService;

import java.util.ArrayList;

/**
 * 发布照片：选中的照片(extra mjjList，不满9张时末尾为添加)和一段文字，发布交给MJJUploadService在后台上传
 */
public class MJJPhotosEdit extends BaseActivity implements View.OnClickListener {

	private GridView gv_pics;
	private EditText et_content;
	private ArrayList<ImageItem> mjjList;
	/** 显示的格子：选中的照片，加一个添加格(没有路径) */
	private ArrayList<ImageItem> showList = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmjj_activity_photos_edit);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		gv_pics = (GridView) findViewById(R.id.gv_pics);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void bindEvent() {
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		mjjList = getIntent().getParcelableArrayListExtra("mjjList");
		for (ImageItem item : mjjList) {
			// The grid's empty-path test and the upload service both read mjjCompletePath, so it
			// must be filled for every real photo.
			item.setMjjCompletePath(item.getMjjPath());
			showList.add(item);
		}
		// Nine photos is the limit: three selected give four cells, and nine give nine cells with
		// no add cell.
		if (showList.size() < 9) {
			showList.add(new ImageItem());
		}
		gv_pics.setAdapter(new UploadPicMjjAdapter(this, showList));
		gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TextUtils.isEmpty(showList.get(position).getMjjCompletePath())) {
					// 再去相册添加，已选的一并带回
					Intent intent = new Intent(MJJPhotosEdit.this, ImageGridActivity.class);
					intent.putExtra("formjj", true);
					intent.putParcelableArrayListExtra("piclist", mjjList);
					startActivity(intent);
					// This screen closes instead of waiting for a result; the selection travels to
					// the gallery in the piclist extra.
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
		} else if (v.getId() == R.id.btn_right) {
			String content = et_content.getText().toString().trim();
			for (ImageItem item : mjjList) {
				// The service sends only the first item's content, so every item carries the same
				// caption.
				item.setContent(content);
			}
			Intent service = new Intent(this, MJJUploadService.class);
			service.putParcelableArrayListExtra("piclist", mjjList);
			// The millisecond timestamp names this publish's folder if it fails and is saved for
			// re-upload.
			service.putExtra("picpath", String.valueOf(System.currentTimeMillis()));
			startService(service);
			finish();
		}
	}
}
