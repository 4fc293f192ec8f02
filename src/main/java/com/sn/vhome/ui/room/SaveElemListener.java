/*
 * Builds a ResRecord from the selected bind element and returns it to RoomElemActivity's caller as
 * an extra on a RESULT_OK intent.
 */
package com.sn.vhome.ui.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.BindElemRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ResRecord;

class SaveElemListener implements View.OnClickListener {
    final RoomElemActivity activity;

    SaveElemListener(RoomElemActivity roomElemActivity) {
        activity = roomElemActivity;
    }

    public void onClick(View v) {
        BindElemRecord record = activity.bindElemAdapter.getSelectedRecord();
        if (record != null) {
            // With the elem source, the appliance is the one picked in the appliance list, which
            // is null if none is picked. Otherwise it follows the record's code.
            Ne500Defines.LoadAppliance loadAppliance = activity.elemSource == ElemSource.elem ?
                    activity.loadApplianceAdapter.getSelectedAppliance() :
                    Ne500Defines.LoadAppliance.getLoadAppliance(record.getCode());
            ResRecord resRecord = new ResRecord(activity.getApplicationContext(), record, loadAppliance);
            // When an existing record is being edited, its order, position, name and icon type
            // carry over, so only the binding changes.
            if (activity.editRecord != null) {
                resRecord.setOrder(activity.editRecord.getOrder());
                resRecord.setVertical(activity.editRecord.getVertical());
                resRecord.setHorizontal(activity.editRecord.getHorizontal());
                resRecord.setName(activity.editRecord.getName());
                resRecord.setElectricsIconType(activity.editRecord.getElectricsIconType());
            }
            Intent intent = new Intent();
            intent.putExtra(IntentKey.classRecord.getKey(), resRecord);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.showToast(R.string.please_select_device);
        }
    }
}
