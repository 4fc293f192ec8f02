/*
 * Creates, edits or shows one timed task of a device, picked by the task mode in the launching
 * intent: 4082 starts a new task with one default entry and saves it with addTask, 4080 saves
 * changes to taskId with updateTask, and 4081 fetches the task with loadTask and hides the editing
 * controls. handleIntent must run first; exitOnDoubleBack then calls initViews before initDialogs,
 * because initDialogs fills nameEdit and setEditMode changes views that initViews finds. Entries
 * live in taskGroup, shared with TimerTaskAdapter, whose size reported through onCountChanged
 * limits the add button. Service callbacks matching this device, and for some this task too,
 * become numbered messages for NSTimerTaskHandler.
 */
package com.sn.vhome.ui.ns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.constants.DeviceControlType;
import com.sn.vhome.constants.RepeatType;
import com.sn.vhome.constants.TimeMode;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.ScheduleEntry;
import com.sn.vhome.model.TimedItem;
import com.sn.vhome.service.callback.ActionCallback;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.ModelCallback2;
import com.sn.vhome.service.callback.RecordCallback2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TwoButtonDialog;
import com.sn.vhome.widgets.scrollview.ExpendListView;

import java.util.List;
import java.util.Objects;

public class NSTimerTask extends TitleBarActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ModelCallback2, ActionCallback,
        RecordCallback2, ItemCountListener {

    static final String TAG = NSTimerTask.class.getCanonicalName();

    /**
     * Hidden when built; the custom radio button shows it and the preset buttons hide it again.
     */
    EditText customTimeEdit;

    TimerTaskAdapter taskAdapter;
    RadioGroup timeSelectGroup;
    private TwoButtonDialog timeSelectDialog;
    ScrollView scrollView;
    /**
     * A fresh Schedule made in initViews; the adapter works on its entries and saveTask sends its
     * extra data to the service.
     */
    Schedule taskGroup;
    private InputMethodManager inputMethodManager;
    private EditText nameEdit;
    private ExpendListView timerTaskList;
    private ImageView addButton;
    private LinearLayout buttonLayout;
    private LinearLayout nameLayout;
    private String taskName;
    /**
     * From the "task_state" extra, default 0; the value 1 makes initListeners also load device
     * status.
     */
    private int taskState;
    /**
     * Set before each saveTask call, true from the save button and false from the start button;
     * saveTask itself does not read it.
     */
    boolean saveRequested = true;
    private CallbackDispatcher callbackDispatcher = CallbackDispatcher.getInstance();
    private TitleBarImageHolder titleBarImage;
    /**
     * From the "task_mode" extra, default 4082; 4080 and 4082 allow editing, any other value shows
     * the task read-only.
     */
    int taskMode;
    String deviceId;
    String deviceJid;
    String deviceSid;
    /**
     * Results for a task are matched against it, and in mode 4080 a null value makes saveTask send
     * nothing.
     */
    String taskId;
    Handler handler = new NSTimerTaskHandler(this);

    /**
     * The InputMethodManager is fetched once and kept. The time dialog's title is made visible
     * again, so timeSelectDialog must not be null, which rules out calls after release.
     */
    final void hideKeyboard(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        timeSelectDialog.setTitleVisibility(View.VISIBLE);
    }

    /**
     * 4080 and 4082 show the button row, add button and name field and tag the title with the edit
     * string; other modes hide them, show the title-bar image button and tag the title with
     * taskName.
     */
    final void setEditMode(int mode) {
        if (mode == 4080
                || mode == 4082) {
            buttonLayout.setVisibility(View.VISIBLE);
            titleBarImage.hide();
            getTitleBar().setTitleTag(R.string.edit);
            addButton.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
        } else {
            titleBarImage.show();
            getTitleBar().setTitleTag(taskName);
            buttonLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only below 6 entries in an editable mode: with 5 entries in mode 4082 it shows, with 6
     * it hides, and in mode 4081 it stays hidden at any size.
     */
    private void updateAddButton(int size) {
        if (size < 6 && (taskMode == 4080
                || taskMode == 4082)) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the row also hides the add button; showing it recomputes the add button from the
     * adapter's current count.
     */
    final void setButtonLayoutVisibility(int visibility) {
        buttonLayout.setVisibility(visibility);
        if (visibility == View.GONE) {
            addButton.setVisibility(View.GONE);
        } else {
            int size = taskAdapter.getCount();
            updateAddButton(size);
        }
    }

    /**
     * Needs initViews first, since it writes nameEdit and setEditMode changes views found there.
     * The image button starts hidden and setEditMode decides whether it shows. The radio listener
     * is set after customTimeEdit is assigned, so onCheckedChanged can reach it.
     */
    private void initDialogs() {
        getTitleBar().setTitle(getString(R.string.add), true);
        titleBarImage = getTitleBar().addImageButton(R.drawable.titlebar_ic_edit, new ScrollTopClickListener(this));
        titleBarImage.hide();
        nameEdit.setText(taskName);

        setEditMode(taskMode);

        timeSelectDialog = new TwoButtonDialog(this, R.style.DefaultDialogStyle);

        timeSelectDialog.setTitle(R.string.ns_add_timer_task_time_prompt_title);
        timeSelectDialog.setDialogClickListener(new AddTaskDialogListener(this));
        View ctv = LayoutInflater.from(this).inflate(R.layout.view_layout_timer_time_select, null);
        customTimeEdit = (EditText) ctv.findViewById(R.id.task_time_select_edt);

        customTimeEdit.setVisibility(View.GONE);
        timeSelectGroup = (RadioGroup) ctv.findViewById(R.id.task_time_select_rg);

        timeSelectDialog.addContentView(ctv);

        timeSelectGroup.setOnCheckedChangeListener(this);
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.ns_timer_task_name);
        timerTaskList = (ExpendListView) findViewById(R.id.ns_timer_task_list);
        scrollView = (ScrollView) findViewById(R.id.ns_timer_task_scrollview);
        ((Button) findViewById(R.id.ns_timer_task_save_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.ns_timer_task_start_btn)).setOnClickListener(this);
        taskGroup = new Schedule();
        if (taskMode == 4082) {
            // Added before the adapter is built, so a new task starts with one entry.
            addDefaultEntry();
        }
        taskAdapter = new TimerTaskAdapter(this, taskGroup, taskMode, taskState);
        taskAdapter.setListener(this);
        timerTaskList.setAdapter(taskAdapter);

        addButton = (ImageView) findViewById(R.id.ns_timer_task_add_btn);
        addButton.setOnClickListener(this);
        buttonLayout = (LinearLayout) findViewById(R.id.ns_timer_task_btn_layout);
        nameLayout = (LinearLayout) findViewById(R.id.ns_timer_task_name_layout);
    }

    /**
     * The entry runs at time 0 and sets the slo control to the TRUE flag value; requireNonNull
     * passes because initViews assigns taskGroup just before.
     */
    private void addDefaultEntry() {
        List<ScheduleEntry> entries = taskGroup.getEntries();
        ScheduleEntry firstEntry = new ScheduleEntry(Objects.requireNonNull(taskGroup));
        firstEntry.time = 0L;
        firstEntry.params.put(DeviceControlType.slo.getValue(), BinaryFlag.TRUE.getValue());
        entries.add(firstEntry);
    }

    @Override
    public int getKey5() {
        return R.layout.activity_ns_timer_task;
    }

    /**
     * The dialog is dismissed before the reference is dropped so it is not left showing;
     * unregistering and clearing the handler stop further message work.
     */
    @Override
    public void release() {
        if (taskAdapter != null) {
            taskAdapter.cancelTimer();
        }
        callbackDispatcher.unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (timeSelectDialog != null) {
            timeSelectDialog.dismiss();
        }
        timeSelectDialog = null;
    }

    @Override
    public void loadData() {
        callbackDispatcher.register(this);
    }

    /**
     * The custom choice shows and focuses the text field; the three presets hide it and close the
     * keyboard. Other ids do nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.task_time_select_rb_custom:
                customTimeEdit.setVisibility(View.VISIBLE);
                customTimeEdit.requestFocus();
                break;
            case R.id.task_time_select_rb_1st:
            case R.id.task_time_select_rb_2nd:
            case R.id.task_time_select_rb_3rd:
                customTimeEdit.setVisibility(View.GONE);
                hideKeyboard(group);
                break;
        }
    }

    @Override
    protected void exitOnDoubleBack() {
        initViews();
        initDialogs();
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Checks stop at the first failure: a blank name, a name TextHelper rejects, then no entries.
     * Mode 4082 sends a new once-only task of TimeObj type; mode 4080 with a taskId updates it
     * with its current type and status; other modes send nothing. Buttons are hidden only when the
     * result is not an offline code, so they stay usable for a retry.
     */
    private void saveTask() {
        String named = nameEdit.getText().toString();
        // Only spaces are removed, so "   " counts as blank but a name of tabs passes this check.
        if (named.equals("") || named.replace(" ", "").equals("")) {
            showToast(R.string.ns_add_task_toast_input_nick);
        } else if (!TextHelper.isPrintableText(named)) {
            showToast(R.string.ns_add_task_toast_nick_illegal);
        } else if (taskAdapter.getCount() < 1) {
            showToast(R.string.ns_add_task_toast_null);
        } else {
            if (nexusService != null) {
                if (taskMode == 4082) {
                    // The type is stored on taskGroup first so the local object matches what
                    // addTask gets.
                    taskGroup.setType(TimeMode.TimeObj.getValue());
                    int result = nexusService.addTask(deviceId, deviceJid,
                            named, TimeMode.TimeObj.getValue(), RepeatType.once.getValue(),
                            taskGroup.getExtra());
                    if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                        showProgressDialog();
                        setButtonLayoutVisibility(View.GONE);
                    }
                    showTaskFailure(result);
                } else if (taskMode == 4080
                        && taskId != null) {
                    int result = nexusService.updateTask(deviceId, deviceJid,
                            taskId, named, taskGroup.getType(), taskGroup.getStatus(),
                            taskGroup.getExtra());
                    if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                        showProgressDialog();
                        setButtonLayoutVisibility(View.GONE);
                    }
                    showTaskFailure(result);
                }
            }
        }
    }

    @Override
    public void onNameChanged(String name) {
        showToastText(name);
    }

    @Override
    public void onCountChanged(int size) {
        updateAddButton(size);
    }

    /**
     * Extras come from getIntent(), not the argument; mode defaults to 4082 and state to 0, so a
     * bare intent opens an empty add screen.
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
        Logger.debug(TAG, "is Running Task?" + taskState);
    }

    @Override
    public void onRecordResult(String did, String tid, long next, Schedule record) {
        // Device and task ids must both match, ignoring case, so results for other tasks are
        // dropped; the next time travels in the bundle under "ns_time".
        if (did != null && did.equalsIgnoreCase(deviceId)
                && tid != null && tid.equalsIgnoreCase(taskId)) {
            Message msg = handler.obtainMessage(0);
            msg.obj = record;
            Bundle bundle = new Bundle();
            bundle.putLong("ns_time", next);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @Override
    public void onModelLoaded(String did, String sid, TimedItem model) {
        // Matches on device and sid rather than on task id.
        if (did != null && did.equalsIgnoreCase(deviceId)
                && sid != null && sid.equalsIgnoreCase(deviceSid)) {
            Message msg = handler.obtainMessage(8);
            msg.obj = model;
            msg.sendToTarget();
        }
    }

    @Override
    public void onModelResult(String did, String sid, String tid) {

    }

    @Override
    public void initListeners() {
        // Only mode 4081 fetches anything; add and edit modes start from the local taskGroup.
        if (nexusService != null && taskMode == 4081) {
            int result = nexusService.loadTask(deviceId, deviceJid, taskId);
            if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                showProgressDialog();
            }
            showTaskFailure(result);

            // 如果当前正在执行该任务，需要load设备状态
            if (taskState == 1) {
                nexusService.loadDeviceStatus(deviceId, deviceJid, deviceSid);
            }
        }
    }

    @Override
    public void onTaskFetchFailed(String did, String tid, String interval) {
        if (did != null && did.equalsIgnoreCase(deviceId)
                && tid != null && tid.equalsIgnoreCase(taskId)) {
            Message msg = handler.obtainMessage(1);
            msg.obj = interval;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTaskSetFailed(String did, String tid, String interval) {
        if (did != null && did.equalsIgnoreCase(deviceId)
                && tid != null && tid.equalsIgnoreCase(taskId)) {
            Message msg = handler.obtainMessage(5);
            msg.obj = interval;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTaskAdded(String did, String tid) {
        // Task-added and add-failed are matched on the device only, so these messages also arrive for
        // other tasks on the same device.
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(2);
            msg.obj = tid;
            msg.sendToTarget();
        }
    }

    @Override
    public void onTaskAddFailed(String did, String tid) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(3);
            msg.obj = tid;
            msg.sendToTarget();
        }
    }

    @Override
    public void onRecordWarning(String did, String tid) {
        if (did != null && did.equalsIgnoreCase(deviceId)
                && tid != null && tid.equalsIgnoreCase(taskId)) {
            Message msg = handler.obtainMessage(4);
            msg.obj = tid;
            msg.sendToTarget();
        }
    }

    @Override
    public void onActionStarted(String did, String tid, String uuid) {
        // Action messages filter on device only, so actions of other tasks on the device also
        // reach the handler.
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(6);
            msg.obj = uuid;
            msg.sendToTarget();
        }
    }

    @Override
    public void onActionProgress(String did, String tid, String emsg) {
        if (did != null && did.equalsIgnoreCase(deviceId)) {
            Message msg = handler.obtainMessage(7);
            msg.obj = emsg;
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
    public void onClick(View v) {
        if (!checkClickInterval()) {
            return;
        }
        // Save and start both run saveTask and differ only in saveRequested; add opens the time
        // dialog only while it still exists.
        switch (v.getId()) {
            case R.id.ns_timer_task_add_btn:
                if (timeSelectDialog != null) {
                    timeSelectDialog.show();
                }
                break;
            case R.id.ns_timer_task_save_btn:
                saveRequested = true;
                saveTask();
                break;
            case R.id.ns_timer_task_start_btn:
                saveRequested = false;
                saveTask();
                break;
        }
    }
}
