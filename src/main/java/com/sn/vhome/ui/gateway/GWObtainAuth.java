/*
 * Shows a device the user has no rights on and lets them either ask to become its administrator or
 * send a request to join. Which of the two the button does depends on pendingState. The device
 * identity comes from intent extras, and initListeners asks the service for the current auth
 * state. Callbacks from the two dispatchers registered in loadData are posted to handler as
 * numbered messages. pendingState starts at -1, a value for which the click handler does nothing,
 * and the button starts invisible. release unregisters, clears queued messages and dismisses
 * loadingDialog.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.GwUserRole;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.LifecycleCallback;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.service.callback.SwitchListener;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.ImageToastDialog;
import com.sn.vhome.widgets.imageview.CircleImageView;

import java.util.Map;

/**
 * Description：无权限申请 <br>
 */
public class GWObtainAuth extends TitleBarActivity implements View.OnClickListener, LifecycleCallback,
        SettingsCallback, SwitchListener {

    static final String TAG = GWObtainAuth.class.getCanonicalName();

    private EventDispatcher2 authService = EventDispatcher2.getInstance();

    private EventDispatcher5 eventCenter = EventDispatcher5.getInstance();
    String did;
    String jid;
    String deviceName;
    int deviceType;

    int interfaceType;

    TextView messageText;

    Button actionButton;

    LinearLayout applyLayout;

    private CircleImageView avatar;

    ImageToastDialog loadingDialog;

    private EditText messageInput;

    private TextView nameText;

    Handler handler = new GWObtainAuthHandler(this);

    int pendingState = -1;

    boolean canRetry = true;

    boolean submitting = false;

    @Override
    public int getKey5() {
        return R.layout.activity_obain_auth;
    }

    @Override
    public void handleIntent(Intent intent) {
        jid = getIntent().getStringExtra("vhome.data.device.jid");
        deviceType = getIntent().getIntExtra("vhome.data.device.type", -1);
        deviceName = getIntent().getStringExtra("vhome.data.device.name");
        did = getIntent().getStringExtra("vhome.data.device.did");
        // Defaults to 4094 when absent. Only 4095 selects the "add" title tag; every other value
        // shows the local configuration tag.
        interfaceType = getIntent().getIntExtra("interface_type", 4094);
        Logger.debug(TAG, "" + "ui intent> did:" + did + ";jid:" + jid);
    }

    @Override
    protected void exitOnDoubleBack() {
        String title = interfaceType == 4095 ?
                getString(R.string.add) : getString(R.string.local_conf);
        nameText = (TextView) findViewById(R.id.obain_auth_name);
        messageText = (TextView) findViewById(R.id.obain_auth_message);
        avatar = (CircleImageView) findViewById(R.id.obain_auth_img);
        actionButton = (Button) findViewById(R.id.obain_auth_btn);
        getTitleBar().setTitleText(getString(R.string.local_conf), true);
        applyLayout = (LinearLayout) findViewById(R.id.apply_to_join_edit_layout);
        messageInput = (EditText) findViewById(R.id.apply_to_join_edit);
        if (title != null && !title.equals("")) {
            getTitleBar().setTitleTag(title);
        }
        loadingDialog = new ImageToastDialog(this, R.style.DefaultDialogStyle);
        // 第一次显示为空
        actionButton.setVisibility(View.INVISIBLE);
        actionButton.setOnClickListener(this);

        avatar.setImageResource(DeviceCapabilityUtils.getDeviceIconRes(deviceType, BorderStyle.bigNoBorder));
        avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(getApplicationContext(), deviceType));
        avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(deviceType));

        nameText.setText(deviceName);
    }

    /**
     * 刷新界面
     */
    @Override
    public void initListeners() {
        if (nexusService != null) {
            showProgressDialog();
            nexusService.queryAuthState(did);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        authService.unregister(this);
        eventCenter.unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 订阅事件
     */
    @Override
    public void loadData() {
        authService.register(this);
        eventCenter.register(this);
    }

    /**
     * 状态显示
     *
     * @param from
     * @param to
     * @param display
     */
    @Override
    public void onSettingChanged(String from, String to, boolean display) {
        Message msg = handler.obtainMessage(8);
        msg.obj = to;
        msg.sendToTarget();
    }

    /**
     * 菜单状态
     *
     * @param from
     */
    @Override
    public void onSettingRemoved(String from) {

    }

    /**
     * 状态显示
     *
     * @param gwid    , 网关id
     * @param devices ,设置列表
     * @param type    , 类型
     */
    @Override
    public void onSettingsChanged(String gwid, Map<String, String> devices, boolean type) {
        // Only updates with type false are posted; the device map travels in obj as message 7.
        if (!type) {
            Message msg = handler.obtainMessage(7);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRefresh", type);
            msg.obj = devices;
            msg.sendToTarget();
        }
    }

    /**
     * 加入家庭
     *
     * @param notify 类型
     */
    @Override
    public void onLifecycleEvent(GwUserRole notify) {
        // This message alone is delayed, by 1500 ms; the other callbacks post immediately.
        Message msg = handler.obtainMessage(0);
        msg.obj = notify;
        handler.sendMessageDelayed(msg, 1500);
    }

    /**
     * 邀请开始
     *
     * @param did 网关
     */
    @Override
    public void onLifecycleStart(String did) {
        Message msg = handler.obtainMessage(1);
        msg.obj = did;
        msg.sendToTarget();
    }

    /**
     * 邀请结束
     *
     * @param did 网关
     */
    @Override
    public void onLifecycleStop(String did) {
        Message msg = handler.obtainMessage(3);
        msg.obj = did;
        msg.sendToTarget();
    }

    /**
     * 消息返回
     *
     * @param gwId 网关id
     * @param uid  用户id
     * @param flag true/false
     */
    @Override
    public void onSwitchStateChanged(String gwId, String uid, boolean flag) {
        Message msg = handler.obtainMessage(4);
        // The boolean flag is boxed into obj. sendMessage on the same handler has the same effect
        // as sendToTarget.
        msg.obj = flag;
        handler.sendMessage(msg);
    }

    /**
     * 申请
     *
     * @param from
     * @param to
     */
    @Override
    public void onSwitchChanged(String from, String to) {
        Message msg = handler.obtainMessage(5);
        msg.obj = to;
        msg.sendToTarget();
    }

    /**
     * 申请
     */
    @Override
    public void onTimeout() {
        Logger.debug(TAG, "be Admin success.");
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onSettingsReset() {
    }

    /**
     * 显示错误
     *
     * @param msg 提示
     */
    public void showError(final String msg) {

        // Does nothing once release has nulled loadingDialog.
        if (loadingDialog != null) {
            loadingDialog.showWithMessageAndImage(msg, R.drawable.icon_error);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the previous one are dropped.
        if (!checkClickInterval()) {
            return;
        }

        if (v.getId() == R.id.obain_auth_btn) {
            if (pendingState == 31) {
                // 尝试成为管理员
                actionButton.setVisibility(View.INVISIBLE);
                if (nexusService != null) {
                    showProgressDialog();
                    nexusService.requestAdmin(did);
                } else {
                    showError(getString(R.string.gw_service_unavailable));
                }
            } else if (pendingState == 30) {
                // jid must contain "@" after at least one character: "a@b" passes, while "@b"
                // gives index 0 and fails.
                if (jid != null && jid.trim().length() != 0 && jid.trim().indexOf("@") > 0) {
                    if (nexusService == null) {
                        return;
                    }

                    String text = messageInput.getText().toString();
                    // The optional message may be empty, is capped at 30 characters, and must be
                    // printable when non-empty.
                    if (text.length() > 30) {
                        showToast(R.string.apply_to_jion_prompt_too_long);
                        return;
                    }
                    if (text.length() > 0 && !TextHelper.isPrintableText(text)) {
                        showToast(R.string.contain_illegal_char);
                        return;
                    }

                    int result = nexusService.applyToJoin(
                            jid, did, deviceType, text);
                    // The progress dialog opens only for a non-offline result, but showTaskFailure
                    // is called with every result code.
                    if (!DeviceCapabilityUtils.isOfflineCode(result)) {
                        showProgressDialog();
                    }
                    showTaskFailure(result);
                } else {
                    showError(getString(R.string.roster_abnormal_prompt));
                }
            }
        }
    }

}
