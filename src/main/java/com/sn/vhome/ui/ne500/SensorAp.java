/*
 * Shows and controls an access-point sub-device: its switch state, channel, Wi-Fi mode, SSID, MAC
 * and IP. Service callbacks that match this device and sub-device become messages 251 to 255 for
 * SensorApHandler. Commands go out through sendSubDeviceCommand as four semicolon-separated
 * fields, with "-" marking a field that is left unset. The static helpers build and parse those
 * fields, and applyValues turns a received command string back into view state. A Timer started in
 * onResume runs SensorApTimeoutTask every 1500 ms and is cancelled in onStop and release.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.MultiStringCallback;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SensorAp extends SubDeviceActivity implements View.OnClickListener, SubDeviceCallback2, MultiStringCallback, DeviceEventCallback2 {

    private Handler handler = new SensorApHandler(this);
    private View channelItem;
    private TextView channelText;
    private View wifiModeItem;
    private TextView wifiModeText;
    private CheckBox wifiCheck;
    private ImageView lampImg;
    private FrameLayout wifiImg;
    private CheckBox lampCheck;
    private Timer pollTimer;
    private TimerTask pollTask;
    private View ssidItem;
    private TextView ssidText;
    /**
     * Last switch state read in applyValue; null until one arrives.
     */
    private Boolean wifiEnabled;

    private View macItem;
    private TextView macText;
    private View ipItem;
    private TextView ipText;
    /**
     * Created and hidden in exitOnDoubleBack; setTitleEnabled sets its loading state.
     */
    TitleBarRefreshHolder titleRefreshHolder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_ap;
    }


    @Override
    public void onSubDeviceListReceived(String netId, String developKey, List<NeSubDeviceRecord> deviceList) {

    }

    @Override
    public void onSubDeviceUpdated(String netId, String deviceId, String deviceCode, NeSubDeviceRecord record) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceCode, subDeviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
            // Message 255 carries the updated record.
            Message message = handler.obtainMessage(255);
            message.obj = record;
            message.sendToTarget();
        }
    }

    @Override
    public void onDataChanged(String netId, String deviceId, String subDevId, String cmdType, String data) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(subDevId, this.subDeviceId)) {
            Message message = handler.obtainMessage(252);
            message.obj = data;
            message.sendToTarget();
        }
    }

    @Override
    public void onDataChangedDetailed(String netId, String deviceId, String subDevId, String cmdType, String dataDetail, String data) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(subDevId, this.subDeviceId)) {
            // Message 251 carries data, not dataDetail.
            Message message = handler.obtainMessage(251);
            message.obj = data;
            message.sendToTarget();
        }
    }

    @Override
    public void onServiceReady() {
        getTitleBar().setTitleTag(deviceName);

        // Passing true also posts the query's result code to the UI thread.
        requestInfo(true);
    }

    @Override
    public void release() {
        super.release();
        // Stops the timer so its task does not keep running after release.
        stopPolling();
    }

    private void stopPolling() {
        // Both are cancelled and cleared. A cancelled Timer or TimerTask cannot be scheduled
        // again, so startPolling must create new ones.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    //0:开关 1:信道 2:模式
    public static String formatValue(int key, String source) {
        // Any key other than 0, 1 or 2 gives null.
        String result = null;
        switch (key) {
            case 0:
                result = parseSwitchValue(source);
                break;
            case 1:
                result = parseChannel(source);
                break;
            case 2:
                result = parseWifiMode(source);
                break;
            default:
                break;
        }
        return result;
    }

    public static String parseSwitchValue(String viewValue) {
        String result = null;
        // null and "-" give null. Any other text becomes the open value or the close value, so
        // anything isOpen rejects counts as closed.
        if (viewValue != null) {
            if (!"-".equals(viewValue)) {
                Ne500Defines.SwitchValue sv = Ne500Defines.SwitchValue.open;
                if (!Ne500Defines.SwitchValue.isOpen(viewValue)) {
                    sv = Ne500Defines.SwitchValue.close;
                }
                result = sv.getValue();
            }
        }
        return result;
    }

    private void applyOption(int key, boolean value) {
        String wifiValue = null;
        // Key 0 builds a switch command from value. Key 2 ignores value and sends the fixed
        // command from createDialog. Any other key sends nothing.
        switch (key) {
            case 0:
                wifiValue = buildSwitchValue(value);
                break;
            case 2:
                wifiValue = createDialog();
                break;
        }
        if (wifiValue != null) {
            if (nexusService != null) {
                int queryCode = nexusService.sendSubDeviceCommand(networkId, deviceId, subDeviceId, deviceCode, null, wifiValue);
                // The progress dialog shows only for a code that is not offline, but
                // showTaskFailure is called with every code.
                if (!DeviceCapabilityUtils.isOfflineCode(queryCode)) {
                    showProgressDialog();
                }
                showTaskFailure(queryCode);
            }

        }
    }

    public static String buildWifiValue(int index, String value) {
        // Example: index 1 with "6" gives "-;6;-;-"; an index outside 0 to 3 gives "-;-;-;-".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            sb.append(index == i ? value : "-").append(";");
        }
        sb.append(index == 3 ? value : "-");
        return sb.toString();
    }

    public static String parseChannel(String viewValue) {
        Integer channel = -1;
        String result = null;
        if (viewValue != null) {
            if (!"-".equals(viewValue)) {
                // Text that is not a number leaves channel at -1, which fails the range test
                // below, so the result is null.
                try {
                    channel = Integer.valueOf(viewValue);
                } catch (Exception e) {
                }
                // Only channels 1 to 13 pass; "14" gives null.
                if (channel > 0 && channel < 14) {
                    result = "" + channel;
                }
            }
        }
        return result;
    }

    public static String splitValue(int index, String cmdValue) {
        String result = null;
        if (cmdValue != null) {
            // split drops trailing empty strings, so "1;;" has one field and index 1 or 2 gives
            // null, as does any index past the last field.
            String[] values = cmdValue.split(";");
            for (int i = 0; i < values.length; i++) {
                if (i == index) {
                    result = values[i];
                    break;
                }
            }
        }
        return result;
    }

    public static String parseWifiMode(String viewValue) {
        Integer mode = -1;
        String result = null;
        if (viewValue != null) {
            if (!"-".equals(viewValue)) {
                try {
                    mode = Integer.valueOf(viewValue);
                } catch (Exception e) {
                }
                // Only mode 0 passes this test; "1" gives null.
                if (mode > -1 && mode < 1) {
                    result = "" + mode;
                }
            }
        }
        return result;
    }

    private void applyValue(int i, String split) {
        String value = formatValue(i, split);
        // Only field 0, the switch, and field 1, the channel, change the view; every other field
        // changes nothing.
        switch (i) {
            case 0:
                if (value != null) {
                    boolean isOpen = Ne500Defines.SwitchValue.isOpen(value);
                    // Stores the state and sets the Wi-Fi checkbox and image to match it.
                    wifiEnabled = isOpen;
                    setLampChecked(isOpen);
                }
                break;
            case 1:
                if (value != null) {
                    setChannelText(value);
                }
                break;
            default:
                break;
        }
    }

    final void applyValues(String cmdValue) {
        // Each field goes to applyValue by its position, so position decides meaning; e.g. "-;6"
        // changes only the channel row, because parseSwitchValue returns null for "-".
        if (cmdValue != null) {
            String[] values = cmdValue.split(";");
            for (int i = 0; i < values.length; i++) {
                String item = values[i];
                applyValue(i, item);
            }
        }
    }

    public static String buildSwitchValue(boolean enabled) {
        // true puts the open value in field 0 and "-" in the other three fields.
        return buildWifiValue(0, enabled ? Ne500Defines.SwitchValue.open.getValue() : Ne500Defines.SwitchValue.close.getValue());
    }

    private void setChannelText(String text) {
        if (text != null) {
            setChannelVisible(text);
        }
    }

    final void setSsidText(String value) {
        if (value != null) {
            ssidItem.setVisibility(View.VISIBLE);
            ssidText.setText(value);
        } else {
            ssidItem.setVisibility(View.GONE);
        }
    }

    private void setLampChecked(boolean checked) {
        // Sets the Wi-Fi checkbox and image and enables the checkbox, which exitOnDoubleBack
        // leaves disabled.
        wifiCheck.setChecked(checked);
        wifiCheck.setEnabled(true);
        wifiImg.setSelected(checked);
    }

    final void requestInfo(boolean isLongClick) {
        if (nexusService != null) {
            // Called with true from onServiceReady; only in that case is the returned code handed
            // to SensorApStateRunnable on the UI thread.
            int queryCode = nexusService.querySubDeviceState(networkId, deviceId, subDeviceId);

            if (isLongClick) {
                runOnUiThread(new SensorApStateRunnable(this, queryCode));
            }
        }
    }

    final void setWifiModeText(String text) {
        // A null value hides the whole row instead of clearing its text; the MAC, IP, SSID and
        // channel setters follow the same rule.
        if (text != null) {
            wifiModeItem.setVisibility(View.VISIBLE);
            wifiModeText.setText(text);
        } else {
            wifiModeItem.setVisibility(View.GONE);
        }
    }

    final void setTitleEnabled(boolean enabled) {
        titleRefreshHolder.setLoadingState(enabled);
    }

    final void setMacText(String value) {
        if (value != null) {
            macItem.setVisibility(View.VISIBLE);
            macText.setText(value);
        } else {
            macItem.setVisibility(View.GONE);
        }
    }

    final void setIpText(String value) {
        if (value != null) {
            ipItem.setVisibility(View.VISIBLE);
            ipText.setText(value);
        } else {
            ipItem.setVisibility(View.GONE);
        }
    }

    private void setChannelVisible(String value) {
        if (value != null) {
            channelItem.setVisibility(View.VISIBLE);
            channelText.setText(value);
        } else {
            channelItem.setVisibility(View.GONE);
        }
    }

    public static String dismissDialog() {
        // Gives "-;-;-;1", which onActivityResult sends for result 4094.
        return buildWifiValue(3, "1");
    }

    public static String createDialog() {
        // Gives "-;-;2;-", the command applyOption sends for key 2.
        return buildWifiValue(2, "2");
    }

    @Override
    protected void exitOnDoubleBack() {
        super.exitOnDoubleBack();
        getTitleBar().setTitleTag(deviceName);

        titleRefreshHolder = getTitleBar().addRefreshAction(new SensorApClickListener(this));
        // The refresh action is added but starts hidden.
        titleRefreshHolder.hide();

        getTitleBar().addRightButton(R.drawable.titlebar_ic_more, new SensorApMenuClickListener(this));

        wifiCheck = (CheckBox) findViewById(R.id.wifi_check);
        wifiCheck.setOnClickListener(this);
        // Both checkboxes start disabled; setLampChecked enables only the Wi-Fi one.
        wifiCheck.setEnabled(false);

        wifiImg = (FrameLayout) findViewById(R.id.ap_wifi_img);
        lampImg = (ImageView) findViewById(R.id.ap_light_img);

        lampCheck = (CheckBox) findViewById(R.id.lamp_check);
        lampCheck.setOnClickListener(this);
        lampCheck.setEnabled(false);

        channelItem = findViewById(R.id.item_channel);
        channelText = (TextView) findViewById(R.id.item_channel_text);

        wifiModeItem = findViewById(R.id.item_wifi_mode);
        wifiModeText = (TextView) findViewById(R.id.item_wifi_mode_text);

        ipItem = findViewById(R.id.item_ip);
        ipText = (TextView) findViewById(R.id.item_ip_text);

        macItem = findViewById(R.id.item_mac);
        macText = (TextView) findViewById(R.id.item_mac_text);

        ssidItem = findViewById(R.id.item_ssid);
        ssidText = (TextView) findViewById(R.id.item_ssid_text);
    }

    @Override
    public void onSubDeviceRemoved(String netId, String deviceId, String deviceCode) {

    }

    @Override
    public void onSubDeviceAdded(String netId, String deviceId, String deviceCode, String devType) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceCode, subDeviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
            Message message = handler.obtainMessage(254);
            message.obj = devType;
            message.sendToTarget();
        }
    }

    @Override
    protected Handler getMessageHandler() {
        return handler;
    }

    @Override
    public void onDeviceEventMissed(String netId, String deviceId, String subDevId, String data) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
                && StringUtils.equalsIgnoreCaseNullSafe(subDevId, this.subDeviceId)) {
            Message message = handler.obtainMessage(253);
            message.obj = data;
            message.sendToTarget();
        }
    }

    @Override
    public void onDeviceEventFired(String netId, String deviceId, String cmdType, String data, String sendData) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String wifiValue = null;
        switch (requestCode) {
            case 255:
                // Only request code 255 is handled. Result 4095 calls onConnected and 4094
                // prepares the field-3 command; any other result sends nothing.
                switch (resultCode) {
                    case 4095:
                        onConnected();
                        break;
                    case 4094:
                        wifiValue = dismissDialog();
                        break;
                }
                break;
        }
        if (wifiValue != null) {
            if (nexusService != null) {
                int queryCode = nexusService.sendSubDeviceCommand(networkId, deviceId, subDeviceId, deviceCode, null, wifiValue);
                // Here an offline code posts a delayed error; applyOption instead calls
                // showTaskFailure.
                if (DeviceCapabilityUtils.isOfflineCode(queryCode)) {
                    postDelayedError(handler, queryCode);
                } else {
                    showProgressDialog();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_check:
                // A CheckBox has already toggled by the time onClick runs, so isChecked gives the
                // requested state. The box is set back to its previous state, and the requested
                // state goes out as the command.
                boolean checked = wifiCheck.isChecked();
                wifiCheck.setChecked(!checked);
                applyOption(0, checked);
                break;
            // Clicks from lamp_check, which also uses this listener, land here and do nothing.
            default:
                break;
        }
    }

    private void startPolling() {
        // Stopping first means a repeated onResume never leaves two timers running.
        stopPolling();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new SensorApTimeoutTask(this);
        }
        if (pollTimer != null && pollTask != null) {
            // First run comes after 1500 ms, then every 1500 ms, on the Timer's own background
            // thread rather than the UI thread.
            pollTimer.schedule(pollTask, 1500, 1500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPolling();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels polling when the activity stops; startPolling in onResume creates it again.
        stopPolling();
    }
}
