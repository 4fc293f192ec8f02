/*
 * Callback for pager button taps, given the tapped view, page position and item.
 */
package com.sn.vhome.ui.sw;

import android.view.View;

interface PagerItemClickListener {
	void onItemAction(View v, int position, Object item);
}
