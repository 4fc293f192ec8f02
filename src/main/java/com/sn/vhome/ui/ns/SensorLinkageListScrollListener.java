/*
 * Places the add-button footer once after each list refill. When the handler has set the loading
 * flag, the first scroll callback decides whether the footer should show and then clears the flag.
 * Later scrolls leave the footer as it is.
 */
package com.sn.vhome.ui.ns;

import android.view.View;
import android.widget.AbsListView;

class SensorLinkageListScrollListener implements
		AbsListView.OnScrollListener {
	final SensorLinkageList list;

	SensorLinkageListScrollListener(SensorLinkageList list) {
		this.list = list;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (list.loading) {
			// For example, 10 items with 6 visible shows the footer, while a single item shows it
			// only if isOverflowing(0) returns true.
			if ((totalItemCount > 1 && totalItemCount > visibleItemCount)
					|| list.isOverflowing(totalItemCount - 1)) {
				if (list.addBtnLayout.getVisibility() != View.VISIBLE) {
					// 延缓百毫秒显示添加按钮栏
					list.handler.postDelayed(
							new SensorLinkageListShowFooterTask(
									SensorLinkageListScrollListener.this),
							100);
				}
			} else {
				if (list.addBtnLayout.getVisibility() != View.GONE) {
					// 延缓百毫秒隐藏添加按钮栏
					list.handler.postDelayed(
							new SensorLinkageListHideFooterTask(
									SensorLinkageListScrollListener.this),
							100);
				}
			}
			list.loading = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
