/*
 * Callback for a device row's checkbox tap, given its new checked state.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.model.AccessEntry;

/**
 * 可复选设备列表，列表项复选状态改变事件对应的监听器
 */
interface OnItemCheckListener {

    void onItemChecked(View view, int position, AccessEntry device, boolean isChecked);

}
