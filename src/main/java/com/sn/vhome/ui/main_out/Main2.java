/*
 * Main2 is the app's main screen. It hosts four tab fragments, a side menu, an update prompt and
 * an exit menu. loadData registers the activity with four callback hubs and release unregisters
 * it, and hub callbacks are turned into messages for the handler with codes 253, 254 and 255.
 * Logout and relaunch restart Main2 with FLAG_ACTIVITY_CLEAR_TOP and a "vhome.ui.control" code,
 * and onNewIntent reads that code to open Login and finish. Back moves the task to the background
 * and schedules message 250 three minutes later, and onResume cancels it.
 */
package com.sn.vhome.ui.main_out;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.InviteListener;
import com.sn.vhome.service.callback.RefreshCallback;
import com.sn.vhome.service.callback.RoomListener;
import com.sn.vhome.service.callback.StateCallback;
import com.sn.vhome.ui.Login;
import com.sn.vhome.ui.settings.About;
import com.sn.vhome.ui.settings.HelpWebView;
import com.sn.vhome.ui.settings.PersonalInfo;
import com.sn.vhome.ui.settings.Settings;
import com.sn.vhome.ui.scene.FavoriteActivity;
import com.sn.vhome.widgets.Browser;
import com.sn.vhome.widgets.ConflictNotifier;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.menu.MenuListener;
import com.sn.vhome.widgets.menu.SideMenu;
import com.sn.vhome.widgets.menu.SideMenuItem;
import com.sn.vhome.widgets.capture.CaptureActivity;
import com.sn.vhome.widgets.webview.VideoBrower;
import com.sn.vhome.utils.AuthUrls;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.service.codec.Md5Hasher;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.wxapi.ScanType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Main2 extends com.sn.vhome.ui.base.BaseActivity2
implements View.OnClickListener , RefreshCallback,
StateCallback, RoomListener, InviteListener	{
	/**
	 * Static, so every instance shares one formatter with the fixed pattern yyyyMMdd and the China
	 * locale.
	 */
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    boolean needsRefresh = true;
	/**
	 * These four singleton hubs are registered in loadData and unregistered in release in the same
	 * order, so callbacks arrive only between those two calls.
	 */
	private DeviceEventHub configManager = DeviceEventHub.getInstance();
	private CallbackHub notifyManager = CallbackHub.getInstance();
	private DeviceInfoHub messageManagerRef = DeviceInfoHub.getInstance();
	private EventDispatcher pushManagerRef = EventDispatcher.getInstance();
	private SideMenu sideMenu;
	SideMenuItem aboutItem;
	private SideMenuItem meItem, settingItem, helpItem, logoutItem, forumItem;
	private HomeFragment homeFragment;
	private LiveFragment discoverFragment;
	private MyselfFragment myselfFragment;
	private ConversationListFragment messageFragment;
	private Fragment[] fragments;
	private LinearLayout[] tabButtons;
	/**
	 * Both hold indexes into fragments and tabButtons; after each selectTab call they are equal.
	 */
	private int selectedIndex;
	private int previousIndex;
	SharedPreferences preferences;
	private PromptDialog updateDialog;
	private Dialog exitDialog;
	/**
	 * Safe to call before initUpdateDialog or after release, because a null dialog is skipped.
	 */
	private void dismissUpdateDialog() {
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
	}
	/**
	 * Back is blocked on this dialog, so the user can only leave it through its buttons, which
	 * UpgradeDialogListener handles.
	 */
	private void initUpdateDialog() {
		updateDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		updateDialog.setListener(new UpgradeDialogListener(this));
		updateDialog.setBackMode(PromptDialog.BACK_BLOCKED);
	}
	@Override
	protected Fragment[] getFragments2() {
		return fragments;
	}
	/**
	 * The handler receives message codes 250, 253, 254 and 255 from this class. release clears all
	 * of them.
	 */
	Handler handler = new MainActivityHandler(this);
	@Override
	public void onRefresh() {
		handler.sendEmptyMessage(254);
	}
    @Override
    public void onStateText(String text) {
        // The text is not forwarded; arg1 is set to 0, while onStateValue sends the same code with
        // its value in arg1.
        Message m = handler.obtainMessage(253);
		m.arg1 = 0;
		m.sendToTarget();
    }
    @Override
    public void onStateValue(String text, int value) {
        Message m = handler.obtainMessage(253);
		m.arg1 = value;
		m.sendToTarget();
    }
    @Override
    public void onRecordChanged(String title, String description, String uri, String version, String auto) {
		// Packs the record into a Bundle under code 255. The keys "version" and "description" are
		// the ones showUpdateDialog and autoDownloadUpdate read back.
		Message message = new Message();
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("description", description);
		data.putString("version", version);
		data.putString("uri", uri);
		data.putString("auto", auto);
		message.setData(data);
		message.what = 255;
		handler.sendMessage(message);
    }

	/**
	 * Reads preferences, which is only set in initView, so this must not run earlier. When
	 * LOGIN_STATUS is true it goes through restartForLogout.
	 */
	final void redirectIfLoggedIn() {
		if (preferences.getBoolean("LOGIN_STATUS", false)) {
			restartForLogout();
		}
	}
	/**
	 * Acts only when the type extra equals ScanType.QR's string. A missing qrPath is passed on as
	 * a null extra. NEW_TASK is needed because initView calls this with the application context,
	 * not an activity.
	 */
	private void openQrCapture(Context context, Bundle bundles) {
        String type = null;
        if (bundles.containsKey(IntentKey.type.getKey())) {
        	type = bundles.getString(IntentKey.type.getKey());
        }
        if (type != null && type.equals(ScanType.QR.toString())) {
        	String intentQrPath = null;
            if (bundles.containsKey(IntentKey.qrPath.getKey())) {
            	intentQrPath = bundles.getString(IntentKey.qrPath.getKey());
            }
            Intent intent = new Intent(context, CaptureActivity.class);
			intent.putExtra(IntentKey.qrPath.getKey(), intentQrPath);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(intent);
		}
	}

	/**
	 * Downloads only when the auto-download setting (default true) is on, a service exists, Wi-Fi
	 * is connected, the file is not already downloaded and the SD card is available. Any failed
	 * check just logs or returns.
	 */
	void autoDownloadUpdate(Bundle data) {
    	boolean autoDownload = PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("IS_AUTO_DOWNLOAD_WIFI", true);
    	if (autoDownload && (service != null)) {
        	WifiHelper wifiHelper = WifiHelper.getInstance(service);
        	if (!wifiHelper.isWifiConnected()) {
        		Logger.debug(getTagName(), "download app :  not wifi network");
        		return;
        	}
			// The file name is the app name followed by the version, e.g. "App" + "1.2" gives
			// "App1.2", so each version gets its own download file.
			String filename=getString(R.string.app_name) + data.getString("version");
			File downloadFile=FileUtils.getDownloadFile(getApplicationContext(), filename);
			if (!FileUtils.isDownloaded(getApplicationContext(),downloadFile.getAbsolutePath())
				&& FileUtils.isSdcardAvailable(getApplicationContext())) {
        		Logger.debug(getTagName(), "download app : auto download.");
        		service.downloadUpdate(this, data, false);
			} else {
        		Logger.debug(getTagName(), "download app :  exists or sdcard unenable");
			}
    	}
	}
	/**
	 * Does nothing after release has nulled updateDialog.
	 */
	void showUpdateDialog(String forcedUpdate, Bundle data) {
		if (updateDialog != null) {
			// Buttons are made visible again first because type 3 hides them; without this a later
			// type 1 or 2 prompt would show no buttons. A missing or unknown DIALOG_TYPE leaves
			// the texts from the previous showing.
			updateDialog.setButtonsVisibility(View.VISIBLE);
			if (data.containsKey("DIALOG_TYPE")) {
				int type = data.getInt("DIALOG_TYPE");
				switch (type) {
				case 1:
					updateDialog.setLeftButtonText(R.string.cancel);
					updateDialog.setRightButtonText(R.string.update);
					updateDialog.setTitleText(getString(R.string.software_upgrade_version) + data.getString("version"));
					updateDialog.setMessage(getString(R.string.use_mobile_data));
					break;
				case 2:
					// The flag is compared case-insensitively, e.g. "TRUE" gives the exit and
					// update-now buttons, while null or "false" gives the known and update
					// buttons.
					if ((forcedUpdate != null)
					&& forcedUpdate.toLowerCase().equals("true")) {
						updateDialog.setLeftButtonText(R.string.exit);
						updateDialog.setRightButtonText(R.string.updatenow);
					} else {
						updateDialog.setLeftButtonText(R.string.known);
						updateDialog.setRightButtonText(R.string.update);
					}
					if (data.containsKey("version")) {
						String version = data.getString("version");
						if (version != null) {
							updateDialog.setTitleText(version);
						} else {
							updateDialog.setTitle(R.string.upgrate_prompt);
						}
					}
					if ((data != null) && (data.containsKey("description"))) {
						String description = data.getString("description");
						if (description != null) {
							updateDialog.setMessage(description);
						} else {
							updateDialog.setMessage(R.string.none_app_version_desc);
						}
					}
					break;
				case 3:
					updateDialog.setLeftButtonText(R.string.known);
					updateDialog.setButtonsVisibility(View.GONE);
					updateDialog.setTitle(R.string.notice);
					updateDialog.setMessage(R.string.dialog_text_sdcard_unenable);
					break;
				}
			}
			// The whole bundle travels with the dialog as its tag.
			updateDialog.setTag(data);
			updateDialog.show();
		}
	}
	/**
	 * Restarts Main2 with control code 6 and the bundle. onNewIntent then passes the bundle on to
	 * Login. The service is disconnected first.
	 */
	private void relaunchWithBundle(Bundle bundle) {
		if (service != null) {
			service.disconnect();
		}
		Intent intent = new Intent(this, Main2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("vhome.ui.control", 6);
		intent.putExtra("vhome.data.bundle", bundle);
		startActivity(intent);
	}

	private void showMessageTabIfNeeded(boolean show) {
		if (show) {
			selectTab(R.id.tab_btn_message);
		}
	}
	/**
	 * A view id outside the four tabs leaves selectedIndex unchanged. Because previousIndex
	 * already equals it, no transaction runs and only the button selection is reapplied.
	 */
	private void selectTab(int viewId) {
		switch (viewId) {
		case R.id.tab_btn_home:
			selectedIndex = MainTab.homepage.getIndex();
			break;
		case R.id.tab_btn_owned:
			selectedIndex = MainTab.myself.getIndex();
			break;
		case R.id.tab_btn_message:
			selectedIndex = MainTab.message.getIndex();
			break;
		case R.id.tab_btn_discover:
			selectedIndex = MainTab.discover.getIndex();
			break;
		}
		// Example: home to message hides the home fragment, adds the message fragment the first
		// time it is chosen, then shows it. Fragments are hidden rather than removed, so their
		// state survives tab switches.
		if (previousIndex != selectedIndex) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(fragments[previousIndex]);
			if(!fragments[selectedIndex].isAdded()){
				transaction.add(R.id.main_fragment, fragments[selectedIndex]);
			}
			transaction.show(fragments[selectedIndex]).commit();
		}
		tabButtons[previousIndex].setSelected(false);
		tabButtons[selectedIndex].setSelected(true);
		previousIndex = selectedIndex;	
	}

	boolean exiting = false;
	/**
	 * The old timer is cancelled before the new one is posted, so at most one code 250 message is
	 * pending.
	 */
	private void moveToBackground() {
		moveTaskToBack(true);
		cancelBackgroundTimer();
		// fires after three minutes in the background
		handler.sendEmptyMessageDelayed(250, 180000L);
	}
	/**
	 * Called from onResume and after back, so returning to the screen within three minutes stops
	 * the pending message.
	 */
	final void cancelBackgroundTimer() {
		handler.removeMessages(250);
	}

	private void initTabs() {
		// tabButtons is filled by MainTab index, but fragments below is a literal array in the
		// order message, home, discover, myself. selectTab needs both to line up, so the MainTab
		// indexes must follow that order.
		tabButtons = new LinearLayout[4];
		tabButtons[MainTab.message.getIndex()] = (LinearLayout) findViewById(R.id.tab_btn_message);
		tabButtons[MainTab.homepage.getIndex()] = (LinearLayout) findViewById(R.id.tab_btn_home);
		tabButtons[MainTab.discover.getIndex()] = (LinearLayout) findViewById(R.id.tab_btn_discover);

		tabButtons[MainTab.myself.getIndex()] = (LinearLayout) findViewById(R.id.tab_btn_owned);
		tabButtons[MainTab.homepage.getIndex()].setSelected(true);
		selectedIndex = previousIndex = MainTab.homepage.getIndex();
		homeFragment = new HomeFragment();
		myselfFragment = new MyselfFragment();
		discoverFragment = new LiveFragment();
		messageFragment = new ConversationListFragment();
		fragments = new Fragment[] { messageFragment, homeFragment, discoverFragment, myselfFragment };
		// Only the home fragment is added here; the other three are added lazily by selectTab.
		getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, homeFragment).show(homeFragment).commit();
		
		ImageView tabSpecialButton = (ImageView) findViewById(R.id.tab_btn_special);
		tabSpecialButton.setOnClickListener(this);
		unreadMessageText = (TextView) findViewById(R.id.tv_message_unread);
	}
	TextView unreadMessageText;
	/**
	 * Every item uses this activity as click listener, so onClick tells them apart by reference.
	 */
	private void initSideMenu() {
		sideMenu = new SideMenu(this);
		sideMenu.setBackground(R.drawable.residemenu_bg);
		sideMenu.attachActivity(this);
		sideMenu.setMenuListener(menuListener);
		sideMenu.setScaleValue(0.6f);
		sideMenu.setSwipeDirectionDisable(1);

		meItem = new SideMenuItem(this, R.drawable.residemenu_icon_information, R.string.me);
		aboutItem = new SideMenuItem(this, R.drawable.residemenu_icon_n_helper, R.string.about);
		logoutItem = new SideMenuItem(this, R.drawable.residemenu_icon_logout, R.string.exit);
		settingItem = new SideMenuItem(this, R.drawable.residemenu_icon_setting, R.string.setting);
		helpItem = new SideMenuItem(this, R.drawable.residemenu_icon_help, R.string.help);
		forumItem = new SideMenuItem(this, R.drawable.residemenu_icon_forum, R.string.nexhome_forum);
		aboutItem.setOnClickListener(this);
		meItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		forumItem.setOnClickListener(this);
		logoutItem.setOnClickListener(this);
		
		sideMenu.addMenuItem(meItem, 0);
		sideMenu.addMenuItem(forumItem, 0);
		sideMenu.addMenuItem(helpItem, 0);
		sideMenu.addMenuItem(settingItem, 0);
		sideMenu.addMenuItem(aboutItem, 0);
		sideMenu.addMenuItem(logoutItem, 0);
	}
	/**
	 * Set by the field initializer during construction, so it is ready before initSideMenu hands
	 * it to the side menu.
	 */
	private MenuListener menuListener = new EmptyConfirmListener(this);
	/**
	 * Order matters here: tabs must exist before showMessageTabIfNeeded can call selectTab, and
	 * preferences must be loaded before anything reads it.
	 */
	@Override
	public void initView() {
		initSideMenu();		
		initTabs();
		preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		initUpdateDialog();
		showMessageTabIfNeeded(getIntent().getBooleanExtra("vhome.from.notification", false));
		if (service != null) {
			service.connect();
		}
        if (getIntent().hasExtra(IntentKey.type.getKey())) {
        	openQrCapture(this.getApplicationContext(), getIntent().getExtras());
        }
	}
	@Override
	public void initListeners() {
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only CLEAR_TOP intents carry control codes: 3 (from restartForLogout) opens Login
		// plainly, 6 (from relaunchWithBundle) opens it with the bundle, and both finish this
		// activity. Any other intent only gets the notification check.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			if (intent.getIntExtra("vhome.ui.control", -1) == 3) {
				Intent loginIntent = new Intent(Main2.this, Login.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginIntent);
				ConflictNotifier.clearConflict();
				finish();
				return;
			} else if (intent.getIntExtra("vhome.ui.control", -1) == 6) {
				Intent loginIntent = new Intent(Main2.this, Login.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginIntent.putExtra("vhome.ui.control", 6);
				loginIntent.putExtra("vhome.data.bundle", intent.getBundleExtra("vhome.data.bundle"));
				startActivity(loginIntent);
				ConflictNotifier.clearConflict();
				finish();
				return;
			}
		}
		showMessageTabIfNeeded(intent.getBooleanExtra("vhome.from.notification", false));
	}
	@Override
	public void release() {
		notifyManager.unregister(this);
		configManager.unregister(this);
		messageManagerRef.unregister(this);
		pushManagerRef.unregister(this);
		handler.removeCallbacksAndMessages(null);
		dismissUpdateDialog();
		updateDialog = null;
		dismissExitMenu();
		exitDialog = null;
		sideMenu.destroy();
	}
	
	@Override
	public void loadData() {
		notifyManager.register(this);
		configManager.register(this);
		messageManagerRef.register(this);
		pushManagerRef.register(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main2;
	}
	@Override
	public void handleIntent(Intent intent) {
		application.setForeground(true);
	}

	/**
	 * Every touch on the window goes through the side menu first, so it can detect swipes.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return sideMenu.dispatchTouchEvent(ev);
	}
	
	public SideMenu getSideMenu() {
		return sideMenu;
	}

	/**
	 * Back closes an open side menu first. Otherwise the activity is not finished but sent to the
	 * background with the three-minute timer.
	 */
	@Override
	public void onBackPressed() {
		if (sideMenu.isOpen()) {
			sideMenu.close();
		} else {
			moveToBackground();
		}
	}

	@Override
	protected void onResume() {
		// The timer is cancelled before super.onResume, so the delayed message cannot fire while
		// the screen resumes.
		cancelBackgroundTimer();
		super.onResume();
	}

	public void onTabClicked(View view) {
		selectTab(view.getId());
	}

	/**
	 * Puts the XMPP username under "unid" and encodes the JSON bytes with a_2.a. If building the
	 * JSON throws, the parameter is appended empty.
	 */
	private String buildForumUrl() {
		JSONObject loginobj = new JSONObject();
		String loginString = null;
		try {
			loginobj.put("unid", application.getXmppUsername());
			loginString = org.jivesoftware.smack.g.a_2.a(loginobj.toString().getBytes());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return "http://v.vendor.example/live/m/index.html?rsv_t=" + (loginString == null ? "" : loginString);
	}
	@Override
	public void onClick(View v) {
		// Nothing runs unless isClickAllowed returns true.
		if (isClickAllowed()) {
			if (v == meItem) {
				startActivity(new Intent(Main2.this,PersonalInfo.class));
			} else if (v == settingItem) {
				startActivity(new Intent(Main2.this,Settings.class));
			} else if (v == helpItem) {
				startActivity(new Intent(Main2.this,HelpWebView.class));
			} else if (v == logoutItem) {
				showExitMenu();
			} else if (v == aboutItem) {
				startActivity(new Intent(Main2.this,About.class));
			} else if (v == forumItem) {
				Intent intent = new Intent(this, Browser.class);
				String username = application.getXmppUsername();
				int type = application.getLoginMode();
				String token = null;
				// Login mode 1 uses an MD5 of the oid as token; every other mode uses the XMPP
				// password.
				switch (type) {
				case 1:
					token = Md5Hasher.getInstance().md5(application.getOid());
					break;
				default:
					token = application.getXmppPassword();
					break;
				}
				intent.putExtra("vhome.browser.url", AuthUrls.getForumLoginUrl(username, token));
				intent.putExtra(IntentKey.title.getKey(), getString(R.string.nexhome_forum));
				startActivity(intent);
			}else if (v.getId() == R.id.menu_exit_app) {
				dismissExitMenu();
				exitApp();
			} else if (v.getId() == R.id.menu_logout) {
				dismissExitMenu();
				restartForLogout();
			} else {
				switch (v.getId()) {
				case R.id.tab_btn_special:
                	Intent intent = new Intent(this, VideoBrower.class);
                	intent.putExtra("vhome.browser.url", buildForumUrl());
					startActivity(intent);
					break;
				}
				// Any view reaching this branch, including the special tab button, also closes the
				// side menu.
				sideMenu.close();
			}
		}
	}
	/**
	 * The dialog is inflated once and reused. Its rows send clicks back to onClick by view id. The
	 * second null check covers createViewDialog returning null.
	 */
	private void showExitMenu() {
		if (exitDialog == null) {
			View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_menu_exit, null);
			LinearLayout logout = (LinearLayout) layout.findViewById(R.id.menu_logout);
			LinearLayout exit = (LinearLayout) layout.findViewById(R.id.menu_exit_app);
			logout.setOnClickListener(this);
			exit.setOnClickListener(this);
			exitDialog = DialogUtil.createViewDialog(this, layout);
		}
		if (exitDialog != null) {
			exitDialog.show();
		}
	}
	private void dismissExitMenu() {
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
	}
 	/**
 	 * The service is disconnected before Main2 restarts with code 3, and reset after
 	 * startActivity. onNewIntent then opens Login.
 	 */
 	private void restartForLogout() {
		if (service != null) {
			service.disconnect();
		}
		Intent i = new Intent(Main2.this, Main2.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("vhome.ui.control", 3);
		startActivity(i);
		if (service != null) {
			service.reset();
		}
 	}
	/**
	 * A progress indicator is shown before ExitAppTask runs in the background.
	 */
	final void exitApp() {
		showProgress();
		new ExitAppTask(this).execute();
	}
	final void openFavorites(){
		Intent intent = new Intent(Main2.this,FavoriteActivity.class);
		startActivity(intent);
	}
}
