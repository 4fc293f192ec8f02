/*
 * Main screen activity. It hosts four tab fragments that are switched by hiding and showing them,
 * a side menu of profile, settings, help, forum, about and exit items, and reusable upgrade and
 * exit dialogs. Hub callbacks registered in loadData are turned into message codes on uiHandler
 * for MainHandler to process; release unregisters them and drops every pending message. Logout and
 * relaunch restart this activity with CLEAR_TOP and a "vhome.ui.control" code, which onNewIntent
 * turns into a Login launch. Pressing Back sends the task to the background and schedules an
 * automatic finish three minutes later.
 */
package com.sn.vhome.ui.rw7620;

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
import com.sn.vhome.service.callback.RefreshCallback;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.StateCallback;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.RoomListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.InviteListener;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.codec.Md5Hasher;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.Login;
import com.sn.vhome.ui.base.BaseActivity2;
import com.sn.vhome.ui.main_out.HomeFragment;
import com.sn.vhome.ui.main_out.ConversationListFragment;
import com.sn.vhome.ui.main_out.MyselfFragment;
import com.sn.vhome.ui.main_out.LiveHallFragment;
import com.sn.vhome.ui.settings.About;
import com.sn.vhome.ui.settings.HelpWebView;
import com.sn.vhome.ui.settings.PersonalInfo;
import com.sn.vhome.ui.settings.Settings;
import com.sn.vhome.ui.scene.FavoriteActivity;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.AuthUrls;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.widgets.Browser;
import com.sn.vhome.widgets.capture.CaptureActivity;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.webview.VideoBrower;
import com.sn.vhome.widgets.ConflictNotifier;
import com.sn.vhome.wxapi.ScanType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RW7620Main extends BaseActivity2 implements View.OnClickListener, RefreshCallback,
		StateCallback, RoomListener, InviteListener {

	/**
	 * Opened on the "nexuc_preferences" store in initView. MainHandler keeps its upgrade
	 * bookkeeping (UPGRADE_VERSION, UPGRADE_SHOW_TIME) here, and restoreLoginState reads
	 * LOGIN_STATUS.
	 */
	SharedPreferences preferences;
	boolean upgradePromptPending = true;
	boolean playerOpening = false;

	private com.sn.vhome.widgets.menu.SideMenu sideMenu;
	com.sn.vhome.widgets.menu.SideMenuItem aboutItem;
	private com.sn.vhome.widgets.menu.SideMenuItem settingsItem, helpItem, forumItem,
			logoutItem, personalInfoItem;
	/**
	 * tabButtons is indexed by MainTab ids, and currentTab and lastTab hold such ids.
	 */
	private Fragment[] tabFragments;
	private LinearLayout[] tabButtons;
	private HomeFragment homeFragment;
	private MyselfFragment ownedFragment;
	private LiveHallFragment messageFragment;
	private ConversationListFragment discoverFragment;

	private int currentTab, lastTab;
	TextView unreadBadge;

	private PromptDialog upgradeDialog;

	/** 退出应用的dialog */
	private Dialog exitDialog;

	private DeviceEventHub sessionService = DeviceEventHub.getInstance();
	private CallbackHub deviceService = CallbackHub.getInstance();
	private DeviceInfoHub roomService = DeviceInfoHub.getInstance();
	private EventDispatcher userService = EventDispatcher.getInstance();
	static final String TAG = RW7620Main.class.getCanonicalName();
	/**
	 * Two instants format to equal strings exactly when they fall on the same calendar date, which
	 * MainHandler uses for its once-a-day check.
	 */
	static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	/**
	 * Created during field initialisation, so the handler is bound to the looper of the thread
	 * constructing the activity.
	 */
	Handler uiHandler = new MainHandler(this);

	private void dismissMenuDialog() {
		if (upgradeDialog != null) {
			upgradeDialog.dismiss();
		}
	}

	/**
	 * Built once in initView and reused by every showUpgradeDialog call; UpgradeDialogListener
	 * receives its button events.
	 */
	private void createMenuDialog() {
		upgradeDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		upgradeDialog.setListener(new UpgradeDialogListener(this));
		upgradeDialog.setBackMode(PromptDialog.BACK_BLOCKED);
	}

	/**
	 * 如仍处于登录状态则注销已登录的用户
	 */
	final void restoreLoginState() {
		// When LOGIN_STATUS was never written it defaults to false, and nothing happens.
		boolean log = preferences.getBoolean("LOGIN_STATUS", false);
		if (log) {
			logout();
		}
	}

	/**
	 * 检测是否从其他 activity 跳转到 capture 扫描界面
	 * 
	 * @param bundle
	 *            要传送的参数
	 */
	private void openCaptureIfQr(Context context, Bundle bundle) {
		// Only a type equal to ScanType.QR opens the scanner, and a missing qrPath is passed on as
		// null.
		String type = bundle.containsKey(IntentKey.type.getKey()) ? bundle
				.getString(IntentKey.type.getKey()) : null;
		if (type != null && type.equals(ScanType.QR.toString())) {
			String qrData = bundle.containsKey(IntentKey.qrPath.getKey()) ? bundle
					.getString(IntentKey.qrPath.getKey()) : null;
			Intent intent = new Intent(context, CaptureActivity.class);
			intent.putExtra(IntentKey.qrPath.getKey(), qrData);
			// NEW_TASK is required because initView calls this with the application context rather
			// than an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Runs only when IS_AUTO_DOWNLOAD_WIFI is set (default true), a service exists and Wi-Fi is
	 * connected. The file name is the app name followed by the version, so "App" with "2.1" gives
	 * "App2.1". It downloads only when that APK is not already present and the SD card is
	 * available, passing false where MainHandler's user-triggered download passes true.
	 */
	void autoDownloadUpdate(Bundle bundle) {
		// 自动下载
		boolean isAutoDownload = PreferenceUtils
				.getPreferences("nexuc_preferences").getBoolean(
						"IS_AUTO_DOWNLOAD_WIFI", true);
		if (isAutoDownload && service != null) {
			if (WifiHelper.getInstance(service).isWifiConnected()) {
				String fileName = getString(R.string.app_name) + bundle.getString("version");
				File file = FileUtils.getApkFile(getApplicationContext(), fileName);
				if (!FileUtils.isApkDownloaded(getApplicationContext(), file.getAbsolutePath())
						&& FileUtils.isSdcardAvailable(getApplicationContext())) {
					com.sn.vhome.utils.Logger.debug(TAG, "download app : auto download.");
					service.downloadApk(this, bundle, false);
				} else {
					com.sn.vhome.utils.Logger.debug(TAG,
							"download app :  exists or sdcard unenable");
				}
			} else {
				com.sn.vhome.utils.Logger.debug(TAG, "download app :  not wifi network");
			}

		}
	}

	/**
	 * Does nothing until createMenuDialog has run. An unknown DIALOG_TYPE keeps the texts from the
	 * previous showing. For type 2, a null version or description falls back to a resource string.
	 */
	void showUpgradeDialog(String auto, Bundle bundle) {
		if (upgradeDialog != null) {
			// Buttons are reset to visible because type 3 hides them on the same reused dialog.
			upgradeDialog.setButtonsVisibility(View.VISIBLE);
			if (bundle.containsKey("DIALOG_TYPE")) {
				switch (bundle.getInt("DIALOG_TYPE")) {
				case 1:// 未下载，移动网
					upgradeDialog.setLeftButtonText(R.string.cancel);
					upgradeDialog.setRightButtonText(R.string.update);
					upgradeDialog.setTitleText(getString(R.string.software_upgrade_version) + bundle.getString("version"));
					upgradeDialog.setMessage(getString(R.string.use_mobile_data));
					break;
				case 2:// 是否强制更新
					if (auto != null && auto.toLowerCase().equals("true")) {
						upgradeDialog.setLeftButtonText(R.string.exit);
						upgradeDialog.setRightButtonText(R.string.updatenow);
					} else {
						upgradeDialog.setLeftButtonText(R.string.known);
						upgradeDialog.setRightButtonText(R.string.update);
					}
					if (bundle.containsKey("version")) {
						String mc = bundle.getString("version");
						if (mc != null) {
							upgradeDialog.setTitleText(mc);
						} else {
							upgradeDialog.setTitle(R.string.upgrate_prompt);
						}
					}
					if (bundle != null && bundle.containsKey("description")) {
						String mb = bundle.getString("description");
						if (mb != null) {
							upgradeDialog.setMessage(mb);
						} else {
							upgradeDialog.setMessage(R.string.none_app_version_desc);
						}
					}
					break;
				case 3:// sd不可用
					upgradeDialog.setLeftButtonText(R.string.known);
					upgradeDialog.setButtonsVisibility(View.GONE);
					upgradeDialog.setTitle(R.string.notice);
					upgradeDialog.setMessage(R.string.dialog_text_sdcard_unenable);
					break;
				}
			}
			// The bundle is attached as the dialog's tag so the dialog listener can read the
			// release data.
			upgradeDialog.setTag(bundle);
			upgradeDialog.show();
		}
	}

	/**
	 * Disconnects the service, then brings this activity to the top with control code 6.
	 * onNewIntent forwards the bundle to Login and finishes.
	 */
	void relaunchWithBundle(Bundle bundle) {
		if (service != null) {
			service.disconnect();
		}

		Intent i = new Intent(this, RW7620Main.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("vhome.ui.control", 6);
		i.putExtra("vhome.data.bundle", bundle);
		startActivity(i);
	}

	private void selectMessageTabIfNeeded(boolean needed) {
		if (needed) {
			selectTab(R.id.tab_btn_message);
		}
	}

	/**
	 * Maps a tab view id to a MainTab id. An unknown id leaves currentTab unchanged, so no
	 * transaction runs. Fragments are added on first selection and afterwards only hidden, so
	 * their state survives switching. For example, going from home to message hides home, adds
	 * message the first time, then shows it.
	 */
	private void selectTab(int id) {

		switch (id) {
		case R.id.tab_btn_discover:
			currentTab = MainTab.discover.getId();
			break;
		case R.id.tab_btn_home:
			currentTab = MainTab.homepage.getId();
			break;
		case R.id.tab_btn_message:
			currentTab = MainTab.message.getId();
			break;
		case R.id.tab_btn_owned:
			currentTab = MainTab.myself.getId();
			break;

		}

		if (lastTab != currentTab) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(tabFragments[lastTab]);

			if (!tabFragments[currentTab].isAdded()) {
				transaction.add(R.id.main_fragment, tabFragments[currentTab]);
			}

			transaction.show(tabFragments[currentTab]).commit();

		}
		// Selection states are updated even when the same tab is tapped again.
		tabButtons[lastTab].setSelected(false);
		tabButtons[currentTab].setSelected(true);
		lastTab = currentTab;
	}

	/**
	 * The earlier exit message is removed before scheduling, so only one is ever pending. 180000
	 * ms is three minutes.
	 */
	private void moveToBackground() {
		moveTaskToBack(true);
		cancelAutoExit();
		uiHandler.sendEmptyMessageDelayed(250, 180000l);
	}

	/**
	 * 取消自动退出应用
	 */
	final void cancelAutoExit() {
		uiHandler.removeMessages(250);
	}

	/**
	 * Only the home fragment is added at start, and the other tabs are added lazily by selectTab.
	 * tabFragments is listed by position, so its order must line up with the MainTab ids used to
	 * index tabButtons.
	 */
	private void initTabs() {
		tabButtons = new LinearLayout[4];
		tabButtons[MainTab.message.getId()] = (LinearLayout) findViewById(R.id.tab_btn_message);
		tabButtons[MainTab.homepage.getId()] = (LinearLayout) findViewById(R.id.tab_btn_home);
		tabButtons[MainTab.discover.getId()] = (LinearLayout) findViewById(R.id.tab_btn_discover);
		tabButtons[MainTab.myself.getId()] = (LinearLayout) findViewById(R.id.tab_btn_owned);
		tabButtons[MainTab.homepage.getId()].setSelected(true);
		currentTab = lastTab = MainTab.homepage.getId();

		homeFragment = new HomeFragment();
		ownedFragment = new MyselfFragment();
		messageFragment = new LiveHallFragment();
		discoverFragment = new ConversationListFragment();

		tabFragments = new Fragment[] { discoverFragment, homeFragment, messageFragment,
				ownedFragment };
		getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, homeFragment).show(homeFragment).commit();
		

		((ImageView) findViewById(R.id.tab_btn_special)).setOnClickListener(this);
		unreadBadge = (TextView) findViewById(R.id.tv_message_unread);
	}

	public com.sn.vhome.widgets.menu.SideMenu getSideMenu() {
		return sideMenu;
	}

	/**
	 * Every item uses onClick as its listener, and onClick tells the items apart by reference.
	 */
	private void initSideMenu() {
		sideMenu = new com.sn.vhome.widgets.menu.SideMenu(this);
		sideMenu.setBackground(R.drawable.residemenu_bg);
		sideMenu.attachToActivity(this);
		sideMenu.setMenuListener(sideMenuListener);
		sideMenu.setScaleValue(0.6f);
		sideMenu.setSwipeDirectionDisable(1);

		personalInfoItem = new com.sn.vhome.widgets.menu.SideMenuItem(this,
				R.drawable.residemenu_icon_information, R.string.me);
		aboutItem = new com.sn.vhome.widgets.menu.SideMenuItem(this,
				R.drawable.residemenu_icon_n_helper, R.string.about);
		logoutItem = new com.sn.vhome.widgets.menu.SideMenuItem(this,
				R.drawable.residemenu_icon_logout, R.string.exit);
		settingsItem = new com.sn.vhome.widgets.menu.SideMenuItem(this,
				R.drawable.residemenu_icon_setting, R.string.setting);
		helpItem = new com.sn.vhome.widgets.menu.SideMenuItem(this,
				R.drawable.residemenu_icon_help, R.string.help);
		forumItem = new com.sn.vhome.widgets.menu.SideMenuItem(this,
				R.drawable.residemenu_icon_forum, R.string.nexhome_forum);

		aboutItem.setOnClickListener(this);
		personalInfoItem.setOnClickListener(this);
		settingsItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		forumItem.setOnClickListener(this);
		logoutItem.setOnClickListener(this);

		sideMenu.addMenuItem(personalInfoItem, 0);
		sideMenu.addMenuItem(forumItem, 0);
		sideMenu.addMenuItem(helpItem, 0);
		sideMenu.addMenuItem(settingsItem, 0);
		sideMenu.addMenuItem(aboutItem, 0);
		sideMenu.addMenuItem(logoutItem, 0);
	}

	/**
	 * The dialog is inflated lazily once and then reused. Its two rows send clicks to onClick,
	 * which matches them by view id.
	 */
	private void showExitDialog() {
		if (exitDialog == null) {
			final View menuView = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.dialog_menu_exit, null);
			LinearLayout logouLayout = (LinearLayout) menuView.findViewById(R.id.menu_logout);
			LinearLayout exitLayout = (LinearLayout) menuView.findViewById(R.id.menu_exit_app);
			logouLayout.setOnClickListener(RW7620Main.this);
			exitLayout.setOnClickListener(RW7620Main.this);
			exitDialog = DialogUtil.createViewDialog(this, menuView);
		}

		if (exitDialog != null) {
			exitDialog.show();
		}
	}

	private void dismissExitDialog() {
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
	}

	/**
	 * startActivity returns before onNewIntent runs, so the account is cleared before control code
	 * 3 sends the user to Login.
	 */
	private void logout() {
		if (service != null) {
			service.disconnect();
		}

		Intent l = new Intent(this, RW7620Main.class);
		l.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		l.putExtra("vhome.ui.control", 3);
		startActivity(l);

		if (service != null) {
			service.clearAccount();
		}
	}

	/**
	 * ExitAppTask does the shutdown and finishes this activity.
	 */
	final void exitApp() {
		showProgress();
		new ExitAppTask(this).execute();
	}

	final void openFavorites() {
		Intent fl = new Intent(this, FavoriteActivity.class);
		startActivity(fl);
	}

	/**
	 * 论坛直播
	 */
	private String buildForumVideoUrl() {
		JSONObject json = new JSONObject();
		String p = null;
		try {
			json.put("unid", application.getXmppUsername());
			p = org.jivesoftware.smack.g.a_2.a(json.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "http://live.vendor.example/live/m/index.html?rsv_t=" + (p == null ? "" : p);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_rw7620_main;
	}

	/**
	 * Only marks the application as in the foreground; the intent itself is not read.
	 */
	@Override
	public void handleIntent(Intent intent) {
		application.setForeground(true);
	}

	/**
	 * Sends a count of 0, which hides the unread badge.
	 */
	@Override
	public void onStateText(String state) {
		Message message = uiHandler.obtainMessage(253);
		message.arg1 = 0;
		message.sendToTarget();
	}

	/**
	 * processed becomes the badge count that MainHandler formats.
	 */
	@Override
	public void onStateValue(String state, int processed) {
		Message message = uiHandler.obtainMessage(253);
		message.arg1 = processed;
		message.sendToTarget();
	}

	/**
	 * Every key is put even when its value is null; MainHandler relies on this when it checks
	 * "uri".
	 */
	@Override
	public void onRecordChanged(String title, String description, String uri, String version,
			String auto) {
		Message m = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("description", description);
		bundle.putString("version", version);
		bundle.putString("uri", uri);
		bundle.putString("auto", auto);
		m.setData(bundle);
		m.what = 255;
		uiHandler.sendMessage(m);
	}

	/**
	 * Preferences and the upgrade dialog are ready before anything that could show it. The dot
	 * animation starts 500 ms later, and a QR-scan request in the launch intent opens the scanner.
	 */
	@Override
	public void initView() {
		initSideMenu();
		initTabs();
		preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		createMenuDialog();
		selectMessageTabIfNeeded(getIntent()
				.getBooleanExtra("vhome.from.notification", false));
		if (service != null) {
			service.onMainUiReady();
		}
		uiHandler.postDelayed(new SpecialDotRunnable(this), 500l);

		if (getIntent().hasExtra(IntentKey.type.getKey())) {
			openCaptureIfQr(getApplicationContext(), getIntent().getExtras());
		}
	}

	@Override
	public void initListeners() {
	}

	/**
	 * Passing null to removeCallbacksAndMessages drops every pending message, including the
	 * delayed auto-exit and the dot runnable, before the dialogs are dismissed and released.
	 */
	@Override
	public void release() {
		deviceService.unregister(this);
		sessionService.unregister(this);
		roomService.unregister(this);
		userService.unregister(this);
		uiHandler.removeCallbacksAndMessages(null);
		dismissMenuDialog();
		upgradeDialog = null;
		dismissExitDialog();
		exitDialog = null;
		sideMenu.destroy();
	}

	@Override
	public void loadData() {
		deviceService.register(this);
		sessionService.register(this);
		roomService.register(this);
		userService.register(this);
	}

	/**
	 * All touches go through the side menu, which decides what reaches the content.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return sideMenu.dispatchTouchEvent(ev);
	}

	@Override
	protected Fragment[] getFragments2() {
		return tabFragments;
	}

	@Override
	public void onRefresh() {
		uiHandler.sendEmptyMessage(254);
	}

	/**
	 * Back first closes an open menu. Otherwise it backgrounds the task instead of finishing it.
	 */
	@Override
	public void onBackPressed() {
		if (sideMenu.isOpened()) {
			sideMenu.closeMenu();
		} else {
			moveToBackground();
		}
	}

	private com.sn.vhome.widgets.menu.MenuListener sideMenuListener = new EmptySideMenuListener(this);

	/**
	 * Side-menu items are matched by reference, while the exit-dialog rows and the special tab are
	 * matched by id. Only the last branch closes the side menu.
	 */
	@Override
	public void onClick(View v) {
		if (!isClickAllowed()) {
			return;
		}

		if (v == personalInfoItem) {
			Intent i = new Intent(this, PersonalInfo.class);
			startActivity(i);
		} else if (v == settingsItem) {
			Intent i = new Intent(this, Settings.class);
			startActivity(i);
		} else if (v == helpItem) {
			Intent i = new Intent(this, HelpWebView.class);
			startActivity(i);
		} else if (v == logoutItem) {
			showExitDialog();
		} else if (v == aboutItem) {
			Intent i = new Intent(this, About.class);
			startActivity(i);
		} else if (v == forumItem) {
			Intent i = new Intent(this, Browser.class);
			String username = application.getXmppUsername();
			String password;
			// In login mode 1 the forum password is the MD5 of the oid. Every other mode uses the
			// XMPP password.
			switch (application.getLoginMode()) {
			case 1:
				password = Md5Hasher.getInstance().md5(application.getOid());
				break;
			default:
				password = application.getXmppPassword();
				break;
			}
			i.putExtra("vhome.browser.url", AuthUrls.getForumLoginUrl(username, password));
			i.putExtra(IntentKey.title.getKey(), getString(R.string.nexhome_forum));
			startActivity(i);

		} else if (v.getId() == R.id.menu_exit_app) {
			dismissExitDialog();
			exitApp();
		} else if (v.getId() == R.id.menu_logout) {// 退出登录
			dismissExitDialog();
			logout();
		} else {
			switch (v.getId()) {
			case R.id.tab_btn_special: {
				Intent intent = new Intent(this, VideoBrower.class);
				intent.putExtra("vhome.browser.url", buildForumVideoUrl());
				startActivity(intent);
				break;
			}
			}
			sideMenu.closeMenu();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only CLEAR_TOP intents with control 3 or 6 go to Login and finish this activity. Any
		// other intent may only switch to the message tab.
		int flags = intent.getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			if (intent.getIntExtra("vhome.ui.control", -1) == 3) {
				Intent l = new Intent(this, Login.class);
				l.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(l);
				ConflictNotifier.cancel();
				finish();
				return;
			} else if (intent.getIntExtra("vhome.ui.control", -1) == 6) {
				Intent l = new Intent(this, Login.class);
				l.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				l.putExtra("vhome.ui.control", 6);
				l.putExtra("vhome.data.bundle",
						intent.getBundleExtra("vhome.data.bundle"));
				startActivity(l);
				ConflictNotifier.cancel();
				finish();
				return;
			}
		}

		selectMessageTabIfNeeded(intent.getBooleanExtra("vhome.from.notification", false));
	}

	/**
	 * Returning to the foreground cancels a pending automatic finish.
	 */
	@Override
	protected void onResume() {
		cancelAutoExit();
		super.onResume();
	}

	/**
	 * Takes the tapped tab view; selectTab maps its id to a tab.
	 */
	public void onTabClicked(View view) {
		selectTab(view.getId());
	}
}
