/*
 * Lets the user build a numeric trigger condition for a beam sensor linkage from a 0 to 100 range
 * seek bar and three check boxes for below, inside and above the selected bounds. createOptionView
 * builds the widgets, hooks this activity to the check boxes and hooks a BeamRangeListener to the
 * seek bar. initListeners writes the first labels from the bar's selected values. Checking a box
 * re-runs updateActionState, so the user can check no more than two boxes at once.
 * getSelectedOption turns the checked boxes and the scaled bounds into one condition string.
 */
package com.sn.vhome.ui.ns;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.widgets.scrollviewpro.RangeSeekBar;

public class BeamSensorLinkage extends SensorLinkageActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * The three boxes stand for a value below min, between min and max, and above max, and their
     * labels are rewritten from the bar's bounds.
     */
    private CheckBox lowerCheckBox, middleCheckBox, upperCheckBox;
    private RangeSeekBar<Integer> rangeSeekBar;


    /**
     * Labels use the bar's unscaled values. For example, min 20 and max 60 give "20<", "20-60" and
     * ">60", and when both thumbs meet at 35 the middle box reads "=35" instead.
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
            // Reached when fewer than two boxes are checked, which re-enables any box that was
            // disabled while two were checked.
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
        // Reads the bar's starting selection so the check box labels match the bar before the user
        // drags it.
        int min = rangeSeekBar.getSelectedMinValue();
        int max = rangeSeekBar.getSelectedMaxValue();
        updateRangeLabels(min, max);
        super.initListeners();
    }

    @Override
    protected View createOptionView() {
        View view = LayoutInflater.from(this).inflate(R.layout.frame_sensor_beam_linkage, null);
        lowerCheckBox = (CheckBox) view.findViewById(R.id.range_checkbox1);
        middleCheckBox = (CheckBox) view.findViewById(R.id.range_checkbox2);
        upperCheckBox = (CheckBox) view.findViewById(R.id.range_checkbox3);
        lowerCheckBox.setOnCheckedChangeListener(this);
        middleCheckBox.setOnCheckedChangeListener(this);
        upperCheckBox.setOnCheckedChangeListener(this);
        LinearLayout rangeLayout = (LinearLayout) view.findViewById(R.id.range_seekbar_layout);
        // Integer bounds are 0 to 100, and getSelectedOption multiplies the selection by 10, so
        // conditions span 0 to 1000.
        rangeSeekBar = new RangeSeekBar<Integer>(0, 100, this);
        rangeSeekBar.setMinimumHeight(20);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new BeamRangeListener(this));
        rangeLayout.addView(rangeSeekBar);
        return view;
    }

    // Builds the trigger condition from the checked ranges; seek bar values are scaled by 10.
    @Override
    protected String getSelectedOption() {
        String result = null;
        // With no box checked the method returns null.
        if (lowerCheckBox.isChecked() || middleCheckBox.isChecked() || upperCheckBox.isChecked()) {
            StringBuffer sb = new StringBuffer();
            int max = rangeSeekBar.getSelectedMaxValue() * 10;
            int min = rangeSeekBar.getSelectedMinValue() * 10;
            // Lower plus middle covers everything up to max, so max 60 gives "value<=600".
            if (lowerCheckBox.isChecked() && middleCheckBox.isChecked() && !upperCheckBox.isChecked()) {

                sb.append("value<=" + max);
                result = sb.toString();
            } else if (lowerCheckBox.isChecked() && !middleCheckBox.isChecked() && upperCheckBox.isChecked()) {
                // Lower plus upper excludes the middle band, so min 20 and max 60 give
                // "value<200||value>600".
                sb.append("value<" + min + "||value>" + max);
                result = sb.toString();
            } else if (!lowerCheckBox.isChecked() && middleCheckBox.isChecked() && upperCheckBox.isChecked()) {
                // Middle plus upper covers everything from min upward, so min 20 gives
                // "value>=200".
                sb.append("value>=" + min);
                result = sb.toString();
            } else if (lowerCheckBox.isChecked() && !middleCheckBox.isChecked() && !upperCheckBox.isChecked()) {

                sb.append("value<" + min);
                result = sb.toString();
            } else if (!lowerCheckBox.isChecked() && middleCheckBox.isChecked() && !upperCheckBox.isChecked()) {
                // Equal thumbs collapse the band to one value, so both at 30 give "value=300".
                if (min == max) {
                    sb.append("value=" + min);
                    result = sb.toString();
                } else {
                    sb.append("value>=" + min + "&&" + "value<=" + max);
                    result = sb.toString();
                }
            } else if (!lowerCheckBox.isChecked() && !middleCheckBox.isChecked() && upperCheckBox.isChecked()) {

                sb.append("value>" + max);
                result = sb.toString();
            }
        }
        return result;
    }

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
}
