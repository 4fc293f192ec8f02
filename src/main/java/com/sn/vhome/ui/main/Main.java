/*
 * Runs the main tabbed screen. initTabs builds one container, title, unread badge and optional
 * fragment per MainTab value and opens on TAB2, and switchTab then hides the previous fragment and
 * shows the chosen one, keeping the selection in currentTab and previousTab. Callbacks from the
 * hubs registered in loadData (refresh, state values, update records) are turned into messages
 * with codes 253, 254 and 255 for the MainMessageHandler. Restarts relaunch Main with
 * FLAG_ACTIVITY_CLEAR_TOP and a "vhome.ui.control" code, which onNewIntent turns into a jump to
 * Login. Back moves the task to the background and arms a delayed message 251, which onResume
 * cancels.
 */
package com.sn.vhome.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.InviteListener;
import com.sn.vhome.service.callback.RefreshCallback;
import com.sn.vhome.service.callback.StateCallback;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.Login;
import com.sn.vhome.ui.base.BaseActivity2;
import com.sn.vhome.ui.callback.FinishedCallback;
import com.sn.vhome.ui.conversation.Conversation;
import com.sn.vhome.ui.mode.MainTab;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.ConflictNotifier;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.capture.CaptureActivity;
import com.sn.vhome.wxapi.ScanType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Main extends BaseActivity2 implements RefreshCallback, StateCallback, InviteListener {

    /**
     * Static, so one formatter is shared by all instances; the pattern gives an eight-digit year,
     * month and day string.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * Created in initUpdateDialog and set to null in release, so each user checks for null first.
     */
    private PromptDialog dialog;
    /** 动态添加的Fragments */
    private Fragment[] fragments;

    /**
     * These three arrays are indexed by MainTab tab index and sized to MainTab.values().length.
     */
    private TextView[] tabTitles;
    private View[] unreadBadges;
    private RelativeLayout[] tabContainers;

    /**
     * The tab asked for by the latest switchTab; previousTab is the one styled as selected before
     * it.
     */
    private int currentTab;

    boolean allowBackExit = true;

    private int previousTab;

    boolean pendingUpdate;

    /**
     * True only when the launching intent carried shortcut data; it makes back finish the activity
     * instead of sending the task to the background.
     */
    private boolean fromShortcut;

    /**
     * Receives the codes 251 (exit timer), 253 (state value), 254 (refresh) and 255 (update
     * record).
     */
    Handler handler = new MainMessageHandler(this);

    /**
     * Acts only when the type equals the QR scan type, and does nothing otherwise. NEW_TASK is
     * needed because the caller passes the application context, not an activity.
     */
    private void startQrScan(Context ctx, String type,
                             String scanData) {
        if (type != null && type.equals(ScanType.QR.toString())) {
            Intent intent = new Intent(ctx, CaptureActivity.class);
            intent.putExtra(IntentKey.qrPath.getKey(), scanData);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * Downloads only when the preference allows it (default true), the service exists, Wi-Fi is
     * connected, the target file is absent and storage is available. The file name is the app name
     * with the version appended, so version "2.1" gives the app name followed by "2.1".
     */
    void autoDownloadUpdate(Bundle bundle) {

        if (PreferenceUtils.getPreferences("nexuc_preferences").getBoolean(
                "IS_AUTO_DOWNLOAD_WIFI", true)) {
            if (service != null) {
                if (WifiHelper.getInstance(service).isWifiConnected()) {
                    String name = getString(R.string.app_name) + bundle.getString("version");
                    File targetFile = FileUtils.getDownloadFile(getApplicationContext(), name);

                    if (!FileUtils.isFileExists(getApplicationContext(), targetFile.getAbsolutePath())
                            && FileUtils.isSdcardAvailable(getApplicationContext())) {
                        Logger.debug(getTagName(), "download app : auto download.");

                        service.downloadUpdate(this, bundle, false);
                    } else {
                        Logger.debug(getTagName(), "download app :  exists or sdcard unenable");
                    }
                } else {
                    Logger.debug(getTagName(), "download app :  not wifi network");
                }
            }
        }
    }

    /**
     * Fills the shared dialog from the bundle's DIALOG_TYPE: 1 asks before using mobile data, 2 is
     * the update prompt, and 3 is an SD card notice. With no DIALOG_TYPE, the texts from the last
     * showing stay.
     */
    void showUpdateDialog(String isForce, Bundle bundle) {
        if (dialog != null) {
            // Reset on every showing because type 3 hides the buttons, and later prompts would
            // otherwise show none.
            dialog.setButtonsVisibility(View.VISIBLE);

            if (bundle.containsKey("DIALOG_TYPE")) {
                switch (bundle.getInt("DIALOG_TYPE")) {
                    case 1: {
                        // 使用手机流量更新软件
                        dialog.setLeftButtonText(R.string.cancel);
                        dialog.setRightButtonText(R.string.update);
                        dialog.setTitleText(getString(R.string.software_upgrade_version) + bundle.getString("version"));
                        dialog.setMessage(getString(R.string.use_mobile_data));

                        break;
                    }
                    case 2: {
                        // The match ignores case, so "TRUE" also forces the update and turns the
                        // left button into exit.
                        if (isForce != null && isForce.toLowerCase().equals("true")) {
                            // 退出应用程序
                            dialog.setLeftButtonText(R.string.exit);
                            // 更新应用程序
                            dialog.setRightButtonText(R.string.updatenow);

                        } else {
                            // 稍后更新
                            dialog.setLeftButtonText(R.string.known);
                            // 立即更新
                            dialog.setRightButtonText(R.string.update);
                        }

                        // A version key holding null falls back to the generic title; with no key
                        // at all, the title is left unchanged.
                        if (bundle.containsKey("version")) {
                            String version = bundle.getString("version");
                            if (version != null) {
                                dialog.setTitleText(version);
                            } else {
                                dialog.setTitle(R.string.upgrate_prompt);
                            }
                        }

                        if (bundle != null && bundle.containsKey("description")) {
                            String description = bundle.getString("description");
                            if (description != null) {
                                dialog.setMessage(description);
                            } else {
                                dialog.setMessage(R.string.none_app_version_desc);
                            }
                        }

                        break;
                    }
                    case 3: {
                        // SDCard不可用更新
                        dialog.setLeftButtonText(R.string.known);
                        dialog.setButtonsVisibility(View.GONE);
                        dialog.setTitle(R.string.notice);
                        dialog.setMessage(R.string.dialog_text_sdcard_unenable);
                        break;
                    }
                    default:
                        break;
                }
            }

            // The whole bundle is kept as the dialog's tag.
            dialog.setTag(bundle);
            dialog.show();
        }
    }

    /**
     * Disconnects, then relaunches Main on top of the stack with control code 6 and the bundle.
     * onNewIntent forwards both to Login.
     */
    void restartWithBundle(Bundle bundle) {

        if (service != null) {
            service.disconnect();
        }

        Intent intent = new Intent(this, Main.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("vhome.ui.control", 6);
        intent.putExtra("vhome.data.bundle", bundle);

        startActivity(intent);
    }

    private void openConversation(String id) {
        Intent intent = new Intent(this, Conversation.class);
        intent.putExtra(IntentKey.conversationId.getKey(), id);
        startActivity(intent);
    }

    /**
     * Example: from tab 1 to tab 3, fragment 1 is hidden, fragment 3 is added if not yet added and
     * then shown, and tab 3 is styled as selected. Choosing the tab already shown calls onFinished
     * instead, when its fragment implements FinishedCallback.
     */
    void switchTab(int currentTab) {

        this.currentTab = currentTab;

        if (fragments[currentTab] != null) {

            if (previousTab != currentTab) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(fragments[previousTab]);
                if (!fragments[currentTab].isAdded()) {
                    transaction.add(R.id.main_fragment, fragments[currentTab]);
                }
                transaction.show(fragments[currentTab]).commit();
            } else {
                if (fragments[currentTab] instanceof FinishedCallback) {
                    ((FinishedCallback) fragments[currentTab]).onFinished();
                }
            }
        }

        // The previous tab is cleared before the current one is set, so when both are the same tab
        // it ends up selected.
        tabContainers[previousTab].setSelected(false);

        tabTitles[previousTab].setTextColor(getResources().getColor(ThemeUtils.getTabTextNormalColor()));

        tabContainers[currentTab].setSelected(true);
        tabTitles[currentTab].setTextColor(getResources().getColor(ThemeUtils.getTabTextSelectedColor()));

        previousTab = currentTab;
    }

    /**
     * Handle shortcut.
     *
     * @param shortcutData the shortcut data
     */
    private void handleShortcut(String shortcutData) {

        // Blank data returns early. The JSON needs both the did and subDid keys, or nothing
        // happens. A parse error is only printed.
        Logger.warn(getTagName(), "shortcutData=" + shortcutData);

        if (StringUtils.isBlank(shortcutData)) {
            return;
        }

        try {

            // 创建JSON对象
            JSONObject json = new JSONObject(shortcutData);

            // 提取JSON对象的数据

            if (!json.has(IntentKey.did.getKey()) || !json.has(IntentKey.subDid.getKey())) {
                return;
            }

            String did = json.getString(IntentKey.did.getKey());
            String subDid = json.getString(IntentKey.subDid.getKey());

            // thread opening device
            DeviceLoadThread thread = new DeviceLoadThread(this, did, subDid);
            // Device loading runs on its own thread, off the UI thread.
            thread.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each MainTab index must match its position in values() and one of the four containers,
     * because the loop reads tabContainers[i] for every value.
     */
    private void initTabs() {
        MainTab tabs[] = MainTab.values();

        tabContainers = new RelativeLayout[tabs.length];
        fragments = new Fragment[tabs.length];
        unreadBadges = new View[tabs.length];
        tabTitles = new TextView[tabs.length];

        tabContainers[MainTab.TAB1.getTabIndex()] = (RelativeLayout) findViewById(R.id.tab_container1);
        tabContainers[MainTab.TAB2.getTabIndex()] = (RelativeLayout) findViewById(R.id.tab_container2);
        tabContainers[MainTab.TAB3.getTabIndex()] = (RelativeLayout) findViewById(R.id.tab_container3);
        tabContainers[MainTab.TAB4.getTabIndex()] = (RelativeLayout) findViewById(R.id.tab_container4);

        for (int i = 0; i < tabs.length; i++) {
            MainTab tab = tabs[i];

            // An icon resource of 0 means no icon, so the layout's own image is kept.
            if (tab.getIconRes() != 0) {
                ((ImageView) tabContainers[i].findViewById(R.id.tab_img)).setImageResource(tabs[i].getIconRes());
            }

            tabTitles[i] = (TextView) tabContainers[i].findViewById(R.id.tab_text);

            tabTitles[i].setText(tabs[i].getTitleRes());

            tabTitles[i].setTextColor(getResources().getColor(ThemeUtils.getTabTextNormalColor()));

            tabContainers[i].findViewById(R.id.tab_btn).setOnClickListener(new MainItemClickListener(this, tab));

            unreadBadges[i] = tabContainers[i].findViewById(R.id.tv_unread);

            // Tabs with no target class keep a null fragment and only change styling when chosen.
            if (tab.getTargetClass() != null) {
                fragments[i] = Fragment.instantiate(this, tab.getTargetClass().getName(), null);
            }
        }
        // 初始tab界面
        previousTab = currentTab = MainTab.TAB2.getTabIndex();

        // Both indices start at TAB2, so the first switchTab hides TAB2's fragment.
        tabContainers[currentTab].setSelected(true);

        tabTitles[currentTab].setTextColor(getResources().getColor(ThemeUtils.getTabTextSelectedColor()));

        // Only the first fragment is added here; switchTab adds the others when they are first
        // shown.
        if (fragments[currentTab] != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment, fragments[currentTab]).show(fragments[currentTab]).commit();
        }
    }

    /**
     * The badge shown and hidden here is always the one on TAB4.
     */
    final void showUnreadBadge() {
        unreadBadges[MainTab.TAB4.getTabIndex()].setVisibility(View.VISIBLE);
    }

    final void hideUnreadBadge() {
        unreadBadges[MainTab.TAB4.getTabIndex()].setVisibility(View.GONE);
    }

    private void moveToBackground() {
        moveTaskToBack(true);
        cancelExitTimer();
        // Any earlier timer is removed first, so only one message 251 is pending, due 180000 ms
        // (three minutes) later.
        handler.sendEmptyMessageDelayed(251, 3 * 60 * 1000);
    }

    final void cancelExitTimer() {
        handler.removeMessages(251);
    }

    private void dismissUpdateDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Back presses cannot dismiss this dialog.
     */
    private void initUpdateDialog() {
        dialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        dialog.setListener(new MainDialogListener(this));
        dialog.setBackMode(PromptDialog.BACK_BLOCKED);
    }

    /**
     * LOGIN_STATUS defaults to false, so with no stored value nothing restarts.
     */
    final void restartIfLoggedIn() {
        if (PreferenceUtils.getDefaultPreferences().getBoolean(
                "LOGIN_STATUS", false)) {
            restartMain();
        }
    }

    /**
     * The progress dialog is shown before ExitAppTask starts.
     */
    final void refreshData() {
        showProgressDialog();
        new ExitAppTask(this).execute();
    }

    /**
     * Relaunches with control code 3, which onNewIntent turns into a return to Login, and then
     * reconnects the service.
     */
    private void restartMain() {
        if (service != null) {
            service.disconnect();
        }

        Intent intent = new Intent(this, Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("vhome.ui.control", 3);
        this.startActivity(intent);

        if (service != null) {
            service.connect();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The flag is cleared in the intent, so handling the same intent again does not reopen the
        // conversation.
        if (intent.getBooleanExtra("vhome.from.notification", false)) {
            openConversation(intent.getStringExtra("vhome.data.conversation.id"));
            intent.putExtra("vhome.from.notification", false);
        }
    }

    @Override
    public void onStateText(String text) {
        // The text is ignored, and arg1 is sent as 0.
        Message msg = handler.obtainMessage(253);
        msg.arg1 = 0;
        msg.sendToTarget();
    }

    @Override
    public void onStateValue(String argument, int value) {
        // The argument string is ignored, and only the value reaches the handler as arg1.
        Message msg = handler.obtainMessage(253);
        msg.arg1 = value;
        msg.sendToTarget();
    }

    @Override
    public void onRecordChanged(String title, String description, String installUrl,
                                  String version, String isMandatory) {
        // Null fields are left out of the bundle. installUrl is stored under "uri" and isMandatory
        // under "auto".
        Message msg = new Message();
        Bundle bundle = new Bundle();
        if (title != null)
            bundle.putString("title", title);

        if (description != null)
            bundle.putString("description", description);

        if (version != null)
            bundle.putString("version", version);

        if (installUrl != null)
            bundle.putString("uri", installUrl);

        if (isMandatory != null)
            bundle.putString("auto", isMandatory);

        msg.setData(bundle);
        msg.what = 255;
        handler.sendMessage(msg);
    }

    @Override
    public void initView() {
        // Tabs and the dialog are set up before the intent is read, so a scan or shortcut starts
        // from a ready screen.
        initTabs();
        initUpdateDialog();

        Intent intent = getIntent();
        if (intent.hasExtra(IntentKey.type.getKey())) {
            // 扫描二维码
            startQrScan(getApplicationContext(),
                    intent.getStringExtra(IntentKey.type.getKey()),
                    intent.getStringExtra(IntentKey.qrPath.getKey()));
        }

        if (intent.hasExtra(IntentKey.shortCutData.getKey())) {
            // 处理快捷方式数据
            fromShortcut = true;
            handleShortcut(getIntent().getStringExtra(IntentKey.shortCutData.getKey()));
        }
    }

    @Override
    public void releaseService() {
        if (service != null) {
            service.stop();
        }
    }

    @Override
    public void release() {
        // Unregisters from the three hubs that loadData registered with, drops every pending
        // message including the exit timer, and closes the dialog.
        DeviceEventHub.getInstance().unregister(this);

        DeviceInfoHub.getInstance().unregister(this);

        CallbackHub.getInstance().unregister(this);

        handler.removeCallbacksAndMessages(null);

        dismissUpdateDialog();
        dialog = null;
    }

    @Override
    public void loadData() {
        CallbackHub.getInstance().register(this);

        DeviceInfoHub.getInstance().register(this);

        DeviceEventHub.getInstance().register(this);
    }

    @Override
    protected Fragment[] getFragments2() {
        return fragments;
    }

    @Override
    public void onRefresh() {
        // Only code 254 is posted, and the refresh work is left to the handler.
        handler.sendEmptyMessage(254);
    }

    @Override
    public void onBackPressed() {

        // Unless launched from a shortcut, back does not finish the activity; it sends the task
        // away and starts the exit timer.
        if (!fromShortcut) {
            moveToBackground();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Control codes are acted on only for intents carrying FLAG_ACTIVITY_CLEAR_TOP. Code 3
        // goes to Login, and code 6 goes to Login with the update bundle; both clear the conflict
        // notifier and finish Main.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            if (intent.getIntExtra("vhome.ui.control", -1) == 3) {
                // 退回到登录页面
                Intent intent2ToLogin = new Intent(this, Login.class);
                intent2ToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2ToLogin);
                ConflictNotifier.clear();
                finish();
                return;
            } else if (intent.getIntExtra("vhome.ui.control", -1) == 6) {
                // 退回到登录页面
                Intent intent2ToLogin = new Intent(this, Login.class);
                intent2ToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2ToLogin.putExtra("vhome.ui.control", 6);
                intent2ToLogin.putExtra("vhome.data.bundle", intent.getBundleExtra("vhome.data.bundle"));
                startActivity(intent2ToLogin);
                ConflictNotifier.clear();
                finish();
                return;
            }
        }

        // 通知
        if (intent.getBooleanExtra("vhome.from.notification", false)) {
            openConversation(intent.getStringExtra("vhome.data.conversation.id"));
            intent.putExtra("vhome.from.notification", false);
        }

        // Shortcut data arriving here is handled, but fromShortcut is left unchanged.
        if (intent.hasExtra(IntentKey.shortCutData.getKey())) {
            handleShortcut(intent.getStringExtra(IntentKey.shortCutData.getKey()));
        }
    }

    @Override
    protected void onResume() {

        // Returning before the three minutes pass cancels the pending message 251.
        cancelExitTimer();

        super.onResume();
    }
}
