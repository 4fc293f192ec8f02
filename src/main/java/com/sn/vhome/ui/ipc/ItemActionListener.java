/*
 * Callback from a page button, given the bound position and the page's data item.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

interface ItemActionListener {

    // 触发action事件
    public void onItemAction(View view, int position, Object item);
}
