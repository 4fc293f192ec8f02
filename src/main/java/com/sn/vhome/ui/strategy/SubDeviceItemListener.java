/*
 * Handles a tap on an entry in the rule dialog's list. It selects that entry in the adapter and
 * fills the name fields and value area for its type, with no preset values and delay -1. It
 * mirrors the fallback selection in RuleSelectHandler.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.utils.StringUtils;

/**
 * 点击子设备执行的方法
 */
class SubDeviceItemListener implements ItemClickListener {
    final DialogRuleSelect dialog;

    SubDeviceItemListener(DialogRuleSelect dialogRuleSelect) {
        dialog = dialogRuleSelect;
    }

    @Override
    public void onItemClick(View view, int pos, Object obj) {
        // The tap is ignored when checkClickInterval returns false or the item is null.
        if (dialog.checkClickInterval())
            if (obj != null) {
                // Tapping the entry that is already selected does nothing, so values the user has
                // entered are not reset.
                if (StringUtils.equalsNullSafe(dialog.listAdapter.getSelectedKey(), SubDeviceRuleAdapter.keyOf(obj)))
                    return;
                // The key is set before the type checks, so an entry of any other type is still
                // marked selected but fills no fields.
                dialog.listAdapter.setSelectedKey(SubDeviceRuleAdapter.keyOf(obj));

                if (obj instanceof NeSubDeviceRecord) {
                    NeSubDeviceRecord record = (NeSubDeviceRecord) obj;
                    dialog.ruleNameText.setText(record.getName());
                    dialog.superNameText.setText(record.getSuperName());
                    dialog.fillSubDeviceFields(record, null, null, null, -1);
                } else if (obj instanceof EventSource) {
                    EventSource base = (EventSource) obj;
                    dialog.ruleNameText.setText(base.getNameRes());
                    dialog.superNameText.setText(null);
                    dialog.fillEventFields(base, null, -1);
                } else if (obj instanceof RemoteDevice) {
                    RemoteDevice controlLib = (RemoteDevice) obj;
                    dialog.ruleNameText.setText(controlLib.getName());
                    dialog.superNameText.setText(controlLib.getExt());
                    dialog.fillRemoteControlFields(controlLib, null, null, -1);
                }
            }
    }
}
