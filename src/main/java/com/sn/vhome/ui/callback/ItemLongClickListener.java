/*
 * Callback for a long click on a list item, given its view, position and data.
 */
package com.sn.vhome.ui.callback;

import android.view.View;

public interface ItemLongClickListener {

    void onItemLongClick(View v, int position, Object data);

}
