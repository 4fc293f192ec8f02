/*
 * Shows the settings of one sensor (its product id, type icon and defence state) and opens rename,
 * defence, linkage and delete actions for it. The sensor is identified by did and jid extras plus
 * a SensorDevice extra whose device name becomes mac. Dispatcher callbacks are filtered on that
 * did and mac and reposted to a SensorConfHandler as numbered messages. initData asks nexusService
 * for fresh sensor info, and protected hooks (createExtraView, handleMessage, showDefenceState and
 * the dialog helpers) let subclasses extend the page. An activity result with request code 0xff
 * that maps to addToRoom hands the sensor to Room2DevceAdd and closes this page.
 */
package com.sn.vhome.ui.ns;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.CommandCallback;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.ui.room2.Room2DevceAdd;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;

import java.util.List;

/**
 * Description: 传感器设置公共页面
 */
public class SensorConfOption extends TitleBarActivity implements View.OnClickListener, CommandCallback, DeviceEventCallback {

    /**
     * Shows the sensor's product id; see initData.
     */
    TextView nickText;
    private TextView defenceStateText;
    private ImageView avatarImage;
    private LinearLayout defenceLayout;
    private LinearLayout linkageLayout;

    protected String did;
    protected String jid;
    protected String mac;
    /**
     * Deserialized from the intent; parseIntent finishes the activity when it is null, but later
     * code still null-checks it.
     */
    protected SensorDevice sensorInfo;
    /**
     * Never set to true in this class; while it is false, the defence screen is opened without a
     * state extra.
     */
    protected boolean hasDefenceState = false;
    /**
     * Assigned in exitOnDoubleBack and used as the Intent context in onActivityResult.
     */
    Activity activity;

    private PromptDialog deleteDialog;

    private CallbackDispatcher deviceService = CallbackDispatcher.getInstance();

    /**
     * Receives codes 250 (error), 251 (event), 252 (failure), 253 (other), 254 (command state) and
     * 255 (status) from the callbacks below.
     */
    private Handler handler = new SensorConfHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_conf_option;
    }

    private void initViews() {
        getTitleBar().setTitleText(getResources().getString(R.string.sensorConf_title),true);
        nickText = (TextView) findViewById(R.id.sensor_nick);
        defenceStateText = (TextView) findViewById(R.id.sensor_defence_state);
        findViewById(R.id.sensor_name_set).setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.sensor_ava);
        defenceLayout = (LinearLayout) findViewById(R.id.sensor_defence_layout);
        ImageView defenceSetImg = (ImageView) findViewById(R.id.sensor_defence_set);
        defenceSetImg.setOnClickListener(this);
        linkageLayout = (LinearLayout) findViewById(R.id.sensor_linkage_layout);
        ImageView linkageSetImg = (ImageView) findViewById(R.id.sensor_linkage_set);
        linkageSetImg.setOnClickListener(this);
        ImageView deleteSetImg = (ImageView) findViewById(R.id.sensor_delete_set);
        deleteSetImg.setOnClickListener(this);

        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.sensor_frame);
        // Subclasses can supply an extra view. createExtraView is called twice here, so an override
        // should return the same view both times.
        if(createExtraView() != null) {
            frameLayout.addView(createExtraView());
        }
    }

    // 子类可提供额外的自定义视图
    protected View createExtraView() {
        // The default adds nothing, so the frame stays empty unless a subclass returns a view.
        return null;
    }

    @Override
    public void parseIntent(Intent intent) {
        // Uses literal string keys, so the launching screen must put the extras under exactly
        // these names.
        did = getIntent().getStringExtra("vhome.data.device.did");
        jid = getIntent().getStringExtra("vhome.data.device.jid");
        sensorInfo = (SensorDevice) getIntent().getSerializableExtra("vhome.data.class");
        // did must be non-empty and the SensorDevice must carry a device name, because that name
        // becomes mac for all later filtering; jid is not checked.
        if (sensorInfo == null || did == null || did.equals("") || sensorInfo.getDeviceName() == null) {
            showToast(R.string.params_error);
            finish();
            return;
        } else {
            mac = sensorInfo.getDeviceName();
        }
    }

    @Override
    public void onDeviceItemsAdded(String nid, String did, List<SensorDevice> devices) {

    }

    @Override
    public void onDeviceItemsRemoved(String nid, String did, List<SensorDevice> devices) {

    }

    @Override
    public void onDeviceItemError(String nid, String did, String mac, String errorMsg) {
        // Errors for other sensors are ignored; a matching error reaches the handler as 250 with
        // the error text.
        if (!StringUtils.equalsIgnoreCaseNullSafe(did, this.did) || !StringUtils.equalsIgnoreCaseNullSafe(mac, this.mac)) {
            return;
        }
        Message msg = handler.obtainMessage(250);
        msg.obj = errorMsg;
        msg.sendToTarget();
    }

    @Override
    public void onDeviceItemEvent(String nid, String did, String mac, SensorDevice device) {
        // A null device is dropped before matching; otherwise the device object travels as the obj
        // of 251.
        if (device == null) {
            return;
        }
        if (!StringUtils.equalsIgnoreCaseNullSafe(did, this.did) || !StringUtils.equalsIgnoreCaseNullSafe(mac, this.mac)) {
            return;
        }
        Message msg = handler.obtainMessage(251);
        msg.obj = device;
        msg.sendToTarget();
    }

    @Override
    public void onDeviceItemStatus(String nid, String did, String mac, String statusMsg, SensorType sensorType) {
        // The explicit null checks mean that a null did or mac from the callback never matches.
        if (did != null && did.equalsIgnoreCase(this.did) && mac != null && mac.equalsIgnoreCase(this.mac)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = statusMsg;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceItemFailure(String nid, String did, String mac, String failureMsg) {
        if (did != null && did.equalsIgnoreCase(this.did) && mac != null && mac.equalsIgnoreCase(this.mac)) {
            // The failure text is passed as the obj of 252.
            Message msg = handler.obtainMessage(252);
            msg.obj = failureMsg;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceItemWarning(String nid, String did, String mac, String warningMsg) {
    }

    @Override
    public void onDeviceItemNotice(String nid, String did, String mac) {
    }

    @Override
    public void onDeviceItemOther(String nid, String did, String mac) {
        // Carries no payload; only the fact that a matching event happened is signalled, as 253.
        if (did != null && did.equalsIgnoreCase(this.did) && mac != null && mac.equalsIgnoreCase(this.mac)) {
            Message msg = handler.obtainMessage(253);
            msg.sendToTarget();
        }
    }

    @Override
    public void initData() {
        if (sensorInfo != null) {
            // The product id is shown as the nickname and is also what rename and add-to-room pass
            // on as the name.
            nickText.setText(sensorInfo.getProductId());
            String code = null;
            // When the sensor has no type, DeviceDisplay is built with a null code.
            if (sensorInfo.getSensorType() != null) {
                code = sensorInfo.getSensorType().getValue();
            }
            DeviceDisplay dd = new DeviceDisplay(code, DeviceKind.Sensor);
            avatarImage.setImageResource(dd.getIconRes());
        }

        if (nexusService != null) {
            // Asks for fresh info on this sensor, with the second argument passed as null; nothing
            // is requested without a bound nexusService.
            nexusService.requestSensorInfo(jid, null, did, mac);
        }
    }

    @Override
    public void release() {
        // After unregistering and clearing the queue, the dialog is dismissed and dropped, so
        // later show and dismiss calls do nothing.
        deviceService.unregister(this);
        handler.removeCallbacksAndMessages(null);
        dismissDeleteDialog();
        deleteDialog = null;
    }

    @Override
    public void registerListeners() {
        deviceService.register(this);

    }

    @Override
    public void onCommandEvent(String jid, String did, String mac, OnOffState state) {
        // Posts the new on/off state as the obj of 254.
        if (did != null && did.equalsIgnoreCase(this.did) && mac != null && mac.equalsIgnoreCase(this.mac)) {
            Message msg = handler.obtainMessage(254);
            msg.obj = state;
            msg.sendToTarget();
        }
    }

    @Override
    public void onCommandResult(String jid, String did, String mac, String statusMsg) {
        // do nothing
    }

    /**
     * Does nothing in this class; it is protected so that subclasses can add their own message
     * handling.
     */
    protected void handleMessage(Message msg) {
        return;
    }

    protected void showDefenceState(OnOffState devState) {
        // Any value other than ON or OFF, including null, shows the unknown text.
        if (devState != null && devState == OnOffState.ON) {
            defenceStateText.setText(R.string.defence_desc_on);
        } else if (devState != null && devState == OnOffState.OFF) {
            defenceStateText.setText(R.string.defence_desc_off);
        } else {
            defenceStateText.setText(R.string.defence_desc_unkown);
        }
    }

    private void initDeleteDialog() {
        // If the PromptDialog constructor throws, the exception is printed and deleteDialog stays
        // null, which makes showDeleteDialog and dismissDeleteDialog do nothing.
        try {
            deleteDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
            deleteDialog.setTitle(R.string.delete);
            deleteDialog.setMessage(R.string.ns_task_point_delete_prompt_msg);
            deleteDialog.setListener(new SensorConfDialogCallback(this));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    protected void showDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.show();
        }
    }

    protected void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0xff (255) is the only request code handled; the result code is mapped to a MenuAction,
        // and only addToRoom acts on it.
        if (requestCode == 0xff) {
            MenuAction action = MenuAction.fromCode(resultCode);
            if (action == null) {
                return;
            }
            switch (action) {
                case addToRoom:
                    if (sensorInfo == null) {
                        return;
                    }
                    // The product id doubles as the display name sent to the room screen.
                    String nickName = sensorInfo.getProductId();

                    // activity is set in exitOnDoubleBack, so this relies on that method having
                    // run.
                    Intent intent = new Intent(activity, Room2DevceAdd.class);
                    intent.putExtra(IntentKey.nid.getKey(), jid);
                    intent.putExtra(IntentKey.did.getKey(), did);
                    // getSensorType() is null-checked here, like the other calls in this
                    // class.
                    if (sensorInfo.getSensorType() != null) {
                        intent.putExtra(IntentKey.code.getKey(), sensorInfo.getSensorType().getValue());
                    }
                    // The sensor's mac is sent as the sub-device id, and the type is fixed to the
                    // ne433 resource key.
                    intent.putExtra(IntentKey.subDid.getKey(), this.mac);
                    intent.putExtra(IntentKey.name.getKey(), nickName);
                    intent.putExtra(IntentKey.type.getKey(), Ne500Defines.ResType.ne433.getKey());
                    startActivity(intent);
                    // This page closes once the room screen has been started.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void exitOnDoubleBack() {
        // Sets activity for onActivityResult, builds the views and the delete dialog, then adds
        // the more button to the title bar.
        activity = this;
        initViews();
        initDeleteDialog();
        getTitleBar().setRightButton(R.drawable.titlebar_ic_more, new AddToRoomClickListener(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sensor_name_set:
                // Rename receives the sensor type through toString(), while the linkage screen
                // below receives getValue().
                Intent rename = new Intent(this, SensorRename.class);
                rename.putExtra("vhome.data.device.did", did);
                rename.putExtra("vhome.data.device.jid", this.jid);
                rename.putExtra("vhome.data.device.mac", mac);
                if (sensorInfo != null) {
                    rename.putExtra("vhome.data.device.nick", sensorInfo.getProductId());
                    if (sensorInfo.getSensorType() != null) {
                        rename.putExtra("vhome.data.device.type", sensorInfo.getSensorType().toString());
                    }
                }
                startActivity(rename);
                break;

            case R.id.sensor_defence_set:
                if (sensorInfo != null) {
                    Intent defence = new Intent(this, DialogSensorDefence.class);
                    defence.putExtra("vhome.data.device.did", did);
                    defence.putExtra("vhome.data.device.jid", this.jid);
                    defence.putExtra("vhome.data.device.mac", mac);
                    // The current status is passed only when hasDefenceState is true and a status
                    // exists.
                    if (sensorInfo.getStatus() != null && hasDefenceState) {
                        defence.putExtra("vhome.data.device.state", sensorInfo.getStatus().getValue());
                    }
                    startActivity(defence);
                }
                break;
            case R.id.sensor_linkage_set:
                Intent linkage = new Intent(this, SensorLinkageList.class);
                // The linkage screen gets linkageType 254 and IntentKey-based keys instead of the
                // literal keys used for rename and defence.
                linkage.putExtra(IntentKey.linkageType.getKey(), 254);
                linkage.putExtra(IntentKey.did.getKey(), did);
                linkage.putExtra(IntentKey.nid.getKey(), this.jid);
                linkage.putExtra(IntentKey.mac.getKey(), mac);
                if (sensorInfo != null) {
                    if (sensorInfo.getSensorType() != null) {
                        linkage.putExtra(IntentKey.type.getKey(), sensorInfo.getSensorType().getValue());
                    }
                }
                startActivity(linkage);
                break;
            case R.id.sensor_delete_set:
                // Does nothing if the dialog could not be built.
                showDeleteDialog();
                break;
            default:
                break;
        }
    }
}
