/*
 * Callback through which PageOptionsView reports a clicked option item and its index.
 */
package com.sn.vhome.widgets.scrollview;

import android.view.View;

/**
 * 页面操作条选项框监听
 */
public interface OnOptionItemClickListener {
	void onOptionItemClick(View v, int pos);
}
