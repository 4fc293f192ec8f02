/*
 * Runs a dialog-style screen where the user picks one trigger condition for a remote-control rule
 * and returns it to the caller as a SubKeyRecord under the classRecord intent key. handleIntent
 * reads the ids and any condition being edited, initContent binds every view and static spinner,
 * initListeners picks the starting panel and asks the service for Onclick strategies, and loadData
 * registers with EventDispatcher3. The two load callbacks only forward matching lists to the
 * handler as messages 255 and 254. For a chosen sub-device, showRecordValues fills the spinners;
 * onConfirm reads the same widgets back into an actor. release unregisters and drops queued
 * messages.
 */
package com.sn.vhome.ui.ne500;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.Ne500Defines.AudibleAndVisualAlarmValue;
import com.sn.vhome.model.ne500.Ne500Defines.CommonValue;
import com.sn.vhome.model.ne500.Ne500Defines.DIValue;
import com.sn.vhome.model.ne500.Ne500Defines.EmergencyValue;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.FloodingValue;
import com.sn.vhome.model.ne500.Ne500Defines.GasValue;
import com.sn.vhome.model.ne500.Ne500Defines.Humiture;
import com.sn.vhome.model.ne500.Ne500Defines.InfraredValue;
import com.sn.vhome.model.ne500.Ne500Defines.IpcValue;
import com.sn.vhome.model.ne500.Ne500Defines.MagnetometerValue;
import com.sn.vhome.model.ne500.Ne500Defines.RuleSymbol;
import com.sn.vhome.model.ne500.Ne500Defines.SmokeValue;
import com.sn.vhome.model.ne500.Ne500Defines.SocketValue;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.model.ne500.Ne500Defines.SwitchValue;
import com.sn.vhome.model.ne500.Ne500Defines.TriggerValue;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.StrategyListCallback;
import com.sn.vhome.service.callback.SubDeviceTypeCallback;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.ui.strategy.SubDeviceRuleAdapter;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.timeselection.TimeSelectionAdapter;
import com.sn.vhome.widgets.timeselection.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the strategy and sub-device callbacks so loaded lists can be forwarded to the
 * handler, and OnClickListener so a tap on the transparent backdrop closes the screen.
 */
public class DialogRemoteControlSet extends PlainActivity implements View.OnClickListener, StrategyListCallback, SubDeviceTypeCallback {

    // == 界面组件 ==

    /** 规则类型(来自规则, 情景) */
    private RadioGroup modeGroup;
    /**
     * Panel made visible when the sensor radio button is checked; togglePanel hides it for the
     * strategy button.
     */
    private View ruleView;
    /** 来自情景 */
    private View sceneView;
    /**
     * Sub-device list; onConfirm gets the chosen NeSubDeviceRecord back through
     * sceneAdapter.findSelectedItem and getSelectedKey.
     */
    private ListView sceneList;
    SubDeviceRuleAdapter sceneAdapter;
    /**
     * Backing list handed to sceneAdapter in initContent, so anything added here is what the
     * adapter shows.
     */
    List<Object> sceneItems;
    TextView ruleNameView;
    /** 情景名称 */
    TextView superNameView;
    /**
     * Hidden by setInputMode in both Range and Enum mode.
     */
    private View triggerView;
    /**
     * Container for the state and key spinners, shown in Enum mode only.
     */
    private View enumView;
    private View rangeView;
    private TextView triggerDescView;
    /**
     * Holds the state spinner; for SmartSocket and SwitchPanel, onConfirm treats this layout being
     * hidden as a device with no keys and refuses to confirm.
     */
    private View enumValueLayout;
    /**
     * Holds the key spinner; visible only for SmartSocket and SwitchPanel records that have at
     * least one key.
     */
    private View enumValueLayout2;
    /**
     * Its rows follow the values() order of the enum showRecordValues picks for the device type,
     * and onConfirm indexes the same enum's values() with the selected position, so both methods
     * must use the same enum for each type.
     */
    private Spinner enumSpinner;
    private Spinner enumSpinner2;
    private ArrayAdapter<String> enumAdapter;
    private ArrayAdapter<String> enumAdapter2;
    /**
     * Comparison-symbol spinner whose rows are the RuleSymbol constants in values() order.
     */
    private Spinner rangeSpinner;
    private ArrayAdapter<String> rangeAdapter;
    TextView rangeValueView;
    /**
     * Free-text threshold for Range mode; onConfirm rejects it when blank.
     */
    EditText rangeEdit;
    private View humitureLayout;
    /**
     * Rows are the Humiture constants in values() order; showRecordValues selects by getIdx and
     * onConfirm converts the position back with Humiture.getHumiture.
     */
    private Spinner humitureSpinner;
    /**
     * Wheel of strategies read by the strategy branch of onConfirm, which casts its adapter to
     * TimeSelectionAdapter.
     */
    WheelView sceneWheel;


    // == 变量 ==

    /** did */
    private String deviceId;
    /** nid */
    private String nodeId;
    /** 规则ID */
    private String ruleId;
    /** 子设备类型 */
    private Ne500Defines.SubDevType subDevType;
    /**
     * Condition being edited, or null for a new one; when set, its kid replaces ruleId in the
     * returned condition.
     */
    private SubKeyRecord editingKey;
    /**
     * First actor of editingKey; stays null when there is no key or its actor list is null or
     * empty.
     */
    SubKeyRecord.Actor editingActor;
    /**
     * Null until showRecordValues has run, which is how onConfirm detects that no sub-device was
     * shown yet.
     */
    private SelectMode inputMode;
    /** 初始面板: 1 为策略, 2 为传感器 */
    int initialMode = 0;
    /**
     * Created with the activity; receives what 255 (sub-device records) and 254 (strategy records)
     * from the load callbacks, and release clears its queue.
     */
    private Handler handler = new DialogRemoteControlHandler(this);


    @Override
    public int getLayoutId() {
        return R.layout.dialog_remotecontrol_set;
    }

    /**
     * Reads the ids and the optional condition to edit. SubDevType.valueOf throws if the type
     * extra is missing or names no constant.
     */
    @Override
    public void handleIntent(Intent intent) {
        ruleId = intent.getStringExtra(IntentKey.id.getKey());
        nodeId = intent.getStringExtra(IntentKey.nid.getKey());
        deviceId = intent.getStringExtra(IntentKey.did.getKey());
        subDevType = SubDevType.valueOf(intent.getStringExtra(IntentKey.type.getKey()));
        editingKey = (SubKeyRecord) getIntent().getSerializableExtra(IntentKey.classRecord.getKey());
        // editingActor is set only when the key has a non-empty actor list; otherwise it stays
        // null.
        if (editingKey != null) {
            if ( editingKey.getActorList()!=null && editingKey.getActorList().size()>0 ) {
                editingActor = editingKey.getActorList().get(0);
            }
        }
        // Always 1 here, so initListeners checks the strategy button; 2 would check the sensor
        // button and any other value also falls back to strategy.
        initialMode = 1;
    }

    /**
     * Ignores lists for other devices; did and deviceId are compared case-insensitively and
     * null-safely.
     */
    @Override
    public void onSubDeviceTypeLoaded(String did, SubDevType type, List<NeSubDeviceRecord> records) {
        if ( StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ) {
            // 子设备列表
            Message msg = handler.obtainMessage(255);
            msg.obj = records;
            msg.sendToTarget();
        }
    }

    @Override
    public void onStrategyListLoaded(String did, List<String> strategyIds, List<StrategyRecord> records) {
        if ( StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) ) {
            // 策略列表
            Message msg = handler.obtainMessage(254);
            msg.obj = records;
            msg.sendToTarget();
        }
    }

    /**
     * The strategy button shows sceneView and hides ruleView, and the sensor button does the
     * reverse; any other id leaves both panels unchanged.
     */
    final void togglePanel(int checkedId) {
        switch (checkedId) {
            case R.id.radiobtn_strategy:
                ruleView.setVisibility(View.GONE);
                sceneView.setVisibility(View.VISIBLE);
                break;
            case R.id.radiobtn_sensor:
                ruleView.setVisibility(View.VISIBLE);
                sceneView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Configures the input widgets for one sub-device; a null record changes nothing. For enum
     * types it lists the enum's labels in declaration order and preselects the constant whose
     * getValue equals val: if val equals the third constant's value, curOpItem becomes 2. A null
     * or unmatched val leaves row 0, and if several constants shared a value the last would win.
     * kid preselects a key only for sockets and switch panels; triggerCode is used only for
     * Humiture.
     */
    final void showRecordValues(NeSubDeviceRecord record, String triggerCode, String val, String kid) {
        if (record != null) {
            List<SubKeyRecord> keyList = record.getSubKeyList();
            final String devType = record.getCode();
            if (SubDev.Magnetometer.getCode().equals(devType)) {
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final MagnetometerValue[] values = MagnetometerValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                // index tracks the row being added, so curOpItem is always a valid row of the list
                // built here.
                int index = 0;
                int curOpItem = 0;
                for (final MagnetometerValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val)) ) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            } else if (SubDev.Infrared.getCode().equals(devType)) {
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final InfraredValue[] values = InfraredValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final InfraredValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val)) ) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            } else if (SubDev.Smoke.getCode().equals(devType)) {
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final SmokeValue[] values = SmokeValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final SmokeValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val)) ) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            } else if (SubDev.Flooding.getCode().equals(devType)) {
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final FloodingValue[] values = FloodingValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final FloodingValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val))) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            } else if (SubDev.GasAlarm.getCode().equals(devType)) {
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final GasValue[] values = GasValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final GasValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if ((val != null) && (tmpValue.getValue().equals(val))) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            } else if (SubDev.EmergencyBtn.getCode().equals(devType)) {
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final EmergencyValue[] values = EmergencyValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final EmergencyValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val))) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            } else if(SubDev.DI.getCode().equals(devType)){
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final DIValue[] values = DIValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final DIValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val))) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            }else if(SubDev.CommonAlarm.getCode().equals(devType)){
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final CommonValue[] values = CommonValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final CommonValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val))) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            }else if (SubDev.Ipc.getCode().equals(devType)) {
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final IpcValue[] values = IpcValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final IpcValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val)) ) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            } else if (SubDev.Lights.getCode().equals(devType) || SubDev.ColorLights.getCode().equals(devType)) {
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final SwitchValue[] values = SwitchValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                // For lights, val can hold several fields; only the trimmed item at index 0 is
                // compared, matching onConfirm, which wraps the chosen state with buildFirstField.
                String curVal = SubDevUtil.getTrimmedItem(0, SubDevUtil.splitFields(val));
                for (final SwitchValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (curVal != null && (tmpValue.getValue().equals(curVal)) ) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            } else if (DeviceCapabilityUtils.isNp86Type(devType)) {
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final SwitchValue[] values = SwitchValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final SwitchValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val)) ) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            } else if (SubDev.SmartSocket.getCode().equals(devType)) {
                // Layout visibility is left alone here and decided below, once the key list has
                // been checked.
                setInputMode(SelectMode.Enum);
                final SocketValue[] values = SocketValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int curOpItem = 0;
                int index = 0;
                for (final SocketValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && tmpValue.getValue().equals(val)) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);

                // Without keys both layouts are hidden and the method returns; onConfirm then
                // shows rule_socket_illegal instead of building a condition.
                if (keyList == null || keyList.size() == 0) {
                    enumValueLayout2.setVisibility(View.GONE);
                    enumValueLayout.setVisibility(View.GONE);
                    return;
                }
                List<String> reIconList = new ArrayList<>();
                curOpItem = 0;
                int reIconIndex = 0;
                // 列出所有的按钮(用"null"来过滤).
                for (final SubKeyRecord temp : keyList) {
                    if (temp != null) {
                        if ((kid != null) && (StringUtils.equalsNullSafe(kid, temp.getKid()))) {
                            curOpItem = reIconIndex + 0;
                        }
                        // Socket key labels come from SocketValue.getSocketName, while the
                        // switch-panel branch below uses SubDevUtil.getRecordName.
                        reIconList.add(SocketValue.getSocketName(getApplicationContext(), temp));
                        reIconIndex++;
                    }
                }
                enumValueLayout.setVisibility(View.VISIBLE);
                enumValueLayout2.setVisibility(View.VISIBLE);
                fillSocketSpinner(reIconList, curOpItem);
            } else if (SubDev.SwitchPanel.getCode().equals(devType)) {// 开关面板条件
                setInputMode(SelectMode.Enum);
                final SwitchValue[] values = SwitchValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int curOpItem = 0;
                int index = 0;
                for (final SwitchValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && tmpValue.getValue().equals(val)) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);

                // 给出下来框所有的按钮选项.
                if (keyList == null || keyList.size() == 0) {
                    enumValueLayout2.setVisibility(View.GONE);
                    enumValueLayout.setVisibility(View.GONE);
                    return;
                }
                List<String> reIconList = new ArrayList<>();
                curOpItem = 0;
                int reIconIndex = 0;
                // 列出所有的按钮(用"null"来过滤).
                for (final SubKeyRecord temp : keyList) {
                    if (temp != null) {
                        if ((kid != null) && (StringUtils.equalsNullSafe(kid, temp.getKid()))) {
                            curOpItem = reIconIndex + 0;
                        }
                        reIconList.add(SubDevUtil.getRecordName(getApplicationContext(), temp));
                        reIconIndex++;
                    }
                }
                enumValueLayout.setVisibility(View.VISIBLE);
                enumValueLayout2.setVisibility(View.VISIBLE);
                fillSocketSpinner(reIconList, curOpItem);
            } else if ( SubDev.AudibleAndVisualAlarm.getCode().equals(devType)){
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final AudibleAndVisualAlarmValue[] values = AudibleAndVisualAlarmValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final AudibleAndVisualAlarmValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val)) ) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            } else if (SubDev.Humiture.getCode().equals(devType)) {
                setInputMode(SelectMode.Range);
                humitureLayout.setVisibility(View.VISIBLE);
                rangeEdit.setTag(devType);
                // The Humiture chosen from triggerCode drives the spinner row, the hint and the
                // unit label together.
                Humiture tmpHumiture = Humiture.getHumitureByOp(triggerCode);
                humitureSpinner.setSelection(tmpHumiture.getIdx());
                rangeEdit.setHint(tmpHumiture.getHint());
                rangeValueView.setText(tmpHumiture.getUnit());
                // A non-null code is reduced with getHumitureValue before the symbol lookup; null
                // is passed through unchanged.
                if (triggerCode != null) {
                    selectRangeSymbol(Ne500Defines.RuleSymbol.getHumitureValue(triggerCode));
                } else {
                    selectRangeSymbol(triggerCode);
                }
                // A null val goes to setText(null), which TextView shows as empty text.
                if (val != null) {
                    rangeEdit.setText(RuleSymbol.getHumitureValue(val));
                } else {
                    rangeEdit.setText(val);
                }
            } else {
                setInputMode(SelectMode.Enum);
                enumValueLayout2.setVisibility(View.GONE);
                enumValueLayout.setVisibility(View.VISIBLE);
                final TriggerValue[] values = TriggerValue.values();
                final List<String> spinnerValues = new ArrayList<>();
                int index = 0;
                int curOpItem = 0;
                for (final TriggerValue tmpValue : values) {
                    spinnerValues.add(getString(tmpValue.getNameRes()));
                    if (val != null && (tmpValue.getValue().equals(val)) ) {
                        curOpItem = index;
                    }
                    index++;
                }
                fillEnumSpinner(spinnerValues, curOpItem);
            }
        }
    }

    /**
     * Stores the mode for onConfirm and shows exactly one of rangeView and enumView; triggerView
     * is hidden either way.
     */
    private void setInputMode(final SelectMode mode) {
        inputMode = mode;
        switch (mode) {
            case Range:
                triggerView.setVisibility(View.GONE);
                enumView.setVisibility(View.GONE);
                rangeView.setVisibility(View.VISIBLE);
                break;
            case Enum:
                triggerView.setVisibility(View.GONE);
                rangeView.setVisibility(View.GONE);
                enumView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Selects the row at the symbol's getIdx, which assumes getIdx equals the constant's position
     * in the values() order used to fill rangeSpinner.
     */
    private void selectRangeSymbol(final String val) {
        int curOpItem = RuleSymbol.getRuleSymbol(val).getIdx();
        rangeSpinner.setSelection(curOpItem);
    }

    /**
     * A new adapter replaces the previous device's rows on every call; the selection is set after
     * the adapter so the row exists.
     */
    private void fillEnumSpinner(final List<String> spinnerValues, final int curOpItem) {
        enumAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, spinnerValues);
        enumSpinner.setAdapter(enumAdapter);
        enumSpinner.setSelection(curOpItem);
    }

    /**
     * Same as fillEnumSpinner for the key spinner, which onConfirm reads only while
     * enumValueLayout2 is visible.
     */
    private void fillSocketSpinner(final List<String> values, final int curOpItem) {
        enumAdapter2 = new ArrayAdapter<String>(this, R.layout.item_spinner, values);
        enumSpinner2.setAdapter(enumAdapter2);
        enumSpinner2.setSelection(curOpItem);
    }

    /**
     * Maps a spinner row back to the raw key list by counting only non-null entries. With [A,
     * null, B], pos 0 gives A and pos 1 gives B. A null list, a negative pos such as an unselected
     * spinner's -1, or a pos past the last non-null key gives null.
     */
    private static SubKeyRecord findNonNullKey(final List<SubKeyRecord> keys, final int pos) {
        if (keys == null || pos < 0) {
            return null;
        }
        int idx = 0;
        for (final SubKeyRecord key : keys) {
            if (key != null) {
                if (idx == pos) {
                    return key;
                }
                idx++;
            }
        }
        return null;
    }

    /**
     * Builds the result from whichever panel's radio button is checked: the sensor button uses the
     * sub-device widgets and any other id uses the strategy wheel. On success it returns RESULT_OK
     * with the condition and finishes; each failed check shows a toast and keeps the screen open.
     */
    final void onConfirm() {
        int curPanel = modeGroup.getCheckedRadioButtonId();
        if(curPanel==R.id.radiobtn_sensor){
            SelectMode mode = this.inputMode;
            // A null mode means showRecordValues never ran, so there is no value to read.
            if (mode == null) {
                showToast(R.string.rule_select_no_record);
                return;
            }
            NeSubDeviceRecord record = (NeSubDeviceRecord) this.sceneAdapter.findSelectedItem();
            // A selected key with no matching record gets rule_select_new_record; nothing selected
            // at all gets rule_select_no_record.
            if (record == null) {
                if (this.sceneAdapter.getSelectedKey() != null) {
                    showToast(R.string.rule_select_new_record);
                } else {
                    showToast(R.string.rule_select_no_record);
                }
                return;
            }
            String value;
            SubKeyRecord.Actor actor = new SubKeyRecord.Actor();
            switch (mode) {
                case Range:
                    value = rangeEdit.getText().toString();
                    if (StringUtils.isBlank(value)) {
                        showToast(R.string.rule_value_null_error);
                        return;
                    } else {
                        if (SubDev.Humiture.getCode().equals(record.getCode())) {
                            // The row chosen in the humiture spinner supplies a format string into
                            // which the typed text is inserted; other Range devices store the raw
                            // text.
                            Humiture tmpHumiture = Humiture.getHumiture(humitureSpinner.getSelectedItemPosition());
                            actor.setVal(String.format(tmpHumiture.getFormat(), value));
                        } else {
                            actor.setVal(value);
                        }

                    }
                    break;
                // Each branch indexes the values() of the enum that showRecordValues listed for
                // that code, so the spinner position maps straight back to a constant.
                case Enum:
                    if (SubDev.Ipc.getCode().equals(record.getCode())) {
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(IpcValue.values()[pos].getValue());
                    }else if(DeviceCapabilityUtils.isNp86Type(record.getCode())){
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(SwitchValue.values()[pos].getValue());
                    }else if (SubDev.ColorLights.getCode().equals(record.getCode()) || SubDev.Lights.getCode().equals(record.getCode())) {
                        int pos = enumSpinner.getSelectedItemPosition();
                        // Light values are wrapped with buildFirstField, mirroring the first-field
                        // read in showRecordValues.
                        actor.setVal(SubDevUtil.buildFirstField(SwitchValue.values()[pos].getValue()));
                    } else if (SubDev.SmartSocket.getCode().equals(record.getCode())) {
                        // A hidden state layout means the socket had no keys; the record name is
                        // inserted into the message.
                        if (enumValueLayout.getVisibility() != View.VISIBLE) {
                            showToastText(String.format(getString(R.string.rule_socket_illegal), record.getName()));
                            return;
                        }
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(SocketValue.values()[pos].getValue());
                        // A kid is attached only when the key spinner is shown and the row maps to
                        // a non-null key; otherwise the actor has no kid.
                        if (enumValueLayout2.getVisibility() == View.VISIBLE) {// 按钮选项.
                            pos = enumSpinner2.getSelectedItemPosition();
                            // The key spinner skipped null entries, so its position is mapped back
                            // to the raw list by counting only non-null keys.
                            SubKeyRecord key = findNonNullKey(record.getSubKeyList(), pos);
                            if (key != null) {
                                actor.setKid(key.getKid());
                            }
                        }
                    } else if (SubDev.SwitchPanel.getCode().equals(record.getCode())) {// 开关面板条件
                        if (enumValueLayout.getVisibility() != View.VISIBLE) {
                            showToastText(String.format(getString(R.string.rule_socket_illegal), record.getName()));
                            return;
                        }
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(SwitchValue.values()[pos].getValue());
                        if (enumValueLayout2.getVisibility() == View.VISIBLE) {// 按钮选项.
                            pos = enumSpinner2.getSelectedItemPosition();
                            SubKeyRecord key = findNonNullKey(record.getSubKeyList(), pos);
                            if (key != null) {
                                actor.setKid(key.getKid());
                            }
                        }
                    }else if (SubDev.Magnetometer.getCode().equals(record.getCode())) {
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(MagnetometerValue.values()[pos].getValue());
                    }else if (SubDev.Infrared.getCode().equals(record.getCode())) {
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(InfraredValue.values()[pos].getValue());
                    }else if (SubDev.Smoke.getCode().equals(record.getCode())) {
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(SmokeValue.values()[pos].getValue());
                    }else if (SubDev.Flooding.getCode().equals(record.getCode())) {
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(FloodingValue.values()[pos].getValue());
                    } else if (SubDev.GasAlarm.getCode().equals(record.getCode())) {
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(GasValue.values()[pos].getValue());
                    }else if (SubDev.EmergencyBtn.getCode().equals(record.getCode())) {
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(EmergencyValue.values()[pos].getValue());
                    }else if (SubDev.DI.getCode().equals(record.getCode())) {
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(DIValue.values()[pos].getValue());
                    }else if (SubDev.CommonAlarm.getCode().equals(record.getCode())) {
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(CommonValue.values()[pos].getValue());
                    }else if(SubDev.AudibleAndVisualAlarm.getCode().equals(record.getCode())){
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(AudibleAndVisualAlarmValue.values()[pos].getValue());
                    } else {
                        int pos = enumSpinner.getSelectedItemPosition();
                        actor.setVal(TriggerValue.values()[pos].getValue());
                    }
                    break;
            }
            // The sensor branch builds the actor and attaches it to the returned condition.
            actor.setCode(record.getCode());
            actor.setDid(record.getSubDid());
            List<SubKeyRecord.Actor> actorList = new ArrayList<>();
            actorList.add(actor);
            final SubKeyRecord condition = new SubKeyRecord();
            condition.setActorList(actorList);
            // When editing, the kid from the original condition is reused, otherwise ruleId;
            // unlike the strategy branch, no name is copied.
            if (editingKey != null) {
                condition.setKid(editingKey.getKid());
            } else {
                condition.setKid(ruleId);
            }
            // The condition goes back under the same classRecord key that handleIntent reads
            // editingKey from, so a caller can pass it in again to edit it.
            Intent intent = new Intent();
            intent.putExtra(IntentKey.classRecord.getKey(), condition);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            // Strategy branch: the wheel must have an adapter and a current item inside its item
            // count before anything is read.
            WheelView wheelview=sceneWheel;
            if (wheelview.getAdapter() == null) {
                showToast(R.string.params_error);
                return;
            }
            int selectIdx = wheelview.getCurrentItem();
            if (selectIdx >= wheelview.getAdapter().getItemsCount()) {
                showToast(R.string.params_error);
                return;
            }
            // The adapter is assumed to be a TimeSelectionAdapter holding StrategyRecord items; a
            // null item is rejected.
            StrategyRecord record = (StrategyRecord) ((TimeSelectionAdapter) wheelview.getAdapter()).getItem(selectIdx);
            if (record == null) {
                showToast(R.string.params_error);
                return;
            }
            SubKeyRecord.Actor actor = new SubKeyRecord.Actor();
            // Only Timing, CountDown and Onclick map to an event source; any other type leaves
            // eventSource null and shows params_error.
            Ne500Defines.StrategyType strategyType = StrategyType.getStrategyType(record.getStrategyType());
            EventSource eventSource = null;
            switch (strategyType) {
                case Timing:
                    eventSource = EventSource.timing;
                    break;
                case CountDown:
                    eventSource = EventSource.countDown;
                    break;
                case Onclick:
                    eventSource = EventSource.click;
                    break;
            }
            if (eventSource == null) {
                showToast(R.string.params_error);
                return;
            }
            // The actor identifies the strategy through the event source's code and serial number,
            // with the strategy id as its value.
            actor.setCode(eventSource.getCode());
            actor.setDid(eventSource.getSn());
            actor.setVal(record.getStrategyId());
            List<SubKeyRecord.Actor> actorList = new ArrayList<>();
            actorList.add(actor);
            final SubKeyRecord condition = new SubKeyRecord();
            condition.setActorList(actorList);
            // An edited strategy condition keeps both the original kid and name.
            if (editingKey != null) {
                condition.setKid(editingKey.getKid());
                condition.setName(editingKey.getName());
            } else {
                condition.setKid(ruleId);
            }

            Intent intent = new Intent();
            intent.putExtra(IntentKey.classRecord.getKey(), condition);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void initListeners() {
        // 隐藏类型选择, 按初始面板选中.
        modeGroup.setVisibility(View.GONE);
        switch(initialMode) {
            case 1:
                modeGroup.check(R.id.radiobtn_strategy);
                break;
            case 2:
                modeGroup.check(R.id.radiobtn_sensor);
                break;
            default:
                modeGroup.check(R.id.radiobtn_strategy);
                break;
        }

        // Only Onclick strategies are requested for deviceId; the reply is accepted by
        // onStrategyListLoaded. With no service nothing is requested.
        if (this.nexusService != null) {
            List<String> types = new ArrayList<>();
            types.add(StrategyType.Onclick.getKey());
            this.nexusService.requestStrategyList(deviceId, types);
        }
    }

    @Override
    public void release() {
        EventDispatcher3.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        EventDispatcher3.getInstance().addListener(this);
    }

    @Override
    protected void initContent() {
        // A tap on the transparent backdrop reaches onClick and closes the screen without a
        // result.
        findViewById(R.id.transparent_view).setOnClickListener(this);

        getTitleBar().setOnClickListener(this);
        getTitleBar().setTitleTag(getIntent().getStringExtra(IntentKey.title.getKey()));
        getTitleBar().setLeftButton(R.drawable.titlebar_ic_cancel_dark, true);
        // The right title-bar button is the confirm action, handled by RemoteControlClickListener.
        getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm_dark, new RemoteControlClickListener(this));

        ruleView = findViewById(R.id.rule_view);
        sceneView = findViewById(R.id.scene_view);
        ruleNameView = (TextView) findViewById(R.id.rule_name);
        superNameView = (TextView) findViewById(R.id.super_name);

        sceneList = (ListView) findViewById(R.id.listView);
        sceneItems = new ArrayList<>();
        sceneAdapter = new SubDeviceRuleAdapter(this, sceneItems);
        sceneList.setAdapter(sceneAdapter);
        sceneAdapter.setItemClickListener(new RemoteControlItemListener(this));

        triggerView = findViewById(R.id.view_trigger);
        triggerDescView = (TextView) findViewById(R.id.trigger_desc);

        enumView = findViewById(R.id.view_enum);
        enumValueLayout = findViewById(R.id.enum_value_spinner_lyt);
        enumValueLayout2 = findViewById(R.id.enum_value_spinner_lyt2);
        enumSpinner = (Spinner) findViewById(R.id.enum_value_spinner);
        enumSpinner2 = (Spinner) findViewById(R.id.enum_value_spinner2);

        rangeView = findViewById(R.id.view_range);
        humitureLayout = findViewById(R.id.humiture_type_lyt);
        humitureSpinner = (Spinner) findViewById(R.id.humiture_type_spinner);
        // Labels are added in Humiture.values() order so spinner positions agree with getIdx and
        // getHumiture.
        final Humiture[] humitures = Humiture.values();
        final List<String> humiture = new ArrayList<>();
        for (final Humiture hu : humitures) {
            humiture.add(getString(hu.getNameRes()));
        }
        ArrayAdapter<String> hAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, humiture);
        humitureSpinner.setAdapter(hAdapter);

        humitureSpinner.setOnItemSelectedListener(new RemoteControlSpinnerListener(this));
        rangeSpinner = (Spinner) findViewById(R.id.range_value_spinner);
        final RuleSymbol[] symbols = RuleSymbol.values();
        final List<String> ruleSymbols = new ArrayList<>();
        // Rows show each symbol's getValue text, in values() order, as selectRangeSymbol expects.
        for (final RuleSymbol sym : symbols) {
            ruleSymbols.add(sym.getValue());
        }
        rangeAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, ruleSymbols);
        rangeSpinner.setAdapter(rangeAdapter);
        rangeEdit = (EditText) findViewById(R.id.range_edit);
        rangeValueView = (TextView) findViewById(R.id.range_value);
        // Watches the threshold text; the device code stored as the field's tag is set in
        // showRecordValues.
        rangeEdit.addTextChangedListener(new HumitureTextWatcher(this));

        sceneWheel = (WheelView) findViewById(R.id.wheelview_scene);

        // The radio group is bound last and gets its listener here, before initListeners checks a
        // button.
        modeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        modeGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));

    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.transparent_view:
                finish();
                break;
            default:
                break;
        }
    }
}
