/*
 * Shows a one-button notice that the account was signed in elsewhere. initView reads the conflict
 * time and device type from the launching intent and builds the message. When both are present and
 * the service exists, it also stops auto-login, disconnects the service and dismisses the conflict
 * notification. The only way out is the right button, which closes every activity and opens Login;
 * back presses and touches are swallowed.
 */
package com.sn.vhome.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.widgets.ConflictNotifier;

public class AccountConflict extends PlainBaseActivity implements View.OnClickListener {

    private TextView promptTitle, promptMsg;
    private Button rightButton;


    @Override
    public int getLayoutId() {
        return R.layout.view_dialog_prompt;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initView() {
        promptTitle = (TextView) findViewById(R.id.prompt_title);
        promptMsg = (TextView) findViewById(R.id.prompt_msg);
        rightButton = (Button) findViewById(R.id.prompt_btn_right);
        rightButton.setOnClickListener(this);
        // Hiding the left and view buttons leaves the right button as the single path out of this
        // screen.
        findViewById(R.id.prompt_btn_left).setVisibility(View.GONE);
        findViewById(R.id.prompt_btn_view).setVisibility(View.GONE);
        promptTitle.setText(R.string.notice);
        nexusService = app.getService();
        Intent intent = this.getIntent();
        String loginTime = null;
        String typeName = null;
        if (intent != null) {
            loginTime = intent.getStringExtra("conflice_time");
            typeName = intent.getStringExtra("conflice_device_type");
        }
        String contentText = null;
        if (loginTime != null && typeName != null) {
            // The leading spaces indent the message text, and the string resource receives the
            // login time first and the device type second.
            contentText = "        " + String.format(getString(R.string.stream_conflict),
                    loginTime, typeName);
            // Teardown happens only when a conflict is described and the service is available;
            // without a service the message still shows but the connection is left alone.
            if (nexusService != null) {
                nexusService.stopAutoLogin();
                nexusService.disconnect();
                ConflictNotifier.dismiss();
            }
        } else {
            // When either extra is missing the screen finishes itself, but execution still reaches
            // the line below, which then sets a null message.
            finish();
        }
        promptMsg.setText(contentText);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }



    /**
     * Overriding without calling super means the back key cannot close the notice.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when checkClickInterval returns true, so rejected taps do
        // nothing.
        if (checkClickInterval()) {
            switch (v.getId()) {
                case R.id.prompt_btn_right:
                    // All tracked activities are finished first, then Login is started with
                    // CLEAR_TOP, and this screen finishes itself last.
                    AppManager.getInstance().finishAllActivities();
                    Intent intent = new Intent(AccountConflict.this, Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the activity, so tapping outside the
        // prompt layout has no effect.
        return true;
    }

}
