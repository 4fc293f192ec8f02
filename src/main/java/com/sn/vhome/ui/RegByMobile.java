/*
 * Runs the screen for registering an account by mobile number, or for resetting a password when
 * the launching intent sets the "vhome.forget.password" extra. The user first requests a
 * verification code, which starts a 60-second countdown on a Timer. The user then submits the
 * number, code and password, and these go to either resetPassword or registerMobile on
 * nexusService. Service results come back through the callback interfaces, which are registered
 * with CallbackHub in loadData and unregistered in release. Each callback only logs and posts a
 * numbered Message to handler, and the handler does the UI work.
 */
package com.sn.vhome.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.AccountCallback;
import com.sn.vhome.service.callback.AccountType;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.service.callback.DeviceStatusCallback;
import com.sn.vhome.service.callback.MessageCallback;
import com.sn.vhome.service.callback.StatusCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;

import java.util.Timer;
import java.util.TimerTask;

public class RegByMobile extends TitleBarActivity implements View.OnClickListener, ConnectionCallback, AccountCallback, StatusCallback, MessageCallback, DeviceStatusCallback {

    private static String logTag = RegByMobile.class.getCanonicalName();
    Button nextButton;
    Button identifyCodeButton;
    EditText mobileInput;
    private EditText verifyCodeInput;
    EditText passwordInput;
    /**
     * Read once from the intent. It picks the reset-password title, hint and button text in
     * exitOnDoubleBack, and the service call made by submitRegistration and requestIdentifyCode.
     */
    boolean forgetPassword;
    private SharedPreferences preferences = null;

    private PromptDialog waitDialog = null;
    /**
     * Set to 60 by startCountdown. It is presumably decremented by the countdown task, which holds
     * this activity.
     */
    int countdownSeconds = 0;
    private Timer countdownTimer = null;
    private TimerTask countdownTask = null;
    /**
     * True from startCountdown until stopCountdown.
     */
    boolean counting = false;
    /**
     * Every service callback and request step is turned into a message for this handler rather
     * than touching views directly.
     */
    Handler handler = new RegByMobileHandler(this);

    @Override
    public int getKey5() {
        return R.layout.activity_reg_by_mobile;
    }


    @Override
    public void handleIntent(Intent intent) {
        // An intent without the extra defaults to the registration flow.
        forgetPassword = getIntent().getBooleanExtra("vhome.forget.password", false);
    }


    @Override
    public void onLoginFailed(String text) {

        Logger.error(logTag, "onLoginFailure: " + text);

        // Code 7 carries the failure text in obj for the handler.
        Message message = new Message();
        message.what = 7;
        message.obj = text;
        handler.sendMessage(message);
    }

    @Override
    public void onAccountState(String domain, AccountType type) {

        Logger.debug(logTag, "onIdentifyCodeFailure: " + domain + "&IIdentifyCodeType=" + type);

        Message message = new Message();
        message.what = 3;
        message.obj = domain;
        // arg1 is 1 only for AccountType.accountExist. A null type or any other type gives 0, and
        // the domain travels in obj.
        if (null != type && type == AccountType.accountExist) {
            message.arg1 = 1;
        } else {
            message.arg1 = 0;
        }
        handler.sendMessage(message);
    }

    @Override
    public void onConnectionError(String domain) {

        Logger.error(logTag, "onConnectFailure: " + domain);

        Message message = new Message();
        message.what = 0;
        message.obj = domain;
        handler.sendMessage(message);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onMessage(String domain) {

        Logger.debug(logTag, "onRegistrationFailure: " + domain);

        Message message = new Message();
        message.what = 6;
        message.obj = domain;
        handler.sendMessage(message);
    }

    @Override
    public void release() {
        // Unregisters first so no new callbacks post to the handler. Then queued messages are
        // dropped, the timer is stopped and the dialog is dismissed.
        CallbackHub.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
        stopCountdown();
        dismissWaitDialog();
        waitDialog = null;
    }

    @Override
    public void loadData() {
        // Paired with the unregister in release; without it none of the callbacks below would
        // fire.
        CallbackHub.getInstance().register(this);
    }

    @Override
    public void onDeviceStatus(String domain) {

        Logger.debug(logTag, "onResetPassword failure: " + domain);

        Message message = new Message();
        message.what = 9;
        message.obj = domain;
        handler.sendMessage(message);
    }

    @Override
    public void onAlreadyLoggedIn() {

        Logger.info(logTag, "onLogined");

        // Ready and login-accepted both post 14, so the handler cannot tell which one fired.
        handler.sendEmptyMessage(14);
    }

    @Override
    public void onLoginAccepted() {

        Logger.info(logTag, "onLoginSuccess");

        handler.sendEmptyMessage(14);
    }

    @Override
    public void onAccountDone() {

        Logger.debug(logTag, "onIdentifyCodeSuccess");

        handler.sendEmptyMessage(2);
    }

    @Override
    protected void exitOnDoubleBack() {

        // Builds the views. forgetPassword must already be set by handleIntent for the title, hint
        // and button relabelling below to apply.
        getTitleBar().setTitle(getString(R.string.register), true);
        getTitleBar().setOnTitleBtnOnClickListener(new BackButtonListener2(this));

        nextButton = (Button) findViewById(R.id.reg_by_mobile_next);
        nextButton.setOnClickListener(this);

        identifyCodeButton = (Button) findViewById(R.id.reg_by_mobile_get_identify_code);
        identifyCodeButton.setOnClickListener(this);

        mobileInput = (EditText) findViewById(R.id.regbymobilereg_mobile_et);
        verifyCodeInput = (EditText) findViewById(R.id.reg_by_mobile_verify_num);
        passwordInput = (EditText) findViewById(R.id.reg_by_mobile_pwd);

        // Shares the "nexuc_preferences" file that VhomeApplication reads.
        preferences = PreferenceUtils.getPreferences("nexuc_preferences");
        if (forgetPassword) {
            getTitleBar().setTitleTag(getString(R.string.reset_password));
            passwordInput.setHint(getString(R.string.fill_new_password));
            nextButton.setText(getString(R.string.finish));
        }
        initDialog();
    }

    @Override
    public void onMessageDone() {

        Logger.debug(logTag, "onRegistrationSuccess");

        handler.sendEmptyMessage(5);
    }

    @Override
    public void onDeviceStatusDone() {

        handler.sendEmptyMessage(8);
    }

    @Override
    public void onConnected() {

        Logger.info(logTag, "onConnected");
    }

    @Override
    public void onConnectSucceeded() {

        Logger.info(logTag, "onConnectedSuccess");
    }

    @Override
    public void onBackPressed() {
        // Passing null means goToLogin adds no account extra. goToLogin also calls finish before
        // super.onBackPressed runs.
        goToLogin(null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Taps arriving too soon after the previous one are dropped.
        if (!checkClickInterval()) {
            return;
        }
        switch (v.getId()) {

            case R.id.reg_by_mobile_get_identify_code:
                // Disabled before validation. requestIdentifyCode re-enables it only when the
                // number is empty or not all digits.
                identifyCodeButton.setEnabled(false);
                requestIdentifyCode();
                break;
            case R.id.reg_by_mobile_next:
                submitRegistration();
                break;
            default:
                break;
        }
    }

    private void requestIdentifyCode() {

        String mobileNum = mobileInput.getText().toString().trim();

        if (mobileNum.length() == 0) {
            showToast(R.string.mobile_num_can_be_empty);
            identifyCodeButton.setEnabled(true);
        } else if (!TextHelper.isDigitsOnly(mobileNum)) {
            showToast(R.string.enter_correct_phone);
            identifyCodeButton.setEnabled(true);
        } else if (nexusService != null) {
            // Message 1 is posted before the blocking service request is made.
            handler.sendEmptyMessage(1);

            int resultCode = nexusService.requestCode(mobileNum, forgetPassword);
            // The countdown starts whatever resultCode is returned. showTaskFailure gets to react
            // to the code first.
            showTaskFailure(resultCode);
            startCountdown();
            // Offline results post 13 in addition to whatever showTaskFailure did.
            if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
                handler.sendEmptyMessage(13);
            }
        }
    }

    private void submitRegistration() {

        String mobile = mobileInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (mobile.length() == 0) {
            showToast(R.string.mobile_num_can_be_empty);
        } else if (verifyCode.length() == 0) {
            showToast(R.string.verification_code_can_be_empty);
        } else if (password.trim().length() == 0) {
            showToast(R.string.password_can_be_empty);
        } else if (!TextHelper.isValidUsername(password)) {
            showToast(R.string.password_format_is_wrong);
        } else if (nexusService != null) {
            // Message 4 is posted before either service call. Both branches post 12 for an offline
            // result code.
            handler.sendEmptyMessage(4);

            if (forgetPassword) {
                int resultCode = nexusService.resetPassword(mobile, password, verifyCode);
                showTaskFailure(resultCode);
                if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
                    handler.sendEmptyMessage(12);
                }
            } else {
                int resultCode = nexusService.registerMobile(mobile, password, verifyCode);
                showTaskFailure(resultCode);
                if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
                    handler.sendEmptyMessage(12);
                }
            }
        }
    }

    /**
     * Chooses where to go after success. On first login it clears the flag and opens Main.
     * Otherwise it opens DBEncryption when the service reports not logged in, and Main when it
     * does. Each path clears the task above with CLEAR_TOP and finishes this screen.
     */
    final void goToHome() {

        boolean firstLogin = app.isFirstLogin();
        preferences.edit();
        if (firstLogin) {
            app.setFirstLogin(false);
            Intent intent = new Intent(this, Main.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            if (!nexusService.isLoggedIn()) {
                Intent intent = new Intent(this, DBEncryption.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, Main.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Calls stopCountdown first because a cancelled Timer or TimerTask cannot be scheduled again.
     * Since stopCountdown nulls both fields, the null checks below always create fresh ones. The
     * task first runs after 1000 ms and then every 1000 ms on the Timer's own thread.
     */
    private void startCountdown() {

        stopCountdown();
        counting = true;
        countdownSeconds = 60;
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }

        if (countdownTask == null) {
            countdownTask = new VerificationCountdownTask(this);
        }

        if (countdownTimer != null && countdownTask != null) {
            countdownTimer.schedule(countdownTask, 1000, 1000);
        }
        Logger.debug(logTag, "start icode timer");
    }

    /**
     * When nothing is running, only the flag is cleared. It is called from both startCountdown and
     * release.
     */
    final void stopCountdown() {

        counting = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        Logger.debug(logTag, "stop icode timer");
    }

    /**
     * Does nothing before initDialog has run or after release has nulled the dialog.
     */
    final void showWaitDialog(String msg) {

        if (waitDialog != null) {
            waitDialog.setMessage(msg);
            waitDialog.show();
        }
    }

    /**
     * The account is attached only when it is non-null and not blank, so null, "" and "  " all
     * open Login without it.
     */
    final void goToLogin(String prevAccount) {
        Intent intent = new Intent(this, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (prevAccount != null && !prevAccount.trim().equals("")) {
            intent.putExtra("login_account", prevAccount);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        finish();
    }

    private void dismissWaitDialog() {

        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * The left button is labelled reset password and the right one direct login. Their clicks go
     * to ResetPasswordDialogListener.
     */
    private void initDialog() {

        waitDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        waitDialog.setTitle(R.string.notice);
        waitDialog.setLeftButtonText(R.string.reset_password);
        waitDialog.setRightButtonText(R.string.direct_login);
        waitDialog.setListener(new ResetPasswordDialogListener(this));
    }

}
