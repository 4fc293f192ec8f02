/*
 * Handles a pick from the dialog's sub-device list. After the click-interval check, it marks the
 * picked record as selected in sceneAdapter, copies its name and super name into the dialog's text
 * views, and shows its values with no extra arguments.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.ui.strategy.SubDeviceRuleAdapter;

class RemoteControlItemListener implements ItemClickListener {
    final DialogRemoteControlSet dialog;
    RemoteControlItemListener(DialogRemoteControlSet dialog){
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View v, int position, Object item) {
        if(dialog.checkClickInterval()){
            if(item == null) return;
            // Items must be NeSubDeviceRecord instances; a null item was already ignored above.
            NeSubDeviceRecord record = (NeSubDeviceRecord) item;
            dialog.sceneAdapter.setSelectedKey(SubDeviceRuleAdapter.keyOf(item));
            dialog.ruleNameView.setText(record.getName());
            dialog.superNameView.setText(record.getSuperName());
            dialog.showRecordValues(record, null, null, null);
        }
    }
}
