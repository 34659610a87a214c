/*
 * Puts a ViewPager inside the pull-to-refresh base so pulls run horizontally. The base asks
 * isReadyForPullStart and isReadyForPullEnd whether a pull may begin. These allow the start pull
 * only on the first page and the end pull only on the last page, and neither pull before an
 * adapter is set.
 */
package com.telrivio.library.mjj.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可左右拉动刷新(第一页)和加载更多(最后一页)的ViewPager
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

	public PullToRefreshViewPager(Context context) {
		super(context);
	}

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager viewPager = new ViewPager(context, attrs);
		// The fixed id gives the inner pager a known identity, so it can be looked up and its
		// state saved by the view system.
		viewPager.setId(R.id.mjj_viewpager);
		return viewPager;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ViewPager refreshableView = getRefreshableView();
		PagerAdapter adapter = refreshableView.getAdapter();
		return adapter != null && refreshableView.getCurrentItem() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ViewPager refreshableView = getRefreshableView();
		PagerAdapter adapter = refreshableView.getAdapter();
		// With one page, both the start and the end are ready; with zero pages, getCount() - 1 is
		// -1, so only the start is ready.
		return adapter != null && refreshableView.getCurrentItem() == adapter.getCount() - 1;
	}
}
