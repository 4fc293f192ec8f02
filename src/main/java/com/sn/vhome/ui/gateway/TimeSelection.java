/*
 * Lets the user edit one time range and a set of weekdays, starting from Intent extras.
 * exitOnDoubleBack reads the title, the semicolon-separated time quantum and the cycle day, binds
 * the views and calls onConnected, which resets the weekday boxes and locks the cycle day on.
 * Tapping the start or end row opens DialogTimePick with request code 254 or 255, and
 * onActivityResult writes the picked hour and minute back. Weekday rows toggle their boxes, and
 * getCheckedDays reads them with Monday first.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;

public class TimeSelection extends TitleBarActivity implements View.OnClickListener {
    /**
     * timeQuantums holds every group from the extra, but only the first group is split into
     * timeRange.
     */
    private String[] timeQuantums;
    private String[] timeRange;
    /**
     * One box per weekday, bound in exitOnDoubleBack; getCheckedDays reads them in this order.
     */
    private CheckBox mondayCheck, tuesdayCheck, wednesdayCheck, thursdayCheck, fridayCheck, saturdayCheck, sundayCheck;
    /**
     * 1 to 7 stand for Monday to Sunday; it is -1 when the extra is missing, which locks no day.
     */
    private int cycleDay;
    /**
     * Package-visible, these hold the chosen start and end times as hour:minute text.
     */
    TextView startTimeView;
    TextView endTimeView;

    /**
     * Requires the seven checkboxes to be bound first. All boxes are cleared, then the cycle day's
     * box is checked and both it and its row are disabled, so the user can't clear that day.
     */
    private void onConnected() {
        LinearLayout mondayBtn = (LinearLayout) findViewById(R.id.time_select_monday);
        mondayBtn.setOnClickListener(this);
        LinearLayout tuesdayBtn = (LinearLayout) findViewById(R.id.time_select_tuesday);
        tuesdayBtn.setOnClickListener(this);
        LinearLayout wednesdayBtn = (LinearLayout) findViewById(R.id.time_select_wednesday);
        wednesdayBtn.setOnClickListener(this);
        LinearLayout thursdayBtn = (LinearLayout) findViewById(R.id.time_select_thursday);
        thursdayBtn.setOnClickListener(this);
        LinearLayout fridayBtn = (LinearLayout) findViewById(R.id.time_select_friday);
        fridayBtn.setOnClickListener(this);
        LinearLayout saturdayBtn = (LinearLayout) findViewById(R.id.time_select_saturday);
        saturdayBtn.setOnClickListener(this);
        LinearLayout sundayBtn = (LinearLayout) findViewById(R.id.time_select_sunday);
        sundayBtn.setOnClickListener(this);

        mondayCheck.setChecked(false);
        tuesdayCheck.setChecked(false);
        wednesdayCheck.setChecked(false);
        thursdayCheck.setChecked(false);
        fridayCheck.setChecked(false);
        saturdayCheck.setChecked(false);
        sundayCheck.setChecked(false);
        // Example: cycleDay 3 checks and locks Wednesday and leaves the other six free; any value
        // outside 1 to 7 matches no case.
        switch (this.cycleDay) {
            case 1:
                mondayCheck.setChecked(true);
                mondayCheck.setEnabled(false);
                mondayBtn.setEnabled(false);
                break;
            case 2:
                tuesdayCheck.setChecked(true);
                tuesdayCheck.setEnabled(false);
                tuesdayBtn.setEnabled(false);
                break;
            case 3:
                wednesdayCheck.setChecked(true);
                wednesdayCheck.setEnabled(false);
                wednesdayBtn.setEnabled(false);
                break;
            case 4:
                thursdayCheck.setChecked(true);
                thursdayCheck.setEnabled(false);
                thursdayBtn.setEnabled(false);
                break;
            case 5:
                fridayCheck.setChecked(true);
                fridayCheck.setEnabled(false);
                fridayBtn.setEnabled(false);
                break;
            case 6:
                saturdayCheck.setChecked(true);
                saturdayCheck.setEnabled(false);
                saturdayBtn.setEnabled(false);
                break;
            case 7:
                sundayCheck.setChecked(true);
                sundayCheck.setEnabled(false);
                sundayBtn.setEnabled(false);
                break;
        }
    }

    /**
     * Index 0 is Monday through 6 for Sunday; with Wednesday and Friday checked, only indexes 2
     * and 4 are true.
     */
    final boolean[] getCheckedDays() {
        boolean[] resultCheckedDays = new boolean[7];
        {
            resultCheckedDays[0] = this.mondayCheck.isChecked();
            resultCheckedDays[1] = this.tuesdayCheck.isChecked();
            resultCheckedDays[2] = this.wednesdayCheck.isChecked();
            resultCheckedDays[3] = this.thursdayCheck.isChecked();
            resultCheckedDays[4] = this.fridayCheck.isChecked();
            resultCheckedDays[5] = this.saturdayCheck.isChecked();
            resultCheckedDays[6] = this.sundayCheck.isChecked();
        }
        return resultCheckedDays;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_selection;
    }

    /**
     * The Intent is read later in exitOnDoubleBack, not here.
     */
    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void exitOnDoubleBack() {
        String title = getIntent().getStringExtra("vhome.data.template.title");
        String timeQuantum = getIntent().getStringExtra("vhome.data.cycle.setting.time.quantum");
        // The quantum extra must be present, as split is called on it directly. For example
        // "08:00-12:00;14:00-18:00" gives two groups, and timeRange becomes ["08:00", "12:00"].
        this.timeQuantums = timeQuantum.split(";");
        if (null != this.timeQuantums && this.timeQuantums.length >= 1) {
            final String firstGroup = this.timeQuantums[0];
            this.timeRange = firstGroup.split("-");
        }
        this.cycleDay = getIntent().getIntExtra("vhome.data.cycle.setting.day", -1);

        getTitleBar().setTitle(title, true);
        getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm, new TimeRangeConfirmListener(this));

        this.startTimeView = (TextView) findViewById(R.id.time_selection_start_time);
        this.endTimeView = (TextView) findViewById(R.id.time_selection_end_time);
        LinearLayout startItem = (LinearLayout) findViewById(R.id.time_selection_start_item);
        // Both time rows send clicks to this activity's onClick, which tells them apart by id.
        startItem.setOnClickListener(this);
        LinearLayout endItem = (LinearLayout) findViewById(R.id.time_selection_end_item);
        endItem.setOnClickListener(this);

        this.mondayCheck = (CheckBox) findViewById(R.id.time_select_monday_check);
        this.tuesdayCheck = (CheckBox) findViewById(R.id.time_select_tuesday_check);
        this.wednesdayCheck = (CheckBox) findViewById(R.id.time_select_wednesday_check);
        this.thursdayCheck = (CheckBox) findViewById(R.id.time_select_thursday_check);
        this.fridayCheck = (CheckBox) findViewById(R.id.time_select_friday_check);
        this.saturdayCheck = (CheckBox) findViewById(R.id.time_select_saturday_check);
        this.sundayCheck = (CheckBox) findViewById(R.id.time_select_sunday_check);

        this.onConnected();
        // A first group without a dash gives a one-element range, so both times fall back to 0:00.
        if (null != this.timeRange && this.timeRange.length >= 2) {
            this.startTimeView.setText(this.timeRange[0]);
            this.endTimeView.setText(this.timeRange[1]);
        } else {
            this.startTimeView.setText("0:00");
            this.endTimeView.setText("0:00");
        }
    }

    /**
     * super runs first, and the data Intent is read only for RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the ones onClick sent: 254 fills the start time and 255 the end
        // time.
        if (requestCode == 254) {
            if (resultCode == RESULT_OK) {
                // Joins the picked hour and minute with a colon, so "7" and "05" give "7:05"; a
                // cancelled pick leaves the text unchanged.
                this.startTimeView.setText(data.getStringExtra("vhome.data.cycle.setting.time.hour") + ":" + data.getStringExtra("vhome.data.cycle.setting.time.min"));
            }
        } else if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                this.endTimeView.setText(data.getStringExtra("vhome.data.cycle.setting.time.hour") + ":" + data.getStringExtra("vhome.data.cycle.setting.time.min"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_selection_start_item:
                Intent startIntent = new Intent(this, DialogTimePick.class);
                // Hands the picker the start time on screen under the roll key.
                startIntent.putExtra("vhome.data.cycle.setting.time.roll", startTimeView.getText().toString());
                startActivityForResult(startIntent, 254);
                break;
            // The end row uses code 255 so onActivityResult can route the answer to endTimeView.
            case R.id.time_selection_end_item:
                Intent endIntent = new Intent(this, DialogTimePick.class);
                endIntent.putExtra("vhome.data.cycle.setting.time.roll", endTimeView.getText().toString());
                startActivityForResult(endIntent, 255);
                break;
            // A row tap flips its box; the cycle day's row is disabled and gets no clicks, so that
            // day stays checked.
            case R.id.time_select_monday:
                mondayCheck.setChecked(!mondayCheck.isChecked());
                break;
            case R.id.time_select_tuesday:
                tuesdayCheck.setChecked(!tuesdayCheck.isChecked());
                break;
            case R.id.time_select_wednesday:
                wednesdayCheck.setChecked(!wednesdayCheck.isChecked());
                break;
            case R.id.time_select_thursday:
                thursdayCheck.setChecked(!thursdayCheck.isChecked());
                break;
            case R.id.time_select_friday:
                fridayCheck.setChecked(!fridayCheck.isChecked());
                break;
            case R.id.time_select_saturday:
                saturdayCheck.setChecked(!saturdayCheck.isChecked());
                break;
            case R.id.time_select_sunday:
                sundayCheck.setChecked(!sundayCheck.isChecked());
                break;
        }
    }
}
