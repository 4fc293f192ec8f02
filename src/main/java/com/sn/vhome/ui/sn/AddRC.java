/*
 * Screen for naming a remote control attached to an IR repeater before moving on to the remote add
 * flow. The repeater code from the intent decides the layout in initListeners. A wireless repeater
 * hides the socket choice, a wired one fills the socket radio buttons from the sub-device's key
 * records, and any other code ends the screen with an error toast. onConnected validates the name
 * and gates the next button. onClick resolves a socket code and hands every id and code to
 * IntentRouter.openRemoteAdd, finishing only when that returns true.
 */
package com.sn.vhome.ui.sn;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

/**
 * 添加遥控设备
 */
public class AddRC extends TitleBarActivity implements View.OnClickListener {
    @Override
    public int getKey5() {
        return R.layout.activity_rc_add;
    }

    @Override
    public void handleIntent(Intent intent) {
        nodeId = intent.getStringExtra(IntentKey.nid.getKey5());
        deviceId = intent.getStringExtra(IntentKey.did.getKey5());
        subDeviceId = intent.getStringExtra(IntentKey.subDid.getKey5());
        deviceCode = intent.getStringExtra(IntentKey.code.getKey5());
        String typeStr = intent.getStringExtra(IntentKey.type.getKey5());
        // The type string is turned into a RemoteControlType here. exitOnDoubleBack reads its name
        // resource, and onClick reads its code.
        deviceType = RemoteControlType.fromCode(typeStr);
        subDevice = (NeSubDeviceRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey5());
    }

    @Override
    public void initListeners() {
        if (Ne500Defines.SubDev.WirelessIRRepeater.getCode().equals(deviceCode)) {
            radioGroup.setVisibility(View.GONE);
            findViewById(R.id.radiogroup_tag).setVisibility(View.GONE);
        } else if (Ne500Defines.SubDev.WiredIRRepeater.getCode().equals(deviceCode)) {
            bindSubKeys();
        } else {
            showToast(R.string.params_error);
            // An unknown repeater code closes the screen at once; onClick would reject the same
            // code with the same toast.
            finish();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }

    private EditText nameInput;
    private RadioGroup radioGroup;
    private RadioButton[] radioButtons;
    private Button nextButton;
    private TextView errorText;

    @Override
    protected void exitOnDoubleBack() {
        nameInput = (EditText) findViewById(R.id.editText_name);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        int count = radioGroup.getChildCount();
        radioButtons = new RadioButton[count];
        for (int i = 0; i < count; i++) {
            radioButtons[i] = (RadioButton) radioGroup.getChildAt(i);
        }
        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        errorText = (TextView) findViewById(R.id.error_text);

        nameInput.addTextChangedListener(new RcNameWatcher(this));
        // The watcher is attached before this call, so the preset default name goes through it
        // like a normal edit.
        nameInput.setText(deviceType.getNameResId());
    }

    private String nodeId;
    private String deviceId;
    private String subDeviceId;
    private String deviceCode;
    private RemoteControlType deviceType;
    private NeSubDeviceRecord subDevice;

    private Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                String socketCode = null;
                if (Ne500Defines.SubDev.WiredIRRepeater.getCode().equals(deviceCode)) {
                    // 有线转发器需选择插口
                    for (RadioButton button : radioButtons) {
                        if (button.isChecked()) {
                            String value = (String) button.getTag();
                            socketCode = value;
                        }
                    }
                    // With no socket chosen the click is refused with a toast and the screen stays
                    // open.
                    if (socketCode == null) {
                        showToast(R.string.rc_ir_add_select_socket);
                        break;
                    }
                } else if (Ne500Defines.SubDev.WirelessIRRepeater.getCode().equals(deviceCode)) {
                    // A wireless repeater has no sockets, so its own sub-device id is sent as the
                    // socket code.
                    socketCode = subDeviceId;
                } else {
                    showToast(R.string.params_error);
                    break;
                }
                String typeCode = deviceType.getCode();
                String name = nameInput.getText().toString();
                boolean succ = IntentRouter.openRemoteAdd(AddRC.this, nodeId, deviceId, subDeviceId, socketCode, deviceCode,
                        typeCode, name);
                if (!succ) {
                    showToast(R.string.params_error);
                    break;
                }
                // Reaching here means openRemoteAdd returned true, so this naming screen is
                // closed.
                finish();
                break;
        }
    }

    /**
     * Validates the name and sets nextButton and errorText together. An empty name disables with
     * no message, and more than 20 characters disables with the length message. Non-printable text
     * disables with the illegal-character message, and anything else enables. For example, a
     * 21-character name is refused with the message formatted with "20", while exactly 20 passes.
     */
    final void onConnected() {
        String name = nameInput.getText().toString();
        if (name.length() == 0) {
            nextButton.setEnabled(false);
            errorText.setText(null);
        } else if (name.length() > 20) {
            nextButton.setEnabled(false);
            errorText.setText(String.format(getString(R.string.input_new_name_long_s), "20"));
        } else if (!TextHelper.isPrintableText(name)) {
            nextButton.setEnabled(false);
            errorText.setText(R.string.contain_illegal_char);
        } else {
            errorText.setText(null);
            nextButton.setEnabled(true);
        }
    }

    /**
     * Binds key records to radio buttons by index, writing each value as both text and tag so
     * onClick can read it back. Records past the button count are ignored, and a null record
     * leaves its button untouched. For example, three records and two buttons bind only the first
     * two.
     */
    private void bindSubKeys() {
        if (subDevice != null) {
            List<SubKeyRecord> records = subDevice.getSubKeyList();
            if (records != null) {
                int length = records.size();
                int count = radioButtons.length;
                for (int i = 0; i < length; i++) {
                    if (i < count) {
                        SubKeyRecord record = records.get(i);
                        if (record != null) {
                            RadioButton button = radioButtons[i];
                            button.setText(record.getVal());
                            button.setTag(record.getVal());
                            button.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
