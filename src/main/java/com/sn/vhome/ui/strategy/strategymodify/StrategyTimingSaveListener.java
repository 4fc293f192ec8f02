/*
 * Saves a timed strategy in add or edit mode, or opens the scene edit menu in view mode. It first
 * requires at least one repeat day. It then builds one defence record whose value is the time text
 * followed by the tags of the checked day boxes, and hands the defence and reactor lists, together
 * with the rename field, to submitRule.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.MenuSenceUPEdit;

class StrategyTimingSaveListener implements View.OnClickListener {
    final StrategyTiming timing;
    StrategyTimingSaveListener(final StrategyTiming ctx){
        timing = ctx;
    }
    @Override
    public void onClick(View view) {
        switch (timing.uiState) {
            case add:
            case edit:
                //获取选中的日期
                if ( !timing.hasDaySelected()){
                    // When no day is chosen, nothing is built or saved and only the toast is
                    // shown.
                    timing.showToastText("请选择重复执行的日期!!!");
                } else {
                    DefenceRecord defenceRecord = new DefenceRecord();
                    defenceRecord.setNid(timing.nodeId);
                    defenceRecord.setDid(timing.deviceId);
                    StringBuilder selectedItems = new StringBuilder();
                    // A leading comma separates the time from the day tags, and each checked box's
                    // tag is followed by its own comma.
                    selectedItems.append(",");
                    for ( CheckBox checkBox : timing.dayCheckBoxes ){
                        if ( checkBox.isChecked()) {
                            selectedItems.append(checkBox.getTag() + ",");
                        }
                    }
                    // Add mode copies the sub-device's code, serial, name and source type. An
                    // edited record takes them from the record it replaces.
                    if (timing.uiState == EditMode.add) {
                        defenceRecord.setCode(timing.eventSource.getCode());
                        defenceRecord.setSubDid(timing.eventSource.getSn());
                        defenceRecord.setName(timing.getString(timing.eventSource.getNameRes()));
                        defenceRecord.setSourceType(Ne500Defines.SourceType.PhysicalDevice.getKey());
                    } else if (timing.defences.size() > 0) {
                        // In edit mode with no existing defence record, nothing is copied, so the
                        // record carries only the node, device and value set here.
                        defenceRecord.copy(timing.defences.get(0));
                    }
                    // Example: time text 07:30 with the boxes tagged 1 and 3 checked gives the
                    // value 07:30,1,3, with a trailing comma.
                    defenceRecord.setValue(timing.addTimeText.getText().toString() + selectedItems);
                    // In add mode the new record joins the existing defence records; in edit mode
                    // it replaces them. The whole set is saved with the rename field.
                    if (timing.uiState == EditMode.edit) {
                        timing.defences.clear();
                    }
                    timing.defences.add(defenceRecord);
                    defenceRecord.getValue().split(",");
                    timing.submitRule(timing.defences, timing.reactors,
                            timing.renameEdit, true);
                }
                break;
            case view:
                // View mode never saves; the scene edit menu opens under request code 247.
                Intent intent = new Intent(timing, MenuSenceUPEdit.class);
                timing.startActivityForResult(intent, 247);
                break;
        }
    }
}
