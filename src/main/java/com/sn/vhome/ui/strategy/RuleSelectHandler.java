/*
 * Handles the rule dialog's data messages on the handler's thread. Messages 0xFD and 0xFC store
 * the loaded sub-devices and remote devices and call notifyDataReady. 0xFE stores strategy records
 * and scrolls the strategy wheel. 0xFF merges everything into the selectable list and preselects
 * an item. The item matching ruleData is prefilled from the dialog's defenceRecord or
 * reactorRecord; otherwise the first item is chosen with empty values.
 */
package com.sn.vhome.ui.strategy;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择条件的消息传递handler<br />
 */
class RuleSelectHandler extends Handler {
    final DialogRuleSelect dialog;

    RuleSelectHandler(DialogRuleSelect dialogRuleSelect) {
        dialog = dialogRuleSelect;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Both subDevices and devices must be non-null here, because addAll of null throws
            // NullPointerException.
            case 0XFF: {
                List<Object> list = new ArrayList<Object>();
                // The list order is on/off event sources first, then sub-devices, then remote
                // devices. The event sources are included only when a strategy is available and
                // the type is not Trigger.
                if (dialog.isStrategyAvailable() && dialog.subDevType != SubDevType.Trigger) {
                    list.addAll(dialog.getOnOffSources());
                }
                list.addAll(dialog.subDevices);
                list.addAll(dialog.devices);
                boolean selected = false;
                // Matching uses keyOf and ignores case, so a ruleData of "abc" selects an item
                // whose key is "ABC".
                if (dialog.ruleData != null) {
                    for (Object obj : list) {
                        String key = SubDeviceRuleAdapter.keyOf(obj);
                        if (StringUtils.equalsIgnoreCaseNullSafe(key, dialog.ruleData)) {
                            int delay = -1;
                            String type = null;
                            String value = null;
                            String kid = null;
                            if (obj instanceof NeSubDeviceRecord) {
                                NeSubDeviceRecord record = (NeSubDeviceRecord) obj;

                                // defenceRecord is checked before reactorRecord, so when both are
                                // set only defenceRecord's values are used.
                                if (dialog.defenceRecord != null) {
                                    SubKeyRecord sk = dialog.firstSubKey(dialog.defenceRecord.getSubKeyList());
                                    // The operator is read only from defenceRecord; on the reactor
                                    // path type stays null.
                                    type = dialog.defenceRecord.getOperator();
                                    // Without a sub key the value comes from the record itself and
                                    // kid stays null.
                                    if (sk == null) {
                                        value = dialog.defenceRecord.getValue();
                                    } else {
                                        value = sk.getVal();
                                        kid = sk.getKid();
                                    }

                                } else if (dialog.reactorRecord != null) {
                                    SubKeyRecord sk = dialog.firstSubKey(dialog.reactorRecord.getSubKeyList());
                                    if (sk == null) {
                                        value = dialog.reactorRecord.getValue();
                                    } else {
                                        value = sk.getVal();
                                        kid = sk.getKid();
                                    }

                                    // Only reactor records carry a delay; in every other case it
                                    // stays -1.
                                    delay = dialog.reactorRecord.getDelay();
                                }

                                dialog.listAdapter.setSelectedKey(SubDeviceRuleAdapter.keyOf(obj));
                                dialog.ruleNameText.setText(record.getName());
                                dialog.superNameText.setText(record.getSuperName());
                                dialog.fillSubDeviceFields(record, type, value, kid, delay);
                                selected = true;
                            } else if (obj instanceof EventSource) {
                                EventSource base = (EventSource) obj;

                                if (dialog.defenceRecord != null) {
                                    value = dialog.defenceRecord.getValue();

                                } else if (dialog.reactorRecord != null) {
                                    value = dialog.reactorRecord.getValue();
                                    delay = dialog.reactorRecord.getDelay();
                                }

                                dialog.listAdapter.setSelectedKey(SubDeviceRuleAdapter.keyOf(obj));
                                dialog.ruleNameText.setText(base.getNameRes());
                                dialog.superNameText.setText(null);
                                dialog.fillEventFields(base, value, delay);
                                selected = true;
                            } else if (obj instanceof RemoteDevice) {
                                RemoteDevice controlLib = (RemoteDevice) obj;

                                if (dialog.defenceRecord != null) {
                                    value = dialog.defenceRecord.getValue();

                                } else if (dialog.reactorRecord != null) {
                                    value = dialog.reactorRecord.getValue();
                                    // For remote devices the key id comes from the reactor's
                                    // private kname entry; on the defence path kid stays null.
                                    kid = dialog.reactorRecord.getPrivData(ReactorRecord.PrivKeyE.kname);
                                    delay = dialog.reactorRecord.getDelay();
                                }

                                dialog.listAdapter.setSelectedKey(SubDeviceRuleAdapter.keyOf(obj));
                                dialog.ruleNameText.setText(controlLib.getName());
                                dialog.superNameText.setText(controlLib.getExt());
                                dialog.fillRemoteControlFields(controlLib, kid, value, delay);
                                selected = true;
                            }
                            // only the first matching item is considered
                            break;
                        }
                    }
                }

                if (!selected) {
                    // This path handles no ruleData, no match, or a match of an unhandled type. It
                    // selects index 0 with null values and delay -1, the same as a fresh click.
                    if (list.size() > 0) {
                        Object obj = list.get(0);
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
                    } else {
                        // With nothing to choose, the name shows none_data and the value area goes
                        // to the None state.
                        dialog.ruleNameText.setText(R.string.none_data);
                        dialog.superNameText.setText(null);
                        dialog.setRuleState(RuleValueType.None);
                    }
                }
                // listItems is refilled in place rather than replaced, and the same list instance
                // is handed back to the adapter.
                dialog.listItems.clear();
                dialog.listItems.addAll(list);
                dialog.listAdapter.setItems(dialog.listItems);
                break;
            }
            case 0XFD:
                if (message.obj != null) {
                    // This cast is unchecked; message.obj must be a List of NeSubDeviceRecord, or
                    // a later read fails. A null obj leaves the previous list in place.
                    dialog.subDevices = (List<NeSubDeviceRecord>) message.obj;
                    dialog.notifyDataReady();
                }
                break;
            case 0XFC:
                if (message.obj != null) {
                    dialog.devices = (List<RemoteDevice>) message.obj;
                    dialog.notifyDataReady();
                }
                break;
            case 0XFE:
                if (message.obj != null) {
                    // Strategy records do not feed the 0xFF list; they only drive
                    // scrollStrategyWheel.
                    dialog.strategyRecords = (List<StrategyRecord>) message.obj;
                    dialog.scrollStrategyWheel();
                }
                break;
        }
    }
}
