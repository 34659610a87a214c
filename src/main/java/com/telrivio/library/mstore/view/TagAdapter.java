package com.telrivio.library.mstore.view;

import android.view.View;

import java.util.List;

/**
 * Gives a TagFlowLayout one view per item; notifyDataChanged makes the layout build its views
 * again.
 */
public abstract class TagAdapter<T> {
	private List<T> mTagDatas;
	private TagFlowLayout mLayout;

	public TagAdapter(List<T> datas) {
		mTagDatas = datas;
	}

	void setLayout(TagFlowLayout layout) {
		mLayout = layout;
	}

	public int getCount() {
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	public void notifyDataChanged() {
		if (mLayout != null) {
			mLayout.changeAdapter();
		}
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
