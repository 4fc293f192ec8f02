/*
 * Callback for a click on a list item, given its view, position and data.
 */
package com.sn.vhome.ui.callback;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View v, int position, Object data);

}
