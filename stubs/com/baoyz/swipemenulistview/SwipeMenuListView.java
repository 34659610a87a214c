// Stands in for SwipeMenuListView's com.baoyz.swipemenulistview.SwipeMenuListView (pre-1.3 API, void
// listener): a ListView whose row menu opens on a long press instead of a swipe, as a row of buttons in
// a popup over the row.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each long press builds the menu anew from the creator and shows it in a popup over the
		// row; the library opens it by swipe and sets no item long-click listener, so another such
		// listener set on this view would replace the menu.
		setOnItemLongClickListener((parent, row, position, id) -> {
			if (menuCreator == null) {
				return false;
			}
			final SwipeMenu menu = new SwipeMenu();
			menuCreator.create(menu);
			LinearLayout bar = new LinearLayout(getContext());
			final PopupWindow popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight(), true);
			for (int i = 0; i < menu.items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.items.get(i);
				ImageView button = new ImageView(getContext());
				button.setBackground(item.background);
				button.setImageResource(item.icon);
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setOnClickListener(v -> {
					popup.dismiss();
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				});
				bar.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			popup.showAsDropDown(row, 0, -row.getHeight(), Gravity.END);
			return true;
		});
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
