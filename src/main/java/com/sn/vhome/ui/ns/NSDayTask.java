/*
 * Screen for adding, editing or viewing a day-based timed schedule for one device, chosen by the
 * mode code read from the launching intent. handleIntent fills the device ids, task id, mode and
 * state. The exitOnDoubleBack override then builds the views and dialogs, and loadData registers
 * the activity with the shared CallbackDispatcher. Service callbacks are filtered by device id,
 * and some also by task id. Each match becomes a numbered message on NSDayTaskHandler, which does
 * the UI work. The save and start buttons validate input and reach saveTask, which calls addTask
 * or updateTask on nexusService; release undoes the registration and drops pending messages.
 */
package com.sn.vhome.ui.ns;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sn.vhome.R;
import com.sn.vhome.constants.RepeatType;
import com.sn.vhome.constants.TimeMode;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.ScheduleEntry;
import com.sn.vhome.service.callback.ActionCallback;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.RecordCallback2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.OnLeftButtonClickListener;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.PromptListener;
import com.sn.vhome.widgets.TitleBar;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TimePickerDialog;
import com.sn.vhome.widgets.scrollview.ExpendListView;
import com.sn.vhome.widgets.timeselection.NumberWheelAdapter;

import java.util.List;

/**
 * Acts as its own click listener, service callback receiver for actions and records, count
 * listener for the entry adapter, prompt listener for the sync dialog and back-button listener for
 * the title bar.
 */
public class NSDayTask extends TitleBarActivity implements View.OnClickListener,
        ActionCallback, RecordCallback2, CountChangeListener,
        PromptListener, OnLeftButtonClickListener{

    static final String TAG = NSDayTask.class.getCanonicalName();

    ScrollView scrollView;
    private ExpendListView taskList;
    private EditText nameEdit;
    private TitleBar titleBar;
    private TitleBarImageHolder titleBarEditor;

    private LinearLayout buttonLayout;
    private LinearLayout nameLayout;
    private LinearLayout weekLayout;
    private CheckBox monCheck;
    private CheckBox tueCheck;
    private CheckBox wedCheck;
    private CheckBox thurCheck;
    private CheckBox friCheck;
    private CheckBox satCheck;
    private CheckBox sunCheck;

    private ImageView addButton;
    private TimePickerDialog timeDialog;
    private PromptDialog syncDialog;

    String deviceId;
    String deviceJid;
    String deviceSid;
    
    String taskId;
    private String taskName;
    int taskMode;// 4082: add, 4080: edit, 4081: view
    Schedule taskModel;// 任务

    private CallbackDispatcher deviceManager = CallbackDispatcher.getInstance();
    TimerTaskAdapter2 taskAdapter;// 任务适配器 负责将任务列表填入ListView

    /**
     * Set to true only by the save button and to false by either sync dialog button, so it records
     * which path led to the latest saveTask call.
     */
    boolean saveRequested = true;// 标记是否请求保存

    Handler handler = new NSDayTaskHandler(this);

    /**
     * Passed once to the adapter in initViews; it is not read anywhere else in this class.
     */
    private int taskState;// 当前任务状态

    /**
     * Builds the repeat string from the seven boxes. All checked yields the single "all" value and
     * none checked yields the "once" value. Otherwise the checked days' values are joined by
     * commas in Monday-to-Sunday order; for Monday and Wednesday checked, that gives the mon
     * value, a comma, then the wed value.
     */
    private String getWeekDaysString(){
        String result;
        String tmp = "";
        if (monCheck.isChecked() && tueCheck.isChecked()
                && wedCheck.isChecked() && thurCheck.isChecked()
                && friCheck.isChecked() && satCheck.isChecked()
                && sunCheck.isChecked()) {
            result = RepeatType.all.getValue();
        } else if (!monCheck.isChecked() && !tueCheck.isChecked()
                && !wedCheck.isChecked() && !thurCheck.isChecked()
                && !friCheck.isChecked() && !satCheck.isChecked()
                && !sunCheck.isChecked()) {
            result = RepeatType.once.getValue();
        } else {
            if (monCheck.isChecked())
                tmp += RepeatType.mon.getValue() + ",";

            if (tueCheck.isChecked())
                tmp += RepeatType.tue.getValue() + ",";

            if (wedCheck.isChecked())
                tmp += RepeatType.wed.getValue() + ",";

            if (thurCheck.isChecked())
                tmp += RepeatType.thurs.getValue() + ",";

            if (friCheck.isChecked())
                tmp += RepeatType.fri.getValue() + ",";

            if (satCheck.isChecked())
                tmp += RepeatType.sat.getValue() + ",";

            if (sunCheck.isChecked())
                tmp += RepeatType.sun.getValue() + ",";

            // The else branch is reached only when at least one box is checked, so tmp is never
            // empty here and dropping its last character removes exactly the trailing comma.
            result = tmp.substring(0, tmp.length() - 1);
        }
        return result;
    }

    /**
     * Inverse of getWeekDaysString. Tokens are compared exactly after splitting, so a token with
     * inner spaces matches nothing and is ignored, as is any unknown value. Boxes not named in the
     * string keep their current state unless a "once" token clears them.
     */
    final void setWeekDays(String arg){
        if (arg != null && !arg.trim().equals("")) {
            String[] weeks = arg.trim().split(",");
            for (String td : weeks) {
                if (td != null && !td.equals("")) {
                    if (td.equals(RepeatType.all.getValue())) {
                        monCheck.setChecked(true);
                        tueCheck.setChecked(true);
                        wedCheck.setChecked(true);
                        thurCheck.setChecked(true);
                        friCheck.setChecked(true);
                        satCheck.setChecked(true);
                        sunCheck.setChecked(true);
                        // An "all" token ends the loop, so any tokens after it have no effect.
                        break;
                    } else if (td.equals(RepeatType.once.getValue())) {
                        // "once" clears every box, but day tokens that follow it in the same
                        // string check their boxes again.
                        monCheck.setChecked(false);
                        tueCheck.setChecked(false);
                        wedCheck.setChecked(false);
                        thurCheck.setChecked(false);
                        friCheck.setChecked(false);
                        satCheck.setChecked(false);
                        sunCheck.setChecked(false);
                    } else if (td.equals(RepeatType.mon.getValue())) {
                        monCheck.setChecked(true);
                    } else if (td.equals(RepeatType.tue.getValue())) {
                        tueCheck.setChecked(true);
                    } else if (td.equals(RepeatType.wed.getValue())) {
                        wedCheck.setChecked(true);
                    } else if (td.equals(RepeatType.thurs.getValue())) {
                        thurCheck.setChecked(true);
                    } else if (td.equals(RepeatType.fri.getValue())) {
                        friCheck.setChecked(true);
                    } else if (td.equals(RepeatType.sat.getValue())) {
                        satCheck.setChecked(true);
                    } else if (td.equals(RepeatType.sun.getValue())) {
                        sunCheck.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Codes 4080 (edit) and 4082 (add) show the save/start buttons, the add icon and the name
     * field and enable the day boxes. Any other code, such as 4081 (view), hides them, shows the
     * edit icon and uses taskName as the title tag.
     */
    final void setEditMode(int showPara) {
        if (showPara == 4080 || showPara == 4082) {
            buttonLayout.setVisibility(View.VISIBLE);
            titleBarEditor.hide();
            titleBar.setTitleTag(R.string.edit);
            addButton.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
            monCheck.setEnabled(true);
            tueCheck.setEnabled(true);
            wedCheck.setEnabled(true);
            thurCheck.setEnabled(true);
            friCheck.setEnabled(true);
            satCheck.setEnabled(true);
            sunCheck.setEnabled(true);
        } else {
            titleBarEditor.show();
            titleBar.setTitleTag(taskName);
            buttonLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            monCheck.setEnabled(false);
            tueCheck.setEnabled(false);
            wedCheck.setEnabled(false);
            thurCheck.setEnabled(false);
            friCheck.setEnabled(false);
            satCheck.setEnabled(false);
            sunCheck.setEnabled(false);
        }
    }

    /**
     * The add icon appears only while the list holds fewer than 6 entries and the mode allows
     * changes. For example, with 5 entries in add mode it is shown, and with 6 it is hidden.
     */
    private void updateAddButton(int size) {
        if ((size < 6) && ((taskMode == 4082) || (taskMode == 4080)))
            addButton.setVisibility(View.VISIBLE);
        else
            addButton.setVisibility(View.GONE);
    }

    /**
     * Hiding the button bar also hides the add icon. Showing it recomputes the icon from the
     * adapter count, so taskAdapter must already exist.
     */
    final void setButtonLayoutVisibility(int visibility) {
        buttonLayout.setVisibility(visibility);
        if ((visibility == View.GONE))
            addButton.setVisibility(View.GONE);
        else
            updateAddButton(taskAdapter.getCount());
    }

    /**
     * Must run after initViews because it uses titleBar, nameEdit and the check boxes. The "add"
     * title set first is replaced by the tag that setEditMode chooses.
     */
    private void initDialogs(){
        titleBar.setTitleAndShowBack(getString(R.string.add), true);    
        titleBar.setOnTitleBtnOnClickListener(this);

        nameEdit.setText(taskName);
        setEditMode(taskMode);

        timeDialog = new TimePickerDialog(this, R.style.DefaultDialogStyle);
        // The left wheel holds hours 0 to 23 and the right wheel holds minutes 0 to 59, printed
        // with two digits.
        timeDialog.setLeftAdapter(new NumberWheelAdapter(0, 23));
        timeDialog.setRightAdapter(new NumberWheelAdapter(0, 59, "%02d"));
        timeDialog.setLeftCurrentItem(0);
        timeDialog.setRightCurrentItem(0);
        timeDialog.setLeftLabel(getString(R.string.wheel_hour));
        timeDialog.setRightLabel(getString(R.string.wheel_min));
        timeDialog.setTitle(R.string.ns_add_day_task_time_prompt_title);
        timeDialog.setWheelTextSize(42);
        timeDialog.setListener(new AddTaskDialogListener2(this));

        // Both buttons end in saveTask. The left one saves directly, and the right one first sends
        // the current phone time to the device.
        syncDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        syncDialog.setTitle(R.string.ns_sync_prompt_title);
        syncDialog.setMessage(R.string.ns_sync_prompt_msg);
        syncDialog.setLeftButtonText(R.string.ns_sync_prompt_left_btn_text);
        syncDialog.setRightButtonText(R.string.ns_sync_prompt_right_btn_text);
        syncDialog.setListener(this);
    }

    /**
     * Creates an empty Schedule shared with the adapter, so entries edited in the list are what
     * saveTask sends. The adapter receives taskMode and taskState as they are now, so handleIntent
     * must have run before this.
     */
    private void initViews(){
        titleBar = (TitleBar)findViewById(R.id.titlebar);
        titleBarEditor = titleBar.addIconButton(R.drawable.titlebar_ic_edit, new SelectAllClickListener(this));
        titleBarEditor.hide();

        nameEdit = (EditText) findViewById(R.id.ns_day_task_name);
        taskList = (ExpendListView) findViewById(R.id.ns_day_task_list);
        scrollView = (ScrollView) findViewById(R.id.ns_day_task_scrollview);

        Button save = (Button) findViewById(R.id.ns_day_task_save_btn);
        save.setOnClickListener(this);

        Button start = (Button) findViewById(R.id.ns_day_task_start_btn);
        start.setOnClickListener(this);

        taskModel = new Schedule();
        taskAdapter = new TimerTaskAdapter2(this, taskModel, taskMode, taskState);
        taskAdapter.setChangeListener(this);
        taskList.setAdapter(taskAdapter);

        addButton = (ImageView) findViewById(R.id.ns_day_task_add_btn);
        addButton.setOnClickListener(this);

        buttonLayout = (LinearLayout) findViewById(R.id.ns_day_task_btn_layout);
        nameLayout = (LinearLayout)findViewById(R.id.ns_day_task_name_layout);
        weekLayout = (LinearLayout)findViewById(R.id.ns_day_task_week_layout);
        monCheck = (CheckBox) findViewById(R.id.ns_day_task_week_mon);
        tueCheck = (CheckBox) findViewById(R.id.ns_day_task_week_tues);
        wedCheck = (CheckBox) findViewById(R.id.ns_day_task_week_wed);
        thurCheck = (CheckBox) findViewById(R.id.ns_day_task_week_thurs);
        friCheck = (CheckBox) findViewById(R.id.ns_day_task_week_fri);
        satCheck = (CheckBox) findViewById(R.id.ns_day_task_week_sat);
        sunCheck = (CheckBox) findViewById(R.id.ns_day_task_week_sun);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ns_day_task;
    }

    @Override
    public void onCountChanged(int count) {
        updateAddButton(count);
    }

    @Override
    public void onRightClick(Dialog dialog, Object arg1) {
        dialog.dismiss();
        saveRequested = false;
        
        if(nexusService != null){
            nexusService.syncDeviceTime(deviceId, deviceJid, System.currentTimeMillis());
        }        
        
        saveTask();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean arg1) {
        
    }

    /**
     * Reads the values from getIntent() rather than from the intent parameter. A missing mode
     * defaults to 4082 (add) and a missing state defaults to 0.
     */
    @Override
    public void handleIntent(Intent intent) {
        deviceId = getIntent().getStringExtra("vhome.data.device.did");
        deviceJid = getIntent().getStringExtra("vhome.data.device.jid");
        deviceSid = getIntent().getStringExtra("vhome.data.device.sid");
        taskId = getIntent().getStringExtra("vhome.data.task.tid");
        taskMode = getIntent().getIntExtra("task_mode", 4082);
        taskName = getIntent().getStringExtra("vhome.data.task.name");
        taskState = getIntent().getIntExtra("task_state", 0);
    }

    @Override
    public void onRecordResult(String deviceId, String taskId, long nsTime, Schedule schedule) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)
                && taskId != null && taskId.equalsIgnoreCase(this.taskId)) {
            Message msg = handler.obtainMessage(0);
            msg.obj = schedule;
            Bundle bundle = new Bundle();
            bundle.putLong("ns_time", nsTime);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @Override
    public void onLeftClick(Dialog dialog, Object arg1) {
        dialog.dismiss();
        saveRequested = false;
        saveTask();
    }

    /**
     * Only view mode (4081) requests the stored task. The progress dialog is skipped when the
     * returned code marks the device offline, and the code is always passed to showTaskFailure.
     */
    @Override
    public void initListeners() {
        if (nexusService != null && taskMode == 4081) {
            int code = nexusService.loadTask(deviceId, deviceJid, taskId);
            if(!DeviceCapabilityUtils.isOfflineCode(code))
                showProgressDialog();
            showTaskFailure(code);
        }
    }

    @Override
    public void onCancel(Dialog arg0, Object arg1) {
        
    }

    @Override
    public void onTaskFetchFailed(String deviceId, String taskId, String message) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)
                && taskId != null && taskId.equalsIgnoreCase(this.taskId)) {
            Message msg = handler.obtainMessage(1);
            msg.obj = message;
            msg.sendToTarget();
        }
    }

    @Override
    public void release() {
        deviceManager.unregister(this);
        handler.removeCallbacksAndMessages(null);
        if(taskAdapter != null)
            taskAdapter.stopRefreshTimer();
        if(timeDialog != null)
            timeDialog.dismiss();
        timeDialog = null;
    }

    @Override
    public void loadData() {
        deviceManager.register(this);
    }

    @Override
    public void onTaskSetFailed(String deviceId, String taskId, String message) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)
                && taskId != null && taskId.equalsIgnoreCase(this.taskId)) {
            Message msg = handler.obtainMessage(5);
            msg.obj = message;
            msg.sendToTarget();
        }
    }
    
    @Override
    protected void exitOnDoubleBack() {
        initViews();
        initDialogs();
        scrollView.smoothScrollTo(0, 0);
        
    }

    @Override
    public void onActionStarted(String deviceId, String taskId, String message) {
        if(deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)){
            Message msg = handler.obtainMessage(6);
            msg.obj = message;
            msg.sendToTarget(); 
        }
    }

    @Override
    public void onActionProgress(String deviceId, String taskId, String status) {
        if(deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)){
            Message msg = handler.obtainMessage(7);
            msg.obj = status;
            msg.sendToTarget(); 
        }
    }

    @Override
    public void onActionDone(String did, String tid) {
    }

    @Override
    public void onActionDoneWithResult(String did, String tid, String result) {
    }

    @Override
    public void onTaskAdded(String deviceId, String id) {
        // Task-added and add-failed callbacks are also filtered only by device id.
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message msg = handler.obtainMessage(2);
            msg.obj = id;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTaskAddFailed(String deviceId, String error) {
        if (deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)) {
            Message msg = handler.obtainMessage(3);
            msg.obj = error;
            msg.sendToTarget();
        }
    }

    @Override
    public void onRecordWarning(String deviceId, String taskId) {
        if(deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)
                && taskId != null && taskId.equalsIgnoreCase(this.taskId)){
            Message msg = handler.obtainMessage(4);
            msg.obj = taskId;
            msg.sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        if(!checkClickInterval())
            return;
        switch (v.getId()) {
            case R.id.ns_day_task_add_btn:
                if (timeDialog != null) {
                    if (taskAdapter.getCount() > 0) {
                        // preset the picker to the time of the last entry
                        ScheduleEntry lastEntry = (ScheduleEntry) taskAdapter.getItem(taskAdapter.getCount() - 1);
                        // lastEntry.time is in milliseconds. It is turned into total minutes, then
                        // split into an hour and a minute; sec holds the minute within the hour.
                        // For example, 27,900,000 ms gives 465 minutes, so the wheels start at 7
                        // and 45.
                        int min = (int) (lastEntry.time / (60 * 1000));
                        int sec = min % 60;
                        min = min / 60;
                        timeDialog.setLeftCurrentItem(min);
                        timeDialog.setRightCurrentItem(sec);
                    } else {
                        timeDialog.setLeftCurrentItem(0);
                        timeDialog.setRightCurrentItem(0);
                    }
                    timeDialog.show();
                }
                break;
            // Marks that the save came from the save button rather than from the sync prompt.
            case R.id.ns_day_task_save_btn:
                saveRequested = true;
                if (validateInput())
                    saveTask();
                break;
            // Only shows the sync prompt; the actual save happens from that dialog's buttons.
            case R.id.ns_day_task_start_btn:
                if (validateInput()) {
                    syncDialog.show();
                }
                break;
        }
    }

    /**
     * Checks loaded entries by the add dialog's rule: two entries may not share a time. A repeat
     * shows the same toast.
     */
    boolean isTaskTimeValidate(List<ScheduleEntry> entries) {
        // Compares every pair once, stopping at the first repeat; an empty or single-entry list
        // passes.
        for (int i = 0; i < entries.size(); i++) {
            for (int j = i + 1; j < entries.size(); j++) {
                if (entries.get(i).time == entries.get(j).time) {
                    showToast(R.string.ns_add_control_point_toast_time_repeat);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks in order: the name must not be empty or made only of spaces (only the space character
     * is stripped), it must pass isPrintableText, and the list must hold at least one entry. Each
     * failure shows its own toast and returns false.
     */
    private boolean validateInput() {
        String name = nameEdit.getText().toString();
        if (!name.equals("") && !name.replace(" ", "").equals("")) {
            if (!TextHelper.isPrintableText(name)) {
                showToast(R.string.ns_add_task_toast_nick_illegal);
            } else if (taskAdapter.getCount() < 1) {
                showToast(R.string.ns_add_task_toast_null);
            } else {
                return true;
            }
        } else {
            showToast(R.string.ns_add_task_toast_input_nick);
        }

        return false;
    }

    /**
     * The day boxes are written into taskModel before either request. Add mode also stamps the
     * HHMMObj type; edit mode sends the model's existing type with the stored task id. In both,
     * the buttons are hidden before the call and the progress dialog is skipped for an offline
     * code. View mode, or a missing service, sends nothing.
     */
    private void saveTask() {
        String name = nameEdit.getText().toString();
        taskModel.setWeekDays(getWeekDaysString());
        if (nexusService != null){
            if (taskMode == 4082) {
                setButtonLayoutVisibility(View.GONE);
                taskModel.setType(TimeMode.HHMMObj.getValue());
                int code = nexusService.addTask(deviceId, deviceJid, name, TimeMode.HHMMObj.getValue(), taskModel.getWeekDays(),
                        taskModel.getExtra());
                showTaskFailure(code);
                if(!DeviceCapabilityUtils.isOfflineCode(code))
                    showProgressDialog();
            } else if (taskMode == 4080) {
                // In edit mode with no task id, nothing is sent and the buttons stay visible.
                if(taskId != null){
                    setButtonLayoutVisibility(View.GONE);
                    int code = nexusService.updateTask(deviceId, deviceJid, taskId, name, taskModel.getType(),
                            taskModel.getWeekDays(), taskModel.getExtra());
                    showTaskFailure(code);
                    if(!DeviceCapabilityUtils.isOfflineCode(code))
                        showProgressDialog();
                }
            }
        }
    }

	@Override
	public void onLeftBtnClick(View v) {
	    finish();	    
	}

}
