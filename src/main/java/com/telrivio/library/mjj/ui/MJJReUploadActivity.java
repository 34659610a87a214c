/*
 * Lists failed publishes for re-upload. Each subfolder of the upload service's failure directory
 * is read back with readFailed and shown through UploadForReAdapter. An empty text appears when
 * none are found.
 */
package com.telrivio.library.mjj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mjj.adapter.UploadForReAdapter;
import com.telrivio.library.mjj.bean.ReUploadVo;
import com.telrivio.library.mjj.utils.MJJUploadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布失败的照片，可重新上传
 */
public class MJJReUploadActivity extends BaseActivity {

	private ListView lv_reupload;
	private View tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmjj_activity_reupload);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		lv_reupload = (ListView) findViewById(R.id.lv_reupload);
		tv_empty = findViewById(R.id.tv_empty);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void bindEvent() {
		List<ReUploadVo> list = new ArrayList<ReUploadVo>();
		File[] dirs = MJJUploadService.getUploadedDir(this).listFiles();
		// listFiles returns null when the failure directory does not exist yet, for example before
		// any publish has failed.
		if (dirs != null) {
			for (File dir : dirs) {
				ReUploadVo vo = MJJUploadService.readFailed(dir);
				// Folders without a readable items.json give null and are left out of the list.
				if (vo != null) {
					list.add(vo);
				}
			}
		}
		lv_reupload.setAdapter(new UploadForReAdapter(this, list));
		tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
