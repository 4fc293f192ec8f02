/*
 * Home screen fragment that shows the user's device list and a swipeable pager of nearby Wi-Fi
 * devices and scan results, plus an offline panel with a reconnect button. Callbacks from five
 * singleton hubs and the network service arrive through the listener methods. Shared lists are
 * updated under locks, copied, and handed to the UI as Messages posted to the handler. Group
 * updates and scan item updates both pass through mergeDevices, which marks listed devices online
 * and routes the remaining entries to the list or to the pager. initViews and initListeners set up
 * the receiver and hub registrations, and release must undo them.
 */
package com.sn.vhome.ui.kitchen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.service.callback.AvatarListener;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.service.callback.RemoteListener;
import com.sn.vhome.service.callback.StateCallback;
import com.sn.vhome.service.callback.StateListener;
import com.sn.vhome.service.callback.WifiScanCallback;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.main_out.DeviceListAdapter;
import com.sn.vhome.ui.main_out.HomePagerAdapter;
import com.sn.vhome.ui.filepicker.DialogAddDeviceTypes;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogSizes;
import com.sn.vhome.utils.NetworkState;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.menu.SideMenu;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends TitleBarFragment
		implements View.OnClickListener, ConnectionCallback, StateCallback, WifiScanCallback,
		ItemListCallback, NotifyListener, AvatarListener, GroupListener, StateListener, RemoteListener {

	/**
	 * Singleton hubs that this fragment registers with in initListeners and unregisters from in
	 * release. Each register call must have a matching unregister.
	 */
	private EventDispatcher5 deviceService = EventDispatcher5.getInstance();
	private CallbackHub sceneService = CallbackHub.getInstance();
	private DeviceEventHub roomService = DeviceEventHub.getInstance();
	private EventDispatcher2 alarmService = EventDispatcher2.getInstance();
	private DeviceInfoHub statusService = DeviceInfoHub.getInstance();

	/**
	 * Message codes posted to the handler. The handler dispatches on these values, so each one
	 * must stay distinct.
	 */
	private static final int MSG_UPDATE_FINISHED = 245;
	private static final int MSG_NEXUC_ERROR = 246;
	private static final int MSG_WIFI_RESET = 247;
	private static final int MSG_HIDE_NEXUC = 248;
	private static final int MSG_NOTIFY = 250;
	private static final int MSG_UPDATE_WIFI_END = 251;
	private static final int MSG_UPDATE_AVATAR = 252;
	private static final int MSG_UPDATE_STATUS = 253;
	private static final int MSG_FOUND_WIFI_DEVICE_EX = 254;
	private static final int MSG_FOUND_WIFI_DEVICE = 255;
	private static final int MSG_ALARM_MESSAGE = 243;

	/**
	 * Every UI change from a callback goes through this handler as a posted Message, not as a
	 * direct view call.
	 */
	Handler handler = new ChatUiHandler(this);

	/**
	 * Registered for connectivity changes in initViews and unregistered in release. These two
	 * calls must stay paired.
	 */
	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);

	private FrameLayout topView;
	HorizontalPageView pageView;
	/**
	 * Backs the pager, with one inflated page view per element. Its size decides whether the page
	 * indicator is shown.
	 */
	private List<Object> pageItems;
	HomePagerAdapter pagerAdapter;
	private ListView listView;
	DeviceListAdapter deviceAdapter;
	private SideMenu pageIndicator;
	TitleBarRefreshHolder titleBar;
	private View offlineLayout;
	private TextView offlineHint;
	private Button reconnectButton;
	private ProgressBar reconnectProgress;
	private LinearLayout addItemView;

	/**
	 * Only its icon bitmap is touched here: release recycles it and then clears the field.
	 */
	Device2 home;
	/**
	 * The list given to DeviceListAdapter in initListView.
	 */
	List<Device2> devices;
	/**
	 * Group devices from the last onGroupAdded, stored with status reset to 0. Code locks it
	 * before wifiDevices, in both places that take the pair.
	 */
	private List<Device2> devicesCache = new ArrayList<Device2>();
	String jid;

	/**
	 * Copies of the items from the last onItemsLoaded that recomputed, reused when a later group
	 * update is merged.
	 */
	private List<DeviceKey> wifiDevices = new ArrayList<DeviceKey>();
	/**
	 * Network devices left over by the last merge. Code locks it before scanResults, both in
	 * updateWifi and in onScanUpdated.
	 */
	private List<DeviceKey> wifiDevicesCache = new ArrayList<DeviceKey>();
	/**
	 * Last scan results with null entries removed. isScanChanged compares against this list.
	 */
	private List<ScanResult> scanResults = new ArrayList<ScanResult>();

	@Override
	public void handleArguments(Bundle arguments) {

	}

	/**
	 * Order matters here: reconnectButton and reconnectProgress must be found before
	 * setReconnectVisible, and initPager must run before refreshUserInfo so that pagerAdapter
	 * exists.
	 */
	@Override
	protected void initViews(View view) {
		titleBar().setTitleTag(R.string.main_tab_homepage);
		titleBar().setLeftBtnShow(true);
		titleBar = titleBar().addRefreshButton(new RefreshClickListener(HomeFragment.this));
		titleBar().addRightButton(R.drawable.titlebar_ic_scan, new ScanClickListener(HomeFragment.this));
		titleBar().setOnTitleBtnOnClickListener(new BackClickListener(HomeFragment.this));

		topView = (FrameLayout) view.findViewById(R.id.home_topview);
		topView.setVisibility(View.GONE);
		// A positive width also becomes the top view's height, so the top area is square.
		int width = DialogSizes.getDefaultWidth(this.getActivity());
		if (width > 0) {
			topView.getLayoutParams().height = width;
		}

		pageView = (HorizontalPageView) view.findViewById(R.id.home_viewpager);
		initPager();
		listView = (ListView) view.findViewById(R.id.home_listview);
		offlineLayout = view.findViewById(R.id.offline_content_layout);
		reconnectProgress = (ProgressBar) view.findViewById(R.id.offline_reconnect_progress);
		reconnectButton = (Button) view.findViewById(R.id.offline_reconnect_btn);
		offlineHint = (TextView) view.findViewById(R.id.offline_hint);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(connectivityReceiver, mFilter);

		setReconnectVisible(true);
		initListView();
		loadJid();
		refreshUserInfo();
	}

	/**
	 * Gives the pager the current SSID and IP while on Wi-Fi, and a pair of nulls otherwise.
	 */
	final void refreshUserInfo() {
		if (NetworkState.isWifiConnected(app.getApplicationContext())) {
			final String ip = WifiHelper.getInstance(app.getApplicationContext()).getIpAddress();
			final String ssid = WifiHelper.getInstance(app.getApplicationContext()).getSsid();
			if (pagerAdapter != null) {
				pagerAdapter.setHostInfo(ssid, ip);
			}
		} else {
			if (pagerAdapter != null) {
				pagerAdapter.setHostInfo((String) null, (String) null);
			}
		}
	}

	private void refreshPageIndicator() {
		// The indicator is shown only when the fragment is visible and there are at least two
		// pages. For example, one page or a hidden fragment both lead to hiding it.
		if (!isHidden() && pageItems.size() > 1) {
			showPageIndicator();
		} else {
			hidePageIndicator();
		}
	}

	private void hidePageIndicator() {
		if (pageIndicator != null) {
			if (pageIndicator.isAttached(pageView)) {

			}
			pageIndicator.detach(pageView);
		}
	}

	private void showPageIndicator() {
		if (pageIndicator != null) {
			if (!pageIndicator.isAttached(pageView)) {
				pageIndicator.attach(pageView);
			}
		}
	}

	private void initListView() {
		devices = new ArrayList<Device2>();
		// The add-item footer sits below the device rows, and clicks on it go to onClick, which
		// checks the item_add id.
		View w = LayoutInflater.from(context).inflate(R.layout.layout_home_add_item, null);
		addItemView = (LinearLayout) w.findViewById(R.id.item_add);
		addItemView.setOnClickListener(this);
		this.listView.addFooterView(w);
		deviceAdapter = new DeviceListAdapter(context, devices);
		this.listView.setAdapter(deviceAdapter);
		this.listView.setOnItemClickListener(new ItemClickListener(HomeFragment.this));
	}

	private void initPager() {
		pageView.setDotResources(R.drawable.page_dot_select_1, R.drawable.page_dot_unselect_1);
		pageItems = new ArrayList<Object>();
		pagerAdapter = new HomePagerAdapter(getActivity().getApplicationContext(), pageView.getViews(), pageItems);
		pagerAdapter.setActionListener(new DeviceActionListener(HomeFragment.this));
		this.pageView.setAdapter(pagerAdapter);
		this.pageView.refresh();
	}

	private void loadJid() {
		// The resulting jid is compared in onAvatarLoaded, so only this user's avatar is
		// forwarded.
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		String username = preferences.getString("XMPP_USERNAME", "");
		String servicename = preferences.getString("XMPP_SERVICE_NAME", "");
		jid = username + "@" + servicename;
	}

	/**
	 * Builds a new list of Device2 copies made with the copy constructor, so the handler gets its
	 * own list. A null input gives null.
	 */
	private List<Device2> copyDevices(List<Device2> items) {
		List<Device2> items2 = null;
		if (items == null) {
			items2 = null;
		} else {
			items2 = new ArrayList<Device2>();
			for (Device2 d : items) {
				items2.add(new Device2(d));
			}
		}
		return items2;
	}

	private List<DeviceKey> copyWifiDevices(List<DeviceKey> items) {
		List<DeviceKey> items2 = null;
		if (items == null) {
			items2 = null;
		} else {
			items2 = new ArrayList<DeviceKey>();
			for (DeviceKey k : items) {
				items2.add(new DeviceKey(k));
			}
		}
		return items2;
	}

	/**
	 * The lists count as changed when their sizes differ, when any entry is null, or when a cache
	 * entry has no toString-equal entry in items. For example, [A,B] against [B,A] gives false,
	 * while [A,B] against [B,C] gives true because A has no match. Two empty lists give false.
	 */
	private boolean isScanChanged(List<ScanResult> cache, List<ScanResult> items) {

		if (cache.size() == 0 && items.size() == 0) {
			return false;
		}

		if (cache.size() != items.size()) {
			return true;
		} else {
			for (ScanResult entry : cache) {
				if (entry == null) {
					return true;
				} else {
					boolean matched = false;
					for (ScanResult entry2 : items) {
						if (entry2 == null) {
							return true;
						} else {
							if (entry2.toString().equals(entry.toString())) {
								matched = true;
								break;
							}
						}
					}
					if (!matched) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Replaces wifiDevicesCache with copies of the given keys, then posts them together with the
	 * stored scan results, while holding both locks.
	 */
	private void updateWifi(List<DeviceKey> wifiDevices) {
		List<ScanResult> scanResults_copy = new ArrayList<ScanResult>();
		synchronized (wifiDevicesCache) {
			synchronized (HomeFragment.this.scanResults) {
				for (ScanResult result : HomeFragment.this.scanResults) {
					if (result != null) {
						scanResults_copy.add(result);
					}
				}
				wifiDevicesCache.clear();
				for (DeviceKey d : wifiDevices) {
					DeviceKey wifiDevice = new DeviceKey(d);
					wifiDevicesCache.add(wifiDevice);
				}
				sendWifiUpdate(wifiDevicesCache, HomeFragment.this.scanResults);
			}
		}
	}

	/**
	 * The posted list puts the device keys first and the scan results after them. It is posted as
	 * MSG_FOUND_WIFI_DEVICE_EX even when empty, so the pager can be cleared.
	 */
	private void sendWifiUpdate(List<DeviceKey> wifiDevices, List<ScanResult> scanResults) {
		List<Object> items = new ArrayList<Object>();
		if (wifiDevices != null && wifiDevices.size() > 0) {
			List<DeviceKey> tmp = copyWifiDevices(wifiDevices);
			items.addAll(tmp);
		}
		if (scanResults != null && scanResults.size() > 0) {
			items.addAll(scanResults);
		}

		Message msg = handler.obtainMessage(MSG_FOUND_WIFI_DEVICE_EX);
		msg.obj = items;
		msg.sendToTarget();
	}

	private void sendDeviceUpdate(List<Device2> devices) {
		// A null input becomes an empty list, so the handler always receives a list.
		if (devices == null) {
			devices = new ArrayList<Device2>();
		}
		devices = copyDevices(devices);
		Message msg = handler.obtainMessage(MSG_FOUND_WIFI_DEVICE);
		msg.obj = devices;
		msg.sendToTarget();
	}

	void onProgressChanged(int progress) {

	}

	// Rebuilds one page view per item and rebinds the pager.
	void updatePages(List<Object> items) {
		pageItems.clear();
		pageItems.addAll(items);
		pageView.clearViews();
		for (int i = 0; i < pageItems.size(); i++) {
			pageView.addView(LayoutInflater.from(context).inflate(R.layout.view_home_page, null));
		}
		// The page views are refreshed before the adapter is rebound to the new views and items,
		// and then the dot is set to the current page.
		pageView.refresh();
		pagerAdapter.setItems(pageView.getViews(), pageItems);
		pageView.setPageDotSeleted(pageView.getCurrentItem());
		refreshPageIndicator();
	}

	/**
	 * true shows the reconnect button and hides the spinner. false shows the spinner and makes the
	 * button INVISIBLE, so it keeps its space in the layout.
	 */
	void setReconnectVisible(boolean visible) {
		if (visible) {
			this.reconnectButton.setVisibility(View.VISIBLE);
			this.reconnectProgress.setVisibility(View.GONE);
		} else {
			this.reconnectButton.setVisibility(View.INVISIBLE);
			this.reconnectProgress.setVisibility(View.VISIBLE);
		}
	}

	void setOfflineHint(int hint) {
		if (this.offlineHint != null) {
			this.offlineHint.setText(hint);
		}
	}

	void setOfflineVisible(boolean visible) {
		if (offlineLayout != null) {
			if (visible) {
				this.offlineLayout.setVisibility(View.VISIBLE);
			} else {
				this.offlineLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True only while the offline panel is visible and idle, meaning the reconnect button is
	 * showing rather than the spinner.
	 */
	private boolean isOfflineShown() {
		return this.offlineLayout.getVisibility() == View.VISIBLE
				&& this.reconnectButton.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		// The click is acted on only when checkClickInterval returns true.
		if (this.checkClickInterval()) {
			switch (v.getId()) {
			case R.id.item_add:
				final Intent intent = new Intent(context, DialogAddDeviceTypes.class);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	public void loadData() {
		// Presences are set on the adapter before LoadDataThread starts. Nothing happens while
		// nexusService is null.
		if (nexusService != null) {
			Map<String, String> presences = nexusService.getPresences();
			deviceAdapter.setPresences(presences);
			new LoadDataThread(this).start();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		refreshPageIndicator();
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the offline panel is idle but the service status is no longer an offline code, the
		// panel switches to the spinner and a refresh timer starts.
		if (isOfflineShown()) {
			if (nexusService != null && !DeviceCapabilityUtils.isOfflineCode(nexusService.getConnectStatus())) {
				setReconnectVisible(false);
				startRefreshTimer();
			}
		}
	}

	private Timer refreshTimer;
	private TimerTask refreshTask;

	final void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	/**
	 * Calls stopRefreshTimer first so at most one task is pending, and a new Timer is built
	 * because a cancelled one cannot schedule again. The task runs once, after 120 * 1000 = 120000
	 * ms.
	 */
	private void startRefreshTimer() {
		stopRefreshTimer();
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		if (refreshTask == null) {
			refreshTask = new StatusTimerTask(HomeFragment.this);
		}
		if (refreshTimer != null && refreshTask != null) {
			refreshTimer.schedule(refreshTask, 120 * 1000);
		}
	}

	@Override
	public void initListeners() {
		sceneService.register(HomeFragment.this);
		deviceService.register(HomeFragment.this);
		roomService.register(HomeFragment.this);
		alarmService.register(HomeFragment.this);
		statusService.register(HomeFragment.this);
	}

	@Override
	public void onConnected() {
		// Both connect callbacks post the same MSG_HIDE_NEXUC message.
		handler.sendEmptyMessage(MSG_HIDE_NEXUC);
	}

	@Override
	public void onConnectSucceeded() {
		handler.sendEmptyMessage(MSG_HIDE_NEXUC);
	}

	public void onSceneChanged(String sceneid) {

	}

	@Override
	public void onNickChanged(String deviceJid, String roomJid) {

	}

	@Override
	public void onAvatarLoaded(String jid, Bitmap b) {
		// Avatars for any other jid are dropped. The bitmap travels in msg.obj.
		if (jid != null) {
			if (jid.equals(this.jid)) {
				Message msg = handler.obtainMessage(MSG_UPDATE_AVATAR);
				msg.obj = b;
				msg.sendToTarget();
			}
		}
	}

	@Override
	public void onItemsLoaded(List<DeviceKey> items, boolean isWifi) {
		if (items != null) {
			// Takes the locks in the same order as onGroupAdded. For example, with isWifi false
			// and a stored count of 3 against 3 new items, the merge is skipped.
			// MSG_UPDATE_WIFI_END is still posted for any non-null items.
			synchronized (devicesCache) {
				synchronized (wifiDevices) {
					if (isWifi || wifiDevices.size() != items.size()) {
						List<DeviceKey> wifiCache_copy = new ArrayList<DeviceKey>();
						wifiCache_copy.addAll(items);

						List<Device2> devices_copy = new ArrayList<Device2>();
						// Devices start from status 0, so after the merge only the ones found in
						// this scan carry 255.
						for (Device2 device : devicesCache) {
							Device2 copy = new Device2(device);
							copy.status = 0;
							devices_copy.add(copy);
						}
						wifiDevices.clear();
						for (DeviceKey i : wifiCache_copy) {
							wifiDevices.add(new DeviceKey(i));
						}

						mergeDevices(devices_copy, wifiCache_copy);
					}
				}
			}
			handler.sendEmptyMessage(MSG_UPDATE_WIFI_END);
		}
	}

	// Marks listed devices found by the scan as online and splits the remaining scan entries.
	private void mergeDevices(List<Device2> devices_copy, List<DeviceKey> wifiCache_copy) {
		if (devices_copy != null && wifiCache_copy != null) {
			List<DeviceKey> netDevices = new ArrayList<DeviceKey>();
			List<DeviceKey> btDevices = new ArrayList<DeviceKey>();

			// Each scan entry is matched to the first listed device whose mac equals the entry's
			// extraB, ignoring case. If the port is 0 or 4, the device is removed from the list
			// and the entry stays unmatched. Any other port sets status 255 and requests the
			// device's state. Breaking out of the loop right after the removal keeps the shifted
			// indexes from being read.
			for (int i = 0; i < wifiCache_copy.size(); i++) {
				DeviceKey wd = wifiCache_copy.get(i);
				boolean matched = false;
				for (int j = 0; j < devices_copy.size(); j++) {
					Device2 rd = devices_copy.get(j);
					if (rd.mac != null && rd.mac.equalsIgnoreCase(wd.extraB)) {
						if (wd.port != 0 && wd.port != 4) {

							devices_copy.get(j).status = 255;
							if (nexusService != null) {
								nexusService.requestDeviceState(devices_copy.get(j).nid, devices_copy.get(j).mac);
							}
							matched = true;

						} else {
							devices_copy.remove(j);
						}
						break;
					}
				}

				if (!matched) {
					// Unmatched entries with port 2 or 3 become new device rows. All other ports,
					// including 0 and 4, go to the pager as network devices.
					if (wd.port == 2 || wd.port == 3) {
						btDevices.add(wd);
					} else {
						netDevices.add(wd);
					}
				}
			}

			if (btDevices.size() > 0) {
				List<Device2> btDevices_copy = new ArrayList<Device2>();
				for (DeviceKey k : btDevices) {
					Device2 btdevice = new Device2(k);
					btdevice.status = 255;
					btDevices_copy.add(btdevice);
				}
				// The new rows are inserted before the last element. For example, [A,B,C] with new
				// row X becomes [A,B,X,C], and an empty list simply gets X appended.
				if (devices_copy.size() > 0) {
					devices_copy.addAll(devices_copy.size() - 1, btDevices_copy);
				} else {
					devices_copy.addAll(btDevices_copy);
				}
			}

			// The device list goes to the list view, network devices go to the pager through
			// updateWifi, and their count is reported to EventDispatcher5. Any exception from that
			// report is only printed.
			this.sendDeviceUpdate(devices_copy);
			this.updateWifi(netDevices);
			try {
				EventDispatcher5.getInstance().notifyIndex(netDevices.size());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onStatusDetail(String prdid, String udn, String deviceJid, String stype, String rid, String content) {
		// Only deviceJid is forwarded to the handler. The other arguments are dropped.
		Message msg = handler.obtainMessage(MSG_UPDATE_STATUS);
		msg.obj = deviceJid;
		msg.sendToTarget();
	}

	@Override
	public void onGroupAdded(List<Device2> devices) {
		// Replaces devicesCache with status-0 copies so that a later onItemsLoaded starts with
		// every device offline. The new group is then merged with copies of the last scan items.
		if (devices != null) {
			synchronized (devicesCache) {
				synchronized (wifiDevices) {
					List<Device2> devices_copy = new ArrayList<Device2>();
					devices_copy.addAll(devices);

					List<DeviceKey> wifiDevices_copy = new ArrayList<DeviceKey>();

					devicesCache.clear();
					for (Device2 device : devices_copy) {
						Device2 copy = new Device2(device);
						copy.status = 0;
						devicesCache.add(copy);
					}

					for (DeviceKey i : wifiDevices) {
						wifiDevices_copy.add(new DeviceKey(i));
					}

					mergeDevices(devices_copy, wifiDevices_copy);
				}
			}
		}
	}

	@Override
	public void onConnectionError(String error) {
		// If an active network is available, the error posts MSG_WIFI_RESET. Otherwise it posts
		// MSG_NEXUC_ERROR.
		NetworkInfo activeNetwork = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isAvailable();
		if (isConnected) {
			handler.sendEmptyMessage(MSG_WIFI_RESET);
		} else {
			handler.sendEmptyMessage(MSG_NEXUC_ERROR);
		}
	}

	@Override
	public void onScanResults(List<ScanResult> result) {

	}

	@Override
	public void onScanUpdated(List<ScanResult> result) {
		// Acts only when isScanChanged reports a difference. The stored results are replaced with
		// the non-null entries and posted together with copies of wifiDevicesCache, under the same
		// lock order as updateWifi.
		if (result != null) {
			synchronized (wifiDevicesCache) {
				synchronized (scanResults) {
					if (isScanChanged(scanResults, result)) {
						List<DeviceKey> wifiDevices_copy = new ArrayList<DeviceKey>();
						for (DeviceKey d : wifiDevicesCache) {
							wifiDevices_copy.add(new DeviceKey(d));
						}
						scanResults.clear();
						for (ScanResult i : result) {
							if (i != null) {
								scanResults.add(i);
							}
						}
						sendWifiUpdate(wifiDevices_copy, result);
					}
				}
			}
		}
	}

	@Override
	public void onWifiConnected(WifiInfo wifiInfo) {

	}

	@Override
	public void onStatus(String alarmMsg) {
		// The alarm text is forwarded in msg.obj.
		Message msg = handler.obtainMessage(MSG_ALARM_MESSAGE);
		msg.obj = alarmMsg;
		msg.sendToTarget();
	}

	@Override
	public void onItemRemoved(String jid) {

	}

	@Override
	public void onGroupChanged(String groupId) {

	}

	@Override
	public void onGroupRemoved(List<Device2> devices) {

	}

	@Override
	public void release() {
		this.getActivity().unregisterReceiver(connectivityReceiver);
		deviceService.unregister(HomeFragment.this);
		sceneService.unregister(HomeFragment.this);
		roomService.unregister(HomeFragment.this);
		alarmService.unregister(HomeFragment.this);
		statusService.unregister(HomeFragment.this);
		handler.removeCallbacksAndMessages(null);
		hidePageIndicator();

		try {
			if (home != null && home.icon != null && !home.icon.isRecycled()) {
				home.icon.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		home = null;
	}

	@Override
	public void onStateText(String username) {
		// Reports a finished update with arg1 set to 0. onStateValue passes its value in arg1
		// instead.
		Message msg = handler.obtainMessage(MSG_UPDATE_FINISHED);
		msg.arg1 = 0;
		msg.sendToTarget();
	}

	@Override
	public void onStateValue(String username, int value) {
		Message msg = handler.obtainMessage(MSG_UPDATE_FINISHED);
		msg.arg1 = value;
		msg.sendToTarget();
	}

	@Override
	public void onNotified(String jid, String value) {
		// Forwarded only when both jid and value are non-null. The jid goes in the Bundle under
		// "nid", and the value goes in msg.obj.
		if (jid != null) {
			if (value != null) {
				Message msg = handler.obtainMessage(MSG_NOTIFY);
				Bundle data = new Bundle();
				data.putString("nid", jid);
				msg.setData(data);
				msg.obj = value;
				msg.sendToTarget();
			}

		}
	}
}
