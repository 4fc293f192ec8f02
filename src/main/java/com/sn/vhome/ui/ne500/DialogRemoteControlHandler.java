/*
 * Reacts to the two list messages a remote-control dialog receives and fills its pickers from
 * them. Message 254 carries strategy records for the scene wheel. Message 255 carries sub-device
 * records for the rule adapter and its name and value views. Each list either restores the item
 * the dialog is editing or falls back to the first entry. All state read or written belongs to the
 * DialogRemoteControlSet passed in.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.strategy.SubDeviceRuleAdapter;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.timeselection.TimeSelectionAdapter;

import java.util.List;

/**
 * Message handler bound to one dialog; it writes straight into that dialog's views and adapters,
 * so it assumes messages arrive on the dialog's UI thread.
 */
class DialogRemoteControlHandler extends Handler {

    final DialogRemoteControlSet dialog;

    DialogRemoteControlHandler(DialogRemoteControlSet set) {
        dialog = set;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only strategy id matching applies, and only when the dialog was opened in mode 1
            // with an actor to edit; in any other mode the wheel shows the first strategy.
            case 254: // strategy list
                if (msg.obj != null) {
                    List<StrategyRecord> list = (List<StrategyRecord>) msg.obj;
                    int position = 0;
                    boolean matched = false;
                    for (StrategyRecord record : list) {
                        if (record != null) {
                            if (dialog.initialMode == 1 &&
                                    dialog.editingActor != null &&
                                    StringUtils.equalsNullSafe(record.getStrategyId(),
                                            dialog.editingActor.getVal())) {
                                matched = true;
                                break;
                            }
                        }
                        // Position counts null entries too, so it stays equal to the list index
                        // handed to the wheel; for [A, null, B] with B matching, the loop breaks
                        // with position 2.
                        position++;
                    }
                    // Without a match the loop leaves position at list.size(), one past the end,
                    // so it must be reset before selecting.
                    if (!matched) {
                        // no match selects the first item
                        position = 0;
                    }
                    dialog.sceneWheel.setAdapter(new TimeSelectionAdapter<StrategyRecord>(list));
                    dialog.sceneWheel.setCurrentItem(position);
                }
                break;
            // The dialog's own item list is replaced in place rather than reassigned, so the
            // adapter and the dialog keep sharing the same list object.
            case 255: // sub-device list
                if (msg.obj != null) {
                    List<NeSubDeviceRecord> list = (List<NeSubDeviceRecord>) msg.obj;
                    dialog.sceneItems.clear();
                    dialog.sceneItems.addAll(list);
                    dialog.sceneAdapter.setItems(dialog.sceneItems);
                    // An empty list leaves the adapter empty and the name views untouched.
                    if (list.size() > 0) {
                        boolean found = false;
                        // In mode 2 the editing actor's did is compared, ignoring case, with each
                        // record's sub-device id; a match restores the actor's saved val and kid
                        // into the value views.
                        if (dialog.initialMode == 2 && dialog.editingActor != null) {
                            String did = dialog.editingActor.getDid();
                            for (NeSubDeviceRecord record : list) {
                                if (record != null) {
                                    if (StringUtils.equalsIgnoreCaseNullSafe(did, record.getSubDid())) {
                                        dialog.sceneAdapter.setSelectedKey(SubDeviceRuleAdapter.keyOf(record));
                                        dialog.ruleNameView.setText(record.getName());
                                        dialog.superNameView.setText(record.getSuperName());
                                        dialog.showRecordValues(record, null, dialog.editingActor.getVal(),
                                                dialog.editingActor.getKid());
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // Fallback when not editing, or when the edited sub-device is no longer in
                        // the list: select the first record and show its values with no saved val
                        // or kid.
                        if (!found) {
                            NeSubDeviceRecord record = list.get(0);
                            dialog.sceneAdapter.setSelectedKey(SubDeviceRuleAdapter.keyOf(record));
                            dialog.ruleNameView.setText(record.getName());
                            dialog.superNameView.setText(record.getSuperName());
                            dialog.showRecordValues(record, null, null, null);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
