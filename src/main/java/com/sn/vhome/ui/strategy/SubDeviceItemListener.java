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
    final DialogRuleSelect a;

    SubDeviceItemListener(DialogRuleSelect dialogRuleSelect) {
        a = dialogRuleSelect;
    }

    @Override
    public void onItemClick(View view, int pos, Object obj) {
        // Taps inside the click interval and null items are ignored.
        if (a.checkClickInterval())
            if (obj != null) {
                // Tapping the item that is already selected returns early, so the form values the
                // user entered are kept.
                if (StringUtils.equalsNullSafe(a.listAdapter.getSelectedKey(), SubDeviceRuleAdapter.keyOf(obj)))
                    return;
                a.listAdapter.setSelectedKey(SubDeviceRuleAdapter.keyOf(obj));

                if (obj instanceof NeSubDeviceRecord) {
                    NeSubDeviceRecord record = (NeSubDeviceRecord) obj;
                    a.ruleNameText.setText(record.getName());
                    a.superNameText.setText(record.getSuperName());
                    // A newly picked item always starts with an empty form: null values and a
                    // delay of -1.
                    a.fillSubDeviceFields(record, null, null, null, -1);
                } else if (obj instanceof EventSource) {
                    EventSource base = (EventSource) obj;
                    a.ruleNameText.setText(base.getNameRes());
                    a.superNameText.setText(null);
                    a.fillEventFields(base, null, -1);
                } else if (obj instanceof RemoteDevice) {
                    RemoteDevice controlLib = (RemoteDevice) obj;
                    a.ruleNameText.setText(controlLib.getName());
                    a.superNameText.setText(controlLib.getExt());
                    a.fillRemoteControlFields(controlLib, null, null, -1);
                }
            }
    }
}
