/*
 * Lets the user build a temperature or humidity trigger condition for a humiture sensor linkage. A
 * radio group picks the quantity and its unit label, a 0 to 100 range seek bar picks two bounds,
 * and three check boxes pick below, between or above those bounds. createOptionView wires the
 * radio group and boxes to this activity and the bar to a HumitureValueChangeListener.
 * initListeners then sets the range labels and unit from the initial selections. getSelectedOption
 * joins the chosen key, the checked boxes and the bounds times ten into one condition string.
 */
package com.sn.vhome.ui.ns;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.widgets.scrollviewpro.RangeSeekBar;

public class HumitureSensorLinkage extends SensorLinkageActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener

{

    private CheckBox lowerCheckBox, middleCheckBox, upperCheckBox;
    /**
     * The checked radio id decides both the unit text and the key written into the condition.
     */
    private RadioGroup valueTypeGroup;
    private TextView unitText;
    private RangeSeekBar<Integer> rangeSeekBar;

    /**
     * Ids other than the two radio buttons, including -1 when none is checked, leave the unit text
     * unchanged.
     */
    private void updateUnit(int typeId) {
        switch (typeId) {
            case R.id.value_type_temp_rb:
                unitText.setText(R.string.temp_sensor_unit);
                break;
            case R.id.value_type_humi_rb:
                unitText.setText(R.string.humi_sensor_unit);
                break;
        }
    }

    /**
     * Labels show unscaled bar values, so min 15 and max 40 read "15<", "15-40" and ">40", and
     * equal thumbs at 25 read "=25".
     */
    final void updateRangeLabels(int min, int max) {
        lowerCheckBox.setText(min + "<");
        upperCheckBox.setText(">" + max);
        if (min == max) {
            middleCheckBox.setText("=" + min);
        } else {
            middleCheckBox.setText(min + "-" + max);
        }
    }

    // At most two of the three ranges may be checked; the remaining one is disabled.
    private void updateActionState() {
        if (lowerCheckBox.isChecked() && middleCheckBox.isChecked()) {
            upperCheckBox.setEnabled(false);
        } else if (lowerCheckBox.isChecked() && upperCheckBox.isChecked()) {
            middleCheckBox.setEnabled(false);
        } else if (middleCheckBox.isChecked() && upperCheckBox.isChecked()) {
            lowerCheckBox.setEnabled(false);
        } else {
            // With fewer than two boxes checked, every box is enabled again.
            lowerCheckBox.setEnabled(true);
            middleCheckBox.setEnabled(true);
            upperCheckBox.setEnabled(true);
        }
    }

    @Override
    protected void onExtraMessage(Message msg) {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        int min = rangeSeekBar.getSelectedMinValue();
        int max = rangeSeekBar.getSelectedMaxValue();
        updateRangeLabels(min, max);
        // Sets the unit for whichever radio button the layout starts with checked. With none
        // checked, the unit text keeps its layout value.
        updateUnit(valueTypeGroup.getCheckedRadioButtonId());
    }

    @Override
    protected View createOptionView() {
        View view = LayoutInflater.from(this).inflate(R.layout.frame_sensor_humiture_linkage, null);
        valueTypeGroup = (RadioGroup) view.findViewById(R.id.value_type_rg);
        valueTypeGroup.setOnCheckedChangeListener(this);
        lowerCheckBox = (CheckBox) view.findViewById(R.id.range_checkbox1);
        middleCheckBox = (CheckBox) view.findViewById(R.id.range_checkbox2);
        upperCheckBox = (CheckBox) view.findViewById(R.id.range_checkbox3);
        lowerCheckBox.setOnCheckedChangeListener(this);
        middleCheckBox.setOnCheckedChangeListener(this);
        upperCheckBox.setOnCheckedChangeListener(this);
        unitText = (TextView) view.findViewById(R.id.sensor_unit);
        LinearLayout rangeLayout = (LinearLayout) view.findViewById(R.id.range_seekbar_layout);
        rangeSeekBar = new RangeSeekBar<Integer>(0, 100, this);
        rangeSeekBar.setMinimumHeight(20);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new HumitureValueChangeListener(this));
        rangeLayout.addView(rangeSeekBar);
        return view;
    }

    // Builds the trigger condition for the selected value type; seek bar values are scaled by 10.
    @Override
    protected String getSelectedOption() {
        String result = null;
        if (lowerCheckBox.isChecked() || middleCheckBox.isChecked() || upperCheckBox.isChecked()) {

            String keyString;
            // Also returns null when no radio button is checked, since there is then no key to
            // write.
            switch (valueTypeGroup.getCheckedRadioButtonId()) {
                case R.id.value_type_temp_rb:
                    keyString = "temp";
                    break;
                case R.id.value_type_humi_rb:
                    keyString = "humidity";
                    break;
                default:
                    return null;
            }
            // Bar values of 0 to 100 become 0 to 1000 in the condition.
            int max = rangeSeekBar.getSelectedMaxValue() * 10;
            int min = rangeSeekBar.getSelectedMinValue() * 10;
            StringBuffer sb = new StringBuffer();
            if (lowerCheckBox.isChecked() && middleCheckBox.isChecked() && !upperCheckBox.isChecked()) {

                sb.append(keyString + "<=" + max);
                result = sb.toString();
            } else if (lowerCheckBox.isChecked() && !middleCheckBox.isChecked() && upperCheckBox.isChecked()) {
                // Lower plus upper excludes the band, so temperature with min 20 and max 60 gives
                // "temp<200||temp>600".
                sb.append(keyString + "<" + min + "||" + keyString + ">" + max);
                result = sb.toString();
            } else if (!lowerCheckBox.isChecked() && middleCheckBox.isChecked() && upperCheckBox.isChecked()) {
                sb.append(keyString + ">=" + min);
                result = sb.toString();
            } else if (lowerCheckBox.isChecked() && !middleCheckBox.isChecked() && !upperCheckBox.isChecked()) {

                sb.append(keyString + "<" + min);
                result = sb.toString();
            } else if (!lowerCheckBox.isChecked() && middleCheckBox.isChecked() && !upperCheckBox.isChecked()) {
                // A middle-only band becomes an equality when the thumbs meet and a two-sided test
                // otherwise, so humidity from 40 to 70 gives "humidity>=400&&humidity<=700".
                if (min == max) {
                    sb.append(keyString + "=" + min);
                    result = sb.toString();
                } else {
                    sb.append(keyString + ">=" + min + "&&" + keyString + "<=" + max);
                    result = sb.toString();
                }
            } else if (!lowerCheckBox.isChecked() && !middleCheckBox.isChecked() && upperCheckBox.isChecked()) {

                sb.append(keyString + ">" + max);
                result = sb.toString();
            }
        }
        return result;
    }

    /**
     * Check box changes only recompute which boxes are enabled, and the condition is built later,
     * on demand.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.range_checkbox1:
            case R.id.range_checkbox2:
            case R.id.range_checkbox3:
                updateActionState();
                break;
        }
    }

    /**
     * Switching between temperature and humidity changes only the unit label, and the bar's bounds
     * and the checked boxes are kept.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateUnit(checkedId);
    }
}
