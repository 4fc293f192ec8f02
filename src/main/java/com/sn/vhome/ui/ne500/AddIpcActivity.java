/*
 * Screen that finds cameras for one device and adds the one picked on a paged view. Device
 * callbacks whose did matches this did (ignoring case) become handler messages, so screen changes
 * run on the handler's looper. updateViewState switches between the result, searching and setting
 * layouts. ipcList and pageViews are shared with PagerAdapter2 and refilled in place by
 * showIpcList, so their indexes stay aligned. The add button checks ownership, the bridging flag,
 * the guide view and the current page's item, then searches, opens help, asks for credentials or
 * calls addIpc. A successful add starts a poll timer and a delayed handler message, which
 * stopSearch cancels.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.AddResetState;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.PairCallback;
import com.sn.vhome.service.callback.SearchListener;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.settings.HelpWebView;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AddIpcActivity extends TitleBarActivity implements View.OnClickListener,
		DeviceEventListener,
		SearchListener,
		PairCallback,SettingsCallback,DisplayListener {

	private View progressFrame;
	private TextView loadingText;
	private View guideView;
	private ViewPager viewPager;
	private TextView pageIndex;
	private ImageView pageLast;
	private ImageView pageNext;
	private ArrayList<View> pageViews;
	private PagerAdapter2 pageAdapter;

	private LinearLayout accountPwdLayout;
	private EditText accountEdit;
	private EditText pwdEdit;
	private ImageView pwdEyeCheck;

	private View contentView;
	private Button addButton;
	/**
	 * Set in initListeners; false makes the add button only show a not-owned toast.
	 */
	private boolean owned;

	/**
	 * Same list instance that pageAdapter holds; it is assigned only in initViewPager and
	 * afterwards changed in place.
	 */
	private List<ItemInfo> ipcList;

	/**
	 * Created in startSearch and nulled in stopSearch, because a cancelled Timer cannot be
	 * scheduled again.
	 */
	private Timer refreshTimer;
	private TimerTask refreshTask;
	private EventDispatcher ipcManager = EventDispatcher.getInstance();
	private EventDispatcher5 subDevManager = EventDispatcher5.getInstance();
	private EventDispatcher2 sensorManager = EventDispatcher2.getInstance();

	private boolean thirdParty = false; // 第三方摄像机

	String nid;
	String did;
	String ipcName;
	int deviceType;
	/**
	 * waitingAdd and pendingAccount are set together once addIpc or addIpcWithAccount reports no
	 * failure; pendingAccount receives the camera name.
	 */
	boolean waitingAdd = false;
	String pendingAccount = null;
	/**
	 * Only read in onClick: null sends the add button to the delayed failure message, and any
	 * other value lets the later branches run, where it is unboxed.
	 */
	Boolean bridging; // 是否桥接模式

	private PromptDialog bridgeDialog;

	/**
	 * Receives every message code posted in this class; release clears its whole queue.
	 */
	final Handler handler = new AddIpcActivityHandler(this);

	/**
	 * 判断当前模式是否为桥接模式
	 */
	final boolean isBridging() {
		// Returns false while the service is not bound, so the add button then posts the Wi-Fi
		// variant of the failure text.
		return nexusService == null ? false : nexusService.isBridgeMode(did);
	}

	/**
	 * 销毁桥接对话框
	 */
	private void dismissBridgeDialog() {
		if (bridgeDialog != null) {
			bridgeDialog.dismiss();
		}
	}

	/**
	 * 创建桥接对话框
	 */
	private void createBridgeDialog() {

		// Built once here and only shown later; its button clicks go to AddIpcDialogListener.
		bridgeDialog = new PromptDialog(this, R.style.DefaultDialogStyle);

		bridgeDialog.setMessage(R.string.search_ipc_fail_bridging_prompt);
		bridgeDialog.setLeftBtnText(R.string.search_ipc_fail_bridging_prompt_left_btn);
		bridgeDialog.setRightBtnText(R.string.search_ipc_fail_bridging_prompt_right_btn);
		bridgeDialog.setOnBtnClickListener(new AddIpcDialogListener(this));
	}

	/**
	 * 显示桥接对话框
	 */
	private void showBridgeDialog() {
		if (bridgeDialog != null) {
			bridgeDialog.show();
		}
	}

	/**
	 * 更新视图状态
	 * 
	 * 1、显示搜索结果，2、正在搜索，3、正在设置
	 */
	final void updateViewState(int state) {
		// States other than 1, 2 and 3 change nothing.
		switch (state) {
		case 1:
			// With results, the content is shown and the arrows and page index appear only for two
			// or more cameras, e.g. 3 found on the first page shows arrows and "1/3"; with none,
			// the guide view takes the content's place.
			if (ipcList.size() > 0) {
				progressFrame.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				guideView.setVisibility(View.GONE);
				updatePage(viewPager.getCurrentItem());
				if (ipcList != null && ipcList.size() > 1) {
					pageLast.setVisibility(View.VISIBLE);
					pageNext.setVisibility(View.VISIBLE);
					pageIndex.setVisibility(View.VISIBLE);
				} else {
					pageLast.setVisibility(View.INVISIBLE);
					pageNext.setVisibility(View.INVISIBLE);
					pageIndex.setVisibility(View.INVISIBLE);
				}
			} else {
				accountPwdLayout.setVisibility(View.GONE);
				progressFrame.setVisibility(View.GONE);
				contentView.setVisibility(View.GONE);
				guideView.setVisibility(View.VISIBLE);
			}
			// The button is enabled in both result cases, because on the guide view it starts a
			// new search.
			addButton.setEnabled(true);
			addButton.setTextColor(getResources().getColor(
					R.color.set_green_btn_color));
			break;
		case 2: // 正在搜索
			accountPwdLayout.setVisibility(View.INVISIBLE);
			progressFrame.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			guideView.setVisibility(View.GONE);
			progressFrame.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.searching);
			addButton.setEnabled(false);
			addButton.setTextColor(getResources().getColor(
					R.color.set_gray_btn_color));
			break;
		case 3: // 正在设置
			accountPwdLayout.setVisibility(View.INVISIBLE);
			contentView.setVisibility(View.GONE);
			guideView.setVisibility(View.GONE);
			progressFrame.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.in_setting);
			addButton.setEnabled(false);
			addButton.setTextColor(getResources().getColor(
					R.color.set_gray_btn_color));
			break;
		}
	}

	/**
	 * busy items need an account and a password; both must be non-empty and pass
	 * TextHelper.isPrintableText before startAddIpc runs, otherwise a toast is shown and nothing
	 * is sent.
	 */
	private void connectIpc(ItemInfo item) {
		// 需要账号密码
		if (item.busy) {
			String account = accountEdit.getText().toString();
			String password = pwdEdit.getText().toString();
			if (!account.equals("") && !password.equals("")) {
				if (TextHelper.isPrintableText(account)
						&& TextHelper.isPrintableText(password)) {
					startAddIpc(item.name, account, password);
				} else {
					showToast(R.string.third_camera_username_illegal);
				}
			} else {
				showToast(R.string.third_camera_username_null);
			}
		} else { // 无需账号密码，直接执行添加
			startAddIpc(item.name, (String) null, (String) null);
		}
	}

	/*
	 * 移除指定名称的IPC
	 */
	final void removeIpc(final String removedName) {
		// A null name leaves the list untouched; otherwise every item with that name and any null
		// entry is dropped and the pages are rebuilt.
		if (removedName != null) {
			List<ItemInfo> list = new ArrayList<ItemInfo>();
			for (ItemInfo item : ipcList) {
				if (item != null && !removedName.equals(item.name)) {
					list.add(item);
				}
			}
			showIpcList(list);
		}
	}

	/**
	 * 显示IPC列表
	 */
	final void showIpcList(List<ItemInfo> list) {
		// Clears and refills the lists PagerAdapter2 already holds, then inflates exactly one page
		// view per item so page i shows ipcList item i; a null list yields no pages.
		ipcList.clear();
		pageViews.clear();
		if (list != null) {
			ipcList.addAll(list);
		}
		for (int i = 0; i < ipcList.size(); i++) {
			pageViews.add(LayoutInflater.from(this).inflate(
					R.layout.view_ipc_add_page, null));
		}
		pageAdapter.setItems(pageViews, ipcList);
		// Refreshes the page index and credential fields for the current pager position;
		// updatePage ignores a position past the new end.
		updatePage(viewPager.getCurrentItem());
		if (list != null && list.size() > 1) {
			pageLast.setVisibility(View.VISIBLE);
			pageNext.setVisibility(View.VISIBLE);
			pageIndex.setVisibility(View.VISIBLE);
		} else {
			pageLast.setVisibility(View.INVISIBLE);
			pageNext.setVisibility(View.INVISIBLE);
			pageIndex.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 启动添加IPC
	 */
	private void startAddIpc(final String name, String account,
			String password) {
		// On a non-failure result the poll timer starts and the name is remembered;
		// showTaskFailure receives the result in either case.
		int result = nexusService.addIpcWithAccount(nid, did, name, account, password);
		if (!DeviceCapabilityUtils.isFailure(result)) {
			startSearch();
			pendingAccount = name;
			waitingAdd = true;
		}
		showTaskFailure(result);
	}

	final void refreshNetwork(boolean refresh) {
		if (nexusService != null) {
			// Does nothing until the service is bound; the list arrives later through onItems.
			nexusService.requestIpcList(nid, did);
		}
	}

	/**
	 * 更新页码和按钮
	 */
	final void updatePage(int index) {
		// Out-of-range indexes, such as 0 on an empty list, change nothing. Index 1 with four
		// cameras shows "2/4".
		if (index < ipcList.size()) {
			pageIndex.setText((index + 1) + "/" + ipcList.size());
			ItemInfo item = ipcList.get(index);
			// A camera in BeReset state turns the button into a help link that onClick opens as
			// HelpWebView; otherwise credentials are shown only for a selected busy camera.
			if (item.state == AddResetState.BeReset) {
				accountPwdLayout.setVisibility(View.INVISIBLE);
				addButton.setText(R.string.view_help);
				addButton.setTextColor(getResources().getColor(
						R.color.set_green_btn_color));
			} else {
				addButton.setText(R.string.add);
				if (item.selected) {
					if (item.busy) {
						accountPwdLayout.setVisibility(View.VISIBLE);
					} else {
						accountPwdLayout.setVisibility(View.INVISIBLE);
					}
				} else {
					accountPwdLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 初始化分页视图
	 */
	private void initViewPager() {
		progressFrame = findViewById(R.id.home_viewpager_progress_frame);
		loadingText = (TextView) findViewById(R.id.home_page_loadding_text);

		viewPager = (ViewPager) findViewById(R.id.home_viewpager);
		ipcList = new ArrayList<ItemInfo>();
		pageViews = new ArrayList<View>();
		// The adapter gets the same list objects that showIpcList later refills, so it must exist
		// before any list arrives.
		pageAdapter = new PagerAdapter2(this, pageViews, ipcList);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new IpcPageChangeListener(this));
	}

	private void startSearch() {
		// Cancels any earlier timer and the pending 238 message first, so only one poll and one
		// timeout exist at a time.
		stopSearch();

		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		if (refreshTask == null) {
			refreshTask = new AddIpcPollTask(this);
		}
		if (refreshTimer != null && refreshTask != null) {
			// The first run comes 60 s after scheduling, then one every 10 s, on the Timer's own
			// background thread.
			refreshTimer.schedule(refreshTask, 60 * 1000, 10 * 1000);
		}
		updateViewState(3);
		// Message 238 fires 180 s later unless stopSearch or release removes it first.
		handler.sendEmptyMessageDelayed(238, 180 * 1000);
	}

	final void stopSearch() {
		handler.removeMessages(238);
		// 停止请求
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	private void addSelectedIpc() {
		int result;
		if (thirdParty) {
			// Third-party cameras use a separate search call; both calls use the ipcName taken
			// from the intent.
			result = nexusService.searchThirdIpc(nid, did, ipcName);
		} else {
			result = nexusService.searchIpc(nid, did, ipcName);
		}
		if (!DeviceCapabilityUtils.isFailure(result)) {
			accountPwdLayout.setVisibility(View.INVISIBLE);
			updateViewState(2);
		} else {
			// On failure the searching layout is not shown; the error is posted through the
			// handler instead.
			postDelayedError(handler, result);
		}
	}

	private void notifyAddMode() {
		if (nexusService != null) {
			// Called when the screen starts and again when the add button takes the bridging ==
			// null path.
			nexusService.setIpcAddMode(did, true);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ipc_add;
	}

	@Override
	public void handleIntent(Intent intent) {
		nid = intent.getStringExtra(IntentKey.nid.getKey());
		did = intent.getStringExtra(IntentKey.did.getKey());
		ipcName = intent.getStringExtra(IntentKey.name.getKey());
		// type defaults to 1, and the data extra carries the third-party flag, false when absent.
		deviceType = intent.getIntExtra(IntentKey.type.getKey(), 1);
		thirdParty = intent.getBooleanExtra(IntentKey.data.getKey(), false);
	}

	@Override
	public void onEvent(String did, String pid) {
	}

	public void onDeviceAdded(String nid, String did, String msg) {
		// Only events for this did, compared ignoring case, are forwarded, as message 239, the
		// same code onEventUpdate uses.
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message m = handler.obtainMessage(239);
			m.obj = msg;
			m.sendToTarget();
		}
	}

	@Override
	public void onEventCount(String nid, String did, String msg, String ip,
			int status) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			// Only failing status values are forwarded, as 240 with the message text; other
			// statuses are dropped here.
			if (DeviceCapabilityUtils.isFailure(status)
					|| DeviceCapabilityUtils.isFailure(status)) {
				Message m = handler.obtainMessage(240);
				m.obj = msg;
				m.sendToTarget();
			}
		}
	}

	@Override
	public void onItems(String nid, String did, List<ItemInfo> list) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			// The list object itself travels in obj, so the handler receives exactly what the
			// service passed in.
			Message m = handler.obtainMessage(241);
			m.obj = list;
			m.sendToTarget();
		}
	}

	@Override
	public void onSettingChanged(String nid, String did, boolean deleted) {

	}

	@Override
	public void onEventUpdate(String nid, String did, String ipc, String msg) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message m = handler.obtainMessage(239);
			m.obj = msg;
			m.sendToTarget();
		}
	}

	@Override
	public void onItemsB(String nid, String did, List<ItemInfo> list) {
	}

	@Override
	public void initListeners() {
		// Third-party mode swaps the guide picture and both guide descriptions.
		if (thirdParty) {
			((ImageView) findViewById(R.id.guide_image))
					.setImageResource(R.drawable.device_ipc_ic_add_third_guide);
			((TextView) findViewById(R.id.guide_desc1))
					.setText(R.string.subdev_third_ipc_desc1);
			((TextView) findViewById(R.id.guide_desc2))
					.setText(R.string.subdev_third_ipc_desc2);
		}
		if (nexusService != null) {
			// A non-owner gets the not-owned toast in onClick instead of adding a camera.
			owned = nexusService.isOwner(did);
		} else {
			// Without a bound service the user is treated as owner.
			owned = true;
		}
		notifyAddMode();
		// With ipcList still empty this shows the guide view and enables the add button.
		updateViewState(1);
	}

	@Override
	public void onSearchResult(String nid, String did, String msg) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message m = handler.obtainMessage(242);
			m.obj = msg;
			m.sendToTarget();
		}
	}

	@Override
	public void release() {
		stopSearch();
		// Unregisters from the three dispatchers loadData registered with;
		// removeCallbacksAndMessages(null) then drops every pending message, including delayed 238
		// and 242.
		ipcManager.unregister(this);
		subDevManager.unregister(this);
		sensorManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
		dismissBridgeDialog();
		bridgeDialog = null;
	}

	@Override
	public void loadData() {
		ipcManager.register(this);
		subDevManager.register(this);
		sensorManager.register(this);
	}

	@Override
	public void onSettingRemoved(java.lang.String nid) {
	}

	@Override
	public void onPaired(String did, String msg) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message m = handler.obtainMessage(242);
			m.obj = msg;
			// Unlike onSearchResult, pairing results reach the same 242 handling only after 500
			// ms.
			handler.sendMessageDelayed(m, 500);
		}
	}

	@Override
	public void onTextThirdC(String nid, String did, String ipc) {

	}

	@Override
	public void onSearchDone(String nid, String did, String msg) {
	}

	@Override
	public void onDisplayUpdated(String oldRule, String newRule, String operationUrl) {
	}

	@Override
	protected void exitOnDoubleBack() {
		// Binds the views and builds the pager and the bridge dialog; updateViewState, updatePage
		// and showIpcList dereference these fields, so this must run before them.
		getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
		contentView = findViewById(R.id.content_view);

		pageLast = (ImageView) findViewById(R.id.page_last);
		pageLast.setOnClickListener(this);
		pageNext = (ImageView) findViewById(R.id.page_next);
		pageNext.setOnClickListener(this);
		pageIndex = (TextView) findViewById(R.id.page_index);
		addButton = (Button) findViewById(R.id.add_ipc_btn);
		addButton.setOnClickListener(this);

		pwdEyeCheck = (ImageView) findViewById(R.id.pwd_eye_check);
		pwdEyeCheck.setOnClickListener(this);

		initViewPager();
		guideView = findViewById(R.id.guide_view);
		accountPwdLayout = (LinearLayout) findViewById(R.id.account_pwd_layout);
		pwdEdit = (EditText) findViewById(R.id.dialog_pwd_edit);
		accountEdit = (EditText) findViewById(R.id.dialog_account_edit);

		// The add button stays disabled until updateViewState(1) enables it.
		addButton.setEnabled(false);
		pageIndex.setVisibility(View.GONE);
		createBridgeDialog();
	}

	@Override
	public void onSettingsChanged(String did, Map<String, String> settings,
			boolean deleted) {
		if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
			Message m = handler.obtainMessage(237);
			m.obj = settings;
			m.sendToTarget();
		}
	}

	@Override
	public void onSettingsReset() {

	}

	@Override
	public void onDisplayChanged(String nid, String did) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			handler.sendEmptyMessage(247);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_last:
			if (viewPager.getCurrentItem() > 0) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
			break;
		case R.id.page_next:
			// The arrows stop at both ends; paging past them is ignored.
			if (viewPager.getCurrentItem() < ipcList.size() - 1) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			break;
		case R.id.pwd_eye_check:
			if (pwdEyeCheck.isSelected()) {
				// Each click swaps between masked and visible password input; the eye icon's
				// selected flag records which mode is current.
				pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdEyeCheck.setSelected(false);
			} else {
				pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				pwdEyeCheck.setSelected(true);
			}
			// Moves the cursor back to the end of the text after the input type change.
			pwdEdit.setSelection(pwdEdit.getText().length());
			break;
		case R.id.add_ipc_btn:
			if (!owned) {
				showToast(R.string.ipc_settings_is_not_owned);
			} else {
				// A null bridging flag skips the search: the searching layout is shown, and after
				// 500 ms message 242 carries a bridging or Wi-Fi failure text chosen by
				// isBridging.
				if (bridging == null) {
					notifyAddMode();
					accountPwdLayout.setVisibility(View.INVISIBLE);
					updateViewState(2);
					Message out = handler.obtainMessage(242);
					if (isBridging()) {
						out.obj = getString(R.string.search_ipc_fail_bridging);
					} else {
						out.obj = getString(R.string.search_ipc_fail_bridging_wifi);
					}
					handler.sendMessageDelayed(out, 500);
				} else if (guideView.getVisibility() == View.VISIBLE) {
					// On the guide view there is no camera to pick, so a fresh search starts.
					addSelectedIpc();
				} else {
					ItemInfo sel = null;
					if (viewPager.getCurrentItem() >= 0
							&& viewPager.getCurrentItem() < ipcList.size()) {
						sel = ipcList.get(viewPager.getCurrentItem());
					}
					// sel is null when the pager position is outside ipcList or the item itself is
					// null.
					if (sel == null) {
						addSelectedIpc();
					} else if (sel.state == AddResetState.BeReset) {
						startActivity(new Intent(this, HelpWebView.class));
					} else if (sel.selected) { // 启动配置Ipc
						connectIpc(sel);
					} else {
						// bridging cannot be null here because the first branch caught that case;
						// true shows the bridge prompt instead of adding.
						if (bridging) {
							showBridgeDialog();
						} else {
							if (nexusService != null) {
								String name = sel.name;
								// An unselected camera is added by name without credentials;
								// success starts polling just as startAddIpc does.
								int result = nexusService.addIpc(nid, did,
										ipcName, name);
								if (!DeviceCapabilityUtils.isFailure(result)) {
									startSearch();
									pendingAccount = name;
									waitingAdd = true;
								}
								showTaskFailure(result);
							}
						}
					}
				}
			}

			break;
		}
	}
}
