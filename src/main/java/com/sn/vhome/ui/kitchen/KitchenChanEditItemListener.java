/*
 * Handles a pick from the device list dialog. It closes the dialog, takes the DeviceInfo2 at the
 * clicked position and looks up that device's address. With a non-null target it rebinds the
 * channel's camera; with a null target it adds a channel bound to the device. A missing device or
 * address ends in a parameter-error toast.
 */
package com.sn.vhome.ui.kitchen;

import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.DeviceInfo2;

import java.util.List;

/**
 * Item click listener for {@link KitchenChanEdit}.
 */
/* package */ class KitchenChanEditItemListener implements AdapterView.OnItemClickListener {


    private final KitchenChanEdit activity;

    private final List items;

    private final String target;

    /* package */ KitchenChanEditItemListener(KitchenChanEdit activity, List items, String target) {
        this.activity = activity;
        this.items = items;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog.dismiss();
        DeviceInfo2 device = null;
        String address = null;
        // Guards against a null list or a position past its end. For example, position 3 in a
        // 3-item list leaves device null, which leads to the toast.
        if (items != null && items.size() > position) {
            device = (DeviceInfo2) items.get(position);
        }
        if (null != device) {
            address = DeviceDataManager.getInstance(activity.getApplicationContext()).getDeviceAddress(device.getDid());
        }
        if (null != address) { /* 修改频道对应的摄像头设备 */
            // Only whether target is null matters; its text is never read here.
            if (target != null) {
                activity.updateDevice(address, device.getDid(), device.getSubDid(), device.getDeviceType());
            } else { /* 添加频道并绑定摄像头设备 */
                activity.addDevice(address, device.getDid(), device.getSubDid(), device.getDeviceType());
            }
        } else {
            activity.showToast(R.string.params_error);
        }
    }
}
