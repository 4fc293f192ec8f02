/*
 * Base screen for a sub-device whose state is one semicolon-separated string: index 0 is power, 1
 * brightness, 2 colour temperature and 3 colour. Service callbacks for this device and sub-device
 * become messages on uiHandler (255 record, 254 name or key list, 253 changed value, 252 event
 * result), and SensorBaseHandler applies them through applyValues. Each field has a working value,
 * which refreshField sends, and a backup that tracks the last reported state and drives the apply*
 * view helpers. While the screen is resumed, a timer queries the state every 1500 ms.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.MultiStringCallback;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.service.callback.SubKeyCallback;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.TitleBar;
import com.sn.vhome.widgets.function.ColorPickerView;
import com.sn.vhome.widgets.function.GradientSeekBar;
import com.sn.vhome.widgets.function.RectColorPickerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class SensorBaseActivity extends SubDeviceActivity implements SubDeviceCallback2,
                                                                              MultiStringCallback,
                                                                              DeviceEventCallback2,
                                                                              SubKeyCallback {
    /**
     * Both timer fields are rebuilt on every startPolling, because a cancelled Timer or TimerTask
     * cannot be scheduled again.
     */
    private Timer pollTimer;
    private TimerTask pollTask;
    /**
     * Each has-flag records whether the last applied string gave a parsable value for its field.
     */
    protected boolean hasColor;
    protected boolean hasBrightness;
    protected boolean hasColorTemp;
    protected boolean hasPowerState;
    protected int defaultColor;
    /**
     * Working values are what refreshField sends. Before any state is applied, temperature starts
     * at 4600 and brightness at 152.
     */
    protected int colorValue = 0xff000000;
    protected int temperatureValue = 4600;
    protected int powerValue = 0;
    protected int brightnessValue = 152;
    /**
     * Backups hold the last reported field values and drive the views. With isUpdate false only
     * these change, apart from power.
     */
    protected int colorBackup = 0xff000000;
    protected int temperatureBackup = 4600;
    protected int powerBackup = 0;
    protected int brightnessBackup = 152;
    /**
     * Built in a field initializer, so it uses the looper of the thread creating the activity.
     * Service callbacks post here to reach the views.
     */
    private Handler uiHandler = new SensorBaseHandler(this);
    /**
     * Holds the last string sent by sendValue, so repeats can be dropped. SensorBaseHandler clears
     * it on a 252 event so the same string can go out again.
     */
    String lastValue;
    /**
     * Created in initState; release cancels its repeat loop.
     */
    protected DeviceMessageHandler messageHandler;

    /**
     * Called from initListeners and on every poll tick. Does nothing while the service is not
     * bound.
     */
    void requestDeviceState() {
        if (nexusService != null) {
            nexusService.querySubDeviceState(networkId, deviceId, subDeviceId);
        }
    }

    private void startPolling() {
        // Stopping first cancels any running timer, so repeated onResume calls leave only one
        // timer polling; both fields are null afterwards and are rebuilt.
        stopPolling();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new SensorPollTask(this);
        }
        // The first query runs 1500 ms after the call and then every 1500 ms, on the Timer's own
        // thread.
        pollTimer.schedule(pollTask,
                           1500L,
                           1500L);
    }

    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    protected void initTitleBar() {
        getTitleBar().setTitleAndShowBack(null, true);
        // The more-button opens MenuSensor with request code 255, which onActivityResult handles.
        getTitleBar().addIconButton(R.drawable.titlebar_ic_more, new SettingsClickListener(this));
    }

    /**
     * Both colour fields start at the theme background colour. The cached record's value is then
     * applied with isUpdate true, so working values match it.
     */
    protected void initState() {
        messageHandler = new DeviceMessageHandler(this);
        defaultColor = getResources().getColor(ThemeUtils.getBackgroundColor());
        colorValue = defaultColor;
        colorBackup = colorValue;
        refreshTitle();
        if (subDeviceRecord != null) {
            applyValues(subDeviceRecord.getValue(), true);
        }
    }

    protected void refreshTitle() {
        TitleBar titleBar = getTitleBar();
        if (deviceName != null && titleBar != null) {
            titleBar.setTitleTag(deviceName);
        }
    }

    protected void applyMode(int mode) {
        // Sends the mode as the first field of a value string built by SubDevUtil.
        sendValue(SubDevUtil.buildFirstField(String.valueOf(mode)));
    }

    protected void applyField(int index, String value, boolean isUpdate) {
        // A null parse means the field is absent or unreadable. With isUpdate false such a field
        // is ignored; with isUpdate true its has-flag is cleared. A parsed value always updates
        // the backup, but updates the working value only on isUpdate, except power, whose working
        // value follows every report. Indices above 3 match no case.
        Integer val = SubDevUtil.parseValueByType(index, value);
        if (isUpdate || val != null) {
            switch (index) {
                case 0:
                    if (val == null) {
                        hasPowerState = false;
                    } else {
                        // The power field sets hasPowerState.
                        hasPowerState = true;
                        powerValue = val;
                        // Example: reported power goes from 0 to 1, so same is false and
                        // createDialog rebuilds the dialog; a repeated 1 does not rebuild it.
                        boolean same = powerBackup == val;
                        powerBackup = val;
                        if (!same) {
                            createDialog();
                        }
                    }
                    break;
                case 2:
                    if (val == null) {
                        hasColorTemp = false;
                    } else {
                        hasColorTemp = true;
                        if (isUpdate) {
                            temperatureValue = val;
                        }
                        temperatureBackup = val;
                    }
                    break;
                case 3:
                    if (val == null) {
                        hasColor = false;
                    } else {
                        hasColor = true;
                        if (isUpdate) {
                            colorValue = val;
                        }
                        colorBackup = val;
                    }
                    break;
                case 1:
                    if (val == null) {
                        hasBrightness = false;
                    } else {
                        hasBrightness = true;
                        if (isUpdate) {
                            brightnessValue = val;
                        }
                        brightnessBackup = val;
                    }
                    break;
            }
        }
    }

    /**
     * When power is on, the background is colorBackup combined with brightnessBackup by
     * SubDevUtil; when powerBackup is 0, it is the theme default.
     */
    protected void applyBackground(View background) {
        if (background != null) {
            if (powerBackup != 0) {
                int color = SubDevUtil.colorForBrightness(colorBackup, brightnessBackup);
                background.setBackgroundColor(color);
            } else {
                background.setBackgroundColor(defaultColor);
            }
        }
    }

    protected void applySelected(ImageView button) {
        if (button != null) {
            button.setSelected(powerBackup != 0);
        }
    }

    /**
     * With power off, the picker is disabled and each control is disabled and drawn at half alpha.
     * controls must hold no null entries.
     */
    protected void applyColorPicker(ColorPickerView picker, ImageView[] controls) {
        if (picker != null) {
            picker.setEnabled(powerBackup != 0);
        }
        if (controls != null) {
            for (ImageView control : controls) {
                control.setEnabled(powerBackup != 0);
                control.setAlpha(powerBackup != 0 ? 1.0f : 0.5f);
            }
        }
    }

    /**
     * Both seek bars show backup values converted to progress, and accept input only while
     * powered.
     */
    protected void applySeekBar(GradientSeekBar seekBar) {
        if (seekBar != null) {
            seekBar.setProgress(SubDevUtil.fromBrightnessValue(brightnessBackup));
            seekBar.setEnabled(powerBackup != 0);
        }
    }

    protected void applySeekBarDefault(GradientSeekBar seekBar) {
        if (seekBar != null) {
            seekBar.setProgress(SubDevUtil.fromColorTemp(temperatureBackup));
            seekBar.setEnabled(powerBackup != 0);
        }
    }

    protected void applyRectPicker(RectColorPickerView picker) {
        if (picker != null) {
            picker.setCurValue(SubDevUtil.fromColorTemp(temperatureBackup));
            picker.setEnabled(powerBackup != 0);
        }
    }

    /**
     * String.split drops trailing empty fields, so "1;200" and "1;200;;" both apply only indices 0
     * and 1. Fields missing from the string keep their previous flags and values.
     */
    protected void applyValues(String data, boolean isUpdate) {
        if (data != null) {
            String[] fields = data.split(";");
            for (int i = 0; i < fields.length; i++) {
                applyField(i, fields[i], isUpdate);
            }
        }
    }

    /**
     * value must be non-null. A string equal to lastValue never reaches the service. lastValue is
     * updated even when the service is unbound or the send fails, so a retry of the same string is
     * also dropped until lastValue is cleared.
     */
    protected void sendValue(String value) {
        if (!value.equals(lastValue)) {
            Logger.debug(getClassName(), "setValue value=" + value);
            lastValue = value;
            if (nexusService != null) {
                int code = nexusService.setSubDeviceValue(networkId, deviceId, subDeviceId, deviceCode, null, value);
                if (DeviceCapabilityUtils.isOfflineCode(code)) {
                    showTaskFailure(code);
                }
            }
        }
    }

    @Override
    public void initListeners() {
        // Builds the dialog from the current state, then requests the live state.
        createDialog();
        requestDeviceState();
    }

    @Override
    public void release() {
        if (messageHandler != null) {
            messageHandler.cancelAll();
        }
        stopPolling();
        super.release();
    }

    @Override
    public void onSubDeviceListReceived(String nid, String did, List<NeSubDeviceRecord> list) {

    }

    @Override
    public void onDeviceEventFired(String nid, String did, String subDid, String typeId, String event) {

    }

    @Override
    public void onDeviceEventMissed(String nid, String did, String subDid, String event) {
        // Only events for this device and sub-device count. The event text is posted as 254, which
        // SensorBaseHandler treats as the new device name.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
            Message msg = uiHandler.obtainMessage(254);
            msg.obj = event;
            msg.sendToTarget();
        }
    }

    @Override
    protected Handler getMessageHandler() {
        return uiHandler;
    }

    @Override
    public void onSubDeviceAdded(String nid, String did, String subDid, String type) {

    }

    @Override
    public void onSubDeviceRemoved(String nid, String did, String subDid) {

    }

    @Override
    public void onSubDeviceUpdated(String nid, String did, String subDid, NeSubDeviceRecord dev) {
        if (!StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)
            || !StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)) {
            return;
        }

        // The ids are checked on the callback's thread; the record is handed to uiHandler as 255,
        // so it is applied on that handler's thread.
        Message msg = uiHandler.obtainMessage(255);
        msg.obj = dev;
        msg.sendToTarget();
    }

    @Override
    public void onSubKeysNamed(String nid, String did, String subDid, List<SubKeyRecord> list, String result) {

    }

    @Override
    public void onSubKeysLoaded(String nid, String did, String subDid, List<SubKeyRecord> list) {
        if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)
            || !StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
            return;
        }

        // SensorBaseHandler's 254 case reads only String payloads.
        Message msg = uiHandler.obtainMessage(254);
        msg.obj = list;
        msg.sendToTarget();
    }

    @Override
    public void onDataChanged(String nid, String did, String subDid, String subKey, String kVal) {
        if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)
            || !StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
            return;
        }
        // The subKey travels in the Bundle and the value in obj; with a null subKey no Bundle is
        // attached.
        Message msg = uiHandler.obtainMessage(253);
        if (subKey != null) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.subKey.getKey(), subKey);
            msg.setData(bundle);
        }
        msg.obj = kVal;
        msg.sendToTarget();
    }

    @Override
    public void onDataChangedDetailed(String nid, String did, String subDid, String subKey, String op, String kVal) {
        if (!StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)
            || !StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
            return;
        }
        Logger.debug(getClassName(), "op value = " + op);
        // Only the first op field is used: it is trimmed and parsed by
        // SubDevUtil.parseSwitchState. Any result other than -1 posts kVal as 252 for a toast.
        String[] fields = op.split(";");

        if (fields == null || fields.length == 0) {
            return;
        }

        String status = fields[0];
        if (status == null) {
            return;
        }

        int state = SubDevUtil.parseSwitchState(status.trim());
        if (state != -1) {
            Message msg = uiHandler.obtainMessage(252);
            msg.obj = kVal;
            msg.sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 255 is the request code SettingsClickListener uses for MenuSensor; a 4095 result
            // runs onConnected again.
            case 255:
                if (resultCode == 4095) {
                    onConnected();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void exitOnDoubleBack() {
        // After the base handling, the title bar and state are rebuilt and the dialog is
        // dismissed.
        super.exitOnDoubleBack();
        initTitleBar();
        initState();
        dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only between onResume and onStop.
        startPolling();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPolling();
    }

    protected abstract void refreshData();

    /**
     * Brightness, saturation and raw colour are sent only while the last reported power is exactly
     * 1; otherwise the input is dropped without a send.
     */
    protected void applyBrightness(int param) {
        if (powerBackup == 1) {
            sendValue(SubDevUtil.buildSecondField(String.valueOf(param)));
        }
    }

    protected void applySaturation(int param) {
        if (powerBackup == 1) {
            sendValue(SubDevUtil.buildThirdField(String.valueOf(param)));
        }
    }

    protected void applyRawValue(int param) {
        if (powerBackup == 1) {
            sendValue(SubDevUtil.formatHexValue(param));
        }
    }

    /**
     * Resends the working value for one field index; DeviceMessageHandler calls this every 300 ms
     * while repeating. Indices 0 to 2 go through SubDevUtil's first, second and third field
     * builders, and index 3 is sent as a hex colour. Any other index sends nothing and returns
     * false.
     */
    protected boolean refreshField(int what) {
        switch (what) {
            case 0:
                sendValue(SubDevUtil.buildFirstField(String.valueOf(powerValue)));
                return true;
            case 1:
                sendValue(SubDevUtil.buildSecondField(String.valueOf(brightnessValue)));
                return true;
            case 2:
                sendValue(SubDevUtil.buildThirdField(String.valueOf(temperatureValue)));
                return true;
            case 3:
                sendValue(SubDevUtil.formatHexValue(colorValue));
                return true;
            default:
                return false;
        }
    }

    protected int resolveColor(int id) {
        return getResources().getColor(id);
    }

    protected abstract void createDialog();

    protected abstract void dismissDialog();
}
