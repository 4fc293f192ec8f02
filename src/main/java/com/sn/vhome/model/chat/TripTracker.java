/*
 * Tracks movement between registered home and work Wi-Fi networks and records each arrival or
 * departure as a trip log. Public request methods and the Wi-Fi, location and login callbacks post
 * numbered messages on the application's work handler, and handleMessage routes each one to
 * dispatchMessage, which does the work. Two maps hold the registered SSIDs, each mapped to a
 * stored "lon|lat" point or an empty string, persisted as JSON in ConfigStore2. Each transition is
 * written to TripLogStore and announced on StatusEventHub, and Home or HomeOut events are also
 * sent over XMPP, either at once or after queuing until the next login.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.ConfigStore2;
import com.sn.vhome.database.TripLogStore;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.TripLog;
import com.sn.vhome.model.TripType;
import com.sn.vhome.model.WifiLocationInfo;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.MessageListener2;
import com.sn.vhome.service.callback.ModelXCallback;
import com.sn.vhome.service.callback.ModelXHub;
import com.sn.vhome.service.callback.StatusCallback;
import com.sn.vhome.service.callback.StatusEventHub;
import com.sn.vhome.service.callback.WifiCallback;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历程数据管理
 */
public class TripTracker implements ActionCallback, StatusCallback, WifiCallback, ModelXCallback, MessageListener2 {

	private static final String TAG = TripTracker.class.getCanonicalName();
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static TripTracker instance = null;
	
	private Context context;
	private Handler handler;
	/**
	 * Resolved once in the constructor: the context itself when it is a NexucService, otherwise
	 * the application's service.
	 */
	private NexucService service;

	/**
	 * Registered home SSIDs mapped to a location string "lon|lat", or to "" until a location fix
	 * tagged with that SSID arrives; persisted under TRIP_LOG_HOME_WIFIS.
	 */
	private Map<String, String> homeWifis = new HashMap<String, String>();
	/**
	 * Registered work SSIDs in the same form, persisted under TRIP_LOG_WORK_WIFIS.
	 */
	private Map<String, String> workWifis = new HashMap<String, String>();
	
	/**
	 * Home and HomeOut events waiting to be sent over XMPP; filled by notifyEvent while Wi-Fi is
	 * enabled and emptied by flushPendingEvents.
	 */
	private List<TripLog> pendingEvents = new ArrayList<TripLog>();
	
	/**
	 * Guards both SSID maps, not only the home map, in the update, load and publish paths.
	 */
	private Object homeWifisLock = new Object();
	/**
	 * Guards pendingEvents between notifyEvent, which runs on the work handler, and
	 * flushPendingEvents, which the login callback also calls directly.
	 */
	private Object pendingEventsLock = new Object();
	
	private TripTracker(Context context) {
		this.context = context;
		if(context instanceof NexucService) {
			service = (NexucService) context;
		} else {
			service = VhomeApplication.getInstance().getNexucService();
		}
		// These registrations are what deliver messages, login callbacks and location fixes to
		// this object; onComplete drops the last two.
		MessageDispatcher.getInstance().register(this);
		CallbackHub.getInstance().register(this);
		ModelXHub.getInstance().register(this);
		
		handler = VhomeApplication.getInstance().getWorkHandler();
		
	}
	
	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static TripTracker getInstance(Context context) {
		// A null context yields null rather than an instance; once created, the same instance is
		// returned and any later context is ignored.
		if(context == null) {
			return null;
		} else if (instance == null) {
            instance = new TripTracker(context);
        } 
		return instance;
	}
	
	/**
	 * Joins longitude then latitude with a pipe, e.g. 116.3 and 39.9 give "116.3|39.9", the form
	 * parseLocation splits.
	 */
	private String formatLocation(double lon, double lat) {
		return String.valueOf(lon) + "|" + String.valueOf(lat);
	}

	/**
	 * Serialises an SSID map into a flat JSON object such as {"HomeNet":"116.3|39.9","Office":""}
	 * for ConfigStore2.
	 */
	private String mapToJson(Map<String, String> map) throws JSONException{
		JSONObject obj = new JSONObject();
		for(Iterator<String> iter = map.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			obj.put(key, map.get(key));
		}
		return obj.toString();
	}
	
	/**
	 * The only path by which a trip event leaves the device.
	 */
	private void saveTripEvent(TripLog tripEvent) {
		XmppManager.getInstance(context).sendTripEvent(tripEvent);
	}


	/**
	 * The new event's id is the current time, its tripType the previous state and its timestamp
	 * the time spent in that state; e.g. previous id 1000000 and now 1600000 give 600000 ms. It is
	 * stored and announced before the send decision, so local history is kept even when sending is
	 * deferred.
	 */
	private void notifyEvent(TripType newTripType, TripLog lastTripEvent, long currentTimestamp) {
		Logger.debug(TAG, "notifyEvent : " + newTripType.toString());
		TripLog tripEvent = new TripLog();
		tripEvent.setId(currentTimestamp);
		tripEvent.setTripType(lastTripEvent.getType());
		tripEvent.setType(newTripType);
		tripEvent.setTimestamp(currentTimestamp - lastTripEvent.getId());
		new TripLogStore(context).insertEvent(tripEvent);
		StatusEventHub.getInstance().notifyScanRemoved(tripEvent);
		if(TripType.Home.equals(newTripType) 
				|| TripType.HomeOut.equals(newTripType)) {
			Logger.debug(TAG, "-------------- isConnected" + XmppManager.getInstance(context).isConnected());
			// Only Home and HomeOut are sent: with Wi-Fi enabled they are queued for
			// flushPendingEvents, otherwise sent immediately; Work and WorkOut stay local.
			if(WifiHelper.getInstance(context).isWifiEnabled())
				synchronized(pendingEventsLock) {
					pendingEvents.add(tripEvent);
				}
			else
				saveTripEvent(tripEvent);
		}
	}

	/**
	 * Null arguments report params_error on the text-value channel; otherwise up to cnt stored
	 * events for that timestamp are published as a task list.
	 */
	private void sendTripEvents(Long timestamp, Integer cnt) {
		if(timestamp == null || cnt == null) {
			StatusEventHub.getInstance().notifyTextValue(timestamp, cnt, context.getString(R.string.params_error));
			return;
		}
		List<TripLog> list = new TripLogStore(context).getEvents(timestamp, cnt);
		StatusEventHub.getInstance().notifyTaskList(timestamp, cnt, list);
	}


	/**
	 * Rebuilds the work list keeping known points and persists it; the list is announced after the
	 * lock is released even when a JSON error was already reported with the failure text.
	 */
	private void updateWorkWifis(List<String> workwifis) {
		synchronized(homeWifisLock) {
			retainWorkWifis(workwifis);
			try {
				ConfigStore2 store = new ConfigStore2(context);
				store.setValue("TRIP_LOG_WORK_WIFIS", mapToJson(workWifis));
			} catch (JSONException e) {
				e.printStackTrace();
				StatusEventHub.getInstance().notifyListWithTagRemoved(workwifis, context.getString(R.string.request_failure));
			}
		}
		StatusEventHub.getInstance().notifyListChanged(workwifis);
	}
	
	/**
	 * Returns true at the first stored home point for which LocationHelper.isLocationChanged
	 * reports a change against the given point; entries with no or unparseable location are
	 * skipped, and an empty map yields false.
	 */
	private boolean isNearHome(GeoPoint cirLocation){ 
		GeoPoint location;
		for(Iterator<String> iter = homeWifis.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			String val = homeWifis.get(key);
			if(val != null && !"".equals(val)) {
				location = parseLocation(val);
				if(location != null){
					if(LocationHelper.getInstance(context).isLocationChanged(location, cirLocation)){
						return true;
					}
				}
			}
		}
		return	false;
	}


	/**
	 * Any part count other than two, such as "1|2|3", gives null so callers skip the entry.
	 */
	private GeoPoint parseLocation(String locationInfo) {
		String[] sId = locationInfo.split("\\|");
		if(sId.length != 2) {
			return null;
		}
		GeoPoint location = new GeoPoint();
		location.setLatitude(sId[0]);
		location.setLongitude(sId[1]);
		return location;
	}

	
	/**
	 * Deletes stored events before the given time and echoes the timestamp on StatusEventHub so
	 * listeners can refresh.
	 */
	private void removeTripEvent(long timestamp) {
		new TripLogStore(context).deleteBefore(timestamp);
		StatusEventHub.getInstance().notifyValue(timestamp);
	}


	/**
	 * Runs each queued request on the work handler, so list updates, location handling and Wi-Fi
	 * checks run one after another; unknown codes are ignored.
	 */
	private void dispatchMessage(Message msg) {
		switch (msg.what) {
		// Sent on login success: the persisted lists must load before checkWifiConnection so the
		// current SSID is matched against them, then events queued while offline are sent.
		case 256:
			loadWifiLists();
			checkWifiConnection();
			if(homeWifis.size() == 0) {
			}
			flushPendingEvents();
			break;
		// Codes 257 and 258 expect a List<String> in msg.obj and do nothing when it is null.
		case 257:
			if(msg.obj != null) {
				updateHomeWifis((List<String>) msg.obj);
			}
			break;
		case 258:
			if(msg.obj != null) {
				updateWorkWifis((List<String>) msg.obj);
			}
			break;
		case 259:
			List<String> list = WifiHelper.getInstance(context).getAllSsids();
			StatusEventHub.getInstance().notifyList(list);
			break;
		case 260:
			Bundle data3 = msg.getData();
			if(data3 != null) {
				// A Bundle value that is absent reads as 0, so sendTripEvents receives 0 rather
				// than null from this path.
				Long timestamp = data3.getLong("timestamp");
				Integer cnt = data3.getInt("cnt");
				sendTripEvents(timestamp, cnt);
			}
			break;
		case 261:
			sendLastTripStatus();
			break;
		case 262:
			// Posted 60 s after Wi-Fi goes off and removed if Wi-Fi returns with connection info
			// first.
			LocationHelper.getInstance(context).setLocation((WifiLocationInfo) null);
			break;
		case 263:
			// The instanceof checks make a message with the wrong payload type a silent no-op.
			if(msg.obj != null && msg.obj instanceof WifiLocationInfo)
				handleLocation((WifiLocationInfo)msg.obj);
			break;
		case 264:
			if(msg.obj != null && msg.obj instanceof Long)
				removeTripEvent((Long)msg.obj);
			break;
		case 265:
			Bundle data = msg.getData();
			if(data != null) {
				ArrayList<String> homeList = data.getStringArrayList("homeWifis");
				ArrayList<String> workList = data.getStringArrayList("workWifis");
				updateWifiLists(homeList, workList);
			}
			break;
		case 266:
			publishWifiLists();
			break;
		default:
			break;
		}
	}
	
	/**
	 * A fix tagged with a registered SSID only refreshes that SSID's stored point and persists it;
	 * a fix from any other network is compared with stored points and may end a Home or Work stay.
	 * Home is checked first, so an SSID in both lists only updates the home entry.
	 */
	private void handleLocation(WifiLocationInfo locationInfo) {
		Logger.debug(TAG, " Longitude = " + locationInfo.getLongitude() + "   Latitude = " + locationInfo.getLatitude());
		
		String wifiName = locationInfo.getWifiName();
		if(homeWifis.containsKey(wifiName)) {
			homeWifis.put(wifiName, formatLocation(locationInfo.getLongitude(), locationInfo.getLatitude()));
			saveHomeWifis();
		} else if(workWifis.containsKey(wifiName)) {
			workWifis.put(wifiName, formatLocation(locationInfo.getLongitude(), locationInfo.getLatitude()));
			saveWorkWifis();
		} else {
			long currentTimestamp = System.currentTimeMillis();
			TripLog lastTripEvent = new TripLogStore(context).getLatestEvent();
			// With no stored history there is no state to leave, so the fix is ignored.
			if(lastTripEvent != null){
				GeoPoint cirLocation = new GeoPoint();
				cirLocation.setLatitude(locationInfo.getLongitude());
				cirLocation.setLongitude(locationInfo.getLatitude());
				Logger.debug(TAG, "lbsLocationSuccess lastTripEvent : " + lastTripEvent.getType());
				// Only a current Home or Work state can change here; HomeOut, WorkOut and Unknow
				// produce no event from a location fix.
				if(TripType.Home.equals(lastTripEvent.getType())){
					if(isNearHome(cirLocation)){
						notifyEvent(TripType.HomeOut, lastTripEvent, currentTimestamp);  //通知--离开主场所
					}
				}else if(TripType.Work.equals(lastTripEvent.getType())){
					if(isNearWork(cirLocation)){
						notifyEvent(TripType.WorkOut, lastTripEvent, currentTimestamp);  //通知--离开次场所
					}
				}
			}
		}
	}
	/**
	 * Null lists become empty, so omitting one clears that whole category. After persisting and
	 * announcing, checkWifiConnection re-evaluates the present connection against the new lists,
	 * which can emit an arrival at once.
	 */
	private void updateWifiLists(ArrayList<String> homeList, ArrayList<String> workList) {
		if(homeList == null) {
			homeList = new ArrayList<String>();
		}
		if(workList == null) {
			workList = new ArrayList<String>();
		}
		
		synchronized(homeWifisLock) {
			retainHomeWifis(homeList);
			retainWorkWifis(workList);
			
			try {
				ConfigStore2 store = new ConfigStore2(context);
				store.setValue("TRIP_LOG_HOME_WIFIS", mapToJson(homeWifis));
				store.setValue("TRIP_LOG_WORK_WIFIS", mapToJson(workWifis));
			} catch (JSONException e) {
				e.printStackTrace();
				StatusEventHub.getInstance().notifyPairArraysWithTag(homeList, workList, context.getString(R.string.request_failure));
			}
		}
		StatusEventHub.getInstance().notifyPairArrays(homeList, workList);
		checkWifiConnection();
	}
	
	/**
	 * Rebuilds the home map to exactly the given names, keeping stored points for names already
	 * present and giving new names "". Example: {A:"1|2", B:""} with [A, C] becomes {A:"1|2",
	 * C:""}; duplicate names collapse into one entry.
	 */
	private void retainHomeWifis(List<String> homeWifis2) {
		Map<String, String> wifis = new HashMap<String, String>();
		for(String wifiName : homeWifis2) {
			if(homeWifis.containsKey(wifiName)) {
				wifis.put(wifiName, homeWifis.get(wifiName));
			} else {
				wifis.put(wifiName, "");
			}
		}
		homeWifis.clear();
		homeWifis.putAll(wifis);
	}

	/**
	 * Same test as isNearHome, over the stored work points.
	 */
	private boolean isNearWork(GeoPoint cirLocation){
		GeoPoint location;
		for(Iterator<String> iter = workWifis.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			String val = workWifis.get(key);
			if(val != null && !"".equals(val)) {
				location = parseLocation(val);
				if(location != null){
					if(LocationHelper.getInstance(context).isLocationChanged(location, cirLocation)){
						return true;
					}
				}
			}
		}
		return	false;
	}
	
	/**
	 * Same rebuild as retainHomeWifis, applied to the work map.
	 */
	private void retainWorkWifis(List<String> workWifis2) {
		Map<String, String> wifis = new HashMap<String, String>();
		for(String wifiName : workWifis2) {
			if(workWifis.containsKey(wifiName)) {
				wifis.put(wifiName, workWifis.get(wifiName));
			} else {
				wifis.put(wifiName, "");
			}
		}
		workWifis.clear();
		workWifis.putAll(wifis);
	}

	/**
	 * The parameter shadows the field, so this.homeWifis is the map that gets stored; the list is
	 * announced after the lock whether or not serialisation failed.
	 */
	private void updateHomeWifis(List<String> homeWifis) {
		
		synchronized(homeWifisLock) {
			retainHomeWifis(homeWifis);
			try {
				ConfigStore2 store = new ConfigStore2(context);
				store.setValue("TRIP_LOG_HOME_WIFIS", mapToJson(this.homeWifis));
			} catch (JSONException e) {
				e.printStackTrace();
				StatusEventHub.getInstance().notifyListWithTag(homeWifis, context.getString(R.string.request_failure));
			}
		}
		StatusEventHub.getInstance().notifyListRemoved(homeWifis);
	}

	/**
	 * Copies the names under the lock so listeners receive lists that later map updates cannot
	 * change.
	 */
	private void publishWifiLists() {
		List<String> homeList = new ArrayList<String>();
		List<String> workList = new ArrayList<String>();
		synchronized(homeWifisLock) {
			for(Object obj : homeWifis.keySet()) {
				homeList.add((String)obj);
			}
			
			for(Object obj : workWifis.keySet()) {
				workList.add((String)obj);
			}
		}
		StatusEventHub.getInstance().notifyPairLists(homeList, workList);
	}
	
	private void checkWifiConnection() {
		WifiHelper helper = WifiHelper.getInstance(context);
		if(helper.isWifiEnabled()) {
			String address = helper.getIpAddress2();
			if(address == null || "0.0.0.0".equals(address)) {
				return;
			}
		}
		onWifiState(helper.isWifiEnabled(), helper.getWifiManager().getConnectionInfo());
	}

	/**
	 * Persists the home map without taking the lock and only logs a JSON error; used by
	 * handleLocation after a point update.
	 */
	private void saveHomeWifis() {
		try {
			ConfigStore2 store = new ConfigStore2(context);
			store.setValue("TRIP_LOG_HOME_WIFIS", mapToJson(homeWifis));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void saveWorkWifis() {
		try {
			ConfigStore2 store = new ConfigStore2(context);
			store.setValue("TRIP_LOG_WORK_WIFIS", mapToJson(workWifis));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Publishes the current state without storing anything: both types repeat the latest stored
	 * type and timestamp is the time elapsed since it; with no history an Unknow snapshot with
	 * duration 0 is sent.
	 */
	private void sendLastTripStatus() {
		TripLog lastTripEvent = new TripLogStore(context).getLatestEvent();
		long currentTimestamp = System.currentTimeMillis();
		TripLog tripEvent = new TripLog();
		if(lastTripEvent != null){
			tripEvent.setId(currentTimestamp);
			tripEvent.setTripType(lastTripEvent.getType());
			tripEvent.setType(lastTripEvent.getType());
			tripEvent.setTimestamp(currentTimestamp - lastTripEvent.getId());
		}else{//当前还没有数据
			tripEvent.setId(currentTimestamp);
			tripEvent.setTripType(TripType.Unknow);
			tripEvent.setType(TripType.Unknow);
			tripEvent.setTimestamp(0);
		}
		StatusEventHub.getInstance().notifyScan(tripEvent);
	}
	
	/**
	 * 初始化家庭、工作的wifi表
	 */
	private void loadWifiLists() {
		Logger.debug(TAG, "initHomeWorkWifiList");
		
		// Both maps are cleared first, so a missing or unparseable stored value leaves that map
		// empty; entries are collected in a temporary map and added only after the whole object is
		// read, so a parse error partway adds nothing.
		synchronized(homeWifisLock) {
			homeWifis.clear();
			workWifis.clear();
			
			ConfigStore2 store = new ConfigStore2(context);
			String json = store.getValue("TRIP_LOG_HOME_WIFIS");
			if(json != null && !"".equals(json)) {
				try {
					JSONObject obj = new JSONObject(json);
					Map<String, String> wifis = new HashMap<String, String>();
					for(Iterator<String> iter = obj.keys(); iter.hasNext();) {
						String key = iter.next();
						wifis.put(key, obj.getString(key));
					}
					homeWifis.putAll(wifis);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			json = store.getValue("TRIP_LOG_WORK_WIFIS");
			if(json != null && !"".equals(json)) {
				try {
					JSONObject obj = new JSONObject(json);
					Map<String, String> wifis = new HashMap<String, String>();
					for(Iterator<String> iter = obj.keys(); iter.hasNext();) {
						String key = iter.next();
						wifis.put(key, obj.getString(key));
					}
					workWifis.putAll(wifis);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends queued events in insertion order and empties the queue under the lock, so events
	 * queued meanwhile wait for the next flush.
	 */
	private void flushPendingEvents() {
		synchronized(pendingEventsLock) {
			for(TripLog event : pendingEvents) {
				saveTripEvent(event);
			}
			pendingEvents.clear();
		}
	}
	
	/**
	 * 通知加载wifi表
	 */
	public void requestWifiLists() {
		// Answered asynchronously by publishWifiLists as code 266.
		handler.obtainMessage(266).sendToTarget();
	}
	
	/**
	 * 通知删除历程事件
	 * @param timestamp
	 */
	public void requestRemoveEvent(long timestamp) {
		Message msg = handler.obtainMessage(264);
		// The long is boxed to Long, which the instanceof check for code 264 requires.
		msg.obj = timestamp;
		msg.sendToTarget();
	}
	
	/**
	 * 请求历程事件
	 * @param timestamp
	 * @param cnt
	 */
	public void requestTripEvents(long timestamp, int cnt) {
		Message msg = handler.obtainMessage(260);
		Bundle data = new Bundle();
		data.putLong("timestamp", timestamp);
		data.putInt("cnt", cnt);
		msg.setData(data);
		msg.sendToTarget();
	}
	
	/**
	 * 请求更新Wifi列表
	 */
	public void requestUpdateWifis(ArrayList<String> newHomeWifis, ArrayList<String> newWorkWifis) {
		// Lists travel in the Bundle; a null argument arrives as null and updateWifiLists treats
		// it as an empty list.
		Message msg = handler.obtainMessage(265);
		Bundle data = new Bundle();
		data.putStringArrayList("homeWifis", newHomeWifis);
		data.putStringArrayList("workWifis", newWorkWifis);
		msg.setData(data);
		msg.sendToTarget();
	}
	/**
	 * 请求新扫描Wifi
	 */
	public void requestCurrentWifis() {
		// Handled as code 259, which publishes every SSID WifiHelper reports.
		handler.sendEmptyMessage(259);
	}
	/**
	 * 请求最后的历程状态
	 */
	public void requestLastStatus() {
		Message msg = handler.obtainMessage(261);
		msg.sendToTarget();
	}
	
	/**
	 * Implements MessageListener2 by routing each message to dispatchMessage.
	 */
	@Override
	public void handleMessage(Message msg) {
		dispatchMessage(msg);
	}


	@Override
	public void onModelX(WifiLocationInfo locationInfo) {
		// Rejects fixes that are null, have either coordinate equal to Double.MIN_VALUE, or report
		// a radius below 0.0001; accepted fixes are handled later as code 263.
		if (locationInfo != null && locationInfo.getLatitude() != Double.MIN_VALUE
				&& locationInfo.getLongitude() != Double.MIN_VALUE
				&& !(locationInfo.getRadius() < 0.0001)) {
			Message msg = handler.obtainMessage(263);
			msg.obj = locationInfo;
			msg.sendToTarget();
		} else {
			Logger.warn(TAG, "LBS Location Failure.");
		}
	
	}


	@Override
	public void onWifiState(boolean isEnable, WifiInfo wifiInfo) {
		// Ignored unless XMPP is logged in. Wi-Fi off schedules a location reset in 60 s; Wi-Fi on
		// with connection info cancels it, clears the location at once and classifies the SSID
		// against the lists and the latest stored event.
		if(!XmppManager.getInstance(context).isLoggedIn()) return;
		
		if(!isEnable){
			handler.sendEmptyMessageDelayed(262, 60 * 1000L);
		}else if(wifiInfo != null){
			handler.removeMessages(262);
			LocationHelper.getInstance(context).setLocation((WifiLocationInfo) null);
		
			Logger.debug(TAG, "notifyEvent onWifiStatusChange isEnable=" + isEnable + "  ssid=" + wifiInfo.getSSID());
			String ssid = wifiInfo.getSSID();
			if(ssid.startsWith("\"") && ssid.endsWith("\"")) { // 此处由于SSID携带""符号，必须将其去掉
				ssid = ssid.substring(1, ssid.length() - 1);
			}
			TripLog lastTripEvent = new TripLogStore(context).getLatestEvent(); //获取数据库中的最后Trip状态
			long currentTimestamp = System.currentTimeMillis();
			
			if(lastTripEvent == null){ //前的为无效状态
				// This placeholder lets the comparisons below run without null checks; it is never
				// stored.
				lastTripEvent = new TripLog();
				lastTripEvent.setId(currentTimestamp);
				lastTripEvent.setTripType(TripType.Unknow);
				lastTripEvent.setType(TripType.Unknow);
				lastTripEvent.setTimestamp(0);
			}
			Logger.debug(TAG, "notifyEvent home ssid " + homeWifis.containsKey(ssid));
			Logger.debug(TAG, "notifyEvent work ssid " + workWifis.containsKey(ssid));
			Logger.debug(TAG, "notifyEvent LastTripEvent : " + lastTripEvent.getType().toString());
			// An arrival is emitted only on a change of state; reconnecting to a home SSID while
			// already Home falls to the scan branch, which emits nothing while that SSID is still
			// visible.
			if(homeWifis.containsKey(ssid) && !TripType.Home.equals(lastTripEvent.getType())) {
				notifyEvent(TripType.Home, lastTripEvent, currentTimestamp);
			} else if(workWifis.containsKey(ssid) && !TripType.Work.equals(lastTripEvent.getType())){
				notifyEvent(TripType.Work, lastTripEvent, currentTimestamp);
			}else{ //扫描未注册的WIFI
				// Each flag is set when one of its registered SSIDs appears in the scan, and a
				// stay ends only when none is seen. Example: last state Home, connected to an
				// unregistered network, no home SSID in the scan, giving HomeOut. An SSID in both
				// lists sets only leaveHome.
				boolean leaveHome = false;
				boolean leaveWork = false;
				List<ScanResult> scanResults = WifiHelper.getInstance(context).scanWifi();
				for(ScanResult result : scanResults) {
					if(result.SSID != null){
						if(homeWifis.containsKey(result.SSID)) {
							leaveHome = true;
						} else if(workWifis.containsKey(result.SSID)) {
							leaveWork = true;
						}
					}
				}
				if(TripType.Home.equals(lastTripEvent.getType()) && !leaveHome){
					notifyEvent(TripType.HomeOut, lastTripEvent, currentTimestamp);
				}else if(TripType.Work.equals(lastTripEvent.getType()) && !leaveWork){
					notifyEvent(TripType.WorkOut, lastTripEvent, currentTimestamp);
				}
					
			}
		}
	}


	@Override
	public void onLoginFailed(String text) {
		Logger.debug(TAG, " -------------- onLoginFailure");
	}


	@Override
	public void onAlreadyLoggedIn() {
		Logger.debug(TAG, " -------------- onLogined");
		// Sends queued events directly rather than through a handler message.
		flushPendingEvents();
	}

	@Override
	public void onLoginAccepted() {
		// Login success starts the full code 256 sequence on the work handler.
		handler.sendEmptyMessage(256);
		Logger.debug(TAG, " -------------- onLoginSuccess");
	}

	@Override
	public void onComplete() {
		// Also clears every pending message and callback on the shared work handler, since a null
		// token matches all of them; the MessageDispatcher registration stays.
		CallbackHub.getInstance().unregister(this);
		ModelXHub.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

}
