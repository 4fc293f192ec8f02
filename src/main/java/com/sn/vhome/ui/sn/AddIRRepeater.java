/*
 * Screen for adding a wired IR repeater to a device. The user types a name, picks a channel radio
 * button and taps add, which sends the add request through nexusService and shows a progress
 * dialog. Scene events from ListenerRegistry are registered in loadData and removed in release.
 * Events whose node id equals this screen's deviceId become handler messages: 255 for a change,
 * and 254 for a removal, carrying extraItems. A RepeaterLoadThread is started only when
 * nexusService is present, and a RepeaterNameWatcher attached to the name field receives the
 * activity.
 */
package com.sn.vhome.ui.sn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.callback.SceneCallback2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.StringUtils;

/**
 * 添加有线红外转发器
 */
public class AddIRRepeater extends TitleBarActivity implements View.OnClickListener, SceneCallback2 {

    @Override
    public int getKey5() {
        return R.layout.activity_rc_ir_add;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Both ids come from the launching intent. deviceId is the one compared against incoming
        // events and sent with the add request.
        nodeId = intent.getStringExtra(IntentKey.nid.getKey5());
        deviceId = intent.getStringExtra(IntentKey.did.getKey5());
    }

    @Override
    public void onSceneChanged(String nodeId, String sceneId, String sceneName, String sceneType, String actionType, String extraItems) {
        // The parameter nodeId hides the field, so the event's node id is compared
        // case-insensitively with deviceId, not with this.nodeId.
        if (StringUtils.equalsIgnoreCaseNullSafe(nodeId, deviceId)) {
            handler.sendEmptyMessage(255);
        }
    }

    @Override
    public void onSceneRemoved(String nodeId, String sceneId, String sceneName, String sceneType, String actionType, String extraItems) {
        if (StringUtils.equalsIgnoreCaseNullSafe(nodeId, deviceId)) {
            Message msg = handler.obtainMessage(254);
            msg.obj = extraItems;
            msg.sendToTarget();
        }
    }

    @Override
    public void initListeners() {
        if (nexusService != null) {
            RepeaterLoadThread thread = new RepeaterLoadThread(this);
            thread.start();
        }
    }

    @Override
    public void release() {
        // Unregistering and dropping queued messages together keep events that arrive, or are
        // still pending, after release from reaching this activity through the handler.
        ListenerRegistry.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        ListenerRegistry.getInstance().register(this);
    }

    private EditText nameInput;
    RadioButton[] radioButtons;

    @Override
    protected void exitOnDoubleBack() {
        nameInput = (EditText) findViewById(R.id.editText_name);
        errorText = (TextView) findViewById(R.id.error_text);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        // Add starts disabled, before any name has been typed.
        addButton.setEnabled(false);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        int count = radioGroup.getChildCount();
        // The array mirrors the radio group's children in order, so onClick can scan them
        // directly.
        radioButtons = new RadioButton[count];
        for (int i = 0; i < count; i++) {
            radioButtons[i] = (RadioButton) radioGroup.getChildAt(i);
        }
        nameInput.addTextChangedListener(new RepeaterNameWatcher(this));
    }


    private String nodeId;
    String deviceId;

    private RadioGroup radioGroup;
    /**
     * addButton, errorText, deviceId and handler are package-private, so other classes in this
     * package can reach them.
     */
    Button addButton;
    TextView errorText;

    Handler handler = new IrRepeaterHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                String channelCode = null;
                for (RadioButton button : radioButtons) {
                    if (button.isChecked()) {
                        // The channel code is the tag already set on the first checked button; the
                        // loop stops there.
                        String value = (String) button.getTag();
                        channelCode = value;
                        break;
                    }
                }
                String name = nameInput.getText().toString();
                Ne500Defines.SubDev subDev = Ne500Defines.SubDev.WiredIRRepeater;
                if (nexusService != null) {
                    nexusService.addWiredSubDevice(deviceId, channelCode, name, subDev.getType(), subDev.getCode());
                    showProgressDialog();
                }
                break;
        }
    }
}
