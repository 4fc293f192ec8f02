/*
 * Runs the screen for changing the XMPP server host and port. The inputs are prefilled from
 * XmppManager's saved values. On "done", the code checks that both inputs are non-empty and differ
 * from the saved values, then saves the new address and asks nexusService to reconnect. The
 * outcome is posted to handler as numbered messages: 0 when the connection is down right after
 * reconnect, 2 after a 120-second delay, and 1 when CallbackHub reports connect success.
 * CallbackHub registration happens in loadData and ends in release.
 */
package com.sn.vhome.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.ImageToastDialog;

public class ServerAddress extends TitleBarActivity implements View.OnClickListener, ConnectionCallback {

    static final String logTag = ServerAddress.class.getCanonicalName();
    private Button doneButton;
    private EditText ipInput;
    private EditText portInput;
    private ImageToastDialog waitDialog;
    private String savedIp;
    private String savedPort;
    private CallbackHub sessionManager = CallbackHub.getInstance();
    /**
     * Set true when a connect attempt starts. Neither flag is read in this class.
     */
    boolean connecting = false;
    boolean pendingConnect = false;
    Handler handler = new ServerAddressHandler(this);

    @Override
    public int getKey5() {
        return R.layout.activity_server_address;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onConnectionError(String domain) {

        // obtainMessage reuses a pooled Message, and sendToTarget delivers it to handler with the
        // domain in obj.
        Message message = handler.obtainMessage(0);
        message.obj = domain;
        message.sendToTarget();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void release() {
        sessionManager.unregister(this);
        // Drops pending messages, including the delayed 120-second one, so none arrive after the
        // screen is released.
        handler.removeCallbacksAndMessages(null);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = null;
    }

    @Override
    public void loadData() {
        sessionManager.register(this);
    }

    @Override
    protected void exitOnDoubleBack() {

        getTitleBar().setTitle(getString(R.string.server_address), true);

        doneButton = (Button) findViewById(R.id.server_address_done);
        doneButton.setOnClickListener(this);

        ipInput = (EditText) findViewById(R.id.server_address_input_ip);
        savedIp = XmppManager.getXmppHost(this);
        ipInput.setText(savedIp);
        portInput = (EditText) findViewById(R.id.server_address_input_port);
        // Stored as text so it can be compared with the port input. Input "08080" therefore counts
        // as a change from a saved 8080 and triggers a reconnect.
        savedPort = XmppManager.getXmppPort(this) + "";
        portInput.setText(savedPort);

        // Created once here and reused by showResult. release dismisses it and nulls it.
        waitDialog = new ImageToastDialog(this, R.style.DefaultDialogStyle);
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectSucceeded() {

        Logger.debug(logTag, "ServerAddress onConnectSuccess");
        handler.sendEmptyMessage(1);
    }

    /**
     * The port must be digits within the int range; anything else is told as a wrong input and
     * nothing is saved.
     */
    private void connectServer(String ip, String port) {

        // Nothing happens here without a bound nexusService.
        if (nexusService != null) {
            int portNumber;
            try {
                portNumber = Integer.parseInt(port);
            } catch (NumberFormatException e) {
                showToast(R.string.input_format_error);
                return;
            }
            connecting = true;
            showProgressDialog();
            // The new address is saved before reconnect is called.
            nexusService.getSessionManager().saveXmppServer(getApplicationContext(), ip, portNumber);
            nexusService.reconnect();
            // Checked immediately after reconnect returns. If the connection is not yet up,
            // message 0 is posted at once.
            if (!nexusService.getSessionManager().getConnection().isConnected()) {
                handler.sendEmptyMessage(0);
            }
            // Posted on every attempt, 120000 ms = 120 s later, even if connect success arrives
            // first. Only release removes it.
            handler.sendEmptyMessageDelayed(2, 120000L);
        }
    }

    /**
     * Does nothing once release has nulled the dialog.
     */
    void showResult(boolean success, String msg) {

        if (waitDialog != null) {
            waitDialog.setMessage(msg);
            if (success) {
                waitDialog.setImageResource(R.drawable.icon_tick);
            } else {
                waitDialog.setImageResource(R.drawable.icon_error);
            }
            waitDialog.show();
        }
    }

    @Override
    public void onClick(View v) {

        if (!checkClickInterval()) {
            return;
        }

        switch (v.getId()) {

            case R.id.server_address_done:

                String ip = ipInput.getText().toString().trim();
                String port = portInput.getText().toString().trim();

                if (ip.equals("") || port.equals("")) {
                    showToast(R.string.ip_or_port_null);
                } else if (ip.equals(savedIp) && port.equals(savedPort)) {
                    showToast(R.string.adress_change_same_warn);
                } else {
                    connectServer(ip, port);
                }
                break;
            default:
                break;
        }
    }
}
