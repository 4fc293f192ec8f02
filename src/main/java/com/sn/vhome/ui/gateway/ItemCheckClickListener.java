/*
 * Forwards a device row's checkbox tap, with the row's position, device and new checked state, to
 * the adapter's selectListener.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;
import android.widget.CheckBox;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;

/**
 * 可复选设备列表，条目选中状态改变监听器
 */
class ItemCheckClickListener implements View.OnClickListener {
    private int position;
    private AccessEntry device;
    final DeviceListAdapter owner;
    ItemCheckClickListener(DeviceListAdapter owner, int position, AccessEntry device) {
        this.owner = owner;
        // Position and device are fixed at construction, so a listener reused for another row
        // would still report this one.
        this.position = position;
        this.device = device;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_checkbox:
                // Skipped when no selectListener is set; a CheckBox has already toggled when
                // onClick runs, so isChecked is the new state.
                if (null != owner.selectListener && v instanceof CheckBox){
                    owner.selectListener.onItemChecked(v, position, device, ((CheckBox) v).isChecked());
                }
                break;
        }
    }
}
