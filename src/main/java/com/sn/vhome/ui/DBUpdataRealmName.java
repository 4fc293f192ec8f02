/*
 * Shows the database update screen while a DecryptDatabaseTask, started from initListeners, runs,
 * and reads the new_realm_name extra into newRealmName. restartApp disconnects the service and
 * then either shows a prompt dialog whose left button restarts the app, or restarts straight away
 * if the dialog is gone. The dialog is set to block back and the activity ignores the back key.
 * release unregisters from CallbackHub, clears pending handler messages and drops the dialog.
 */
package com.sn.vhome.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.PromptListener;
import com.sn.vhome.widgets.TitleBar;

public class DBUpdataRealmName extends TitleBarActivity implements ConnectionCallback, PromptListener {
    static final String TAG = DBUpdataRealmName.class.getCanonicalName();
    private LinearLayout updatePromptLayout;
    String newRealmName = null;
    private TitleBar titleBar2;
    private PromptDialog promptDialog;
    private CallbackHub connectionService = CallbackHub.getInstance();
    Handler handler = new RealmNameHandler(this);
    @Override
    public int getLayoutId() {
        return R.layout.activity_database_update;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    protected void exitOnDoubleBack() {
        Intent intent = getIntent();
        // newRealmName stays null when the intent or the extra is missing.
        if (intent != null)
            newRealmName = intent.getStringExtra("new_realm_name");
        titleBar2 = (TitleBar) findViewById(R.id.titlebar);
        titleBar2.setTitleTag(R.string.updating);
        updatePromptLayout = (LinearLayout) findViewById(R.id.update_prompt_layout);
        // The dialog is built here and kept hidden until restartApp shows it; its clicks come back
        // through this activity's PromptListener methods.
        promptDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        promptDialog.setListener(this);
        promptDialog.setBackMode(PromptDialog.BACK_BLOCKED);
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectSucceeded() {

    }

    @Override
    public void onConnectionError(String errormessage) {

    }

    @Override
    public void initListeners() {
        new DecryptDatabaseTask(this).execute();
    }

    @Override
    public void release() {
        connectionService.removeListener(this);
        handler.removeCallbacksAndMessages(null);
        // A dialog that is still showing is dismissed before the reference is dropped; after that,
        // restartApp takes the branch that restarts directly.
        if (promptDialog != null && promptDialog.isShowing())
            promptDialog.dismiss();
        promptDialog = null;
    }

    @Override
    public void loadData() {
        connectionService.addListener(this);
    }

    @Override
    public void onRightClick(Dialog dialog, Object tag) {

    }

    /**
     * The left button is the restart action: every activity is finished and the app is restarted
     * through AppManager, then the dialog and this activity close.
     */
    @Override
    public void onLeftClick(Dialog dialog, Object tag) {
        Logger.debug(TAG, "ui: left app restart.");
        AppManager.getInstance().finishAllActivities();
        AppManager.getInstance().restartApp(getApplicationContext());
        dialog.dismiss();
        finish();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {

    }

    @Override
    public void onCancel(Dialog dialog, Object tag) {

    }

    final void restartApp() {
        // The connection is closed before either branch runs, so the restart always begins
        // disconnected.
        nexusService.getConnection().disconnect();
        if (promptDialog != null) {
            promptDialog.setButtonsVisibility(View.GONE);
            promptDialog.setLeftButtonText(R.string.confirm);
            promptDialog.setMessage(R.string.update_dialog_prompt_restart);
            // Hiding the progress layout leaves the restart prompt as the only content on screen.
            updatePromptLayout.setVisibility(View.GONE);
            promptDialog.show();
        } else {
            // Without a dialog, as after release, the app restarts at once with no prompt.
            AppManager.getInstance().finishAllActivities();
            AppManager.getInstance().restartApp(getApplicationContext());
            finish();
        }
    }
    @Override
    public void onBackPressed() {

    }
}
