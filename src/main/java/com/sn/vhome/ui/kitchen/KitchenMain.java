/*
 * Main activity that hosts four fragments in one container and switches between them. Only two of
 * the fragments have tab buttons; the others are reached through switchToFrame. selectedTab and
 * previousTab are indices into the fragments array, and each switch hides the old fragment, adds
 * the new one the first time it is needed, and shows it. The activity also opens the video browser
 * from the special tab, offers a logout/exit dialog, and registers itself with EventDispatcher
 * while its data is loaded.
 */
package com.sn.vhome.ui.kitchen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.RoomListener;
import com.sn.vhome.ui.Login;
import com.sn.vhome.ui.base.BaseActivity2;
import com.sn.vhome.ui.scene.FavoriteActivity;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.widgets.ConflictNotifier;
import com.sn.vhome.widgets.webview.VideoBrower;

import org.json.JSONException;
import org.json.JSONObject;

public class KitchenMain extends BaseActivity2 implements View.OnClickListener, RoomListener {
    private static final String TAG = KitchenMain.class.getCanonicalName();
    /**
     * The index of the frame being switched to; it becomes previousTab once a switch finishes.
     */
    private int selectedTab;
    /**
     * The index of the frame currently shown. It is used to hide that frame and clear its tab
     * button on the next switch.
     */
    private int previousTab;

    private KitchenListFragment chatFragment;
    private PersonInfoFragment personInfoFragment;
    private HomeFragment homeFragment;
    private KitchenFragment ownedFragment;
    /**
     * Indexed by KitchenTab codes in selectTab and switchToFrame, so this array's order must line
     * up with those codes.
     */
    private Fragment[] fragments;
    /**
     * Has four slots, but initTabs fills only the chatFrame and myself slots. Code that indexes it
     * first checks that the index is below 2.
     */
    private LinearLayout[] tabButtons;
    private Handler handler = new KitchenMainHandler(this);

    private Dialog exitDialog;

    /**
     * While this is true, the special tab button does not open the video browser.
     */
    boolean browserOpening = false;

    /**
     * Used both on first launch and in onNewIntent, so a notification tap always lands on the
     * message tab.
     */
    private void selectMessageTabIf(boolean fromNotification) {
        if (fromNotification) {
            selectTab(R.id.tab_btn_message);
        }
    }

    /**
     * The message and home buttons both map to the chat frame. An unknown id leaves selectedTab as
     * it is, so the switch is skipped and the same button is simply reselected.
     */
    private void selectTab(int resId) {
        switch (resId) {
        case R.id.tab_btn_message:
        case R.id.tab_btn_home:
            selectedTab = KitchenTab.chatFrame.getCode();
            break;
        case R.id.tab_btn_owned:
            selectedTab = KitchenTab.myself.getCode();
            break;
        default:
            break;
        }
        
        // The fragment is added only on its first show, which keeps it from being added to the
        // container twice; later switches only hide and show.
        if (previousTab != selectedTab) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragments[previousTab]);
            if (!fragments[selectedTab].isAdded()) {
                fragmentTransaction.add(R.id.main_fragment, fragments[selectedTab]);
            }
            fragmentTransaction.show(fragments[selectedTab]).commit();
        }
        if (previousTab < 2) {
            tabButtons[previousTab].setSelected(false);
        }
        // only the first two frames have a tab button
        if (selectedTab < 2) {
            tabButtons[selectedTab].setSelected(true);
        }
        previousTab = selectedTab;
    }

    /**
     * Creates the arrays that selectTab and switchToFrame index, so it must run before either one.
     * Only the chat fragment is added here; the rest are added on their first switch.
     */
    private void initTabs() {
        tabButtons = new LinearLayout[4];
        tabButtons[KitchenTab.chatFrame.getCode()] = (LinearLayout) findViewById(R.id.tab_btn_home);
        tabButtons[KitchenTab.myself.getCode()] = (LinearLayout) findViewById(R.id.tab_btn_owned);
        tabButtons[KitchenTab.chatFrame.getCode()].setSelected(true);
        selectedTab = previousTab = KitchenTab.chatFrame.getCode();

        chatFragment = new KitchenListFragment();
        personInfoFragment = new PersonInfoFragment();
        homeFragment = new HomeFragment();
        ownedFragment = new KitchenFragment();
        fragments = new Fragment[] { chatFragment, personInfoFragment, homeFragment, ownedFragment };
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, chatFragment).show(chatFragment).commit();
        ((ImageView) findViewById(R.id.tab_btn_special)).setOnClickListener(this);
    }

    private void scheduleDelayedInit() {
        // Runs KitchenTabDotRunnable on the main handler 500 ms after the view is set up.
        handler.postDelayed(new KitchenTabDotRunnable(this), 500);
    }

    /**
     * Puts the XMPP username under "unid" in a JSON object and passes its bytes to a.a. If
     * building the JSON fails, encode stays null and the query value is left empty rather than
     * "null".
     */
    private String buildVideoUrl() {
        JSONObject json = new JSONObject();
        String encode = null;
        try {
            json.put("unid", application.getXmppUsername());
            encode = org.jivesoftware.smack.g.a_2.a(json.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://v.vendor.example/live/m/index.html?rsv_t="
                + (encode == null ? "" : encode);
        return url;
    }

    final void openFavorites(){
        Intent intent = new Intent(this, FavoriteActivity.class);
        startActivity(intent);
    }

    private void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    /**
     * The progress indicator is shown before ExitAppTask starts, so it covers the whole exit work.
     */
    private void exitApp() {
        showProgress();
        new ExitAppTask(this).execute();
    }

    /**
     * Logs out and clears the account when the service is bound. It then starts Login with
     * CLEAR_TOP, dismisses the conflict notifier and finishes this activity.
     */
    private void logout() {
        if (service != null) {
            service.logoutUser();
        }
        if (service != null) {
            service.clearAccount();
        }
        Intent intent = new Intent(KitchenMain.this, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ConflictNotifier.dismiss();
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cf_main;
    }

    @Override
    public void handleIntent(Intent intent) {
        application.setForeground(true);
    }

    @Override
    public void initView() {
        // The tabs must be built before the notification check, because selectTab reads fragments
        // and tabButtons.
        initTabs();
        scheduleDelayedInit();
        boolean fromNotification = getIntent().getBooleanExtra("vhome.from.notification", false);
        selectMessageTabIf(fromNotification);
    }

    @Override
    public void initListeners() {
        if (service != null) {
            service.onMainStarted();
        }
    }

    @Override
    public void release() {
        // Undoes the registration made in loadData and drops the cached exit dialog so it is
        // rebuilt next time.
        EventDispatcher.getInstance().unregister(this);
        dismissExitDialog();
        exitDialog = null;
    }

    @Override
    public void loadData() {
        EventDispatcher.getInstance().register(this);
    }

    @Override
    protected Fragment[] getFragments2() {
        return fragments;
    }

    /**
     * Does the same switch as selectTab but takes a KitchenTab, so it can also reach homeFrame and
     * myselfIPCFrame, which have no buttons.
     */
    public void switchToFrame(KitchenTab tab) {
        switch (tab) {
        case chatFrame:
            selectedTab = KitchenTab.chatFrame.getCode();
            break;
        case myself:
            selectedTab = KitchenTab.myself.getCode();
            break;
        case homeFrame:
            selectedTab = KitchenTab.homeFrame.getCode();
            break;
        case myselfIPCFrame:
            selectedTab = KitchenTab.myselfIPCFrame.getCode();
            break;
        default:
            break;
        }

        if (previousTab != selectedTab) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragments[previousTab]);
            if (!fragments[selectedTab].isAdded()) {
                fragmentTransaction.add(R.id.main_fragment, fragments[selectedTab]);
            }
            fragmentTransaction.show(fragments[selectedTab]).commit();
        }

        if (previousTab < 2) {
            tabButtons[previousTab].setSelected(false);
        }
        if (selectedTab < 2)
            tabButtons[selectedTab].setSelected(true);
        previousTab = selectedTab;
    }
    
    /**
     * The dialog is built once and reused. Its logout and exit rows send clicks to this activity's
     * onClick.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            final View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_menu_exit, null);
            LinearLayout llLogout = (LinearLayout) v.findViewById(R.id.menu_logout);
            LinearLayout llExit = (LinearLayout) v.findViewById(R.id.menu_exit_app);
            llLogout.setOnClickListener(this);
            llExit.setOnClickListener(this);
            exitDialog = DialogUtil.createViewDialog(this, v);
        }
        if (exitDialog != null) {
            exitDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // From any frame past the first two, Back returns to the chat frame instead of leaving.
        // For example, homeFrame goes to selectTab(tab_btn_home) and then to chatFrame.
        if (previousTab > 1) {
            selectTab(R.id.tab_btn_home);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if(!isClickAllowed()){return;}
        switch (v.getId()) {
        case R.id.tab_btn_special:
            if (!browserOpening) {
                Intent intent = new Intent(this, VideoBrower.class);
                intent.putExtra("vhome.browser.url", buildVideoUrl());
                startActivity(intent);
            }
            break;
        case R.id.menu_logout:
            dismissExitDialog();
            logout();
            break;
        case R.id.menu_exit_app:
            dismissExitDialog();
            exitApp();
            break;
        default:
            break;
        }
    }

    /**
     * A reused activity gets its new launch here, so the notification flag is checked again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean fromNotification = intent.getBooleanExtra("vhome.from.notification", false);
        selectMessageTabIf(fromNotification);
    }

    /**
     * Takes the tapped tab view; selectTab maps its id to a frame.
     */
    public void onTabClicked(View view) {
        selectTab(view.getId());
    }
}
