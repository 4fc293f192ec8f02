/*
 * Lets the user choose, with one switch check box, whether a door, switch, smog, infrared,
 * doorbell or emergency button sensor linkage fires on its triggered or its idle state. The
 * inherited deviceType decides the description that setEditState shows under the switch. It also
 * decides which enum value getSelectedOption writes into the "value=" condition. createOptionView
 * starts the switch checked, and initListeners then fills the sensor name label and the
 * description to match.
 */
package com.sn.vhome.ui.ns;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.CallState;
import com.sn.vhome.constants.HandsetState;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.constants.SwitchState;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;

public class DoorBellSensorLinkage extends SensorLinkageActivity {

    private CheckBox switchBox;
    private TextView descText,sensorNameText;

    /**
     * Each recognised type disables switchBox, fixing it at its current state, and picks a
     * type-specific text for the checked case; for example, a checked doorSensor shows
     * sensor_open. When unchecked, every type shows sensor_not_trigger except switchSensor, which
     * uses ns_action_turn_on and ns_action_turn_off.
     */
    final void setEditState(boolean checked) {

        if (deviceType != null) {
            if (deviceType.equals(SensorType.doorbellSensor.getValue())) {
                switchBox.setEnabled(false);
                if (checked) {

                    descText.setText(R.string.sensor_rang);

                } else {

                    descText.setText(R.string.sensor_not_trigger);
                }
            } else if (deviceType.equals(SensorType.doorSensor.getValue())) {
                switchBox.setEnabled(false);
                if (checked) {
                    descText.setText(R.string.sensor_open);
                } else {
                    descText.setText(R.string.sensor_not_trigger);
                }
            } else if (deviceType.equals(SensorType.emergencyBtnSensor.getValue())) {
                switchBox.setEnabled(false);
                if (checked) {
                    descText.setText(R.string.sensor_rang);

                } else {
                    descText.setText(R.string.sensor_not_trigger);
                }
            } else if (deviceType.equals(SensorType.infraredSensor.getValue())) {
                switchBox.setEnabled(false);
                if (checked) {
                    descText.setText(R.string.infrared_sensor_find);

                } else {
                    descText.setText(R.string.sensor_not_trigger);
                }
            } else if (deviceType.equals(SensorType.smogSensor.getValue())) {
                switchBox.setEnabled(false);
                if (checked) {
                    descText.setText(R.string.smog_sensor_find);

                } else {
                    descText.setText(R.string.sensor_not_trigger);
                }
            } else if (deviceType.equals(SensorType.switchSensor.getValue())) {
                switchBox.setEnabled(false);
                if (checked) {
                    descText.setText(R.string.ns_action_turn_on);
                } else {
                    descText.setText(R.string.ns_action_turn_off);
                }
            } else if (deviceType.equals(SensorType.unknow.getValue())) {
                switchBox.setEnabled(false);
                if (checked) {
                    descText.setText(R.string.sensor_trigger);
                } else {
                    descText.setText(R.string.sensor_not_trigger);
                }
            } else {
                // A type not listed above, like a null type below, leaves switchBox as it is and
                // gets the generic trigger texts.
                if (checked) {
                    descText.setText(R.string.sensor_trigger);
                } else {
                    descText.setText(R.string.sensor_not_trigger);
                }
            }
        } else {
            if (checked) {
                descText.setText(R.string.sensor_trigger);
            } else {
                descText.setText(R.string.sensor_not_trigger);
            }
        }
    }

    @Override
    protected void onExtraMessage(Message msg) {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The label comes from DeviceDisplay for deviceType in the Linkage kind, so it follows the
        // same type value that drives the description texts.
        DeviceDisplay dd = new DeviceDisplay(deviceType,DeviceKind.Linkage);
        sensorNameText.setText(dd.getLabelRes());
        // Called after super.initListeners() with the switch's current state. That state is the
        // true set in createOptionView unless it has changed since.
        setEditState(switchBox.isChecked());
    }

    @Override
    protected View createOptionView() {
        View view = LayoutInflater.from(this).inflate(R.layout.frame_sensor_doorbell_linkage, null);
        descText = (TextView)view.findViewById(R.id.option_desc);
        sensorNameText = (TextView)view.findViewById(R.id.option_sensor);
        switchBox = (CheckBox)view.findViewById(R.id.option_switchbtn);
        // Checking the box before attaching the listener means this initial state does not reach
        // DoorBellLinkageCheckListener.
        switchBox.setChecked(true);
        switchBox.setOnCheckedChangeListener(new DoorBellLinkageCheckListener(this));
        return view;
    }

    // Maps the switch state to the trigger value expected for the sensor type.
    @Override
    protected String getSelectedOption() {
        // Sensors are grouped in pairs that share a value enum: door and switch use SwitchState,
        // smog and infrared use CallState, and doorbell and emergency button use HandsetState. For
        // example, a checked doorSensor gives "value=" followed by SwitchState.OPEN's value.
        StringBuffer sb = new StringBuffer();
        if (deviceType != null && (deviceType.equals(SensorType.doorSensor.getValue()) || deviceType.equals(SensorType.switchSensor.getValue()))) {
            if (switchBox.isChecked()) {
                sb.append("value=" + SwitchState.OPEN.getValue());
            } else {
                sb.append("value=" + SwitchState.CLOSE.getValue());
            }

        } else if (deviceType != null && (deviceType.equals(SensorType.smogSensor.getValue()) || deviceType.equals(SensorType.infraredSensor.getValue()))) {
            if (switchBox.isChecked()) {
                sb.append("value=" + CallState.PICKUP.getValue());
            } else {
                sb.append("value=" + CallState.IDLE.getValue());
            }

        } else if (deviceType != null && (deviceType.equals(SensorType.doorbellSensor.getValue()) || deviceType.equals(SensorType.emergencyBtnSensor.getValue()))) {
            if (switchBox.isChecked()) {
                sb.append("value=" + HandsetState.PUTDOWN.getValue());
            } else {
                sb.append("value=" + HandsetState.IDLE.getValue());
            }
        } else {
            // Any other type, including null and unknow, falls back to "value=1" when checked and
            // "value=0" otherwise.
            if (switchBox.isChecked()) {
                sb.append("value=" + 1);
            } else {
                sb.append("value=" + 0);
            }
        }
        return sb.toString();
    }
}
