/*
 * Handles the confirm button of the alarm-method dialog. It reads which action view is selected.
 * For any action other than IpcAct.None it requires a device picked on the wheel. It then returns
 * an AlarmRecord to the caller as the activity result and closes the dialog.
 */
package com.sn.vhome.ui.strategy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.ne500.AlarmRecord;
import com.sn.vhome.model.ne500.Ne500Defines.IpcAct;
import com.sn.vhome.widgets.timeselection.TimeSelectionAdapter;

class AlarmConfirmListener implements View.OnClickListener {
    final DialogRuleAlarmMethod owner;
    AlarmConfirmListener(DialogRuleAlarmMethod owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        IpcAct act = null;
        TextView tag;
        // Scans every action view. If several are selected the last one wins, and if none is, act
        // stays null.
        for (TextView textView : owner.actionViews) {
            tag = textView;
            if (tag.isSelected()) {
                act = (IpcAct) tag.getTag();
            }
        }

        AlarmRecord alarm = new AlarmRecord();
        // A null act is not IpcAct.None, so with nothing selected the device checks below still
        // run.
        if (act != IpcAct.None) {
            if (owner.wheelView.getAdapter() == null || owner.wheelView.getAdapter().getItemsCount() == 0) {
                owner.showToast(R.string.rule_alarm_method_no_ipc);
                return;
            }
            TimeSelectionAdapter adapter = (TimeSelectionAdapter) owner.wheelView.getAdapter();
            // The wheel's current index picks the device from the adapter; the cast assumes the
            // adapter holds DeviceInfo2 items.
            DeviceInfo2 deviceInfo2 = (DeviceInfo2) adapter.getItemAt(owner.wheelView.getCurrentItem());
            if (deviceInfo2 == null) {
                owner.showToast(R.string.rule_alarm_method_select_ipc);
                return;
            }

            alarm.setDid(deviceInfo2.getDid());
            alarm.setSubDid(deviceInfo2.getSubDid());
        }
        alarm.setAct(act);

        Intent intent = new Intent();
        // The record travels under the classRecord key, so the caller has to read it back with the
        // same key.
        intent.putExtra(IntentKey.classRecord.getKey5(), alarm);
        owner.setResult(Activity.RESULT_OK, intent);
        owner.finish();
    }
}
