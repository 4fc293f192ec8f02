package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.MenuSenceUPEdit;

/**
 * Save button for the countdown rule screen. In add or edit mode it stores the wheel values as a
 * defence record; in view mode it opens the scene edit menu.
 */
class StrategyCastdownActionListener implements View.OnClickListener {
    final  StrategyCastdown castdown;
    StrategyCastdownActionListener(StrategyCastdown ctx){
        castdown = ctx;
    }

    @Override
    public void onClick(View view) {
        switch (castdown.uiState) {
            case edit:
            case add:
                final DefenceRecord defenceRecord = new DefenceRecord();
                defenceRecord.setNid(castdown.nodeId);
                defenceRecord.setDid(castdown.deviceId);
                // Add mode copies the sub-device's code, serial, name and source type. An edited
                // record takes them from the record it replaces.
                if (castdown.uiState == EditMode.add) {
                    defenceRecord.setCode(castdown.eventSource.getCode());
                    defenceRecord.setSubDid(castdown.eventSource.getSn());
                    defenceRecord.setName(castdown.getString(castdown.eventSource.getNameRes()));
                    defenceRecord.setSourceType(Ne500Defines.SourceType.PhysicalDevice.getKey());
                } else if (castdown.defenceRecords.size() > 0) {
                    defenceRecord.copy(castdown.defenceRecords.get(0));
                }

                // The value is minutes and seconds in text. For example, wheels at 5 and 30 give
                // "5 分钟 30 秒".
                defenceRecord.setValue(castdown.minuteWheel.getCurrentItem() + " 分钟 " + castdown.secondWheel.getCurrentItem() + " 秒");
                // In add mode the new record joins the existing defence records; in edit mode it
                // replaces them. The whole set is saved together.
                if (castdown.uiState == EditMode.edit) {
                    castdown.defenceRecords.clear();
                }
                castdown.defenceRecords.add(defenceRecord);
                castdown.submitRule(castdown.defenceRecords, castdown.reactorRecords, castdown.renameInput, true);
                break;
            case view:
                Intent intent = new Intent(castdown, MenuSenceUPEdit.class);
                castdown.startActivityForResult(intent, 247);
                break;
        }
    }
}
