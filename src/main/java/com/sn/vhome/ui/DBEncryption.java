/*
 * Drives a database update screen. The title shows an updating tag, initListeners starts a
 * DatabaseDecryptTask, and gotoMain later opens Main and closes this screen, reconnecting first if
 * needed. The en_enable extra, which defaults to true, is kept in enableEncryption. A static
 * helper copies the user's database file to local storage under a name that marks whether the data
 * is encrypted. The activity joins CallbackHub in loadData, leaves it in release, and ignores the
 * back key.
 */
package com.sn.vhome.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 数据库加密任务
 */
public class DBEncryption extends TitleBarActivity implements ConnectionCallback {
    static final String TAG = DBEncryption.class.getCanonicalName();
    private LinearLayout updatePromptLayout;
    boolean enableEncryption = true;
    private CallbackHub connectionService = CallbackHub.getInstance();
    Handler handler = new EncryptionHandler(this);

    /**
     * Copies the database named after the stored XMPP username, which defaults to vhome, into a
     * local file. Every exception is printed and swallowed, so callers get no signal that the copy
     * failed.
     */
    public static void copyDbToLocal(Context context) {
        try {
            Logger.debug(TAG, "copyDbToLocal start...");
            SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
            String username = preferences.getString("XMPP_USERNAME", "vhome");
            // The source path must be taken from the plain username before the suffixes are added
            // below; doing it afterwards would point at a differently named file.
            String srcDbPath = context.getDatabasePath(username).getAbsolutePath();
            ConditionStore conditionStore = new ConditionStore(context);
            boolean isEncrypt = conditionStore.isData1();
            String nowTime = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date(System.currentTimeMillis()));
            // Example: with username vhome and isData1 true, the name becomes vhome_en, then
            // vhome_en_ followed by the 14-digit timestamp.
            username = isEncrypt ? username + "_en" : username + "_un";
            username += "_" + nowTime;
            File dstFile = FileUtils.getLocalFile(context, username);
            FileUtils.copyFile(srcDbPath, dstFile.getAbsolutePath());
            Logger.debug(TAG, "copyDbToLocal success.");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_database_update;
    }

    @Override
    public void handleIntent(Intent intent) {
        enableEncryption = intent.getBooleanExtra("en_enable", true);
    }

    @Override
    protected void exitOnDoubleBack() {
        getTitleBar().setTitleTag(R.string.updating);
        updatePromptLayout = (LinearLayout) findViewById(R.id.update_prompt_layout);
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
        // Each call of initListeners launches a new task instance.
        new DatabaseDecryptTask(this).execute();
    }

    @Override
    public void release() {
        connectionService.removeListener(this);
        // Clearing all pending messages keeps queued handler work from running after the screen is
        // torn down.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        connectionService.addListener(this);
    }

    final void gotoMain() {
        // Connecting only when the connection reports itself disconnected reuses any session that
        // is already open.
        if(!nexusService.getConnection().isConnected()){
            nexusService.getConnection().connect();
        }
        Intent intent = new Intent(DBEncryption.this, Main.class);
        // Extras are forwarded only when the type key is present; otherwise Main starts with none
        // of this intent's extras.
        if (getIntent().hasExtra(IntentKey.type.getKey())) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Overriding without calling super keeps the back key from leaving while the update runs.
     */
    @Override
    public void onBackPressed() {

    }
}
