/*
 * Drives the home screen: a device list, a horizontal pager of scanned devices, Wi-Fi results and
 * the current gateway, and an offline page with a reconnect button. Hub callbacks may arrive on
 * other threads, so they copy data under the list locks and post Messages to uiHandler, whose
 * HomeHandler changes the views. mergeDevices joins the gateway list from onGroupAdded with the
 * device keys from onItemsLoaded, and its result feeds both the list and the pager. initViews has
 * to run before loadData and before any callback, because those use the views, adapters and
 * receiver it sets up.
 */
package com.sn.vhome.ui.main_out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.ViewGroup;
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
import com.sn.vhome.service.callback.InviteListener;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.service.callback.RemoteListener;
import com.sn.vhome.service.callback.StateCallback;
import com.sn.vhome.service.callback.StateListener;
import com.sn.vhome.service.callback.WifiScanCallback;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.filepicker.DialogAddDeviceTypes;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogSizes;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.NetworkState;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.menu.SideMenu;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class HomeFragment extends TitleBarFragment implements View.OnClickListener, ConnectionCallback,
		StateCallback, WifiScanCallback, ItemListCallback, NotifyListener, AvatarListener,GroupListener,
		StateListener,	RemoteListener, InviteListener {

	/**
	 * These five hub singletons get this fragment as listener in initListeners and drop it in
	 * release. Their callbacks either copy data under the list locks or only post a Message to
	 * uiHandler.
	 */
	private EventDispatcher5 cloudManager = EventDispatcher5.getInstance();

	private CallbackHub roomManager = CallbackHub.getInstance();

	private DeviceEventHub sceneManager = DeviceEventHub.getInstance();

	private EventDispatcher2 ruleManager = EventDispatcher2.getInstance();
	
	private DeviceInfoHub deviceManager = DeviceInfoHub.getInstance();
	
	/**
	 * Holds the gateways from the latest onGroupAdded, copied with status reset to 0. Both methods
	 * that lock it take its monitor before rosterDevices' monitor, so they cannot deadlock each
	 * other.
	 */
	private List<Device2> rosterList = new ArrayList<Device2>();
	
	/**
	 * Copies of the device keys from the last onItemsLoaded that merged. A change in its size, or
	 * a forced load, triggers a new merge.
	 */
	private List<DeviceKey> rosterDevices = new ArrayList<DeviceKey>();

	/**
	 * Device keys that matched no gateway, replaced on each merge by updateScanResults. Wherever
	 * both are held, this list is locked before scanResults.
	 */
	private List<DeviceKey> scanDevices = new ArrayList<DeviceKey>();
	
	/**
	 * Cached Wi-Fi scan results with nulls dropped, compared against each new batch in
	 * onScanUpdated.
	 */
	private List<ScanResult>  scanResults = new ArrayList<ScanResult>();
	
	/** 网关图片key */
	String homeImageKey;

	/**
	 * The gateway that ReconnectThread finds for homeImageKey. HomeHandler appends it as the last
	 * pager page, and release recycles its icon.
	 */
	Device2 currentHome;

	/**
	 * cancelTimers resets both fields to null, so startReconnectTimeout always builds a fresh
	 * pair.
	 */
	private Timer refreshTimer;

	private TimerTask refreshTask;


	TitleBarRefreshHolder loadingView;

	SideMenu pageIndicator;

	private FrameLayout topView;


	private ListView deviceListView;

	private LinearLayout addItemView;

	List<Device2> deviceList;

	DeviceListAdapter deviceAdapter;

	HorizontalPageView pageView;

	HomePagerAdapter pagerAdapter;

	/**
	 * The objects shown by the pager, each with its own inflated page: device keys first, then
	 * scan results, then currentHome.
	 */
	private List<Object> pageItems;

	private View offlineLayout;

	private ProgressBar reconnectProgress;

	private TextView offlineHint;

	private Button reconnectButton;

	// Handler,处理消息回调UI线程
	Handler uiHandler = new HomeHandler(this);

	/** 消息分类 */
	/** Presence变化 */
	static final int MESSAGE_PRESENCE_CHANGE = 250;
	/**
	 * Posted after every non-null onItemsLoaded so the refresh spinner stops.
	 */
	static final int MESSAGE_ROSTER_EMPTY = 251;
	/** 网关头像KEY改变 */
	static final int MESSAGE_AVATAR_KEY = 252;
	/** 设备信息 */
	static final int MESSAGE_DEVICE_INFO = 244;
	static final int MESSAGE_DEVICE_DETAIL = 253;
	/** 设备列表 */
	static final int MESSAGE_DEVICE_LIST = 255;
	/** 网络信息 */
	static final int MESSAGE_NETWORK_EVENT = 248;
	/** 扫描到的设备 */
	static final int MESSAGE_SCAN_UPDATE = 254;
	/** 网关名称设置 */
	static final int MESSAGE_GATEWAY_NAME = 243;
	static final int MESSAGE_GATEWAY_LIST = 245;
	/** 网络断开 */
	static final int MESSAGE_NETWORK_DISABLED = 246;
	/** 云端网关断开 */
	static final int MESSAGE_SERVER_DISABLED = 247;
	/** 显示重连按键 */
	static final int MESSAGE_SHOW_RECONNECT = 249;

	/** 网络断开 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
			this);

	/**
	 * HomeHandler calls this with the adapter count after each device list update; the body is
	 * empty here.
	 */
	void onDeviceCountChanged(int count){
	}

	/**
	 * True only when the offline page and the reconnect button both show. During a reconnect
	 * attempt the button is INVISIBLE and the progress bar shows instead, so this returns false.
	 */
	private boolean isOfflineShown() {
		return offlineLayout.getVisibility() == View.VISIBLE
				&& reconnectButton.getVisibility() == View.VISIBLE;
	}

	/**
	 *  重连定时器
	 * @Title: startReconnectTimeout
	 * @return: void
	 */
	private void startReconnectTimeout() {
		// Cancelling first leaves both fields null, so the checks below always create a new Timer
		// and a new task. This is needed because a cancelled Timer takes no new tasks and a
		// TimerTask cannot be scheduled twice.
		cancelTimers();

		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}


		if (refreshTask == null) {
			// 2分钟超时
			refreshTask = new HomeRefreshTask(this);
		}
		

		// 2 * 60 * 1000 = 120000 ms; the task runs once and does not repeat.
		if (refreshTimer != null && refreshTask != null) {
			// 2分钟超时
			refreshTimer.schedule(refreshTask, 2 * 60 * 1000);
		}

	}
	 
	/**
	 * Called from the receiver, from the handler and from startReconnectTimeout. It does nothing
	 * when both fields are already null.
	 */
	final void cancelTimers() {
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
	 * Sets status 255 on each gateway in homes that matches a device key (gateway did equals key
	 * userId, ignoring case) and sorts the unmatched keys. It changes homes in place; both callers
	 * pass new lists. Example: with homes [G1,G2] and keys [k1 matching G1 with port 1, k2
	 * unmatched with port 2, k3 unmatched with port 5], G1 gets status 255, k2 becomes an invited
	 * gateway and k3 goes to the scan devices.
	 */
	private void mergeDevices(List<Device2> homes, List<DeviceKey> devices) {
		if (homes != null && devices != null) {

			// This local list hides the field; updateScanResults copies it into the field.
			List<DeviceKey> scanDevices = new ArrayList<DeviceKey>();
			List<DeviceKey> invitedItems = new ArrayList<DeviceKey>();
			
			   
			for (int i = 0; i < devices.size(); i++) {
				boolean inGateway = false;
				DeviceKey tmp = devices.get(i);
				for (int j = 0; j < homes.size(); j++) {
					Device2 home = homes.get(j);
					if (home.did != null && home.did.equalsIgnoreCase(tmp.userId)) {
						// A match whose key has port 0 or 4 removes the gateway and breaks out
						// with inGateway still false. That key then falls through to the sorting
						// below and, since its port is not 2 or 3, lands in scanDevices.
						if ((tmp.port == 0)||(tmp.port == 4)) {
							homes.remove(j);
							break;
						}
						inGateway = true;

						// 网关在线状态;
						homes.get(j).status = 255;

						// Each matched gateway asks the service to sync its avatar; this is
						// skipped while the service is null.
						if (nexusService != null) {
							nexusService.syncGatewayAvatar(homes.get(j).nid,
									homes.get(j).did);
						}
						break;
					}
				}
				if (!inGateway) {
					// Ports 2 and 3 become invited gateways. Every other port, including the 0 or
					// 4 of a removed gateway, becomes a scan device.
					if((tmp.port == 2)||(tmp.port == 3)){
						invitedItems.add(tmp);
					}
					else{
						scanDevices.add(tmp);
					}
					
				}

			}

			List<Device2> invited = new ArrayList<Device2>();
			if (invitedItems.size() > 0) {
				for (DeviceKey item : invitedItems) {
					Device2 h = new Device2(item);
					h.status = 255;
					invited.add(h);
				}
				// Invited entries go in before the last existing gateway: homes [A,B,C] plus
				// invited [X] gives [A,B,X,C]. An empty homes list simply takes them as they are.
				if (homes.size() > 0) {
					homes.addAll(homes.size()-1, invited);
				} else {
					homes.addAll(invited);
				}
			}

			// The device list is posted first. Then the scan devices replace the field and post
			// their own page update.
			sendHomeList(homes);
			updateScanResults(scanDevices);
			
			// The count of unmatched devices goes to EventDispatcher5. Any exception is printed
			// and ignored, so the posts above still stand.
			try {
				EventDispatcher5.getInstance().notifyIndex(scanDevices.size());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * true shows the button and hides the progress bar (GONE). false makes the button INVISIBLE,
	 * keeping its space, and shows the progress bar; isOfflineShown treats that state as not
	 * offline.
	 */
	void showReconnectButton(boolean showButton) {
		if (showButton) {
			reconnectButton.setVisibility(View.VISIBLE);
			reconnectProgress.setVisibility(View.GONE);
		} else {
			reconnectButton.setVisibility(View.INVISIBLE);
			reconnectProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示或隐藏下线页面
	 */
	void setOfflineVisible(boolean display) {
		if (offlineLayout != null) {
			if (display) {
				offlineLayout.setVisibility(View.VISIBLE);
			} else {
				offlineLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Equal sizes are compared by toString. Two lists of the same size count as changed when some
	 * cache entry has no new entry that prints identically.
	 */
	private boolean hasScanResultsChanged(List<ScanResult> cache, List<ScanResult> value){
		if( cache.size() == 0 && value.size() == 0 ){
			return false;
		}
		// Example: cache [a,b] against [a,c] returns true, because b has no match. Cache [a,a]
		// against [a,c] returns false, because only cache entries are looked up. A null in either
		// list returns true once the loops reach it.
		if( cache.size() == value.size() ){
			
			for (ScanResult sr : cache) {
				
				if(sr == null){
					return true;
				}
				
				boolean found = false;
				for (ScanResult nsr : value) {
					
					if(nsr == null){
						return true;
					}
					
					if( nsr.toString().equals(sr.toString())){
						found = true;
					}
				}
				if(!found){
					return true;
				}
			}
			return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * Builds one flat list, with copies of the device keys first and the scan results after, and
	 * posts it. HomeHandler then appends currentHome and rebuilds the pages.
	 */
	private void sendScanDevices(List<DeviceKey> devices, List<ScanResult> scanResults) {
		List<Object> objList = new ArrayList<Object>();
		if( devices != null && devices.size() > 0 ){
			objList.addAll(this.copyDevices(devices));
		}
		if( scanResults != null && scanResults.size() > 0 ){
			objList.addAll(scanResults);
		}

		Message msg = uiHandler.obtainMessage(MESSAGE_SCAN_UPDATE);
		msg.obj = objList;
		msg.sendToTarget();
	}
	
	/**
	 * A null list is posted as an empty list, so HomeHandler clears the device list instead of
	 * skipping the update. Each gateway is copied, so the UI thread gets objects separate from the
	 * lists being merged.
	 */
	private void sendHomeList(List<Device2> homes) {
		Message msg = uiHandler.obtainMessage(MESSAGE_DEVICE_LIST);
		if (homes == null) {
			homes = new ArrayList<Device2>();
		}
		msg.obj = copyHomes(homes);
		msg.sendToTarget();
	}
	
	private List<Device2> copyHomes(List<Device2> rosterHomes) {
		List<Device2> homeCopy=null;
		if( rosterHomes == null ){
			return null;
		}
		else{
			homeCopy = new ArrayList<Device2>();
			for (Device2 home : rosterHomes) {
				homeCopy.add(new Device2(home));
			}
		}
		return homeCopy;
	}
	
	/**
	 * Replaces the field's contents with copies of nodes and posts them together with the cached
	 * scan results, so a merge keeps the last Wi-Fi scan on the pages.
	 */
	private void updateScanResults(List<DeviceKey> nodes){
		List<ScanResult> cache = new ArrayList<ScanResult>();
		synchronized(scanDevices){
			synchronized(scanResults){
				for (ScanResult sr : scanResults) {
					if(sr != null )	{
							cache.add(sr);
					}
				}
				this.scanDevices.clear();
				for (DeviceKey dk : nodes) {
					DeviceKey rosterHome = new DeviceKey(dk);
					scanDevices.add(rosterHome);
				}
				sendScanDevices(scanDevices, scanResults);
			}
		}
	}
	
	private List<DeviceKey> copyDevices(List<DeviceKey> rosterHomes) {
		List<DeviceKey> homeCopy=null;
		if( rosterHomes == null ){
			return null;
		}
		else{
			homeCopy = new ArrayList<DeviceKey>();
			for (DeviceKey home : rosterHomes) {
				homeCopy.add(new DeviceKey(home));
			}
		}
		return homeCopy;
	}

	void setOfflineHint(int hintResId) {
		if (offlineHint != null) {
			offlineHint.setText(hintResId);
		}
	}
	
	/**
	 * Does nothing when there is no service, or when the service's status counts as offline per
	 * DeviceCapabilityUtils. Otherwise it shows the progress bar and starts the two-minute
	 * timeout.
	 */
	private void reconnect() {
		if( nexusService != null) {
			int vc = nexusService.getConnectStatus();
			if (!DeviceCapabilityUtils.isOfflineCode(vc)) {
				showReconnectButton(false);
				startReconnectTimeout();
			}
		}
	}
	
	/**
	 * Rebuilds every page: one freshly inflated view per item. The adapter then gets the views and
	 * the items together, so page i shows pageItems[i]. objs is copied into pageItems first.
	 */
	void updatePages(List<Object> objs) {
		
		pageItems.clear();
		pageItems.addAll(objs);
		
		pageView.clearViews();
		for (int i = 0; i < pageItems.size(); i++) {
			// This local name hides the field; this.pageView on the next line is the pager.
			View pageView = LayoutInflater.from(context).inflate(R.layout.view_home_page, null);
			this.pageView.addView(pageView);
		}
		
		pageView.updatePages();
		pagerAdapter.setItems(pageView.getViews(), pageItems);
		pageView.setPageDotSeleted(pageView.getCurrentItem());
		updatePageIndicator();
	}

	private void updatePageIndicator(){
		// Dots show only while the fragment is not hidden and there are at least two pages.
		// onHiddenChanged calls this again on every visibility change.
		if( !isHidden() && pageItems.size() > 1 ){
			showPageDots();
		}
		else{
			hidePageDots();
		}
	}

	private void hidePageDots(){
		if( pageIndicator.isShowing(pageView)){
		}
		pageIndicator.hide(pageView);
	}
	private void showPageDots(){
		if( !pageIndicator.isShowing(pageView)){
			pageIndicator.show(pageView);
		}
	}

	/**
	 * The key is the value of app.getXmppJid(). onAvatarLoaded and ReconnectThread match gateways
	 * against it.
	 */
	private void loadHomeImageKey() {
		this.homeImageKey = app.getXmppJid();
	}

	/**
	 * Runs on each connectivity broadcast and once in initViews. With a network it puts the
	 * current SSID and IP on the pager; without one it clears both. It does nothing before
	 * pagerAdapter exists.
	 */
	final void refreshAccountInfo() {
		
		// 获取当前连接网络状态
		if (NetworkState.isNetworkAvailable(app.getApplicationContext())) {
			String ipAddr = WifiHelper.getInstance(app.getApplicationContext()).getIpAddress2();
			String SSID = WifiHelper.getInstance(app.getApplicationContext()).getCurrentSsid();
			if(pagerAdapter != null){
				pagerAdapter.setHostInfo(SSID, ipAddr);
			}
		} else {
			if(pagerAdapter != null){
				pagerAdapter.setHostInfo(null, null);
			}
		}

	}

	/**
	 * The left button opens the side menu, the refresh button syncs devices and the right button
	 * opens the scanner. loadingView is kept so HomeHandler can stop the spinner.
	 */
	private void initTitleBar() {
		
		createProgressDialog().setTitleTag(R.string.main_tab_homepage);
		
		// 左上角按键
		createProgressDialog().setLeftButton(R.drawable.titlebar_ic_menu, true);
		 // 刷新按键
		loadingView = createProgressDialog()
				.addRefreshButton(new RefreshClickListener(this));

		// 右上角按键
		createProgressDialog().setRightButton(R.drawable.titlebar_ic_scan,
				new ScanClickListener(this));
		createProgressDialog().setOnTitleBtnOnClickListener(new TitleLeftClickListener(this));

	}
	
	/**
	 * The add item is a list footer, so it always stays below the devices. deviceList is the same
	 * list the adapter was given, and HomeHandler refills it in place.
	 */
	private void initDeviceList(){
		
		deviceList = new ArrayList<Device2>();
		
		View footerView = LayoutInflater.from(context).inflate(R.layout.layout_home_add_item, null);
		addItemView = (LinearLayout)footerView.findViewById(R.id.item_add);
		addItemView.setOnClickListener(this);
		deviceListView.addFooterView(footerView);

		deviceAdapter = new DeviceListAdapter(context, deviceList);
		deviceListView.setAdapter(deviceAdapter);
		
		deviceListView.setOnItemClickListener(new HomeItemClickListener(this));
	}
	
	/**
	 * Creates pageItems and the adapter, both still empty; updatePages fills them later.
	 */
	private void initPageView() {
		
		pageView.setDotResources(R.drawable.page_dot_select_1,
				R.drawable.page_dot_unselect_1);
		
		pageItems = new ArrayList<Object>();
		pagerAdapter = new HomePagerAdapter(getActivity().getApplicationContext(), pageView.getViews(), pageItems);
		pagerAdapter.setActionListener(new HomeItemActionHandler(this));
		pageView.setAdapter(pagerAdapter);

		pageView.updatePages();
	}

	@Override
	public void onWifiConnected(WifiInfo wi) {

	}

	@Override
	public void handleArguments(Bundle content) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	protected void initViews(View view) {
		// The page indicator is the host activity's side menu: Main2 or RW7620Main.
		this.pageIndicator = getActivity() instanceof Main2 ? ((Main2) getActivity()).getSideMenu()
				: ((com.sn.vhome.ui.rw7620.RW7620Main) getActivity()).getSideMenu();
		this.topView = (FrameLayout) view.findViewById(R.id.home_topview);
		// Sets the top area's height to the width from DialogSizes. A value of 0 or less keeps the
		// layout's own height.
		int toplen = DialogSizes.getDefaultWidth(getActivity());
		if( toplen > 0 ) {
			ViewGroup.LayoutParams params = topView.getLayoutParams();
			params.height = toplen;
		}
		this.pageView = (HorizontalPageView) view.findViewById(R.id.home_viewpager);
		// This has to run before refreshAccountInfo below, which needs pagerAdapter.
		this.initPageView();
		
		this.deviceListView = (ListView) view.findViewById(R.id.home_listview);
		this.offlineLayout = view.findViewById(R.id.offline_content_layout);
		this.reconnectProgress = (ProgressBar) view
				.findViewById(R.id.offline_reconnect_progress);
		this.reconnectButton = (Button) view.findViewById(R.id.offline_reconnect_btn);
		reconnectButton.setOnClickListener(this);
		this.offlineHint = (TextView) view.findViewById(R.id.offline_hint);
		

		/** 断网,重连 */
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The button starts visible until a broadcast or a handler message changes it.
		getActivity().registerReceiver(connectivityReceiver, iFilter);
		showReconnectButton(true);

		this.initDeviceList();
		this.initTitleBar();

		// homeImageKey has to be set before loadData starts ReconnectThread.
		this.loadHomeImageKey();
		this.refreshAccountInfo();
		
	}

	@Override
	public void loadData() {

		// Needs the service. Presences go to the adapter at once, while the gateway lookup and the
		// device sync run off the UI thread in ReconnectThread.
		if( nexusService != null ) {
			Map<String, String> presences = nexusService.getDevicePresences();
			deviceAdapter.setPresences(presences);
			new ReconnectThread(this).start();
		}
	}
	
	@Override
	public void onClick(View v) {
		// checkClickInterval drops rapid repeat clicks.
		if( checkClickInterval() ){
			switch (v.getId()) {
			case R.id.offline_reconnect_btn:
				reconnect();
				break;
			case R.id.item_add:
				Intent intent = new Intent(context, DialogAddDeviceTypes.class);
				this.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updatePageIndicator();
    }
	
	@Override
	public void onResume() {
		super.onResume();

		// Coming back to the screen while offline with the button showing retries reconnect
		// automatically.
		if (this.isOfflineShown()) {
			reconnect();
		}
	}

	@Override
	public void initListeners() {
		roomManager.register(this);
		cloudManager.register(this);
		sceneManager.register(this);
		ruleManager.register(this);
		deviceManager.register(this);
	}

	@Override
	public void release() {
		// unregisterReceiver
		getActivity().unregisterReceiver(connectivityReceiver);

		// Each unregister here pairs with a register in initListeners.
		cloudManager.unregister(this);
		roomManager.unregister(this);
		sceneManager.unregister(this);
		ruleManager.unregister(this);
		deviceManager.unregister(this);

		// 消息清空
		uiHandler.removeCallbacksAndMessages(null);

		this.hidePageDots();
		
		// Recycles the gateway icon and clears currentHome, so the next ReconnectThread run loads
		// a new one. Errors from recycling are only printed.
		try{
			if(currentHome != null){
				if(currentHome.icon != null && !currentHome.icon.isRecycled()){
					currentHome.icon.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.currentHome = null;
	}

	@Override
	public void onStateText(String text) {
		// arg1 is 0 for a text-only state; onStateValue passes its value instead.
		Message msg = uiHandler.obtainMessage(MESSAGE_GATEWAY_LIST);
		msg.arg1 = 0;
		msg.sendToTarget();
	}

	@Override
	public void onStateValue(String text, int value) {

		Message msg = uiHandler.obtainMessage(MESSAGE_GATEWAY_LIST);
		msg.arg1 = value;
		msg.sendToTarget();

	}

	@Override
	public void onAvatarLoaded(String nid, Bitmap value) {

		// Only the avatar whose nid equals homeImageKey is forwarded; HomeHandler stores it on
		// currentHome.
		if (nid != null) {
			if (nid.equals(homeImageKey)) {
				Message msg = uiHandler.obtainMessage(MESSAGE_AVATAR_KEY);
				msg.obj = value;
				msg.sendToTarget();
			}
		}
	}

	@Override
	public void onRecordChanged(String brand, String version, String model,
			String longitude, String latitude) {
		
		uiHandler.sendEmptyMessage(MESSAGE_DEVICE_INFO);
	}
	
	@Override
	public void onStatusDetail(String eventType, String dt,
			String deviceId, String roomId, String tag, String paraList) {
		// obj carries deviceId; HomeHandler writes it into currentHome and rebinds the gateway
		// page.
		Message msg = uiHandler.obtainMessage(MESSAGE_DEVICE_DETAIL);
		msg.obj = deviceId;
		msg.sendToTarget();
	}

	@Override
	public void onScanResults(List<ScanResult> results) {

	}

	@Override
	public void onItemsLoaded(List<DeviceKey> homes, boolean forced) {
		// A null list changes nothing and sends nothing.
		if (homes != null) {
			synchronized (this.rosterList) {
				synchronized (this.rosterDevices) {
					// Without forced, a new list the same size as the stored one is skipped.
					// Example: with 3 stored keys, 3 new keys and forced false, the merge is
					// skipped; 4 new keys would merge.
					if (forced || rosterDevices.size() != homes.size()) {
						List<DeviceKey> rosterHomes = new ArrayList<DeviceKey>();
						rosterHomes.addAll(homes);
						List<Device2> rostersCopy = new ArrayList<Device2>();
						for (Device2 home : rosterList) {
							Device2 rosterHome = new Device2(home);
							// Statuses restart at 0, so only gateways matched again in
							// mergeDevices end up at 255.
							rosterHome.status = 0;
							rostersCopy.add(rosterHome);
						}
						this.rosterDevices.clear();
						for (DeviceKey dk : rosterHomes) {
							rosterDevices.add(new DeviceKey(dk));
						}
						mergeDevices(rostersCopy, rosterHomes);
					}
				}
			}
			// Sent whether or not a merge ran, so the refresh spinner always stops.
			uiHandler.sendEmptyMessage(MESSAGE_ROSTER_EMPTY);
		}
	}

	@Override
	public void onConnectionError(String s) {

		// 获取当前连接网络状态
		ConnectivityManager conMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// With a usable local network the failure is blamed on the server, otherwise on the
		// device's own network; each case gets its own hint.
		if (activeNetwork != null && activeNetwork.isAvailable()) {
			uiHandler.sendEmptyMessage(MESSAGE_SERVER_DISABLED);
		} else {
			uiHandler.sendEmptyMessage(MESSAGE_NETWORK_DISABLED);
		}

	}

	@Override
	public void onScanUpdated(List<ScanResult> results) {

		if (results != null ) {
			
			 synchronized(this.scanDevices){
				 synchronized(this.scanResults){
					 // An unchanged scan posts nothing.
					 if( this.hasScanResultsChanged(this.scanResults, results) ){
						//copy
						 List<DeviceKey> scanDevices = new ArrayList<DeviceKey>();
						 for (DeviceKey dk : this.scanDevices) {
							 scanDevices.add(new DeviceKey(dk));
						 }
						 //更新设备
						 this.scanResults.clear();
						 for (ScanResult sr : results) {
							if( sr != null ){
								scanResults.add(sr);
							}
						 }
						 // The copied devices keep the current scan devices on the pages while the
						 // new results replace the cached ones.
						 sendScanDevices(scanDevices,results);
					 }
				 }
			 }
		}
	}

	@Override
	public void onStatus(String from) {

	}

	@Override
	public void onGroupAdded(List<Device2> homes) {
		Logger.debug(getClassName(), "----- RosterList-- size2:"+ (homes != null ? homes.size() : 0));
		if (homes != null) {

			// Replaces rosterList with status-0 copies, then merges the new gateways with copies
			// of the stored device keys. A gateway update therefore reuses the keys from the last
			// onItemsLoaded.
			synchronized (this.rosterList) {
				synchronized (this.rosterDevices) {
					List<Device2> rosterHomes = new ArrayList<Device2>();
					rosterHomes.addAll(homes);
					List<DeviceKey> rostersCopy = new ArrayList<DeviceKey>();
					this.rosterList.clear();
					for (Device2 home : rosterHomes) {
						Device2 rosterHome = new Device2(home);
						rosterHome.status = 0;
						this.rosterList.add(rosterHome);
					}
					for (DeviceKey home : this.rosterDevices) {
						DeviceKey rosterHome = new DeviceKey(home);
						rostersCopy.add(rosterHome);
					}
					// rosterHomes holds the caller's own Device2 objects, so the statuses set in
					// mergeDevices land on them before sendHomeList copies them.
					mergeDevices(rosterHomes, rostersCopy);
				}
			}

		}
	}

	@Override
	public void onNickChanged(String deviceId, String pairId) {

	}

	@Override
	public void onGroupRemoved(List<Device2> homes) {

	}

	public void onNameSet(String nid) {

		Message msg = uiHandler.obtainMessage(MESSAGE_GATEWAY_NAME);
		msg.obj = nid;
		msg.sendToTarget();
	}

	@Override
	public void onItemRemoved(String nid) {

	}

	@Override
	public void onGroupChanged(String nid) {
	}

	@Override
	public void onConnected() {

		 // onConnectSucceeded posts the same event; it hides the offline page and stops the
		 // timeout.
		 uiHandler.sendEmptyMessage(MESSAGE_NETWORK_EVENT);

	}

	@Override
	public void onNotified(String nid, String presence) {
		if (nid != null && presence != null) {
			// nid travels in the Bundle and presence in obj; a null in either one sends nothing.
			Message msg = uiHandler.obtainMessage(MESSAGE_PRESENCE_CHANGE);
			Bundle param = new Bundle();
			param.putString("nid", nid);
			msg.setData(param);
			msg.obj = presence;
			msg.sendToTarget();
		}

	}

	@Override
	public void onConnectSucceeded() {
		uiHandler.sendEmptyMessage(MESSAGE_NETWORK_EVENT);

	}
}
