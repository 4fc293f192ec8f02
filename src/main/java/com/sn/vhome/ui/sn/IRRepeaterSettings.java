/*
 * Shows the settings screen for one sub device and switches it between a view mode and an edit
 * mode. bindData requests device info, sets the title and reapplies the current mode. For the
 * wired IR repeater code it then labels the socket radio buttons from the record's key list; for
 * any other code it hides the socket section and shows the power icon. Service callbacks keep only
 * events whose deviceId and subDeviceId match this screen and post them as coded messages to a
 * SettingsHandler. Menu results returned under request code 255 lead to rename, edit mode or
 * onConnected.
 */
package com.sn.vhome.ui.sn;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.StatusCallback3;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.ui.ne500.Ne500SensorRename;
import com.sn.vhome.ui.ne500.SubDeviceActivity;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.util.List;

public class IRRepeaterSettings extends SubDeviceActivity implements
        View.OnClickListener, SubDeviceCallback2, StatusCallback3, DeviceEventCallback2 {

    /**
     * Every direct child of this layout is cast to RadioButton in initContent, so a child of any
     * other type makes that cast throw ClassCastException.
     */
    private LinearLayout radioGroup;
    /**
     * Filled in the layout's child order, and bindData puts key i of the list on button i, so the
     * order in the layout decides which key each button shows.
     */
    RadioButton[] socketButtons;
    /**
     * Starts as view; isEditable treats any other EditMode as editable.
     */
    private EditMode uiState = EditMode.view;
    protected View topWarnLayout;
    protected ImageView topWarnImage;
    private TextView radioGroupText;
    private TitleBarImageHolder titleBarButton;
    private String address;

    /**
     * Casts the top warning image's background to AnimationDrawable, so that background must be an
     * animation list. Any exception thrown by start is swallowed, and frame 0 is then selected.
     */
    private void startWarnAnimation() {
        AnimationDrawable an = (AnimationDrawable) topWarnImage.getBackground();
        if (an != null) {
            try {
                an.start();
            } catch (Exception e) {
            }
            an.selectDrawable(0);
        }
    }

    /**
     * Stops the warning animation and selects frame 0, so a later show starts from the first
     * frame.
     */
    private void stopWarnAnimation() {
        AnimationDrawable an = (AnimationDrawable) topWarnImage.getBackground();
        if (an != null) {
            try {
                an.stop();
            } catch (Exception e) {
            }
            an.selectDrawable(0);
        }
    }

    private ImageView sensorPowerImage;

    /**
     * Gives the base class the same handler that the callbacks below post to. The field
     * initializer runs when the object is constructed, so the handler already exists before any
     * lifecycle method runs.
     */
    @Override
    protected Handler getMessageHandler() {
        return handler;
    }

    private void showPower(final int power) {
        SubDevUtil.updatePowerIcon(sensorPowerImage, power);
    }

    /**
     * Stores the new mode first so that isEditable reflects it. initContent must have run, because
     * socketButtons, radioGroupText and titleBarButton are used here. For example, EditMode.edit
     * enables every socket button, shows the animated warning, and sets the confirm and cancel
     * icons; view reverses each of these.
     */
    final void applyUiState(EditMode newState) {
        uiState = newState;
        boolean editable = isEditable();

        for (int i = 0, size = socketButtons.length; i < size; i++) {
            socketButtons[i].setEnabled(editable);
        }

        if (editable) {
            showTopWarn();
            radioGroupText.setText(com.sn.vhome.R.string.rc_ir_setting_select_socket);
            titleBarButton.setImage(com.sn.vhome.R.drawable.titlebar_ic_confirm);
            getTitleBar().setLeftBtnImageRes(com.sn.vhome.R.drawable.titlebar_ic_cancel);
        } else {

            hideTopWarn();
            radioGroupText.setText(com.sn.vhome.R.string.rc_ir_setting_addr_socket);
            titleBarButton.setImage(com.sn.vhome.R.drawable.titlebar_ic_more);
            getTitleBar().setLeftBtnImageRes(com.sn.vhome.R.drawable.titlebar_ic_back);
            setAddress(address);
        }
    }

    final void setAddress(String address1) {
        this.address = address1;
    }

    final boolean isEditable() {
        return uiState != EditMode.view;
    }

    @Override
    protected void initContent() {
        super.initContent();
        topWarnLayout = findViewById(R.id.top_warn_lyt);
        topWarnImage = (ImageView) findViewById(R.id.top_warn_image);
        // The left title button and the added image button get their own listener classes, each
        // built with this activity.
        getTitleBar().setOnTitleBtnOnClickListener(new SettingsLeftClickListener(this));
        titleBarButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_more, new SettingsClickListener(this));
        radioGroupText = (TextView) findViewById(R.id.rg_text);
        radioGroup = (LinearLayout) findViewById(R.id.radiogroup);

        // The array is sized to the child count at this moment, so radio buttons added to the
        // layout later are not tracked.
        int count = radioGroup.getChildCount();
        socketButtons = new RadioButton[count];
        for (int i = 0; i < count; i++) {
            socketButtons[i] = (RadioButton) radioGroup.getChildAt(i);
        }
        findViewById(R.id.add_btn).setOnClickListener(this);
        sensorPowerImage = (ImageView) findViewById(com.sn.vhome.R.id.sensor_power_image);
    }

    @Override
    public int getLayoutId() {
        return com.sn.vhome.R.layout.activity_rc_ir_settings;
    }

    /**
     * Only the add button is handled. It opens RCTypeSelect with the screen's identifiers, the
     * device code and the sub device record as extras.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                Intent remoteType = new Intent(this, RCTypeSelect.class);
                remoteType.putExtra(IntentKey.nid.getKey(), networkId);
                remoteType.putExtra(IntentKey.did.getKey(), deviceId);
                remoteType.putExtra(IntentKey.subDid.getKey(), subDeviceId);
                remoteType.putExtra(IntentKey.code.getKey(), deviceCode);
                remoteType.putExtra(IntentKey.classRecord.getKey(), subDeviceRecord);
                startActivity(remoteType);
                break;
            default:
                break;
        }
    }

    @Override
    public void bindData() {
        // Device info is requested only when nexusService is set; otherwise the screen is drawn
        // from the data it already has.
        if (nexusService != null) {
            nexusService.requestDeviceInfo(deviceId);
        }
        getTitleBar().setTitleTag(deviceName);
        // Reapplies the stored mode so that the buttons, texts and icons match uiState.
        applyUiState(uiState);

        // equals is called on the constant's code, so a null deviceCode takes the else branch.
        if (Ne500Defines.SubDev.WiredIRRepeater.getCode().equals(deviceCode)) {
            // This branch reads subDeviceRecord without a null check, so for this device code it
            // must already be set.
            List<SubKeyRecord> subKeyList = subDeviceRecord.getSubKeyList();

            if (subKeyList != null) {
                // Keys beyond the number of buttons are ignored. With 6 keys and 4 buttons, only
                // keys 0 to 3 are shown. A null entry leaves its button as the layout defined it.
                int keyCount = subKeyList.size();
                int button = socketButtons.length;
                if (subKeyList != null) {
                    for (int i = 0; i < keyCount; i++) {
                        if (i < button) {
                            SubKeyRecord keyRecord = subKeyList.get(i);
                            if (keyRecord != null) {
                                RadioButton rb = socketButtons[i];
                                rb.setText(keyRecord.getVal());
                                rb.setTag(keyRecord.getVal());
                                rb.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {
                // With no key list there is nothing to choose from, so both the socket frame and
                // the add button are hidden.
                findViewById(R.id.socket_framelyt).setVisibility(View.GONE);
                findViewById(R.id.add_btn).setVisibility(View.GONE);
            }

        } else {
            // For other device codes the socket frame is hidden, and the power icon is updated
            // only when a record is present.
            findViewById(R.id.socket_framelyt).setVisibility(View.GONE);
            if (subDeviceRecord != null) {
                showPower(subDeviceRecord.getPower());
            }
        }
    }

    /**
     * Only request code 255 is handled. Its result code is turned into a MenuAction, and a null
     * from fromCode is ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 255:
                MenuAction action = MenuAction.fromCode(resultCode);
                if (action != null) {
                    switch (action) {
                        case rename:
                            Intent i = new Intent(this, Ne500SensorRename.class);
                            i.putExtra(IntentKey.nid.getKey(), networkId);
                            i.putExtra(IntentKey.did.getKey(), deviceId);
                            i.putExtra(IntentKey.subDid.getKey(), subDeviceId);
                            i.putExtra(IntentKey.code.getKey(), deviceCode);
                            i.putExtra(IntentKey.name.getKey(), deviceName);
                            startActivity(i);
                            break;
                        case editJack:
                            // Enters edit mode, which enables the socket buttons until the mode is
                            // changed again.
                            applyUiState(EditMode.edit);
                            break;
                        case del:
                            onConnected();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * No-op: status changes are not acted on by this screen.
     */
    @Override
    public void onStatusChanged(final String networkId, final String deviceId, final String subDeviceId,
                  final String keyId, final String extraInfo) {

    }

    @Override
    public void onSubDeviceAdded(String networkId, String deviceId, String subDeviceId,
                  String extraInfo) {

    }

    /**
     * The deviceId and subDeviceId checks are case-insensitive and null-safe; networkId is not
     * checked. Posting to the handler moves the handling onto the handler's thread.
     */
    @Override
    public void onDeviceEventMissed(String networkId, String deviceId, String subDeviceId,
                  String extraInfo) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId)) {
            Message.obtain(handler, 255, extraInfo)
                    .sendToTarget();
        }
    }

    @Override
    public void onStatusNotified(String networkId, String deviceId, String subDeviceId,
                   String extraInfo) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId)) {
            Message.obtain(handler, 254, extraInfo)
                    .sendToTarget();
        }

    }

    /**
     * The updated record itself is passed as the message object, not a string.
     */
    @Override
    public void onSubDeviceUpdated(String networkId, String deviceId, String subDeviceId,
                  NeSubDeviceRecord neSubDeviceRecord) {
        if (StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId) && StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
            Message.obtain(handler, 252, neSubDeviceRecord)
                    .sendToTarget();
        }
    }

    @Override
    public void onDeviceEventFired(String networkId, String deviceId, String subDeviceId,
                  String keyId, String extraInfo) {
        if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId) && StringUtils.equalsIgnoreCaseNullSafe(subDeviceId, this.subDeviceId)) {
            Message.obtain(handler, 253, extraInfo)
                    .sendToTarget();
        }
    }

    /**
     * No-op: removals and list results are not handled on this screen.
     */
    @Override
    public void onSubDeviceRemoved(String networkId, String deviceId, String subDeviceId) {

    }

    @Override
    public void onSubDeviceListReceived(String networkId, String deviceId,
                  List<NeSubDeviceRecord> subDeviceRecordList) {

    }

    /**
     * The layout is made visible before its animation starts.
     */
    private void showTopWarn() {
        topWarnLayout.setVisibility(View.VISIBLE);
        startWarnAnimation();
    }

    /**
     * The animation is stopped and reset before its layout is hidden.
     */
    private void hideTopWarn() {
        stopWarnAnimation();
        topWarnLayout.setVisibility(View.GONE);
    }

    /**
     * The handler is built with this activity, and getMessageHandler returns it.
     */
    private Handler handler = new SettingsHandler(this);
}
