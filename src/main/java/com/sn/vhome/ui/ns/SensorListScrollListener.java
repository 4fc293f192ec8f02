/*
 * On the first scroll after SensorListHandler sets refreshing, decides whether the add-button
 * footer should show and then clears the flag. The footer is shown when more than one item exists
 * and not all of them are visible, or when isListOverflow reports overflow for the last index.
 * Otherwise it is hidden. Either change is posted 100 ms later.
 */
package com.sn.vhome.ui.ns;

import android.view.View;
import android.widget.AbsListView;

class SensorListScrollListener implements AbsListView.OnScrollListener {
	final SensorList owner;

	SensorListScrollListener(SensorList owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (owner.refreshing) {
			if ((totalItemCount > 1 && totalItemCount > visibleItemCount)
					|| owner.isListOverflow(totalItemCount - 1)) {
				if (owner.addButtonLayout.getVisibility() != View.VISIBLE) {
					// 延缓百毫秒显示添加按钮栏
					owner.handler.postDelayed(new SensorListShowFooterTask(this),
							100);
				}
			} else {
				if (owner.addButtonLayout.getVisibility() != View.GONE) {
					// 延缓百毫秒隐藏添加按钮栏
					owner.handler.postDelayed(new SensorListHideFooterTask(this),
							100);
				}
			}
			owner.refreshing = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
