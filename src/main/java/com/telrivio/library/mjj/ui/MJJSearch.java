/*
 * Searches photo tags by keyword and shows the matches in three lists: text labels, stores and
 * designers. The search button checks the keyword, hides the keyboard and sends one request, and
 * the response refills all three lists. Tapping any row calls openTag, which packs a tag type and
 * its values into an MJJContent and opens the tag's photo screen. Store and designer taps index
 * the stores and designers fields, which search replaces at the same time it updates their
 * adapters.
 */
package com.telrivio.library.mjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mjj.adapter.MJJTagDesingerAdapter;
import com.telrivio.library.mjj.adapter.SearchKeywordAdapter;
import com.telrivio.library.mjj.adapter.SearchStoreAdapter;
import com.telrivio.library.mjj.bean.MJJContent;
import com.telrivio.library.mjj.bean.MJJTagDesinger;
import com.telrivio.library.mjj.bean.StoreListVo;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.KeyBordUtils;
import com.telrivio.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索照片标签：文字标签、门店、设计师，点开该标签的照片
 */
public class MJJSearch extends BaseActivity implements View.OnClickListener {

	private EditText et_search;
	private ListView lv_label, lv_store, lv_designer;
	/**
	 * Shared with the label adapter by reference, so search refills this same list and then
	 * notifies the adapter instead of replacing it.
	 */
	private List<String> labels = new ArrayList<String>();
	private List<StoreListVo> stores = new ArrayList<StoreListVo>();
	private List<MJJTagDesinger> designers = new ArrayList<MJJTagDesinger>();
	private SearchStoreAdapter storeAdapter;
	private MJJTagDesingerAdapter designerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmjj_activity_search);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		et_search = (EditText) findViewById(R.id.et_search);
		lv_label = (ListView) findViewById(R.id.lv_label);
		lv_store = (ListView) findViewById(R.id.lv_store);
		lv_designer = (ListView) findViewById(R.id.lv_designer);
	}

	@Override
	protected void bindEvent() {
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		lv_label.setAdapter(new SearchKeywordAdapter(this, labels, false));
		storeAdapter = new SearchStoreAdapter(this, stores, false);
		lv_store.setAdapter(storeAdapter);
		designerAdapter = new MJJTagDesingerAdapter(this);
		lv_designer.setAdapter(designerAdapter);
		lv_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 关键字倒序显示，取行上保存的关键字
				String label = (String) view.findViewById(R.id.search_text).getTag();
				openTag("1", label, null, null);
			}
		});
		lv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Store tags use type "2", with the branch name as content and the branch id
				// passed alongside.
				openTag("2", stores.get(position).getBranchName(), stores.get(position).getBranchId(), null);
			}
		});
		lv_designer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MJJTagDesinger designer = designers.get(position);
				// Designer tags use type "3"; the content is the designer's user id, and the
				// display name travels separately.
				openTag("3", designer.getDesignerUserId(), null, designer.getDesignerName());
			}
		});
	}

	/**
	 * Type "1" is a text label, "2" a store and "3" a designer; branchId and designerName are null
	 * for the kinds that do not use them.
	 */
	private void openTag(String type, String content, String branchId, String designerName) {
		MJJContent c = new MJJContent();
		c.setType(type);
		c.setContent(content);
		c.setBranchId(branchId);
		c.setDesignerName(designerName);
		Intent intent = new Intent(this, MJJTagPhotosActivity.class);
		intent.putExtra("MJJContent", c);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
		} else if (v.getId() == R.id.btn_search) {
			String keyword = et_search.getText().toString().trim();
			// The keyword is trimmed first, so input of only spaces counts as empty and sends no
			// request.
			if (TextUtils.isEmpty(keyword)) {
				ToastUtils.showShort(this, "请输入搜索内容");
			} else {
				KeyBordUtils.closeKeybord(et_search, this);
				search(keyword);
			}
		}
	}

	private void search(String keyword) {
		RequestParams params = new RequestParams("http://api.photoapp.example/app//PhotoInfo/searchPhotoTags/");
		params.addBodyParameter("keyword", keyword);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.optInt("status") == 200) {
						// A response without a data object makes the next lines throw, and the
						// catch turns that into the failure toast.
						JSONObject data = object.optJSONObject("data");
						// Clears and refills in place and then notifies, because the label adapter
						// holds this list object.
						labels.clear();
						labels.addAll(FastJsonTools.getBeans(data.optString("labels"), String.class));
						((SearchKeywordAdapter) lv_label.getAdapter()).notifyDataSetChanged();
						// Stores and designers are replaced with fresh lists, and the same lists
						// are passed to their adapters so row taps and shown rows stay in step.
						stores = FastJsonTools.getBeans(data.optString("stores"), StoreListVo.class);
						storeAdapter.updateToList(stores);
						designers = FastJsonTools.getBeans(data.optString("designers"), MJJTagDesinger.class);
						designerAdapter.updateToList(designers);
						// A successful search with no hits in any group still refreshes all three
						// lists to empty and tells the user nothing was found.
						if (labels.isEmpty() && stores.isEmpty() && designers.isEmpty()) {
							ToastUtils.showShort(MJJSearch.this, "没有找到相关标签");
						}
					} else {
						ToastUtils.showShort(MJJSearch.this, "搜索失败");
					}
				} catch (Exception e) {
					ToastUtils.showShort(MJJSearch.this, "搜索失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showShort(MJJSearch.this, "搜索失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
