/*
 * Shows a device that already has an administrator and lets the user send a join request for it or
 * open reset help. initData reads the device identifiers from the launching intent and finishes at
 * once when did is missing. exitOnDoubleBack then looks up and fills the views, keeping the apply
 * button and note box hidden until onServiceReady asks nexusService whether a request may still be
 * sent today. Switch events from the two dispatchers, registered in registerListeners and dropped
 * in release, are filtered by did or jid and forwarded to handler as messages.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.SwitchListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.ImageToastDialog;
import com.sn.vhome.widgets.imageview.CircleImageView;

public class NEBeUserActivity extends TitleBarActivity implements View.OnClickListener, SwitchListener {

    private TextView nameText;
    private TextView messageText;
    private CircleImageView avatarImage;
    Button applyButton;
    private Button resetButton;
    /**
     * Target address for the join request; onClick requires it to contain '@' after at least one
     * character, and onSwitchChanged matches event names against it ignoring case.
     */
    private String jid;
    private int deviceType;
    private String deviceName;
    /**
     * Must be non-empty or initData finishes the activity; switch-state events are matched against
     * it ignoring case.
     */
    private String did;

    private LinearLayout applyEditLayout;
    private EditText applyEditText;

    private EventDispatcher2 deviceManager = EventDispatcher2.getInstance();
    private EventDispatcher5 gatewayManager = EventDispatcher5.getInstance();

    /**
     * Created in onConnected, so showError does nothing before that and again after release sets
     * it to null.
     */
    ImageToastDialog progressDialog2;
    /**
     * Every dispatcher callback that matches this device is posted here; release removes its
     * pending messages.
     */
    Handler handler = new BeUserHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_obain_auth;
    }

    public void showError(String msg) {
        if (progressDialog2 != null) {
            progressDialog2.showMessage(msg, R.drawable.icon_error);
        }
    }

    @Override
    public void initData(Intent intent) {
        // Values come from getIntent() rather than the intent parameter; a missing type falls back
        // to 2.
        jid = this.getIntent().getStringExtra(IntentKey.nid.getKey5());
        deviceType = this.getIntent().getIntExtra(IntentKey.type.getKey5(),2);
        deviceName = this.getIntent().getStringExtra(IntentKey.name.getKey5());
        did = this.getIntent().getStringExtra(IntentKey.did.getKey5());
        if (did == null || did.equals("")) {
            this.showToast(R.string.params_error);
            this.finish();
        } else {
            Logger.debug(getClassName(), "ui intent> did:" + did + ";jid:" + jid);
        }
    }

    private void onConnected() {
        this.getTitleBar().setTitleTag(getString(R.string.add));
        progressDialog2 = new ImageToastDialog(this, R.style.DefaultDialogStyle);
        // Kept invisible until onServiceReady decides whether a request is still allowed today.
        applyButton.setVisibility(View.INVISIBLE);
        applyButton.setOnClickListener(this);
        avatarImage.setImageResource(DeviceCapabilityUtils.getDeviceIcon(deviceType, BorderStyle.bigNoBorder));
        avatarImage.setBorderColor(DeviceCapabilityUtils.getDeviceColor(this.getApplicationContext(), deviceType));
        avatarImage.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(deviceType));
        nameText.setText(deviceName);
        messageText.setText(R.string.has_admin);
        applyButton.setText(R.string.apply_for_join);
        // The reset button is looked up here rather than in findViews, so it exists only once this
        // method has run.
        resetButton = (Button) findViewById(R.id.reset_btn);
        resetButton.setVisibility(View.VISIBLE);
        resetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks that come too soon after the previous one are dropped.
        if (!checkClickInterval()) {
            return;
        }
        switch (view.getId()) {
            case R.id.obain_auth_btn: {
                // The '@' must sit at index 1 or later: "a@b" passes, while "@b" or "ab" show the
                // roster error.
                if (jid == null || jid.trim().length() == 0 || jid.trim().indexOf("@") <= 0) {
                    showError(this.getString(R.string.roster_abnormal_prompt));
                } else {
                    if (nexusService != null) {
                        String applyContent = applyEditText.getText().toString();
                        // The optional note is limited to 30 characters; an empty note skips the
                        // character check below.
                        if(applyContent.length() > 30) {
                            showToast(R.string.apply_to_jion_prompt_too_long);
                            return;
                        }
                        if(applyContent.length() > 0 && !TextHelper.isLegalText(applyContent)) {
                            showToast(R.string.contain_illegal_char);
                            return;
                        }

                       int result = nexusService.requestJoin(jid, did,deviceType, applyContent);
                        // The progress message appears only for a non-error code, and the result
                        // goes to showTaskFailure in every case.
                        if (!DeviceCapabilityUtils.isErrorCode(result)) {
                            showProgress(R.string.submiting_application);
                        }
                        this.showTaskFailure(result);
                    }
                }
                break;
            }
            case R.id.reset_btn: {
                Intent intent = new Intent(this, NEHelpReset.class);
                intent.putExtra(IntentKey.type.getKey5(), deviceType);
                this.startActivity(intent);
                // RESULT_OK tells the caller this screen is done before it closes.
                this.setResult(RESULT_OK);
                this.finish();
                break;
            }

            default:
                break;
        }
    }

    /**
     * 找到所有的组件
     */
    private void findViews() {
        nameText = (TextView) findViewById(R.id.obain_auth_name);
        messageText = (TextView) findViewById(R.id.obain_auth_message);
        avatarImage = (CircleImageView) findViewById(R.id.obain_auth_img);
        applyButton = (Button) findViewById(R.id.obain_auth_btn);
        this.getTitleBar().setTitleText(getString(R.string.local_conf), true);
        applyEditLayout = (LinearLayout) findViewById(R.id.apply_to_join_edit_layout);
        applyEditText = (EditText) findViewById(R.id.apply_to_join_edit);
    }

    @Override
    public void release() {
        // 取消监听
        deviceManager.unregister(this);
        gatewayManager.unregister(this);

        // Passing null removes every pending message, so switch events queued before release are
        // not handled afterwards.
        handler.removeCallbacksAndMessages(null);
        //取消progress
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
        progressDialog2 = null;
    }

    @Override
    public void registerListeners() {
        // 注册监听
        deviceManager.register(this);
        gatewayManager.register(this);
    }

    @Override
    protected void exitOnDoubleBack() {
        // findViews must run before onConnected, which uses the views it stores.
        findViews();
        onConnected();
    }

    @Override
    public void onSwitchStateChanged(String method, String user, boolean isAdd) {
        //判断是否与当前设备相关
        if (user != null && user.equalsIgnoreCase(did)) {
            // The event is handed to handler so it is handled on the handler's thread rather than
            // the caller's; isAdd rides in msg.obj.
            Message msg = handler.obtainMessage(4097);
            msg.obj = isAdd;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSwitchChanged(String eventName, String tag) {
        // Only events whose name equals jid ignoring case are forwarded, with tag carried in
        // msg.obj.
        if(eventName!=null && eventName.equalsIgnoreCase(jid)) {
            Message msg = handler.obtainMessage(4098);
            msg.obj = tag;
            msg.sendToTarget();
        }

    }

    // 今天还可以申请时显示申请按钮和输入框
    @Override
    public void onServiceReady() {
        if(nexusService != null ) {
            // When no request may be sent, the form stays hidden and the error is shown instead;
            // without nexusService the dialog is given a null message.
            if(nexusService.canApplyToJoin(jid)) {
                applyButton.setVisibility(View.VISIBLE);
                applyEditLayout.setVisibility(View.VISIBLE);
            } else {
                showError(getString(R.string.today_has_submitted_add));
            }
        } else
            showError(null);
    }

}
