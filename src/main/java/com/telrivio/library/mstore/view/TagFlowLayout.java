package com.telrivio.library.mstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter where one tag at a time can be chosen: a click chooses
 * the tag, a second click on it clears the choice, and the listener gets the chosen positions.
 */
public class TagFlowLayout extends FlowLayout {
	private TagAdapter mTagAdapter;
	private OnSelectListener mOnSelectListener;
	private Set<Integer> mSelectedView = new HashSet<Integer>();

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public void setAdapter(TagAdapter adapter) {
		mTagAdapter = adapter;
		mTagAdapter.setLayout(this);
		mSelectedView.clear();
		changeAdapter();
	}

	void changeAdapter() {
		removeAllViews();
		for (int i = 0; i < mTagAdapter.getCount(); i++) {
			View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
			final int position = i;
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectedView.contains(position)) {
						mSelectedView.clear();
					} else {
						mSelectedView.clear();
						mSelectedView.add(position);
					}
					if (mOnSelectListener != null) {
						mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
					}
				}
			});
			addView(tagView);
		}
	}
}
