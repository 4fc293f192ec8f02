/*
 * Keeps an in-memory cache of floors and their rooms for the home gateways, and keeps that cache,
 * the local database stores and the EventDispatcher3 events in step. Public request methods mostly
 * post a coded Message to the work handler, and dispatchMessage runs the matching report or edit
 * method. Edit methods change a copy of a cached floor and hand it to FloorController. The Bundle
 * callbacks change the shared floors list under lock, write FloorStore, and announce success or
 * failure. Device log pages are gathered across several requests in fields that carry state
 * between calls, and getInstance needs a non-null Context on its first call.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.task3.AccountInfo;
import com.sn.vhome.task3.UploadInfo;
import com.sn.vhome.database.DevLogStore;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.FloorStore;
import com.sn.vhome.database.LinkDao;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.database.PrivDataVersionDao;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.TagSet;
import com.sn.vhome.model.capability.FeatureCache;
import com.sn.vhome.model.capability.PowerFeature;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDevStateRecord;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.model.ne500.RosterStrategyRecord;
import com.sn.vhome.model.ne500.StrategyDataRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.model.chat.ActionCallback;
import com.sn.vhome.service.callback.BundleActionCallback;
import com.sn.vhome.service.callback.BundleNotifyCallback;
import com.sn.vhome.service.callback.BundleReportCallback;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.DevLogListener;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher4;
import com.sn.vhome.service.callback.FloorCallback;
import com.sn.vhome.service.callback.FloorListCallback;
import com.sn.vhome.service.callback.GroupCallback2;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.RoomBundleCallback;
import com.sn.vhome.service.callback.RoomDetailCallback;
import com.sn.vhome.service.callback.RoomPairCallback;
import com.sn.vhome.service.callback.MessageListener2;
import com.sn.vhome.service.callback.StatusCallback;
import com.sn.vhome.service.callback.StrategyDataCallback;
import com.sn.vhome.service.callback.StrategyListener;
import com.sn.vhome.service.callback.SubDeviceDispatcher;
import com.sn.vhome.service.codec.PoeDeviceChecker;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements every listener and callback interface that the constructor registers for, so one
 * instance receives strategy, sub-device, floor, room and device log events. Floor and room edits
 * are split in two: the request side edits a FloorRecord copy and passes it on, while the Bundle
 * callbacks edit the shared floors list.
 */
public class DataSyncManager implements
	 MessageListener2, DevLogListener,
	 StrategyListener, StrategyDataCallback, FloorCallback, ActionCallback, StatusCallback,
	 RoomDetailCallback, FloorListCallback, RoomPairCallback, GroupCallback2,
	 BundleReportCallback, BundleNotifyCallback, BundleActionCallback,
	 RoomBundleCallback {

	/**
	 * Logger tag; getCanonicalName gives the fully qualified class name.
	 */
	private static final String TAG = DataSyncManager.class.getCanonicalName();
	/**
	 * Created on the first getInstance call that has a non-null Context, and returned unchanged
	 * after that.
	 */
	private static DataSyncManager instance;
	/**
	 * Monitor held while the floor and room methods clear, fill, search or copy floors.
	 */
	private Object lock = new Object();
	/**
	 * Cache of floors across all gateways, each with its room list. initFloors fills it from
	 * FloorStore, onFloorListLoaded replaces it, and reportHomes groups it by gateway did.
	 */
	private List<FloorRecord> floors = new ArrayList<FloorRecord>();
	/**
	 * Line-type log entries gathered across pages by onTypedLogRecordPage. Null means no
	 * collection is in progress, and onLogRecord flushes and clears it.
	 */
	private List<DevLogRecord> lineLogs = null;
	/**
	 * First series gathered by onLogRecordPage from its data argument. It is null when no
	 * two-series collection is pending.
	 */
	private List<DevLogRecord> firstLogs = null;
	/**
	 * Second series, gathered from data2. It is created and flushed together with firstLogs.
	 */
	private List<DevLogRecord> secondLogs = null;
	private Context context;
	private NexucService service;
	/**
	 * Work handler taken from VhomeApplication. The request methods post coded messages to it, and
	 * the codes match the cases of dispatchMessage.
	 */
	private Handler handler;
	/**
	 * Start time reported with a gathered log collection, or -1 when none is set. The first page
	 * of a collection sets it and later pages leave it alone, so the caller gets the start of the
	 * first request.
	 */
	private long syncTime = -1;
	
	/**
	 * Uses the context as the NexucService when it is one, and otherwise asks VhomeApplication for
	 * the service. It then registers with MessageDispatcher, EventDispatcher3, CallbackHub and
	 * EventDispatcher4, and finally takes the work handler.
	 */
	private DataSyncManager(Context context) {
		this.context = context;
		if (context instanceof NexucService) {
			service = (NexucService) context;
		}else{
			service = VhomeApplication.getInstance()
					.getNexucService();
		}
		MessageDispatcher.getInstance().register(this);
		EventDispatcher3.getInstance().addListener(this);
		CallbackHub.getInstance().register(this);
		EventDispatcher4.getInstance().addListener(this);
		handler = VhomeApplication.getInstance().getWorkHandler();
	}

	public static DataSyncManager getInstance(Context context) {
		// A null context yields null even when an instance already exists, so callers have to
		// check the result.
		if (context == null) {
			return null;
		}
		// Later calls ignore their context. The first context passed is kept for the life of the
		// instance.
		if (instance == null) {
			instance = new DataSyncManager(context);
		}
		return instance;
	}

	@Override
	public void handleMessage(Message msg) {
		// handleMessage comes from MessageListener2, which the constructor registers with
		// MessageDispatcher. Every message goes to dispatchMessage, which switches on its what
		// code.
		this.dispatchMessage(msg);

	}

	@Override
	public void onBundleNotify(Bundle data) {
		// Applies a confirmed floor rename; the Bundle carries nid, did, floorId, name and time.
		// The first cached floor with that floorId gets the name under the lock, and only then is
		// FloorStore updated and the rename announced. With no match the store is left alone and a
		// request_failure event is sent. floorId must not be null, since equals is called on it.
		String nid = data.getString("nid");
		String did = data.getString("did");
		String floorId = data.getString("floorId");
		String name = data.getString("name");
		long timestamp = data.getLong("time");
		boolean result = false;
		synchronized (lock) {
			for (FloorRecord floor : floors) {
				// Matches on floorId alone, not did, so the first cached floor with that id wins.
				if (floorId.equals(floor.getFloorId())) {
					floor.setName(name);
					result = true;
					break;
				}
			}
		}
		FloorStore store = new FloorStore(context);
		if (result) {
			store.updateFloorNameAndTimestamp(floorId, name, timestamp);
			// 发送事件
			EventDispatcher3.getInstance().notifyFloorRenamed(nid, did, floorId,
					name);
		} else {
			EventDispatcher3.getInstance().notifyRenameFloorFailed(nid, did, floorId,
					name, context.getString(R.string.request_failure));
		}
	}

	@Override
	public void onStrategyDetail(String nid, String did, String floorId) {
		// Deletes the stored strategy for this did and floorId through StrategyDao, without
		// announcing anything.
		new StrategyDao(this.context).deleteStrategy(did, floorId);
	}

	@Override
	public void onStrategyInfoFor(String nid, String did, String floorId,
			StrategyInfoRecord strategy) {
		// Writes the received record over the stored one for did. onStrategyUpdated below does
		// exactly the same.
		StrategyDao dao = new StrategyDao(this.context);
		dao.updateByDid(did, strategy);
	}

	@Override
	public void onStrategyUpdated(String nid, String did, String floorId,
			StrategyInfoRecord strategy) {
		StrategyDao dao = new StrategyDao(this.context);
		dao.updateByDid(did, strategy);
	}

	@Override
	public void onStrategyInfo(String nid, String did, StrategyInfoRecord strategy) {
		// Stores one strategy record with saveStrategy and sends no event.
		new StrategyDao(this.context).saveStrategy(strategy);
	}

	@Override
	public void onStrategyEdited(String nid, String did, String sid) {
		// Code 531 makes reportStrategy read the strategy sid on the work handler and announce it
		// with nid and did.
		Message msg = handler.obtainMessage(531);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		data.putString("sid", sid);
		msg.setData(data);
		msg.sendToTarget();
	}

	@Override
	public void onStrategyList(String nid, String did, List<StrategyRecord> strategyList, boolean getAll) {
		// Replaces every stored strategy of did with the received list while keeping the stored
		// expressions. The old records are read into a map keyed by strategy id before deleteByDid
		// drops them. Each new StrategyInfoRecord copies its item and takes the old expression
		// when the id matches. Example: stored s1 with expression E, received s1 and s2, gives s1
		// with E and s2 without one.
		StrategyDao dao = new StrategyDao(this.context);
		Map<String, StrategyInfoRecord> map = dao.getStrategyMapByDid(did);
		dao.deleteByDid(did);
		// A null or empty list still clears the did's strategies, and the remaining roster is
		// reported.
		if (null != strategyList && strategyList.size() != 0) {
			List<StrategyRecord> list = new ArrayList<StrategyRecord>();
			for (StrategyRecord item : strategyList) {
				StrategyInfoRecord record = new StrategyInfoRecord();
				record.copy(item);
				if (map.containsKey(record.getStrategyId())) {
					record.setExpression(map.get(record.getStrategyId())
							.getExpression());
				}
				list.add(record);
			}
			dao.saveStrategies(list);
			reportAllStrategies();
		} else {
			reportAllStrategies();
		}

	}

	@Override
	public void onStrategyFlag(String nid, String did, String sid, boolean enable) {
		// Changes the enabled flag of one strategy, then announces the whole list for did as read
		// back from the store.
		StrategyDao dao = new StrategyDao(this.context);
		dao.setStrategyEnabled(did, sid, enable);
		List<StrategyRecord> list = dao.getStrategiesByDid(did);
		EventDispatcher3.getInstance().notifyStrategyList(nid, did, list);
	}

	@Override
	public void onStrategyFlags(String nid, String did, String sid, boolean enable,
			Map<String, Boolean> others, int sceneIndex) {
		// Sets sid to enable, then sets each key of others to its own value. Example: sid s1 true
		// with others {s2: false} leaves s1 on and s2 off. A sceneIndex of -1 skips the
		// ChatDatabase step; any other index stores enable as that scene's dispose flag.
		StrategyDao dao = new StrategyDao(this.context);
		dao.setStrategyEnabled(did, sid, enable);
		if (others != null && others.size() > 0) {
			for (String key : others.keySet()) {
				dao.setStrategyEnabled(did, key, others.get(key).booleanValue());
			}
		}
		if (sceneIndex != -1) {
			new ChatDatabase(context).updateDisposeFlag(sceneIndex, enable);
		}
	}

	@Override
	public void onStrategyListFetchFailed(String nid, String did, boolean changed) {
		// Code 530 makes the work handler report the roster already stored, so the page still gets
		// the last saved data after a failed fetch.
		handler.obtainMessage(530).sendToTarget();
	}

	@Override
	public void onStrategyErrorText(String nid, String did, String sid, String backImgType) {
		// Stores backImgType in the private data of strategy sid and writes the record back under
		// did.
		StrategyDao dao = new StrategyDao(this.context);
		StrategyInfoRecord record = dao.getStrategyById(sid);
		// Assumes the strategy id is already stored; getStrategyById returning null would fail
		// here. A strategy without private data gets a new one to keep the image type.
		if (record.getPrivateData() == null)
			record.setPrivateData(new StrategyRecord.PrivateData());
		record.getPrivateData().setBackImgType(backImgType);
		dao.updateByDid(did, record);
	}

	@Override
	public void onStrategyReset(String nid, String did, String s) {
		// Deletes sub-device s under did. setDeviceDisabled with no floor then asks XmppManager
		// for the sub-device list again, and for a locally managed request id it queues the sorted
		// list report.
		new NeSubDeviceDao(this.context).deleteRecord(did, s);
		setDeviceDisabled(nid, did, null);
	}

	@Override
	public void onStrategyTagged(String nid, String did, String subDid, String name) {
		// Stores the new sub-device name locally; no event is sent.
		new NeSubDeviceDao(this.context).updateSubDeviceName(did, subDid, name);
	}

	@Override
	public void onStrategyFailedText(String nid, String did, String subDid, String addr) {
		// Stores the sub-device address locally; no event is sent.
		new NeSubDeviceDao(this.context).updateSubDeviceAddress(did, subDid, addr);
	}

	/**
	 * The overrides with empty bodies here and below implement interface methods and ignore their
	 * events.
	 */
	@Override
	public void onStrategyCode(String nid, String did, String floorId) {
	}

	@Override
	public void onStrategyDone(String nid, String did, String floorId) {
	}

	@Override
	public void onStrategyChanged(String nid, String did) {
	}

	@Override
	public void onLoginAccepted() {
		// After login, code 523 reloads floors from FloorStore into the cache on the work handler.
		handler.sendEmptyMessage(523);
	}

	@Override
	public void onStrategyChanged(String nid, String did, String floorId) {
		// Asks the service to refresh the state of gateway did; the request id it returns is
		// discarded.
		service.updateDeviceState(nid, did, true);

	}

	@Override
	public void onGroupRemoved(String nid, String did, String floorId) {
		// Confirms a floor deletion. The floor is found by floorId and removed under the lock;
		// remove with a null floor leaves the list unchanged when nothing matched. The FloorStore
		// delete and the deleted event happen either way. uploadFloorBackground then uses the
		// removed record to clean up custom room backgrounds, and a null record skips that step.
		FloorRecord floor = null;
		synchronized (lock) {
			for (FloorRecord record : floors) {
				if (floorId.equals(record.getFloorId())) {
					floor = record;
					break;
				}
			}
			floors.remove(floor);
		}
		FloorStore store = new FloorStore(context);
		store.deleteFloor(floorId);
		// 发送事件
		EventDispatcher3.getInstance().notifyFloorDeleted(nid, did, floorId);
		this.uploadFloorBackground(nid, floorId, floor);
	}

	@Override
	public void onFloorListLoaded(List<FloorRecord> list) {
		// Replaces the cache with the loaded list under the lock and posts code 512, so
		// reportHomes regroups the new floors by gateway. A null list is ignored and posts
		// nothing.
		if (list != null) {
			synchronized (lock) {
				floors.clear();
				floors.addAll(list);
			}
			handler.sendEmptyMessage(512);
		}
	}

	@Override
	public void onFloorRemoved(FloorRecord floor) {
		// Adds the floor to the cache, saves it and announces it as added. It then starts an
		// upload, with the room's local image path, for each room whose background is AutoCustom
		// and has a path.
		floors.add(floor);
		new FloorStore(context).saveFloor(floor);
		EventDispatcher3.getInstance().notifyFloorAdded(floor);
		for (RoomRecord room : floor.getRoomList()) {
			if (room.getBackgroundType() == Ne500Defines.BackgroundType.AutoCustom) {
				String pathTail = room.getBackgroundObj();
				if (pathTail != null) {
					UploadInfo op = new UploadInfo();
					op.setNid(room.getNid());
					op.setPath(pathTail);
					op.setLocalPath(room.getLocalPath());
					RoomBgController.getInstance(context).setRoomBgPic(op);
				}
			}
		}
	}

	private void reportAllStrategies() {
		// Merges the roster strategies from StrategyDao with those from LinkDao, sorts them with
		// RosterStrategyDidComparator and announces the result. The DAO list is appended to in
		// place, so getRosterStrategies has to return a modifiable list.
		StrategyDao dao = new StrategyDao(this.context);
		List<RosterStrategyRecord> list = dao.getRosterStrategies();
		LinkDao ldao = new LinkDao(context);
		list.addAll(ldao.loadRosterStrategies());
		Collections.sort(list, new RosterStrategyDidComparator(this));
		EventDispatcher3.getInstance().notifyAllStrategies(list);
	}

	/***************************************** 操作方法 **************************************/
	public int setDeviceDisabled(String nid, String did, String floorId) {
		// Same as setDeviceEnabled with no room and enable false; the request id is passed back.
		return setDeviceEnabled(nid, did, floorId, null, false);
	}

	public int setDeviceEnabled(String nid, String did, String floorId, String roomId,
			boolean enable) {
		// Returns the XmppManager request id. When nid or did is null it returns 0 and announces a
		// params_error failure. When the id marks a locally managed request and no floorId was
		// given, code 529 is queued so reportSortedSubDevices announces the stored sub-devices.
		int requestID = 0;
		if (nid != null && did != null) {
			requestID = XmppManager.getInstance(context).fetchSubDeviceList(nid,
					did, floorId, roomId, enable);
			if (DeviceCapabilityUtils.isLocallyManaged(requestID)
					&& floorId == null) {
				Message msg = handler
						.obtainMessage(529);
				Bundle data = new Bundle();
				data.putString("nid", nid);
				data.putString("did", did);
				msg.setData(data);
				msg.sendToTarget();
			}
		} else {
			EventDispatcher3.getInstance().notifyDeviceEnabledFailed(nid, did,
					context.getString(R.string.params_error));
		}
		return requestID;
	}

	public int bindSubKeys(String nid, String did, String floorId, String roomId,
			List<SubKeyRecord> subkeys) {
		// Needs nid, did, floorId and a non-empty subkeys list; roomId may be null. Otherwise it
		// returns 0 and announces a failure carrying the subkeys it received.
		int requestID = 0;
		if (nid != null && did != null && floorId != null && subkeys != null
				&& subkeys.size() != 0) {
			requestID = XmppManager.getInstance(context).bindSubKeys(nid, did,
					floorId, roomId, subkeys);
		} else {
			EventDispatcher3.getInstance().notifyBindSubKeysFailed(nid, did,
					floorId, subkeys, context.getString(R.string.params_error));
		}
		return requestID;
	}
	
	public int setDeviceConfig(String nid, String did, String floorId, String roomId,
			String name, String addr) {
		// Sends the request when nid, did and floorId are set and at least one of name or roomId
		// is; addr is not checked. On rejection each failure is chosen on its own. Example: nid
		// null, name "Den" and addr null sends only the address failure; name and addr both null
		// sends both.
		int requestID = 0;
		if (nid != null && did != null && floorId != null
				&& (name != null || roomId != null)) {
			requestID = XmppManager.getInstance(context).setDeviceConfig(nid,
					did, floorId, roomId, name, addr);
		} else {
			if (name == null) {
				EventDispatcher3.getInstance().notifySetNameFailed(nid, did,
						floorId, name, context.getString(R.string.params_error));
			}
			if (addr == null) {
				EventDispatcher3.getInstance().notifySetAddressFailed(nid, did,
						floorId, addr, context.getString(R.string.params_error));
			}
		}
		return requestID;
	}



	public int setDeviceProperty(String nid, String did, String floorId, String roomId,
			String key, String value) {
		// key may be null but value may not. Returns 0 when the request is rejected.
		int requestID = 0;
		if (nid != null && did != null && floorId != null && value != null) {
			requestID = XmppManager.getInstance(context).setDeviceProperty(nid,
					did, floorId, roomId, key, value);
		} else {
			EventDispatcher3.getInstance().notifySetPropertyFailed(nid, did,
					floorId, key, value, context.getString(R.string.params_error));
		}
		return requestID;
	}
	
	public int requestAllStrategies() {
		// Posts code 528 so fetchAllStrategies runs on the work handler. The 0 returned is not a
		// request id.
		handler.obtainMessage(528).sendToTarget();
		return 0;
	}

	public int countStrategies(String did) {
		// Counts the strategies stored for did, read on the caller's thread.
		StrategyDao dao = new StrategyDao(this.context);
		return dao.countByDid(did);
	}

	public void clearFloors() {
		// Empties the cache under the lock. The next reportHomes then reloads it from FloorStore,
		// because it finds the list empty.
		synchronized (lock) {
			this.floors.clear();
		}
	}

	public void requestStrategyGroups() {
		// Code 527 runs reportStrategyGroups on the work handler.
		handler.obtainMessage(527).sendToTarget();
	}

	public void requestHomes() {
		// Code 512 runs reportHomes, the same code onFloorListLoaded posts.
		handler.sendEmptyMessage(512);
	}

	public void addFloor(FloorRecord floor) {
		// Code 513 carries the floor in obj; addFloor2 assigns its ids on the work handler.
		Message msg = handler.obtainMessage(513);
		msg.obj = floor;
		msg.sendToTarget();
	}

	public void requestDeleteFloor(String nid, String did, String floorId) {
		// Code 514 runs reportFloorDetail, which loads the floor from FloorStore and asks
		// FloorController to delete it.
		Message msg = handler.obtainMessage(514);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		data.putString("floorId", floorId);
		msg.setData(data);
		msg.sendToTarget();
	}

	public void requestRenameFloor(String nid, String did, String floorId, String name) {
		// Code 515 runs renameFloor with these four values.
		Message msg = handler.obtainMessage(515);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		data.putString("floorId", floorId);
		data.putString("name", name);
		msg.setData(data);
		msg.sendToTarget();
	}

	public void requestRoom(String nid, String did, String floorId, String roomId) {
		// Code 516 runs reportRoom, which reads the room from FloorStore.
		Message msg = handler.obtainMessage(516);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		data.putString("floorId", floorId);
		data.putString("roomId", roomId);
		msg.setData(data);
		msg.sendToTarget();
	}

	public void requestDeleteRoom(String nid, String did, String floorId, String roomId) {
		// Code 517 runs deleteRoom.
		Message msg = handler.obtainMessage(517);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		data.putString("floorId", floorId);
		data.putString("roomId", roomId);
		msg.setData(data);
		msg.sendToTarget();
	}

	public void requestAddRoom(String nid, String did, String floorId, RoomRecord room) {
		// Code 518 carries the room in obj. dispatchMessage drops the message unless obj is a
		// RoomRecord.
		Message msg = handler.obtainMessage(518);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		data.putString("floorId", floorId);
		msg.setData(data);
		msg.obj = room;
		msg.sendToTarget();
	}

	public void requestRenameRoom(String nid, String did, String floorId, String roomId,
			String name) {
		// Code 519 runs renameRoom.
		Message msg = handler.obtainMessage(519);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		data.putString("floorId", floorId);
		data.putString("roomId", roomId);
		data.putString("name", name);
		msg.setData(data);
		msg.sendToTarget();
	}

	public void requestUpdateRoom(String nid, String did, String floorId, String roomId,
			RoomRecord room) {
		// Code 520 carries the edited room in obj for updateRoom.
		Message msg = handler.obtainMessage(520);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		data.putString("floorId", floorId);
		data.putString("roomId", roomId);
		msg.setData(data);
		msg.obj = room;
		msg.sendToTarget();
	}

	public void requestLocateRoom(String nid, String did, String floorId, String roomId,
			RoomRecord room1, String floorId2, String roomId2, RoomRecord room2) {
		// Code 538. The two rooms are packed in order, so dispatchMessage reads index 0 as room1
		// and index 1 as room2.
		Message msg = handler.obtainMessage(538);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		data.putString("floorId", floorId);
		data.putString("roomId", roomId);
		data.putString("floorId2", floorId2);
		data.putString("roomId2", roomId2);
		msg.setData(data);
		List<RoomRecord> rooms = new ArrayList<RoomRecord>();
		rooms.add(room1);
		rooms.add(room2);
		msg.obj = rooms;
		msg.sendToTarget();
	}

	public void requestBindState(String did) {
		// Code 521 runs reportBindState for did.
		Message msg = handler.obtainMessage(521);
		Bundle data = new Bundle();
		data.putString("did", did);
		msg.setData(data);
		msg.sendToTarget();
	}

	public void requestFloors(String nid, String did) {
		// Code 537 runs reportFloors for gateway did.
		Message msg = handler.obtainMessage(537);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		msg.setData(data);
		msg.sendToTarget();
	}

	public void requestSubDevicesByIds(String did, List<String> subDids) {
		// Code 532 carries the sub-device id list in obj for loadSubDevicesByIds.
		Message msg = handler.obtainMessage(532);
		Bundle data = new Bundle();
		data.putString("did", did);
		msg.setData(data);
		msg.obj = subDids;
		msg.sendToTarget();
	}

	public void requestStrategiesByTypes(String did, List<String> types) {
		// Code 525 carries the type list in obj for loadStrategies.
		Message msg = handler.obtainMessage(525);
		msg.obj = types;
		Bundle data = new Bundle();
		data.putString("did", did);
		msg.setData(data);
		msg.sendToTarget();
	}

	public void requestStrategyForSubDevice(String did, String subDid, String kid) {
		// Code 533 runs reportStrategyForSubDevice; a null kid matches any key.
		Message msg = handler.obtainMessage(533);
		Bundle data = new Bundle();
		data.putString("did", did);
		data.putString("subDid", subDid);
		data.putString("kid", kid);
		msg.setData(data);
		msg.sendToTarget();
	}

	@Override
	public void onStrategyRemoved(String nid, String did) {
		// Posts code 529, so the stored sub-devices of did are announced sorted and without PoE
		// entries.
		Message msg = handler.obtainMessage(529);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		msg.setData(data);
		msg.sendToTarget();
	}

	private void initFloors() {
		// Reloads the cache from FloorStore. The list is copied before the lock is taken, so the
		// database read stays outside it and the swap is a single locked clear and addAll.
		Logger.debug(TAG, "initFloorInfo");
		FloorStore store = new FloorStore(context);
		List<FloorRecord> list = store.getAllFloors();
		List<FloorRecord> tempList = new ArrayList<FloorRecord>();
		tempList.addAll(list);
		synchronized (lock) {
			this.floors.clear();
			this.floors.addAll(tempList);
		}

	}

	public void requestSubDevices(String did, Ne500Defines.SubDevType subDevType) {
		// Code 522 carries subDevType in obj for reportSubDevices.
		Message msg = handler.obtainMessage(522);
		Bundle data = new Bundle();
		data.putString("did", did);
		msg.setData(data);
		msg.obj = subDevType;
		msg.sendToTarget();
	}

	private void dispatchMessage(Message msg) {
		// Runs the work behind each code on the thread that calls handleMessage. Cases check for
		// their Bundle data and obj type and drop a message that lacks them; unknown codes fall to
		// default.
		Bundle data11;
		switch (msg.what) {
		case 512:
			reportHomes();
			break;
		case 513:
			if (msg.obj != null && msg.obj instanceof FloorRecord) {
				FloorRecord floor = (FloorRecord) msg.obj;
				addFloor2(floor);
			}
			break;
		case 514:
			data11 = msg.getData();
			if (data11 != null) {
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				String floorId = data11.getString("floorId");
				reportFloorDetail(nid, did, floorId);
			}
			break;
		case 515:
			data11 = msg.getData();
			if (data11 != null) {
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				String floorId = data11.getString("floorId");
				String name = data11.getString("name");
				renameFloor(nid, did, floorId, name);
			}
			break;
		case 516:
			data11 = msg.getData();
			if (data11 != null) {
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				String floorId = data11.getString("floorId");
				String roomId = data11.getString("roomId");
				reportRoom(nid, did, floorId, roomId);
			}
			break;
		case 517:
			data11 = msg.getData();
			if (data11 != null) {
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				String floorId = data11.getString("floorId");
				String roomId = data11.getString("roomId");
				deleteRoom(nid, did, floorId, roomId);
			}
			break;
		case 518:
			data11 = msg.getData();
			if (msg.obj != null && msg.obj instanceof RoomRecord
					&& data11 != null) {
				RoomRecord room = (RoomRecord) msg.obj;
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				String floorId = data11.getString("floorId");
				addRoom(nid, did, floorId, room);
			}
			break;
		case 519:
			data11 = msg.getData();
			if (data11 != null) {
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				String floorId = data11.getString("floorId");
				String roomId = data11.getString("roomId");
				String name = data11.getString("name");
				renameRoom(nid, did, floorId, roomId, name);
			}
			break;
		case 520:
			data11 = msg.getData();
			if (msg.obj != null && msg.obj instanceof RoomRecord
					&& data11 != null) {
				RoomRecord room = (RoomRecord) msg.obj;
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				String floorId = data11.getString("floorId");
				String roomId = data11.getString("roomId");
				updateRoom(nid, did, floorId, roomId, room);
			}
			break;
		case 521:
			data11 = msg.getData();
			if (data11 != null) {
				reportBindState(data11.getString("did"));
			}
			break;
		case 522:
			data11 = msg.getData();
			if (data11 != null && msg.obj != null
					&& msg.obj instanceof Ne500Defines.SubDevType) {
				String did = data11.getString("did");
				Ne500Defines.SubDevType subDevType = (Ne500Defines.SubDevType) msg.obj;
				reportSubDevices(did, subDevType);
			}
			break;
		case 523:
			initFloors();
			break;
		case 525:
			if (msg.obj != null) {
				// getData is not checked here, but Message.getData returns an empty Bundle when
				// none was set, so did then reads as null.
				data11 = msg.getData();
				@SuppressWarnings("unchecked")
				List<String> types = (List<String>) msg.obj;
				String did = data11.getString("did");
				loadStrategies(did, types);
			}
			break;
		case 526:
			data11 = msg.getData();
			if (data11 != null) {
				String did = data11.getString("did");
				String kid = data11.getString("subDid");
				// This case reads the key "timestamp", while the Bundle callbacks in this class
				// read "time".
				long timestamp = data11.getLong("timestamp");
				saveDevLog(did, kid, timestamp);
			}
			break;
		case 527:
			reportStrategyGroups();
			break;
		case 528:
			fetchAllStrategies();
			break;
		case 529:
			data11 = msg.getData();
			if (data11 != null) {
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				reportSortedSubDevices(nid, did);
			}
			break;
		case 530:
			reportAllStrategies();
			break;
		case 531:
			data11 = msg.getData();
			if (data11 != null) {
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				String sid = data11.getString("sid");
				reportStrategy(nid, did, sid);
			}
			break;
		case 532:
			data11 = msg.getData();
			if (data11 != null && msg.obj != null) {
				String did = data11.getString("did");
				@SuppressWarnings("unchecked")
				List<String> kids = (List<String>) msg.obj;
				loadSubDevicesByIds(did, kids);
			}
			break;
		case 533:
			data11 = msg.getData();
			if (data11 != null) {
				String did = data11.getString("did");
				String subDid = data11.getString("subDid");
				String kid = data11.getString("kid");
				reportStrategyForSubDevice(did, subDid, kid);
			}
			break;
		case 536:
			data11 = msg.getData();
			if (data11 != null) {
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				String floorId = data11.getString("floorId");
				reportFloor(nid, did, floorId);
			}
			break;
		case 537:
			data11 = msg.getData();
			if (data11 != null) {
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				reportFloors(nid, did);
			}
			break;
		case 538:
			data11 = msg.getData();
			if (msg.obj != null && data11 != null) {
				String nid = data11.getString("nid");
				String did = data11.getString("did");
				String floorId1 = data11.getString("floorId");
				String roomId1 = data11.getString("roomId");
				String floorId2 = data11.getString("floorId2");
				String roomId2 = data11.getString("roomId2");
				@SuppressWarnings("unchecked")
				List<RoomRecord> newRooms = (List<RoomRecord>) msg.obj;
				// Index 0 and 1 hold the rooms in the order requestLocateRoom packed them.
				locateRoom(nid, did, floorId1, roomId1, newRooms.get(0),
						floorId2, roomId2, newRooms.get(1));
			}
			break;
		default:
			break;
		}
	}

	private void reportHomes() {
		// Builds one HomeRecord per gateway of the selectable types, keyed by did, then attaches
		// each cached floor to its gateway's record. Floors whose did matches no gateway are left
		// out. An empty cache is filled from FloorStore first. If two gateways share a did, the
		// later one replaces the earlier in the map. Homes are sorted with HomeRecordDidComparator
		// before being announced.
		if (floors == null || floors.size() == 0) {
			initFloors();
		}
		List<HomeRecord> homes = new ArrayList<HomeRecord>();
		Map<String, HomeRecord> map = new HashMap<String, HomeRecord>();
		List<Device2> gwList = DeviceDataManager.getInstance(
				context).getDevicesByTypes(
				DeviceCapabilityUtils.getSelectableTypeList());
		for (Device2 dev : gwList) {
			HomeRecord record = new HomeRecord();
			record.setNid(dev.nid);
			record.setDid(dev.did);
			record.setType(dev.deviceType);
			record.setGwName(dev.deviceName);
			map.put(record.getDid(), record);
		}
		synchronized (lock) {
			for (FloorRecord floor : floors) {
				if (map.containsKey(floor.getDid())) {
					HomeRecord home = map.get(floor.getDid());
					home.addFloor(floor);
				}
			}
			homes.addAll(map.values());
			Collections.sort(homes, new HomeRecordDidComparator(this));
		}
		EventDispatcher3.getInstance().notifyHomes(homes);
	}

	private void reportStrategyForSubDevice(String gwKey, String mdKey, String epKey) {
		// Finds the first stored strategy of gateway gwKey that lists sub-device mdKey, compared
		// without case. A null epKey matches any key; otherwise the kid must match too, so an
		// entry (a1, k2) matches mdKey "A1" with epKey "K2". Strategies without a sub-device list
		// are skipped, and either a found or a not-found event is sent.
		StrategyDao dao = new StrategyDao(this.context);
		StrategyInfoRecord result = null;
		List<StrategyRecord> strategies = dao.getStrategiesByDid(gwKey);
		for (StrategyRecord item : strategies) {
			StrategyInfoRecord strategy = (StrategyInfoRecord) item;
			List<StrategyRecord.SubDeviceEntry> subDevices = strategy
					.getSubDevices();
			if (subDevices == null) {
				continue;
			}
			int i = 0;
			for (; i < subDevices.size(); i++) {
				StrategyRecord.SubDeviceEntry record = subDevices.get(i);
				if (mdKey.equalsIgnoreCase(record.getSubDid())
						&& (epKey == null || epKey.equalsIgnoreCase(record.getKid()))) {
					break;
				}
			}
			// i is below the size only when the inner loop broke on a match.
			if (i < subDevices.size()) {
				result = strategy;
				break;
			}
		}
		if (result != null) {
			EventDispatcher3.getInstance().notifyStrategyForSubDevice(gwKey, mdKey,
					epKey, result);
		} else {
			EventDispatcher3.getInstance().notifyNoStrategyForSubDevice(gwKey, mdKey,
					epKey);
		}
	}

	private void reportStrategyGroups() {
		// Announces the DeviceDataManager devices of type value 9 as the strategy groups.
		DeviceDataManager dataMgr = DeviceDataManager.getInstance(context);
		List<Device2> devices = dataMgr.getDevicesByType(
				Integer.valueOf(9));
		EventDispatcher3.getInstance().notifyStrategyGroups(
				devices);
	}

	private void loadStrategies(String did, List<String> types) {
		// Reads the strategies of did whose type is in the list and announces them together with
		// the query.
		StrategyDao dao = new StrategyDao(this.context);
		List<StrategyRecord> records = dao.getStrategiesByTypes(did, types);
		EventDispatcher3.getInstance().notifyStrategiesByTypes(did, types, records);
	}

	private void loadSubDevicesByIds(String did, List<String> kids) {
		// Reads the sub-devices of did whose codes are in kids and announces them with the query.
		NeSubDeviceDao dao = new NeSubDeviceDao(this.context);
		List<NeSubDeviceRecord> records = dao.findByCodes(did, kids);
		EventDispatcher3.getInstance().notifySubDevicesByIds(did, kids, records);
	}

	private void saveDevLog(String did, String kid, long time) {
		// A null did or kid gives a params_error failure. Otherwise DevLogStore.deleteBefore runs
		// for did, kid and time, and the history time is announced.
		if (did == null || kid == null) {
			EventDispatcher3.getInstance().notifyHistoryTimedFailed(did, kid,
					time, context.getString(R.string.params_error));
			return;
		}
		DevLogStore store = new DevLogStore(this.context);
		store.deleteBefore(did, kid, time);
		EventDispatcher3.getInstance().notifyHistoryTimed(did, kid, time);
	}

	private void fetchAllStrategies() {
		// Asks each gateway of the special types for a state refresh and each device of type value
		// 5 for its status. If any request id marks local management, the stored roster is
		// reported at once. If neither group has a device, an empty roster is announced; otherwise
		// this method sends no event.
		Logger.debug(TAG, "notifyGetAllStrategyList");
		boolean hasHomeLinkage = false;
		int count = 0;
		List<Device2> gwList = DeviceDataManager.getInstance(
				context).getDevicesByTypes(
				DeviceCapabilityUtils.getSpecialTypeList());
		if (gwList != null && gwList.size() != 0) {
			count += gwList.size();
			for (Device2 record : gwList) {
				int requestID = service.updateDeviceState(record.nid,
						record.did, true);
				if (DeviceCapabilityUtils.isLocallyManaged(requestID)) {
					hasHomeLinkage = true;
				}
			}
		}
		List<Device2> ksList = DeviceDataManager.getInstance(
				context).getDevicesByType(
				Integer.valueOf(5));
		if (ksList != null && ksList.size() != 0) {
			count += ksList.size();
			for (Device2 record : ksList) {
				int requestID = service.getDeviceStatus(record.nid,
						record.did, null, null);
				if (DeviceCapabilityUtils.isLocallyManaged(requestID)) {
					hasHomeLinkage = true;
				}
			}
		}
		if (hasHomeLinkage) {
			reportAllStrategies();
		} else if (count == 0) {
			List<RosterStrategyRecord> list = new ArrayList<RosterStrategyRecord>();
			EventDispatcher3.getInstance().notifyAllStrategies(list);
		}
	}

	private void reportBindState(String did) {
		// A null did gives a params_error failure. A sub-device is marked bound when FloorStore
		// has a resource for it with a null key, and each sub key is marked bound when a resource
		// has its kid. Example: d1 with keys k1 and k2 and a resource only for k2 leaves d1 and k1
		// unbound and k2 bound. The list is announced as read, even when null or empty.
		if (did == null) {
			EventDispatcher3.getInstance().notifyBindStateFailed(did,
					context.getString(R.string.params_error));
			return;
		}
		NeSubDeviceDao dao = new NeSubDeviceDao(this.context);
		List<NeSubDeviceRecord> subDevices = dao.findByDid(did);
		FloorStore store = new FloorStore(this.context);
		if (subDevices != null && subDevices.size() > 0) {
			for (NeSubDeviceRecord item : subDevices) {
				if (item.getSubKeyList() != null) {
					if (store.hasResource(item.getDid(), item.getSubDid(),
							null)) {
						item.setIsBind(true);
					}
					List<SubKeyRecord> subkeys = item.getSubKeyList();
					for (SubKeyRecord subkey : subkeys) {
						if (store.hasResource(item.getDid(), item.getSubDid(),
								subkey.getKid())) {
							subkey.setIsBind(true);
						}
					}
				} else {
					if (store.hasResource(item.getDid(), item.getSubDid(),
							null)) {
						item.setIsBind(true);
					}
				}
			}
		}
		EventDispatcher3.getInstance().notifyBindState(did, subDevices);

	}

	private void reportSortedSubDevices(String nid, String did) {
		// Drops PoE sub-devices by code, sorts the rest by NeSubDeviceRecord's natural order, and
		// announces them for nid and did.
		NeSubDeviceDao dao = new NeSubDeviceDao(this.context);
		List<NeSubDeviceRecord> subDevices = dao.findByDid(did);
		List<NeSubDeviceRecord> newSubDevices = new ArrayList<NeSubDeviceRecord>();
		for (NeSubDeviceRecord subDevice : subDevices) {
			if (!PoeDeviceChecker.isPoeDevice(subDevice.getCode())) {
				newSubDevices.add(subDevice);
			}
		}
		Collections.sort(newSubDevices);
		EventDispatcher3.getInstance().notifyAllSubDevices(nid, did, newSubDevices);
	}

	private void reportSubDevices(String did, Ne500Defines.SubDevType devType) {
		// Reads the sub-devices of did with devType. For Trigger or Linkage, records of type
		// TriggerAndLinkage are appended to the DAO list in place. PoE entries are dropped and the
		// result is not sorted.
		NeSubDeviceDao dao = new NeSubDeviceDao(this.context);
		List<NeSubDeviceRecord> subDevices = dao.findByDidAndType(did, devType);
		if (Ne500Defines.SubDevType.Trigger.equals(devType)
				|| Ne500Defines.SubDevType.Linkage.equals(devType)) {
			List<NeSubDeviceRecord> trigList = dao.findByDidAndType(did,
					Ne500Defines.SubDevType.TriggerAndLinkage);
			subDevices.addAll(trigList);
		}
		List<NeSubDeviceRecord> newSubDevices = new ArrayList<NeSubDeviceRecord>();
		for (NeSubDeviceRecord subDevice : subDevices) {
			if (!PoeDeviceChecker.isPoeDevice(subDevice.getCode())) {
				newSubDevices.add(subDevice);
			}
		}
		EventDispatcher3.getInstance().notifySubDevTypeList(did, devType,
				newSubDevices);
	}

	private void renameRoom(String nid, String did, String floorId,
			String roomId, String name) {
		// Checks the parameters and the floor's version tag, then renames the room on a copy of
		// the cached floor and gives the copy and the request Bundle to FloorController. The
		// shared cache is renamed only by onBundleAction. A floor missing from the cache gives a
		// request_failure event.
		if (floorId == null || roomId == null || name == null || did == null) {
			EventDispatcher3.getInstance().notifyRenameRoomFailed(nid, did, floorId,
					roomId, name, context.getString(R.string.params_error));
			return;
		}
		PrivDataVersionDao data = new PrivDataVersionDao(this.context);
		// getFloorKey turns floorId "7" into "00-0001-7-", the key passed to findVersion.
		TagSet versionTag2 = data
				.findVersion(did, getFloorKey(floorId));
		// floor data written by a newer format version
		if (versionTag2 != null && versionTag2.getExtra() != null
				&& "1".compareTo(versionTag2.getExtra()) < 0) {
			EventDispatcher3.getInstance().notifyRenameRoomFailed(nid, did, floorId,
					roomId, name,
					context.getString(R.string.ver_low_prompt_upgrade_msg));
			return;
		}
		FloorRecord floor = null;
		synchronized (lock) {
			for (FloorRecord record : floors) {
				if (did.equals(record.getDid())
						&& floorId.equals(record.getFloorId())) {
					floor = new FloorRecord(record);
					List<RoomRecord> roomList = floor.getRoomList();
					for (RoomRecord roomRecord : roomList) {
						if (roomId.equals(roomRecord.getRoomId())) {
							roomRecord.setName(name);
							break;
						}
					}
					break;
				}
			}
		}

		if (floor == null) {
			EventDispatcher3.getInstance().notifyRenameRoomFailed(nid, did, floorId,
					roomId, name, context.getString(R.string.request_failure));
		} else {
			Bundle param = new Bundle();
			param.putString("nid", nid);
			param.putString("did", did);
			param.putString("floorId", floorId);
			param.putString("roomId", roomId);
			param.putString("name", name);
			FloorController.getInstance(context).renameRoom(floor, param);
		}
	}

	private void renameFloor(String nid, String did, String floorId,
			String name) {
		// A null floorId, name or did gives a params_error failure.
		if (floorId == null || name == null) {
			EventDispatcher3.getInstance().notifyRenameFloorFailed(nid, did, floorId,
					name, context.getString(R.string.params_error));
			return;
		}
		if (did == null) {
			EventDispatcher3.getInstance().notifyRenameFloorFailed(nid, did, floorId,
					name, context.getString(R.string.params_error));
			return;
		}
		PrivDataVersionDao data = new PrivDataVersionDao(this.context);
		TagSet floorVerTag = data
				.findVersion(did, getFloorKey(floorId));
		// This is a string comparison, not a numeric one: extra "2" or "10" sorts after "1" and is
		// refused with the upgrade prompt, while "1" or "0" passes.
		if (floorVerTag != null && floorVerTag.getExtra() != null
				&& "1".compareTo(floorVerTag.getExtra()) < 0) {
			EventDispatcher3.getInstance().notifyRenameFloorFailed(nid, did, floorId,
					name,
					context.getString(R.string.ver_low_prompt_upgrade_msg));
			return;
		}
		FloorRecord floor = null;
		synchronized (lock) {
			for (FloorRecord record : floors) {
				if (floorId.equals(record.getFloorId())
						&& did.equals(record.getDid())) {
					floor = new FloorRecord(record);
					break;
				}
			}
		}
		// When the cache has no copy, the floor is loaded from FloorStore with loadFloor(floorId,
		// false). The name is set on that record, never on the cached one; onBundleNotify renames
		// the cache.
		if (floor == null) {
			FloorStore store = new FloorStore(context);
			floor = store.loadFloor(floorId, false);
		}
		if (floor == null) {
			EventDispatcher3.getInstance().notifyRenameFloorFailed(nid, did, floorId,
					name, context.getString(R.string.params_error));
		} else {
			floor.setName(name);
			Bundle metaData = new Bundle();
			metaData.putString("nid", nid);
			metaData.putString("did", did);
			metaData.putString("floorId", floorId);
			metaData.putString("name", name);
			FloorController.getInstance(context).renameFloor(floor,
					metaData);
		}
	}

	private void deleteRoom(String nid, String did, String floorId,
			String roomId) {
		// Needs did, floorId and roomId, plus a cached floor holding that room; each missing piece
		// gives a params_error failure. The room is removed from the copy's room list and the copy
		// goes to FloorController. onBundleReportSaved removes it from the cache and store.
		if (floorId == null || roomId == null || did == null) {
			EventDispatcher3.getInstance().notifyDeleteRoomFailed(nid, did, floorId,
					roomId, context.getString(R.string.params_error));
			return;
		}
		FloorRecord floor = null;
		synchronized (lock) {
			for (FloorRecord floorItem : floors) {
				if (did.equals(floorItem.getDid())
						&& floorId.equals(floorItem.getFloorId())) {
					floor = new FloorRecord(floorItem);
					break;
				}
			}
		}
		if (floor == null) {
			EventDispatcher3.getInstance().notifyDeleteRoomFailed(nid, did, floorId,
					roomId, context.getString(R.string.params_error));
			return;
		}
		List<RoomRecord> roomList = floor.getRoomList();
		RoomRecord rmRoom = null;
		for (RoomRecord room : roomList) {
			if (roomId.equals(room.getRoomId())) {
				rmRoom = room;
				break;
			}
		}
		if (rmRoom == null) {
			EventDispatcher3.getInstance().notifyDeleteRoomFailed(nid, did, floorId,
					roomId, context.getString(R.string.params_error));
			return;
		}
		roomList.remove(rmRoom);
		Bundle data = new Bundle();
		data.putString("nid", nid);
		data.putString("did", did);
		data.putString("floorId", floorId);
		data.putString("roomId", roomId);
		FloorController.getInstance(context).deleteRoom(floor, data);
	}

	private void updateRoom(String nid, String did, String floorId,
			String roomId, RoomRecord newRoom) {
		// Checks the parameters and the version tag. It then copies newRoom's fields into the
		// matching room of a floor copy, keeps floorId on it, and sends the copy with newRoom
		// under "roomRecord". result stays false when the floor or room is not cached, which gives
		// request_failure.
		if (floorId == null || roomId == null || newRoom == null) {
			EventDispatcher3.getInstance().notifySetRoomFailed(nid, did,
					floorId, roomId, newRoom, context.getString(R.string.params_error));
			return;
		}
		PrivDataVersionDao data = new PrivDataVersionDao(this.context);
		TagSet versionTag2 = data.findVersion(did,
				getFloorKey(floorId));
		if (versionTag2 != null && versionTag2.getExtra() != null
				&& "1".compareTo(versionTag2.getExtra()) < 0) {
			EventDispatcher3.getInstance().notifySetRoomFailed(nid, did, floorId,
					roomId, newRoom,
					context.getString(R.string.ver_low_prompt_upgrade_msg));
			return;
		}
		boolean result = false;
		FloorRecord updatedFloor = null;
		synchronized (lock) {
			for (FloorRecord floor : floors) {
				if (did.equals(floor.getDid())
						&& floorId.equals(floor.getFloorId())) {
					updatedFloor = new FloorRecord(floor);
					List<RoomRecord> roomList = updatedFloor.getRoomList();
					for (RoomRecord item : roomList) {
						if (roomId.equals(item.getRoomId())) {
							item.copy(newRoom);
							item.setFloorId(floorId);
							result = true;
							break;
						}
					}
					break;
				}
			}
		}
		if (result) {
			Bundle param = new Bundle();
			param.putString("nid", nid);
			param.putString("did", did);
			param.putString("floorId", floorId);
			param.putString("roomId", roomId);
			param.putSerializable("roomRecord", newRoom);
			FloorController.getInstance(context).setRoom(
					updatedFloor, param);
		} else {
			EventDispatcher3.getInstance().notifySetRoomFailed(nid, did,
					floorId, roomId, newRoom, context.getString(R.string.request_failure));
		}
	}

	private void locateRoom(String nid, String did, String floorId,
			String roomId, RoomRecord room1, String floorId2, String roomId2,
			RoomRecord room2) {
		if (floorId == null || roomId == null || room1 == null
				|| floorId2 == null || roomId2 == null || room2 == null) {
			EventDispatcher3.getInstance().notifySetRoomFailed(nid, did,
					floorId, roomId, room1, context.getString(R.string.params_error));
			return;
		}
		PrivDataVersionDao dao = new PrivDataVersionDao(this.context);
		TagSet version1 = dao.findVersion(did,
				getFloorKey(floorId));
		TagSet version2 = dao.findVersion(did,
				getFloorKey(floorId2));
		// The move is refused for a newer format version when either floor carries such a
		// version.
		if ((version1 != null && version1.getExtra() != null
				&& "1".compareTo(version1.getExtra()) < 0)
				|| (version2 != null && version2.getExtra() != null
				&& "1".compareTo(version2.getExtra()) < 0)) {
			EventDispatcher3.getInstance().notifyLocateRoomFailed(nid, did,
					floorId, roomId, room1, floorId2, roomId2, room2,
					context.getString(R.string.ver_low_prompt_upgrade_msg));
			return;
		}
		boolean result1 = false;
		boolean result2 = false;
		FloorRecord floor1 = null;
		FloorRecord floor2 = null;
		// Same-floor case: one copy carries both edits and floor2 stays null. The room loop breaks
		// early only after it has seen both ids.
		if (floorId.equals(floorId2)) {
			synchronized (lock) {
				for (FloorRecord floor : floors) {
					if (did.equals(floor.getDid())
							&& floorId.equals(floor.getFloorId())) {
						floor1 = new FloorRecord(floor);
						List<RoomRecord> roomList = floor1.getRoomList();
						for (RoomRecord roomRecord : roomList) {
							if (roomId.equals(roomRecord.getRoomId())) {
								roomRecord.copy(room1);
								roomRecord.setFloorId(floorId);
								result1 = true;
								if (result2) {
									break;
								}
							} else if (roomId2.equals(roomRecord.getRoomId())) {
								roomRecord.copy(room2);
								roomRecord.setFloorId(floorId);
								result2 = true;
								if (result1) {
									break;
								}
							}
						}
						break;
					}
				}
			}
		} else {
			// Cross-floor case: each floor is copied when it is met, and the floor loop stops once
			// both rooms have been found.
			synchronized (lock) {
				for (FloorRecord floor : floors) {
					if (did.equals(floor.getDid())) {
						if (floorId.equals(floor.getFloorId())) {
							floor1 = new FloorRecord(floor);
							List<RoomRecord> roomList = floor1.getRoomList();
							for (RoomRecord item : roomList) {
								if (roomId.equals(item.getRoomId())) {
									item.copy(room1);
									item.setFloorId(floorId);
									result1 = true;
									break;
								}
							}
							if (result1 && result2) {
								break;
							}
						} else if (floorId2.equals(floor.getFloorId())) {
							floor2 = new FloorRecord(floor);
							List<RoomRecord> roomList = floor2.getRoomList();
							for (RoomRecord item : roomList) {
								if (roomId2.equals(item.getRoomId())) {
									item.copy(room2);
									item.setFloorId(floorId2);
									result2 = true;
									break;
								}
							}
							if (result1 && result2) {
								break;
							}
						}
					}
				}
			}
		}
		if (result1 && result2) {
			Bundle param = new Bundle();
			param.putString("nid", nid);
			param.putString("did", did);
			param.putString("floorId", floorId);
			param.putString("roomId", roomId);
			param.putString("floorId2", floorId2);
			param.putString("roomId2", roomId2);
			param.putSerializable("roomRecord", room1);
			param.putSerializable("roomRecord2", room2);
			FloorController.getInstance(context).locateRoom(
					floor1, floor2, param);
		} else {
			EventDispatcher3.getInstance().notifyLocateRoomFailed(nid, did,
					floorId, roomId, room1, floorId2, roomId2, room2,
					context.getString(R.string.request_failure));
		}
	}

	private void addRoom(String nid, String did, String floorId,
			RoomRecord room) {
		if (floorId == null || room == null) {
			EventDispatcher3.getInstance().notifyAddRoomFailed(nid, did,
					floorId, room, context.getString(R.string.params_error));
			return;
		}
		PrivDataVersionDao data = new PrivDataVersionDao(this.context);
		TagSet versionTag2 = data.findVersion(did,
				getFloorKey(floorId));
		if (versionTag2 != null && versionTag2.getExtra() != null && "1".compareTo(versionTag2.getExtra()) < 0) {
			EventDispatcher3.getInstance().notifyAddRoomFailed(nid, did,
					floorId, room,
					context.getString(R.string.ver_low_prompt_upgrade_msg));
			return;
		}
		FloorRecord insertFloor = null;
		synchronized (lock) {
			for (FloorRecord floor : floors) {
				if (did.equals(floor.getDid())
						&& floorId.equals(floor.getFloorId())) {
					// The id is the current time in milliseconds; for example 1700000000123
					// becomes the string "1700000000123".
					long roomId = newRoomId();
					room.setRoomId(String.valueOf(roomId));
					room.setFloorId(floorId);
					insertFloor = new FloorRecord(floor);
					insertFloor.getRoomList().add(room);
					break;
				}
			}
		}
		Bundle param = new Bundle();
		param.putString("nid", nid);
		param.putString("did", did);
		param.putString("floorId", floorId);
		param.putSerializable("roomRecord", room);
		FloorController.getInstance(context).addRoom(
				insertFloor, param);

	}

	private void reportRoom(String nid, String did, String floorId,
			String roomId) {
		// Reads the room from FloorStore, not from the cache, and announces it or a
		// request_failure.
		if (floorId == null || roomId == null) {
			EventDispatcher3.getInstance().notifyRoomFailed(nid, did, floorId,
					roomId, context.getString(R.string.params_error));
			return;
		}
		FloorStore dao = new FloorStore(context);
		RoomRecord room = dao.getRoom(floorId, roomId);
		if (room != null) {
			EventDispatcher3.getInstance().notifyRoom(nid, did, floorId,
					roomId, room);
		} else {
			EventDispatcher3.getInstance().notifyRoomFailed(nid, did, floorId,
					roomId, context.getString(R.string.request_failure));
		}
	}

	private void reportFloors(String nid, String did) {
		// Reads the floors of gateway did from FloorStore. A null result is a failure, while an
		// empty list is announced as a success. The local list hides the floors field.
		if (did == null) {
			EventDispatcher3.getInstance().notifyFloorListFailed(nid, did,
					context.getString(R.string.params_error));
			return;
		}
		FloorStore store = new FloorStore(context);
		List<FloorRecord> floors = store.getFloorsByDevice(did);
		if (floors != null) {
			EventDispatcher3.getInstance().notifyFloorList(nid, did, floors);
		} else {
			EventDispatcher3.getInstance().notifyFloorListFailed(nid, did,
					context.getString(R.string.request_failure));
		}
	}

	private void addFloor2(FloorRecord floor) {
		// Assigns a clock-based floor id and numbers the rooms after it, stamping each room's
		// resources with the floor and room ids. The record passed in is changed in place, then
		// sent to FloorController. Example: floor id 5000 gives rooms 5001, 5002 and 5003 in list
		// order.
		if (floor == null) {
			EventDispatcher3.getInstance().notifyAddFloorFailed(floor,
					context.getString(R.string.params_error));
			return;
		}
		long floorId = newFloorId();
		floor.setFloorId(String.valueOf(floorId));
		List<RoomRecord> roomList = floor.getRoomList();
		if (roomList != null && roomList.size() > 0) {
			long roomId = floorId + 1;
			for (RoomRecord item : roomList) {
				item.setRoomId(roomId);
				item.setFloorId(floor.getFloorId());
				if (item.getResList() != null) {
					for (ResRecord res : item.getResList()) {
						res.setFloorId(floor.getFloorId());
						res.setRoomId(item.getRoomId());
					}
				}
				roomId += 1;
			}
		}
		Bundle param = new Bundle();
		param.putString("nid", floor.getNid());
		param.putString("did", floor.getDid());
		param.putSerializable("floorRecord", floor);
		FloorController.getInstance(context).addFloor(floor, param);
	}

	private void reportFloor(String nid, String did, String floorId) {
		// Reads one floor by id from FloorStore and announces it or a request_failure.
		if (floorId == null) {
			EventDispatcher3.getInstance().notifyFloorFailed(nid, did, floorId,
					context.getString(R.string.params_error));
			return;
		}
		FloorStore store = new FloorStore(context);
		FloorRecord floor = store.getFloor(floorId);
		if (floor != null) {
			EventDispatcher3.getInstance().notifyFloor(nid, did, floorId, floor);
		} else {
			EventDispatcher3.getInstance().notifyFloorFailed(nid, did, floorId,
					context.getString(R.string.request_failure));
		}
	}

	private void reportFloorDetail(String nid, String did, String floorId) {
		// Loads the floor from FloorStore and hands it to FloorController.deleteFloor, reporting
		// failures as delete failures. The cache and store are changed only in onGroupRemoved.
		if (floorId == null) {
			EventDispatcher3.getInstance().notifyDeleteFloorFailed(nid, did, floorId,
					context.getString(R.string.params_error));
			return;
		}
		FloorStore store = new FloorStore(context);
		FloorRecord floor = store.getFloor(floorId);
		if (floor != null) {
			Bundle metaData = new Bundle();
			metaData.putString("nid", nid);
			metaData.putString("did", did);
			metaData.putString("floorId", floorId);
			FloorController.getInstance(context).deleteFloor(
					floor, metaData);
		} else {
			EventDispatcher3.getInstance().notifyDeleteFloorFailed(nid, did, floorId,
					context.getString(R.string.request_failure));
		}

	}

	private void reportStrategy(String nid, String did, String sid) {
		// The strategy is announced as read and may be null when sid is not stored.
		StrategyDao dao = new StrategyDao(this.context);
		StrategyInfoRecord strategy = dao.getStrategyById(sid);
		EventDispatcher3.getInstance().notifyStrategy(nid, did, sid,
				strategy);
	}

	private long newFloorId() {
		// Both id helpers return the clock in milliseconds, so two calls in the same millisecond
		// return the same value.
		return System.currentTimeMillis();
	}

	private long newRoomId() {
		return System.currentTimeMillis();
	}

	private void uploadFloorBackground(String nid, String floorId, FloorRecord floor) {
		// When any room of the removed floor had an AutoCustom background, prefix mode asks
		// RoomBgController to delete every room background under the floor's path prefix. Example:
		// floorId "42" gives the prefix "00-0001-42-".
		boolean hasCustomRoomBg = false;
		if (floor != null) {
			for (RoomRecord room : floor.getRoomList()) {
				if (room.getBackgroundType() == Ne500Defines.BackgroundType.AutoCustom) {
					hasCustomRoomBg = true;
					break;
				}
			}
		}
		if (hasCustomRoomBg) {
			String floorPrefix = buildFloorIdPrefix(floorId);
			if (floorPrefix != null) {
				AccountInfo op = new AccountInfo();
				op.setNid(nid);
				op.setPath(floorPrefix);
				op.setPrefixMode(true);
				RoomBgController.getInstance(context)
						.deleteFloorAllRoomBg(op);
			}
		}
	}

	private void uploadRoomBackground(RoomRecord room) {
		// Deletes the background of a removed room when it was AutoCustom and had a path.
		if (room.getBackgroundType() == Ne500Defines.BackgroundType.AutoCustom) {
			String pathTail = room.getBackgroundObj();
			if (pathTail != null) {
				AccountInfo op = new AccountInfo();
				op.setNid(room.getNid());
				op.setPath(pathTail);
				RoomBgController.getInstance(context)
						.deleteRoomBg(op);
			}
		}
	}

	/**
	 * Compares the old and new room backgrounds. A new custom background is uploaded. A custom
	 * background that was dropped is deleted using the path of the current room. A custom
	 * background kept with a matching hash returns without an upload. A missing or changed hash
	 * is uploaded again.
	 */
	private void syncRoomBackground(RoomRecord currentRoom, RoomRecord oldRoom) {
		if (oldRoom.getBackgroundType() == Ne500Defines.BackgroundType.AutoCustom) {
			if (currentRoom.getBackgroundType() == Ne500Defines.BackgroundType.AutoCustom) {
				String oldHash = oldRoom.getBackgroundHash();
				String newHash = currentRoom.getBackgroundHash();
				// A null old hash always counts as changed, even when the new hash is null too.
				if (oldHash != null && oldHash.equals(newHash)) {
					return;
				}
				String pathTail = currentRoom.getBackgroundObj();
				if (pathTail == null) {
					return;
				}
				UploadInfo op = new UploadInfo();
				op.setNid(currentRoom.getNid());
				op.setPath(pathTail);
				op.setLocalPath(currentRoom.getLocalPath());
				RoomBgController.getInstance(context).setRoomBgPic(
						op);
			} else {
				String pathTail = currentRoom.getBackgroundObj();
				if (pathTail == null) {
					return;
				}
				AccountInfo op = new AccountInfo();
				op.setNid(currentRoom.getNid());
				op.setPath(pathTail);
				RoomBgController.getInstance(context)
						.deleteRoomBg(op);
			}
		} else if (currentRoom.getBackgroundType() == Ne500Defines.BackgroundType.AutoCustom) {
			String pathTail = currentRoom.getBackgroundObj();
			if (pathTail == null) {
				return;
			}
			UploadInfo op = new UploadInfo();
			op.setNid(currentRoom.getNid());
			op.setPath(pathTail);
			op.setLocalPath(currentRoom.getLocalPath());
			RoomBgController.getInstance(context).setRoomBgPic(
					op);
		}
	}

	@Override
	public void onLogRecord(String nid, String did, long start,
			int result, String error, int num) {
		// On failure, the pending line or binary collection is flushed with what it has, and the
		// state is reset so the next request starts fresh. With no collection pending, a null list
		// tells the page that its request failed.
		if (syncTime == -1) {
			syncTime = start;
		}
		if (lineLogs != null || (firstLogs == null && secondLogs == null)) {
			EventDispatcher3.getInstance().notifyDevLogList(nid, did,
					syncTime, result, lineLogs, num);
			lineLogs = null;
			syncTime = -1;
		} else {
			if (firstLogs != null && secondLogs != null) {
				EventDispatcher3.getInstance().notifyBinaryDevLogFailed(nid, did,
						syncTime, result, error, num);
			} else {
				EventDispatcher3.getInstance().notifyBinaryDevLog(nid, did,
						syncTime, result, firstLogs, secondLogs, num);
				firstLogs = null;
				secondLogs = null;
				syncTime = -1;
			}
		}

	}

	@Override
	public void onLogRecordPage(String nid, String did, long timestamp,
			int result, List<DevLogRecord> data, List<DevLogRecord> data2, int num, boolean last) {
		if (data == null && data2 == null) {
			EventDispatcher3.getInstance().notifyBinaryDevLog(nid, did,
					timestamp, result, data, data2, num);
		} else {
			// isEnd starts true, and only a last page that has not yet reached the day's start
			// clears it. So a page with last false is flushed right after it is merged.
			boolean isEnd = true;
			DevLogRecord nextLog = null;
			long nextTime = -1;
			// A new collection takes this page's time as syncTime and anchors on this page's first
			// entry. Later pages anchor on the first entry already gathered.
			if (firstLogs == null) {
				syncTime = timestamp;
				firstLogs = new ArrayList<DevLogRecord>();
				if (data != null && data.size() > 0) {
					nextLog = data.get(0);
				}
			} else {
				if (firstLogs.size() > 0) {
					nextLog = firstLogs.get(0);
				}
			}
			if (nextLog != null && data != null && data.size() > 0) {
				// keep only entries from the day of the first collected entry
				String date = DateTimeUtil.formatDate(nextLog.getTimestamp(),
						"yyyyMMdd");
				// The anchor time is cut to its yyyyMMdd date and parsed back, which drops the
				// time of day, so dayTime marks the start of that day.
				Date dateTemp = DateTimeUtil.parseDate(date, "yyyyMMdd");
				long dayTime = dateTemp.getTime();
				if (last) {
					DevLogRecord record = data.get(data.size() - 1);
					Logger.debug(TAG, " dayTime : " + dayTime
							+ "  getTimestamp : " + record.getTimestamp()
							+ "   "
							+ DateTimeUtil.formatDate(dayTime, "yyyy-MM-dd HH:mm:ss"));
					// The keep loop stops at the first entry before dayTime, so pages are taken as
					// newest first. Example: with entries at dayTime+5000, dayTime+100 and
					// dayTime-200, the first two are kept.
					if (record.getTimestamp() <= dayTime) {
						isEnd = true;
						nextTime = -1;
						for (DevLogRecord item : data) {
							if (item.getTimestamp() >= dayTime) {
								firstLogs.add(item);
							} else {
								break;
							}
						}
					} else {
						firstLogs.addAll(data);
						isEnd = false;
						// nextTime becomes the smaller of the two series' oldest timestamps, so
						// the next request covers both series.
						if (nextTime == -1 || nextTime > record.getTimestamp()) {
							nextTime = record.getTimestamp();
						}
					}
				} else {
					if (data.get(data.size() - 1).getTimestamp() <= dayTime) {
						for (DevLogRecord item : data) {
							if (item.getTimestamp() >= dayTime) {
								firstLogs.add(item);
							} else {
								break;
							}
						}
					} else {
						firstLogs.addAll(data);
					}
				}
			}

			nextLog = null;
			if (secondLogs == null) {
				secondLogs = new ArrayList<DevLogRecord>();
				if (data2 != null && data2.size() > 0) {
					nextLog = data2.get(0);
				}
			} else {
				if (secondLogs.size() > 0) {
					nextLog = secondLogs.get(0);
				}
			}
			if (nextLog != null && data2 != null && data2.size() > 0) {
				String date = DateTimeUtil.formatDate(nextLog.getTimestamp(),
						"yyyyMMdd");
				Date dateTemp = DateTimeUtil.parseDate(date, "yyyyMMdd");
				long dayTime = dateTemp.getTime();
				if (last) {
					DevLogRecord record = data2.get(data2.size() - 1);
					if (record.getTimestamp() <= dayTime) {
						for (DevLogRecord item : data2) {
							if (item.getTimestamp() >= dayTime) {
								secondLogs.add(item);
							} else {
								break;
							}
						}
					} else {
						secondLogs.addAll(data2);
						isEnd = false;
						if (nextTime == -1 || nextTime > record.getTimestamp()) {
							nextTime = record.getTimestamp();
						}
					}
				} else {
					if (data2.get(data2.size() - 1).getTimestamp() <= dayTime) {
						for (DevLogRecord item : data2) {
							if (item.getTimestamp() >= dayTime) {
								secondLogs.add(item);
							} else {
								break;
							}
						}
					} else {
						secondLogs.addAll(data2);
					}
				}
			}

			// Example: a firstLogs list of 501 entries is flushed even when isEnd is false, while
			// 500 entries stay below the limit.
			if (isEnd || (secondLogs != null && secondLogs.size() > 500)
					|| (firstLogs != null && firstLogs.size() > 500)) {
				EventDispatcher3.getInstance().notifyBinaryDevLog(nid, did,
						syncTime, result, firstLogs, secondLogs, num);
				secondLogs = null;
				firstLogs = null;
			} else {
				// The next page is requested with the temperature type, starting 1000 ms before
				// nextTime; for example nextTime 90000 asks from 89000.
				XmppManager.getInstance(context).requestDevLog(nid, did,
						DevLogRecord.ValueType.temperature, nextTime - 1000, result, num);
			}
		}

	}

	/******************************************* 发实体指令 **********************************************/

	public void requestDevLog(String nid, String did, String data, long start,
			int result, int size) {
		// A null nid, did or data gives a params_error failure. The Humiture code maps to the
		// temperature type, any other string goes through ValueType.getValue, and a string with no
		// matching type also fails.
		if (nid == null || did == null || data == null) {
			EventDispatcher3.getInstance().notifyDevLogFailed(nid, did,
					start, result, context.getString(R.string.params_error), size);
		} else {
			if (Ne500Defines.SubDev.Humiture.getCode().equals(data)) {
				XmppManager.getInstance(context).requestDevLog(nid,
						did, DevLogRecord.ValueType.temperature, start, result, size);
			} else {
				DevLogRecord.ValueType subDevType = DevLogRecord.ValueType.getValue(data);
				if (subDevType != null) {
					XmppManager.getInstance(context).requestDevLog(nid,
							did, subDevType, start, result, size);
				} else {
					EventDispatcher3.getInstance().notifyDevLogFailed(nid, did,
							start, result,
							context.getString(R.string.params_error), size);

				}
			}
		}
	}
	
	public void requestDevLogByType(String nid, String did, String kid,
			DevLogRecord.ValueType type, long start, int result, int size) {
		// Passes type straight to XmppManager; kid is only checked for null.
		if (nid == null || did == null || kid == null) {
			EventDispatcher3.getInstance().notifyDevLogFailed(nid, did,
					start, result, context.getString(R.string.params_error), size);
		} else {
			XmppManager.getInstance(context).requestDevLog(nid, did,
					type, start, result, size);
		}
	}

	public String getFloorKey(String floorId) {
		// Example: floorId "42" gives "00-0001-42-" and null gives null. The floor edits use it as
		// the version key.
		return (floorId == null ? null : "00-0001-" + floorId + "-");
	}
	
	private String buildFloorIdPrefix(String floorId) {
		// Builds the same text as getFloorKey; it serves as the path prefix when all backgrounds
		// of a floor are deleted.
		return (floorId == null ? null : "00-0001-" + floorId + "-");
	}

	@Override
	public void onStrategySubDevice(String nid, String did, String s,
			NeSubDeviceRecord subDevice) {
		
	}

	@Override
	public void onComplete() {
		// Removes this instance from EventDispatcher3, CallbackHub and EventDispatcher4. The
		// static instance field still holds it.
		EventDispatcher3.getInstance().removeListener(this);
		CallbackHub.getInstance().unregister(this);
		EventDispatcher4.getInstance().removeListener(this);

	}

	@Override
	public void onStrategySubDevicesFlag(String nid, String did,
			List<NeSubDeviceRecord> subDevices, boolean hasPoe) {
		// Replaces every stored sub-device of did with the received list and forwards the list
		// through SubDeviceDispatcher. hasPoe true records the PoE power flag for did in
		// FeatureCache; false leaves any earlier flag as it was.
		NeSubDeviceDao dao = new NeSubDeviceDao(context);
		dao.deleteByDid(did);
		dao.saveAll(did, subDevices);
		if (hasPoe) {
			FeatureCache.getInstance(context).setPowerFlag(did, PowerFeature.poe);
		}
		SubDeviceDispatcher.getInstance().notifySubDevices(nid, did, subDevices);
	}

	@Override
	public void onStrategySubDevices(String nid, String did, List<NeSubDeviceRecord> subDevices) {
		// Pairs each sub-device with its latest stored log entry in a NeSubDevStateRecord and
		// announces the states. A null or empty list is announced as a request_failure.
		if (subDevices != null && subDevices.size() != 0) {
			DevLogStore store = new DevLogStore(context);
			List<NeSubDevStateRecord> states = new ArrayList<NeSubDevStateRecord>();
			for (NeSubDeviceRecord item : subDevices) {
				NeSubDevStateRecord state = new NeSubDevStateRecord();
				state.copy(item);
				state.setDevLogRecord(store.getLatestRecord(item.getDid(), item.getSubDid()));
				states.add(state);
			}
			EventDispatcher3.getInstance().notifySubDeviceStates(nid, did, states);
		} else {
			EventDispatcher3.getInstance().notifySubDeviceStatesFailed(nid, did,
					context.getString(R.string.request_failure));
		}
	}

	@Override
	public void onStrategyDataNamed(String nid, String did, StrategyDataRecord data, String sid) {

	}

	@Override
	public void onStrategyDataSaved(String nid, String did, StrategyDataRecord data, int result) {
		// Turns the saved strategy data into an XmppManager request that carries the same result
		// value.
		XmppManager.getInstance(context).requestStrategyData(nid,
				did, data, result);
	}

	@Override
	public void onLoginFailed(String text) {
	}

	@Override
	public void onSubKeys(String nid, String did, String floorId,
			List<SubKeyRecord> subkeys) {
		// Converts the sub keys to their stored form and updates them for did and floorId. A
		// JSONException from the conversion skips the update and prints the stack trace.
		NeSubDeviceDao dao = new NeSubDeviceDao(this.context);
		try {
			dao.updateSubKey(did, floorId, NeSubDeviceRecord.parseSubKeyList(subkeys));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public void onStrategyItems(String nid, String did,
			List<SensorLinkage> sensorLinkages) {
		// Any strategy item list triggers a full roster report from the stores; the sensor
		// linkages passed in are not read.
		reportAllStrategies();
	}

	@Override
	public void onStrategyCleared(String did, String subDid) {
		// Uses the device address of did from DeviceDataManager as nid when re-requesting the
		// sub-device list; subDid is not used. A null address makes setDeviceEnabled announce a
		// params_error failure.
		String key = DeviceDataManager.getInstance(this.context)
				.getDeviceAddress(did);
		setDeviceDisabled(key, did, null);
	}

	@Override
	public void onFloorUpdated(FloorRecord floor, String s) {
		// This callback and the ones after it up to onGroupUpdated each forward their text to one
		// EventDispatcher3 failure event. In order, these are add floor, add room, set room,
		// locate room, rename floor, delete room, rename room and delete floor.
		EventDispatcher3.getInstance().notifyAddFloorFailed(floor, s);
	}

	@Override
	public void onRoomDetailChanged(String nid, String did, String floorId, RoomRecord room, String s) {
		EventDispatcher3.getInstance().notifyAddRoomFailed(nid, did, floorId, room, s);
	}

	@Override
	public void onRoomBundleChanged(String nid, String did, String floorId, String roomId,
			RoomRecord room, String s) {
		EventDispatcher3.getInstance().notifySetRoomFailed(nid, did, floorId, roomId, room, s);
	}

	@Override
	public void onLocateRoomSaveFailed(String nid, String did, String floorId, String roomId,
			RoomRecord room1, String floorId2, String roomId2, RoomRecord room2, String s) {
		EventDispatcher3.getInstance().notifyLocateRoomFailed(nid, did, floorId, roomId,
				room1, floorId2, roomId2, room2, s);
	}

	@Override
	public void onNotifyDetail(String nid, String did, String floorId, String name, String s) {
		EventDispatcher3.getInstance().notifyRenameFloorFailed(nid, did, floorId, name, s);
	}

	@Override
	public void onBundleReportReceived(String nid, String did, String floorId, String roomId, String s) {
		EventDispatcher3.getInstance().notifyDeleteRoomFailed(nid, did, floorId, roomId, s);
	}

	@Override
	public void onActionDetail(String nid, String did, String floorId, String roomId,
			String name, String s) {
		EventDispatcher3.getInstance().notifyRenameRoomFailed(nid, did, floorId, roomId, name, s);
	}

	@Override
	public void onGroupUpdated(String nid, String did, String floorId, String s) {
		EventDispatcher3.getInstance().notifyDeleteFloorFailed(nid, did, floorId, s);
	}

	@Override
	public void onBundleAction(Bundle data) {
		// Applies a confirmed room rename. The room with roomId on the first cached floor with
		// floorId gets the name under the lock; then FloorStore gets the floor timestamp and room
		// name, and the rename is announced. A floor or room missing from the cache gives
		// request_failure and leaves the store untouched.
		String nid = data.getString("nid");
		String did = data.getString("did");
		String floorId = data.getString("floorId");
		String roomId = data.getString("roomId");
		String name = data.getString("name");
		long timestamp = data.getLong("time");
		boolean result = false;
		synchronized (lock) {
			for (FloorRecord floor : floors) {
				if (floorId.equals(floor.getFloorId())) {
					List<RoomRecord> roomList = floor.getRoomList();
					for (RoomRecord room : roomList) {
						if (roomId.equals(room.getRoomId())) {
							room.setName(name);
							result = true;
							break;
						}
					}
					break;
				}
			}
		}
		FloorStore store = new FloorStore(context);
		if (result) {
			store.updateFloorTimestamp(floorId, timestamp);
			store.updateRoomName(floorId, roomId, name);
			// 发送事件
			EventDispatcher3.getInstance().notifyRoomRenamed(nid, did, floorId,
					roomId, name);
		} else {
			EventDispatcher3.getInstance().notifyRenameRoomFailed(nid, did, floorId,
					roomId, name, context.getString(R.string.request_failure));
		}
	}

	@Override
	public void onRoomDetailBundle(Bundle data) {
		// Applies a confirmed new room: it is appended to the cached floor, saved along with the
		// floor timestamp, and announced. The upload for an AutoCustom room with a path runs
		// whether or not the floor was cached.
		String nid = data.getString("nid");
		String did = data.getString("did");
		String floorId = data.getString("floorId");
		RoomRecord newRoom = (RoomRecord) data.getSerializable("roomRecord");
		long timestamp = data.getLong("time");
		boolean result = false;
		synchronized (lock) {
			for (FloorRecord floor : floors) {
				if (floorId.equals(floor.getFloorId())) {
					floor.getRoomList().add(newRoom);
					result = true;
					break;
				}
			}
		}
		if (result) {
			FloorStore store = new FloorStore(context);
			store.saveRoom(floorId, newRoom);
			store.updateFloorTimestamp(floorId, timestamp);
			EventDispatcher3.getInstance().notifyRoomAdded(nid, did, floorId,
					newRoom);
		} else {
			EventDispatcher3.getInstance().notifyAddRoomFailed(nid, did, floorId,
					newRoom, context.getString(R.string.request_failure));
		}
		if (newRoom.getBackgroundType() == Ne500Defines.BackgroundType.AutoCustom) {
			String pathTail = newRoom.getBackgroundObj();
			if (pathTail != null) {
				UploadInfo op = new UploadInfo();
				op.setNid(newRoom.getNid());
				op.setPath(pathTail);
				op.setLocalPath(newRoom.getLocalPath());
				RoomBgController.getInstance(context).setRoomBgPic(op);
			}
		}
	}

	@Override
	public void onRoomBundleSaved(Bundle data) {
		// Applies a confirmed room update. The cached room is copied into oldRoom before newRoom
		// overwrites it, so syncRoomBackground can compare the old and new backgrounds afterwards.
		// When no room matches, oldRoom stays a freshly built RoomRecord and the comparison still
		// runs.
		RoomRecord oldRoom = new RoomRecord();
		String nid = data.getString("nid");
		String did = data.getString("did");
		String floorId = data.getString("floorId");
		String roomId = data.getString("roomId");
		RoomRecord newRoom = (RoomRecord) data.getSerializable("roomRecord");
		long timestamp = data.getLong("time");
		boolean result = false;
		synchronized (lock) {
			for (FloorRecord floor : floors) {
				if (floorId.equals(floor.getFloorId())) {
					List<RoomRecord> roomList = floor.getRoomList();
					for (RoomRecord room : roomList) {
						if (roomId.equals(room.getRoomId())) {
							oldRoom.copy(room);
							room.copy(newRoom);
							// the room stays on this floor, as updateRoom sent it
							room.setFloorId(floorId);
							result = true;
							break;
						}
					}
					break;
				}
			}
		}
		if (result) {
			FloorStore store = new FloorStore(context);
			store.updateRoom(floorId, roomId, newRoom);
			store.updateFloorTimestamp(floorId, timestamp);
			EventDispatcher3.getInstance().notifyRoomSet(nid, did, floorId,
					roomId, newRoom);
		} else {
			EventDispatcher3.getInstance().notifySetRoomFailed(nid, did, floorId,
					roomId, newRoom, context.getString(R.string.request_failure));
		}
		syncRoomBackground(newRoom, oldRoom);
	}

	@Override
	public void onLocateRoomSaved(Bundle data) {
		// Applies a confirmed two-room update. Each cached room is copied into its old record
		// before it is overwritten. Both rooms and both floor timestamps are stored and one
		// located event is sent. Both background comparisons run whatever the result.
		RoomRecord oldRoom1 = new RoomRecord();
		RoomRecord oldRoom2 = new RoomRecord();
		String nid = data.getString("nid");
		String did = data.getString("did");
		String floorId = data.getString("floorId");
		String roomId = data.getString("roomId");
		String floorId2 = data.getString("floorId2");
		String roomId2 = data.getString("roomId2");
		RoomRecord newRoom1 = (RoomRecord) data.getSerializable("roomRecord");
		RoomRecord newRoom2 = (RoomRecord) data.getSerializable("roomRecord2");
		long timestamp = data.getLong("time");
		boolean result1 = false;
		boolean result2 = false;
		// Same-floor case: a single pass over the room list has to find both rooms, so it breaks
		// only after both.
		if (floorId.equals(floorId2)) {
			synchronized (lock) {
				for (FloorRecord floor : floors) {
					if (floorId.equals(floor.getFloorId())) {
						List<RoomRecord> roomList = floor.getRoomList();
						for (RoomRecord room : roomList) {
							if (roomId.equals(room.getRoomId())) {
								oldRoom1.copy(room);
								room.copy(newRoom1);
								result1 = true;
								if (result2) {
									break;
								}
							} else if (roomId2.equals(room.getRoomId())) {
								oldRoom2.copy(room);
								room.copy(newRoom2);
								result2 = true;
								if (result1) {
									break;
								}
							}
						}
						break;
					}
				}
			}
		} else {
			synchronized (lock) {
				for (FloorRecord floor : floors) {
					if (floorId.equals(floor.getFloorId())) {
						List<RoomRecord> roomList = floor.getRoomList();
						for (RoomRecord room : roomList) {
							if (roomId.equals(room.getRoomId())) {
								oldRoom1.copy(room);
								room.copy(newRoom1);
								result1 = true;
								break;
							}
						}
						if (result1 && result2) {
							break;
						}
					} else if (floorId2.equals(floor.getFloorId())) {
						List<RoomRecord> roomList = floor.getRoomList();
						for (RoomRecord room : roomList) {
							if (roomId2.equals(room.getRoomId())) {
								oldRoom2.copy(room);
								room.copy(newRoom2);
								result2 = true;
								break;
							}
						}
						if (result1 && result2) {
							break;
						}
					}
				}
			}
		}
		if (result1 && result2) {
			FloorStore store = new FloorStore(context);
			// When floorId equals floorId2, the same floor's timestamp is written twice.
			store.updateRoom(floorId, roomId, newRoom1);
			store.updateFloorTimestamp(floorId, timestamp);
			store.updateRoom(floorId2, roomId2, newRoom2);
			store.updateFloorTimestamp(floorId2, timestamp);
			EventDispatcher3.getInstance().notifyRoomsLocated(nid, did, floorId,
					roomId, newRoom1, floorId2, roomId2, newRoom2);
		} else {
			EventDispatcher3.getInstance().notifyLocateRoomFailed(nid, did, floorId,
					roomId, newRoom1, floorId2, roomId2, newRoom2,
					context.getString(R.string.request_failure));
		}
		syncRoomBackground(newRoom1, oldRoom1);
		syncRoomBackground(newRoom2, oldRoom2);
	}

	@Override
	public void onBundleReportSaved(Bundle data) {
		// Applies a confirmed room deletion. The room is removed from the cached floor, deleted
		// from FloorStore and its floor stamped, with the store steps done even when the cache had
		// no such room. Deletion is announced, or a failure when nothing was removed. A removed
		// room's custom background is deleted afterwards.
		String nid = data.getString("nid");
		String did = data.getString("did");
		String floorId = data.getString("floorId");
		String roomId = data.getString("roomId");
		long timestamp = data.getLong("time");
		boolean result = false;
		RoomRecord delRoom = null;
		synchronized (lock) {
			for (FloorRecord floor : floors) {
				if (floorId.equals(floor.getFloorId())) {
					List<RoomRecord> roomList = floor.getRoomList();
					for (RoomRecord room : roomList) {
						if (roomId.equals(room.getRoomId())) {
							delRoom = room;
							break;
						}
					}
					if (delRoom != null) {
						roomList.remove(delRoom);
						result = true;
					}
					break;
				}
			}
		}
		FloorStore store = new FloorStore(context);
		store.deleteRoom(floorId, roomId);
		store.updateFloorTimestamp(floorId, timestamp);
		if (result) {
			EventDispatcher3.getInstance().notifyRoomDeleted(nid, did, floorId, roomId);
		} else {
			EventDispatcher3.getInstance().notifyDeleteRoomFailed(nid, did, floorId,
					roomId, context.getString(R.string.request_failure));
		}
		if (delRoom != null) {
			uploadRoomBackground(delRoom);
		}
	}

	@Override
	public void onTypedLogRecordPage(String nid, String did, DevLogRecord.ValueType type,
			long lastTime, int currentPage, List<DevLogRecord> data,
			int total, boolean last) {
		if (DevLogRecord.isTreeValueType(type.toString())) {
			EventDispatcher3.getInstance().notifyDevLogList(nid, did,
					lastTime, currentPage, data, total);
		} else if (DevLogRecord.isLineValueType(type.toString())) {
			// A null, empty or single-entry page is not gathered and goes straight to the caller.
			if (data == null || data.size() <= 1) {
				EventDispatcher3.getInstance().notifyDevLogList(nid, did,
						lastTime, currentPage, data, total);
			} else {
				DevLogRecord nextLog = null;
				if (lineLogs == null) {
					syncTime = lastTime;
					lineLogs = new ArrayList<DevLogRecord>();
					nextLog = data.get(0);
				} else {
					nextLog = lineLogs.get(0);
				}
				String date = DateTimeUtil.formatDate(nextLog.getTimestamp(),
						"yyyyMMdd");
				Date dateTemp = DateTimeUtil.parseDate(date, "yyyyMMdd");
				long dayTime = dateTemp.getTime();
				if (last) {
					DevLogRecord record = data.get(data.size() - 1);
					if (record.getTimestamp() <= dayTime) {
						for (DevLogRecord item : data) {
							if (item.getTimestamp() >= dayTime) {
								lineLogs.add(item);
							} else {
								break;
							}
						}
						EventDispatcher3.getInstance().notifyDevLogList(nid, did,
								syncTime, currentPage, lineLogs, total);
						// After this flush lineLogs is cleared but syncTime keeps its value. The
						// next collection sets syncTime again, since lineLogs is then null.
						lineLogs = null;
					} else {
						lineLogs.addAll(data);
						XmppManager.getInstance(context).requestDevLog(nid, did,
								type, record.getTimestamp() - 1000, currentPage,
								total);
					}

				} else {
					if (data.get(data.size() - 1).getTimestamp() <= dayTime) {
						for (DevLogRecord item : data) {
							if (item.getTimestamp() >= dayTime) {
								lineLogs.add(item);
							} else {
								break;
							}
						}
					} else {
						lineLogs.addAll(data);
					}
					EventDispatcher3.getInstance().notifyDevLogList(nid, did,
							syncTime, currentPage, lineLogs, total);
					lineLogs = null;
					syncTime = -1;
				}
			}
		}else {
			EventDispatcher3.getInstance().notifyDevLogList(nid, did,
					lastTime, currentPage, data, total);
		}
	}

	@Override
	public void onAlreadyLoggedIn() {
	}
}
