/*
 * Home screen for switches under one gateway did: a horizontal pager of item pages that always
 * ends with a "search" page, plus a list of DeviceInfo2 switches. The exitOnDoubleBack override
 * sizes the top area, adds the title-bar refresh button, reads the admin flag and then builds
 * pager and list, in that order. onServiceReady updates the refresh button state. Callbacks from
 * three dispatchers keep only events for this did or nid and post numbered messages to
 * SwHomeHandler, which does the view work. The package-visible methods change pager state, pages,
 * list entries and the periodic refresh timer, with a 120 s timeout message.
 */
package com.sn.vhome.ui.sw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.service.callback.DeviceEventDispatcher;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.GatewayListener;
import com.sn.vhome.service.callback.PairCallback;
import com.sn.vhome.service.callback.PushDispatcher;
import com.sn.vhome.service.callback.PushListener;
import com.sn.vhome.service.callback.QuadTextListener;
import com.sn.vhome.service.callback.SearchListener;
import com.sn.vhome.service.callback.SubDeviceListener;
import com.sn.vhome.service.callback.SubDeviceStateListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogSizes;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.scrollview.HorizontalPageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SwHome extends TitleBarActivity implements  GatewayListener,DeviceEventListener,AddDeviceListener,SearchListener,SubDeviceListener,PairCallback,DeviceEventCallback,SubDeviceStateListener 
,DisplayListener,PushListener,QuadTextListener{
	private static final String TAG = SwHome.class.getCanonicalName();
	
	private FrameLayout topView;
	
	private HorizontalPageView pageView;
	private SwPagerAdapter pageAdapter;
	private List<Object> pages;
	
	private TextView loadingText;
	private View notAdminView;
	private View progressFrame;
	private View loadingView;
	
	private ListView listView;
	private View emptyView;
	
	SwListAdapter deviceAdapter;
	
	TitleBarRefreshHolder refreshHolder;
	private Timer refreshTimer;
	private TimerTask refreshTask;
	
	boolean isAdmin = false;
	
	String nid, did, name;
	String mode = null;
	List<DeviceInfo2> devices;
	
	boolean addEnabled = false;
	/*
	 * 修改当前Pager 状态
	 * 
	 */
	final void showState(int  type){
		int flag ;
		if(!isAdmin){
			flag = 0;
		}else {
			flag = type;
		}
		switch(flag){
		case 0: {
			progressFrame.setVisibility(View.VISIBLE);
			pageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			notAdminView.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.no_auth_add_sw);
			}break;
		case 1: {
			pageView.setVisibility(View.VISIBLE);
			progressFrame.setVisibility(View.GONE);
			}break;
		case 2: {
			progressFrame.setVisibility(View.VISIBLE);
			pageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			notAdminView.setVisibility(View.GONE);
			loadingText.setText(R.string.searching);
			break;
		}
		case 3: {
			progressFrame.setVisibility(View.VISIBLE);
			pageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			notAdminView.setVisibility(View.GONE);
			loadingText.setText(R.string.in_setting);
			break;
		}
		}
	}
	
	/**
	 * isSubDid picks matching on subDid, otherwise on mac, both case-insensitive. Only the first
	 * match is updated and the adapter notified; with no match, or any null argument, nothing
	 * changes.
	 */
	final void updateDeviceState(String deviceId, String con, boolean isSubDid){
		if(devices != null && deviceId != null && con != null){
			if(isSubDid){
				for(DeviceInfo2 remote : devices){
					if(remote != null){
						if(deviceId.equalsIgnoreCase(remote.getSubDid())){
							remote.setDisplayText(con);
							deviceAdapter.notifyDataSetChanged();
							return;
						}
					}
				}
			}else {
				for(DeviceInfo2 remote : devices){
					if(remote != null){
						if(deviceId.equalsIgnoreCase(remote.getMac())){
							remote.setDisplayText(con);
							deviceAdapter.notifyDataSetChanged();
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds pages and views in step: one inflated page per item, then the "search" sentinel and
	 * its view, so the two lists stay the same length and search is always last. Example: two
	 * items give three pages and three views. The loop's local pageView hides the field, so the
	 * field is reached through this.pageView.
	 */
	final  void refreshPages(List<ItemInfo> data){
		pages.clear();
		pages.addAll(data);
		
		pageView.clearViews();
		for(int i = 0;i<pages.size();i++){
			View pageView = LayoutInflater.from(this).inflate(
					R.layout.view_sw_home_page, null);
			this.pageView.addView(pageView);
		}
		
		pages.add("search");
		pageView.addView(LayoutInflater.from(this).inflate(
				R.layout.view_sw_home_page, null));
		pageView.updatePages();
		pageAdapter.setItems(this.pageView.getViews(), pages);
		pageView.setPageDotSeleted(pageView.getCurrentItem());
	}
	

	/**
	 * Entries with a null subDid never match. Returns true only if a device was
	 * removed.
	 */
	final boolean removeDevice(String subDid){
		// setDevices gets the same list object that was just modified.
		if(devices != null && subDid != null){
			DeviceInfo2 d = null;
			for(DeviceInfo2 temp : devices){
				if(temp != null && subDid.equalsIgnoreCase(temp.getSubDid())){
					d = temp;
					break;
				}
			}
			if(d != null){
				devices.remove(d);
				deviceAdapter.setDevices(devices);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Keeps ItemInfo pages whose name differs (case-sensitive); the "search" string is not an
	 * ItemInfo, so it is skipped here and re-added by refreshPages. A null name leaves the pages
	 * untouched.
	 */
	final void removePageOf(String name){
		if(name != null){
			List<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
			for(Object o : pages){
				if(o != null && o instanceof ItemInfo){
					ItemInfo itemInfo = (ItemInfo) o;
					if(!name.equals(itemInfo.name)){
						itemInfos.add(itemInfo);
					}
				}
			}
			refreshPages(itemInfos);
		}
	}
	
	/**
	 * An offline task code always clears the loading state; otherwise loading is set only when
	 * showFailure is true, so with false an online gateway keeps whatever state it had. With no
	 * service the loading state is cleared.
	 */
	final void updateAddEntry(boolean showFailure){
		if (nexusService != null) {
            int taskCode = nexusService.getTaskCode(nid, did);
            if(showFailure){
            	showTaskFailure(taskCode);
            }
			if (DeviceCapabilityUtils.isOfflineCode(taskCode)) {
				refreshHolder.setLoadingState(false);
			} else {
				if(showFailure){
					refreshHolder.setLoadingState(true);
				}
			}
		} else {
			refreshHolder.setLoadingState(false);
		}
	}
	
	/**
	 * Zero or a negative count shows the empty guide instead of the list.
	 */
	final void toggleEmptyView(int itemCount) {
		if(itemCount > 0) {
			this.listView.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.GONE);
		} else {
			this.listView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	private void onConnected() {
		getTitleBar().setTitleTag(R.string.sw);
		getTitleBar().setBackVisible(true);
		// Refresh clicks go to SwHomeClickListener; the holder is kept for updateAddEntry.
		refreshHolder = getTitleBar().addRefreshButton(new SwHomeClickListener(this));
	}
	
	/**
	 * The pager starts with one view and the "search" page, so it is never empty; a non-admin user
	 * sees state 0 at once.
	 */
	private void initPager(){
		progressFrame = findViewById(R.id.home_viewpager_progress_frame);
		loadingText = (TextView) findViewById(R.id.home_page_loadding_text);
		notAdminView = findViewById(R.id.home_page_not_admin_img);
		loadingView = findViewById(R.id.home_page_loading_pg);
		
		pageView = (HorizontalPageView) findViewById(R.id.home_viewpager);
		pageView
				.addView(LayoutInflater.from(this).inflate(R.layout.view_sw_home_page, null));

		pageView.setDotResources(R.drawable.page_dot_select_1,
				R.drawable.page_dot_unselect_1);
		pages = new ArrayList<Object>();
		pages.add("search");
		pageAdapter = new SwPagerAdapter(this, pageView.getViews(), pages);
		pageAdapter.setItemListener(new SwHomeItemClickListener(this));
		pageView.setAdapter(pageAdapter);
		pageView.updatePages();
		if(!isAdmin){
			showState(0);
		}
	}
	
	final void startRefresh() {
		// Stopping first means repeated calls never stack timers or timeout messages; a cancelled
		// Timer or TimerTask cannot be rescheduled, so fresh ones are created each time.
		stopRefresh();
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		if (refreshTask == null) {
			refreshTask = new SwHomeRefreshTask(this);
		}
		if (refreshTimer != null && refreshTask != null) {
			// First run after 60000 ms, then every 10000 ms.
			refreshTimer.schedule(refreshTask, 60 * 1000, 10 * 1000);
		}
		showState(3);
		// Message 174 fires after 120000 ms unless stopRefresh removes it first.
		handler.sendEmptyMessageDelayed(174, 120*1000);
	}
	
	final void stopRefresh() {
		 // Removing 174 here cancels the pending timeout whenever refreshing stops.
		 handler.removeMessages(174);
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}
	
	private void initListView() {
		this.emptyView = findViewById(R.id.nothing_guide);
		this.listView = (ListView) findViewById(R.id.home_listview);
		// The adapter is handed this same list, and removeDevice later passes it back through
		// setDevices.
		devices = new ArrayList<DeviceInfo2>();
		deviceAdapter = new SwListAdapter(this, devices);
		deviceAdapter.setItemListener(new SwHomeItemListener(this));
		deviceAdapter.setService(nexusService);
		this.listView.setAdapter(deviceAdapter);
	}
	
	Handler handler = new SwHomeHandler(this);
	
	@Override
	public void onServiceReady() {
		// showFailure is true here, so a task failure is reported once the service is ready.
		updateAddEntry(true);
	}

	@Override
	public void onDeviceItemsRemoved(String nid,  String subDid,
			List<SensorDevice> sensorDevices) {
		// Unlike onDeviceItemsAdded this is not filtered by nid, so every loaded list is forwarded,
		// with its subDid in the bundle.
		Message msg = new Message();
		msg.obj = sensorDevices;
		msg.what = 170;
		Bundle b = new Bundle();
		b.putString("subdid", subDid);
		msg.setData(b);
		handler.sendMessage(msg);
		
	}

	@Override
	public void onDeviceItemsAdded(String nid,  String subDid,
			List<SensorDevice> sensorDevices) {
		// Only this nid passes; the subDid travels in the bundle under "subdid" with message 170,
		// the same code as removals.
		if (nid != null && nid.equalsIgnoreCase(this.nid)) {
			Message msg = new Message();
			msg.obj = sensorDevices;
			msg.what = 170;
			Bundle b = new Bundle();
			b.putString("subdid", subDid);
			msg.setData(b);
			handler.sendMessage(msg);
		}
		
	}

	@Override
	public void onPushFailed(String result, String operation, String data) {
	}

	@Override
	public void onSubDevices(String nid, List<NeSubDeviceRecord> subDevices) {
	}

	@Override
	public void onEvent(String nid, String did) {
		
	}

	@Override
	public void onDeviceStateChanged(String did, String state) {
		// Message 238 carries the new state text.
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message msg = handler.obtainMessage(238);
			msg.obj = state;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onPaired(String did, String result) {
		// Pairing results and search results both post message 222, so they share one handling
		// path.
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message msg = handler.obtainMessage(222);
			msg.obj = result;
			msg.sendToTarget();
		}
	}

	@Override
	public void onSearchResult(String nid, String did, String result) {
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message msg = handler.obtainMessage(222);
			msg.obj = result;
			msg.sendToTarget();
		}
	}

	@Override
	public void onTextThirdC(String nid, String did, String subDid) {
		
	}

	@Override
	public void onEventCount(String nid, String did, String subDid,
			String buttonMac, int devType) {
		LogUtils.debug(TAG, "Add IPC Success 4. subDid:" + subDid
				+ "  ipcSsid = " + buttonMac
				+ "  did = " + did 
				+ "  devType:"+ devType+"    mDid :"+this.did);
		// Only devType 7 for this did posts message 172; the debug log runs for every call.
		if (did != null && did.equalsIgnoreCase(this.did)) {
			if (devType == 7) {
				handler.sendEmptyMessage(172);
			}
		}
	}
 
	@Override
	public void onTextThirdD(String nid, String subDid,
			String status) {
		
	}

	@Override
	public void onTextThirdE(String nid, String did, String subDid) {
	
		
	}

	public void onDeviceListLoaded(String nid, String did,
			List<DeviceInfo2> deviceInfos, boolean isNoDevice) {
		
		
	}

	@Override
	public void onItemsB(String nid, String did, List<ItemInfo> itemInfos) {
	}
	
	@Override
	public void onItems(String nid, String did, List<ItemInfo> itemInfos) {
		// Message 221 carries the ItemInfo list used for the pager pages.
		if (did != null && did.equalsIgnoreCase(this.did)) {
			Message msg = handler.obtainMessage(221);
			msg.obj = itemInfos;
			msg.sendToTarget();
		}
	}
	
	@Override
	public void onDeviceAdded(String nid, String did,
			List<DeviceInfo2> deviceInfos, boolean isNoDevice) {
		// Message 255 carries the device list; isNoDevice is not forwarded.
		if(did != null && did.equalsIgnoreCase(this.did)){
			Message msg = handler.obtainMessage(255);
			msg.obj = deviceInfos;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceItemEvent(String nid, String did, String subDid, SensorDevice sensorDevice) {
	}

	@Override
	public void onDeviceItemStatus(String nid, String did, String sensorId, String status, SensorType sensorType) {
	}

	@Override
	public void onEventUpdate(String nid, String did, String sensorId, String status) {
	}

	@Override
	public void onDeviceItemWarning(String nid, String did, String sensorId, String status) {
	}

	@Override
	public void onAddFailed(String nid, String did, String sensorId, String status) {
	}
	
	public void onNameChanged(String did, String name, String ssid) {
		// Unlike most callbacks here the did check is case-sensitive; obj holds the name and the
		// bundle key "name" holds the ssid argument.
		if(did != null && did.equals(this.did)){
			Message msg = handler.obtainMessage(251);
			msg.obj = name;
			Bundle b = new Bundle();
			b.putString("name", ssid);
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onTripleValue(String nid, String did, String mode) {
		// Message 250 carries the mode text; the check is case-sensitive.
		if(did != null && did.equals(this.did)){
			Message msg = handler.obtainMessage(250);
			msg.obj = mode;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onQuadValue(String nid, String did, String subDid, String error) {
	}
	
	@Override
	public void onPushReceived(String did, String resultCode, String nick, String remoteId) {
		// Message 252 carries the result code, with nick in the bundle.
		if(did != null && did.equals(this.did)){
			Message msg2 = handler.obtainMessage(252);
			Bundle b = new Bundle();
			b.putString("nick", nick);
			msg2.setData(b);
			msg2.obj = resultCode;
			handler.sendMessage(msg2);
		}
	}

	@Override
	public void onDisplayChanged(String groupNid, String did) {
		// Message 237 carries no payload.
		if(did != null && did.equalsIgnoreCase(this.did)){
			handler.sendEmptyMessage(237);
		}
	}

	/**
	 * Stops the refresh timer through stopRefresh.
	 */
	@Override
	public void release() {
		// Stopping the timer first keeps its task from running after the activity is released.
		stopRefresh();
		EventDispatcher.getInstance().unregister(this);
		PushDispatcher.getInstance().unregister(this);
		DeviceEventDispatcher.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_sw_home;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Values come from getIntent(), not the passed intent.
		nid = getIntent().getStringExtra(IntentKey.nid.getKey()); 
		did = getIntent().getStringExtra(IntentKey.did.getKey());
		name = getIntent().getStringExtra(IntentKey.name.getKey());
	}

	@Override
	public void addListeners() {
		// release unregisters exactly these three dispatchers.
		EventDispatcher.getInstance().register(this);
		PushDispatcher.getInstance().register(this);
		DeviceEventDispatcher.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		topView = (FrameLayout) findViewById(R.id.home_topview);
		int size = DialogSizes.getDefaultWidth(this);
		if(size > 0){
			// The top area is made as tall as the default dialog width, and only when that width
			// is positive.
			topView.getLayoutParams().height = size ; 
		}
		onConnected();
		if(nexusService != null){
			// isAdmin must be read before initPager, which shows state 0 when it is false.
			isAdmin = nexusService.isAdmin(did);
		}
		initPager();
		initListView();
	}

	@Override
	public void onTextThirdF(String did, String nid, String subDid) {
	}

	@Override
	public void onTextThirdG(String nid, String subDid, String info) {
	}

	@Override
	public void onDeviceItemError(String did, String subDid, String nid, String name) {
		
	}

	@Override
	public void onDeviceItemFailure(String switchMac, String did, String nid, String action) {
		
	}

	@Override
	public void onSubDeviceText(String did, String nid) {
	}

	@Override
	public void onSearchDone(String nid, String did, String subDid) {
	}

	@Override
	public void onDeviceItemNotice(String nid, String did, String subDid) {
	}

	@Override
	public void onDisplayUpdated(String nid, String subDid, String status) {
	}

	@Override
	public void onDeviceItemOther(String nid, String did, String action) {
		// No nid or did filter applies; the did goes in the bundle and the action in obj, as
		// message 171.
		Message msg = new Message();
		msg.obj = action;
		msg.what = 171;
		Bundle data = new Bundle();
		data.putString("did", did);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
}
