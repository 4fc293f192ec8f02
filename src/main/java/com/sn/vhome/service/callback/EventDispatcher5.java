/*
 * Keeps one process-wide set of listener lists and fans app events out to them. Callers hand any
 * object to register, which adds it to every list whose listener interface it implements; later,
 * each notify method walks one or two of those lists and calls one specific callback on each
 * member. Each list is locked on the list object itself, both when it is changed and while it is
 * walked, so callbacks run on the notifying thread with that lock held. Several methods near the
 * end do no dispatch of their own: they forward to another notify method here, to DeviceEventHub,
 * or to ChatMessageManager.
 */
package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.c.q;
import org.json.JSONObject;

import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.iq.RosterItem;
import com.sn.vhome.iq.RosterItem2;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.SecurityScore;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.model.SortableItem;

/**
 * The only way to get one is getInstance, because the constructor is private. Its whole state is
 * the listener lists below, which all start empty.
 */
public class EventDispatcher5 {

	/**
	 * The shared dispatcher. It is null until the first getInstance call creates it, and that
	 * object is reused from then on.
	 */
	private static EventDispatcher5 instance = null;

	/**
	 * The list with the widest reach: more notify methods walk this list than any other, and
	 * several of them then walk a second list as well.
	 */
	private List<CloudEventListener> hubListeners = new ArrayList<CloudEventListener>();
	/**
	 * Each list below is tied to one listener interface by its element type, and register and
	 * unregister route on that type with instanceof. The field name plays no part in routing. A
	 * new list therefore needs a branch in register, a branch in unregister, and a notify method
	 * that reads it.
	 */
	private List<ListListener> statusListeners = new ArrayList<ListListener>();
	private List<GroupListener> notifyListeners = new ArrayList<GroupListener>();
	private List<ReadyListener> pageListeners = new ArrayList<ReadyListener>();
	private List<PasswordListener> sessionListeners = new ArrayList<PasswordListener>();
	private List<PushListener> sceneListeners = new ArrayList<PushListener>();
	private List<EmptyListener> timerListeners = new ArrayList<EmptyListener>();
	private List<ValueListener> switchListeners = new ArrayList<ValueListener>();
	private List<HistoryListener2> roomListeners = new ArrayList<HistoryListener2>();
	private List<SwitchListener> cameraListeners = new ArrayList<SwitchListener>();
	private List<DisplayListener> configListeners = new ArrayList<DisplayListener>();
	private List<RoomListener3> alarmListeners = new ArrayList<RoomListener3>();
	private List<ZoneListener> groupListeners = new ArrayList<ZoneListener>();
	private List<CommandListener> deviceListeners = new ArrayList<CommandListener>();
	private List<LoginListener> loginListeners = new ArrayList<LoginListener>();
	private List<MarkerListener2> updateListeners = new ArrayList<MarkerListener2>();
	private List<UploadListener> photoListeners = new ArrayList<UploadListener>();
	private List<AvatarListener> imageListeners = new ArrayList<AvatarListener>();
	private List<ImageListener> cacheListeners = new ArrayList<ImageListener>();
	private List<ProfileListener> weatherListeners = new ArrayList<ProfileListener>();
	private List<ItemListener> accountListeners = new ArrayList<ItemListener>();
	private List<StateListener> tokenListeners = new ArrayList<StateListener>();
	private List<NameListener> linkListeners = new ArrayList<NameListener>();
	private List<ActionListener> messageListeners = new ArrayList<ActionListener>();
	private List<MarkListener> friendListeners = new ArrayList<MarkListener>();
	private List<ErrorListener> pushListeners = new ArrayList<ErrorListener>();
	private List<NotifyListener> presenceListeners = new ArrayList<NotifyListener>();
	private List<ResultListener> shareListeners = new ArrayList<ResultListener>();
	private List<LevelListener> progressListeners = new ArrayList<LevelListener>();
	private List<TokenListener2> downloadListeners = new ArrayList<TokenListener2>();
	private List<ModeListener> uploadListeners = new ArrayList<ModeListener>();
	private List<SignalListener> ioListeners = new ArrayList<SignalListener>();
	private List<MapListener> mapListeners = new ArrayList<MapListener>();
	private List<BaseListener> syncListeners = new ArrayList<BaseListener>();
	private List<ShareListener> recordListeners = new ArrayList<ShareListener>();
	private List<AlarmListener> statisticsListeners = new ArrayList<AlarmListener>();
	private List<DiffListener> sceneEditListeners = new ArrayList<DiffListener>();
	private List<SettingListener> stateListeners = new ArrayList<SettingListener>();
	private List<CountListener> rateListeners = new ArrayList<CountListener>();
	private List<RecordListener> smartListeners = new ArrayList<RecordListener>();
	private List<FileListener> scheduleListeners = new ArrayList<FileListener>();
	private List<AuthListener> logListeners = new ArrayList<AuthListener>();
	private List<ConnectListener> valueListeners = new ArrayList<ConnectListener>();
	private List<StatusListener> bindListeners = new ArrayList<StatusListener>();
	private List<ConfigListener> remoteListeners = new ArrayList<ConfigListener>();
	private List<EmptyAckListener> replyListeners = new ArrayList<EmptyAckListener>();
	private List<TagListener> tagListeners = new ArrayList<TagListener>();
	/**
	 * Filled when a registered object implements QrCodeCallback. notifyQrCode is the only method
	 * that reads it.
	 */
	private List<QrCodeCallback> qrCodeListeners = new ArrayList<QrCodeCallback>();

	/**
	 * Private, so getInstance is the only way in. That keeps every register, unregister and notify
	 * call working on the same lists.
	 */
	private EventDispatcher5() {
	}

	/**
	 * Creates the dispatcher on the first call and returns that same object on every later call. A
	 * listener registered by one caller therefore receives notifications sent by any other caller.
	 */
	public static EventDispatcher5 getInstance() {
		if (instance == null) {
			instance = new EventDispatcher5();
		}
		return instance;
	}

	/**
	 * Passes the int unchanged to each ListListener, in the order they were registered. With no
	 * listeners registered the loop does nothing and the event is dropped.
	 */
	public void notifyIndex(int type) {
		// Holding the list's own lock stops register and unregister from changing the list during
		// the loop. A callback must not add or remove a ListListener on this same thread. The lock
		// is reentrant, so that change would go through, and the ArrayList iterator would then
		// throw ConcurrentModificationException.
		synchronized (statusListeners) {
			for (ListListener listener : statusListeners) {
				listener.onIndex(type);
			}
		}
	}
	
	/**
	 * Hands the DeviceRecord to onModel of every CloudEventListener. Nothing here inspects the
	 * record, so a null record is passed on as it is.
	 */
	public void notifyModel(DeviceRecord status) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onModel(status);
			}
		}
	}
	
	/**
	 * Routes the object with instanceof into every list whose interface it implements. The
	 * branches are separate ifs, not else-if, so one object can join many lists. For example, an
	 * object that implements both CloudEventListener and TagListener goes into hubListeners and
	 * into tagListeners; notifyList then calls its onList twice, once from each loop. A null
	 * argument fails every instanceof test and is ignored.
	 */
	public void register(Object listener) {
		if (listener instanceof GroupListener) {
			synchronized (notifyListeners) {
				// contains compares with equals, so registering the same listener twice leaves a
				// single entry, and the listener still gets one callback per event. The check and
				// the add sit under the same lock, so two threads cannot both pass the check and
				// insert duplicates.
				if (!notifyListeners.contains(listener)) {
					notifyListeners.add((GroupListener) listener);
				}
			}
		}
		if (listener instanceof ListListener) {
			synchronized (statusListeners) {
				if (!statusListeners.contains(listener)) {
					statusListeners.add((ListListener) listener);
				}
			}
		}
		if (listener instanceof CloudEventListener) {
			synchronized (hubListeners) {
				if (!hubListeners.contains(listener)) {
					hubListeners.add((CloudEventListener) listener);
				}
			}
		}
		if (listener instanceof ReadyListener) {
			synchronized (pageListeners) {
				if (!pageListeners.contains(listener)) {
					pageListeners.add((ReadyListener) listener);
				}
			}
		}
		if (listener instanceof PasswordListener) {
			synchronized (sessionListeners) {
				if (!sessionListeners.contains(listener)) {
					sessionListeners.add((PasswordListener) listener);
				}
			}
		}
		// Each branch touches only its own list, so the order of these branches has no effect on
		// the result.
		if (listener instanceof HistoryListener2) {
			synchronized (roomListeners) {
				if (!roomListeners.contains(listener)) {
					roomListeners.add((HistoryListener2) listener);
				}
			}
		}
		
		if (listener instanceof PushListener) {
			synchronized (sceneListeners) {
				if (!sceneListeners.contains(listener)) {
					sceneListeners.add((PushListener) listener);
				}
			}
		}
		
		if (listener instanceof EmptyListener) {
			synchronized (timerListeners) {
				if (!timerListeners.contains(listener)) {
					timerListeners.add((EmptyListener) listener);
				}
			}
		}
		
		if (listener instanceof ValueListener) {
			synchronized (switchListeners) {
				if (!switchListeners.contains(listener)) {
					switchListeners.add((ValueListener) listener);
				}
			}
		}
		
		if (listener instanceof SwitchListener) {
			synchronized (cameraListeners) {
				if (!cameraListeners.contains(listener)) {
					cameraListeners.add((SwitchListener) listener);
				}
			}
		}
		
		if (listener instanceof DisplayListener) {
			synchronized (configListeners) {
				if (!configListeners.contains(listener)) {
					configListeners.add((DisplayListener) listener);
				}
			}
		}
		
		if (listener instanceof RoomListener3) {
			synchronized (alarmListeners) {
				if (!alarmListeners.contains(listener)) {
					alarmListeners.add((RoomListener3) listener);
				}
			}
		}
		
		if (listener instanceof ZoneListener) {
			synchronized (groupListeners) {
				if (!groupListeners.contains(listener)) {
					groupListeners.add((ZoneListener) listener);
				}
			}
		}
		
		if (listener instanceof CommandListener) {
			synchronized (deviceListeners) {
				if (!deviceListeners.contains(listener)) {
					deviceListeners.add((CommandListener) listener);
				}
			}
		}
		
		if (listener instanceof LoginListener) {
			synchronized (loginListeners) {
				if (!loginListeners.contains(listener)) {
					loginListeners.add((LoginListener) listener);
				}
			}
		}
		
		if (listener instanceof MarkerListener2) {
			synchronized (updateListeners) {
				if (!updateListeners.contains(listener)) {
					updateListeners.add((MarkerListener2) listener);
				}
			}
		}
		
		if (listener instanceof UploadListener) {
			synchronized (photoListeners) {
				if (!photoListeners.contains(listener)) {
					photoListeners.add((UploadListener) listener);
				}
			}
		}
		
		if (listener instanceof QrCodeCallback) {
			synchronized (qrCodeListeners) {
				if (!qrCodeListeners.contains(listener)) {
					qrCodeListeners.add((QrCodeCallback) listener);
				}
			}
		}
		
		// imageListeners holds AvatarListener objects, while the next branch puts ImageListener
		// objects into cacheListeners. notifyAvatar reads the first list; notifyCachedBitmap,
		// notifyBitmapRemoved and notifyAvatarSetFailed read the second.
		if (listener instanceof AvatarListener) {
			synchronized (imageListeners) {
				if (!imageListeners.contains(listener)) {
					imageListeners.add((AvatarListener) listener);
				}
			}
		}

		if (listener instanceof ImageListener) {
			synchronized (cacheListeners) {
				if (!cacheListeners.contains(listener)) {
					cacheListeners.add((ImageListener) listener);
				}
			}
		}

		if (listener instanceof ProfileListener) {
			synchronized (weatherListeners) {
				if (!weatherListeners.contains(listener)) {
					weatherListeners.add((ProfileListener) listener);
				}
			}
		}

		if (listener instanceof ItemListener) {
			synchronized (accountListeners) {
				if (!accountListeners.contains(listener)) {
					accountListeners.add((ItemListener) listener);
				}
			}
		}

		// StateListener objects go into tokenListeners, while TokenListener2 objects go into
		// downloadListeners further down. tokenListeners is read by notifyStateTriple,
		// notifyStatePair, notifyCredentialChanged and notifyNickChanged.
		if (listener instanceof StateListener) {
			synchronized (tokenListeners) {
				if (!tokenListeners.contains(listener)) {
					tokenListeners.add((StateListener) listener);
				}
			}
		}

		if (listener instanceof NameListener) {
			synchronized (linkListeners) {
				if (!linkListeners.contains(listener)) {
					linkListeners.add((NameListener) listener);
				}
			}
		}

		if (listener instanceof ActionListener) {
			synchronized (messageListeners) {
				if (!messageListeners.contains(listener)) {
					messageListeners.add((ActionListener) listener);
				}
			}
		}

		if (listener instanceof MarkListener) {
			synchronized (friendListeners) {
				if (!friendListeners.contains(listener)) {
					friendListeners.add((MarkListener) listener);
				}
			}
		}
		
		// ErrorListener objects land in pushListeners, and PushListener objects live in
		// sceneListeners. notifyError, notifyLogUploadFailed and the forwarders that call them
		// read pushListeners.
		if (listener instanceof ErrorListener) {
			synchronized (pushListeners) {
				if (!pushListeners.contains(listener)) {
					pushListeners.add((ErrorListener) listener);
				}
			}
		}

		if (listener instanceof NotifyListener) {
			synchronized (presenceListeners) {
				if (!presenceListeners.contains(listener)) {
					presenceListeners.add((NotifyListener) listener);
				}
			}
		}
		if (listener instanceof ResultListener) {
			synchronized (shareListeners) {
				if (!shareListeners.contains(listener)) {
					shareListeners.add((ResultListener) listener);
				}
			}
		}

		if (listener instanceof LevelListener) {
			synchronized (progressListeners) {
				if (!progressListeners.contains(listener)) {
					progressListeners.add((LevelListener) listener);
				}
			}
		}
		
		if (listener instanceof TokenListener2) {
			synchronized (downloadListeners) {
				if (!downloadListeners.contains(listener)) {
					downloadListeners.add((TokenListener2) listener);
				}
			}
		}
		
		if (listener instanceof ModeListener) {
			synchronized (uploadListeners) {
				if (!uploadListeners.contains(listener)) {
					uploadListeners.add((ModeListener) listener);
				}
			}
		}
		
		if (listener instanceof SignalListener) {
			synchronized (ioListeners) {
				if (!ioListeners.contains(listener)) {
					ioListeners.add((SignalListener) listener);
				}
			}
		}

		if (listener instanceof MapListener) {
			synchronized (mapListeners) {
				if (!mapListeners.contains(listener)) {
					mapListeners.add((MapListener) listener);
				}
			}
		}
		
		if (listener instanceof BaseListener) {
			synchronized (syncListeners) {
				if (!syncListeners.contains(listener)) {
					syncListeners.add((BaseListener) listener);
				}
			}
		}
		
		// ShareListener objects go into recordListeners, and RecordListener objects go into
		// smartListeners further down. Check this pairing before adding a notify method that uses
		// either list.
		if (listener instanceof ShareListener) {
			synchronized (recordListeners) {
				if (!recordListeners.contains(listener)) {
					recordListeners.add((ShareListener) listener);
				}
			}
		}
		
		if (listener instanceof AlarmListener) {
			synchronized (statisticsListeners) {
				if (!statisticsListeners.contains(listener)) {
					statisticsListeners.add((AlarmListener) listener);
				}
			}
		}
		
		if (listener instanceof DiffListener) {
			synchronized (sceneEditListeners) {
				if (!sceneEditListeners.contains(listener)) {
					sceneEditListeners.add((DiffListener) listener);
				}
			}
		}
		
		if (listener instanceof SettingListener) {
			synchronized (stateListeners) {
				if (!stateListeners.contains(listener)) {
					stateListeners.add((SettingListener) listener);
				}
			}
		}

		if (listener instanceof CountListener) {
			synchronized (rateListeners) {
				if (!rateListeners.contains(listener)) {
					rateListeners.add((CountListener) listener);
				}
			}
		}
		
		if (listener instanceof RecordListener) {
			synchronized (smartListeners) {
				if (!smartListeners.contains(listener)) {
					smartListeners.add((RecordListener) listener);
				}
			}
		}
		
		if (listener instanceof FileListener) {
			synchronized (scheduleListeners) {
				if (!scheduleListeners.contains(listener)) {
					scheduleListeners.add((FileListener) listener);
				}
			}
		}
		
		if (listener instanceof AuthListener) {
			synchronized (logListeners) {
				if (!logListeners.contains(listener)) {
					logListeners.add((AuthListener) listener);
				}
			}
		}
		
		if (listener instanceof ConnectListener) {
			synchronized (valueListeners) {
				if (!valueListeners.contains(listener)) {
					valueListeners.add((ConnectListener) listener);
				}
			}
		}
		
		if (listener instanceof StatusListener) {
			synchronized (bindListeners) {
				if (!bindListeners.contains(listener)) {
					bindListeners.add((StatusListener) listener);
				}
			}
		}
		
		if (listener instanceof ConfigListener) {
			synchronized (remoteListeners) {
				if (!remoteListeners.contains(listener)) {
					remoteListeners.add((ConfigListener) listener);
				}
			}
		}
		
		if (listener instanceof EmptyAckListener) {
			synchronized (replyListeners) {
				if (!replyListeners.contains(listener)) {
					replyListeners.add((EmptyAckListener) listener);
				}
			}
		}
		
		// This is the last branch. A TagListener that is also a CloudEventListener has already
		// been added to hubListeners above.
		if (listener instanceof TagListener) {
			synchronized (tagListeners) {
				if (!tagListeners.contains(listener)) {
					tagListeners.add((TagListener) listener);
				}
			}
		}
		
	}
	/**
	 * Calls onGroupChanged with the string on each GroupListener. The same list is also reached by
	 * notifyDevices (onGroupAdded) and notifyDevicesChanged (onGroupRemoved).
	 */
	public void notifyText(String token) {
		synchronized (notifyListeners) {
			for (GroupListener listener : notifyListeners) {
				listener.onGroupChanged(token);
			}
		}
	}
	/**
	 * Passes the text and index to onLevelChanged. This is the only method that reads
	 * progressListeners.
	 */
	public void notifyTextIndex(String text, int index) {
		synchronized (progressListeners) {
			for (LevelListener listener : progressListeners) {
				listener.onLevelChanged(text,index);
			}
		}
	}
	/**
	 * Walks the same hub list as notifyModel but calls onBitmap. Every listener receives the same
	 * Bitmap reference, exactly as the caller passed it.
	 */
	public void notifyBitmap(String text,Bitmap bitmap) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onBitmap(text,bitmap);
			}
		}
	}
	/**
	 * Reaches the FileListener objects held in scheduleListeners. The AttentionMode goes to
	 * onAttentionChanged unchanged, and this is that list's only reader.
	 */
	public void notifyAttentionMode(String text,AttentionMode property) {
		synchronized (scheduleListeners) {
			for (FileListener listener : scheduleListeners) {
				listener.onAttentionChanged(text,property);
			}
		}
	}
	/**
	 * Calls onDiffComputed on each DiffListener. The two AccessEntry lists are passed in the order
	 * received, address first and notice second.
	 */
	public void notifyAttentionLists(String text,AttentionMode property,List<AccessEntry> address,List<AccessEntry> notice) {
		synchronized (sceneEditListeners) {
			for (DiffListener listener : sceneEditListeners) {
				listener.onDiffComputed(text,property,address,notice);
			}
		}
	}
	/**
	 * Carries the same values as notifyAttentionLists plus a trailing string, but calls
	 * onDiffComputedDetail instead. A DiffListener therefore sees each event through only one of
	 * its two callbacks.
	 */
	public void notifyAttentionListsText(String text,AttentionMode property,List<AccessEntry> address,List<AccessEntry> notice,String block) {
		synchronized (sceneEditListeners) {
			for (DiffListener listener : sceneEditListeners) {
				listener.onDiffComputedDetail(text,property,address,notice,block);
			}
		}
	}
	/**
	 * notifyOnOff, notifyOnOffText and notifyRecordChanged(String, OnOffState) all walk
	 * smartListeners, but each calls a different RecordListener method: onOnOff,
	 * onRecordChangedDetail and onRecordChanged.
	 */
	public void notifyOnOff(String text,OnOffState nonstandard) {
		synchronized (smartListeners) {
			for (RecordListener listener : smartListeners) {
				listener.onOnOff(text,nonstandard);
			}
		}
	}
	public void notifyOnOffText(String text,OnOffState nonstandard,String message) {
		synchronized (smartListeners) {
			for (RecordListener listener : smartListeners) {
				listener.onRecordChangedDetail(text,nonstandard,message);
			}
		}
	}
	/**
	 * Calls onHistoryDevice on each HistoryListener2. roomListeners is also walked by
	 * notifyQuadIndex, notifyAccessFlag and notifyHistoryPair, each with its own callback.
	 */
	public void notifyDevice(String text,Device2 device) {
		synchronized (roomListeners) {
			for (HistoryListener2 listener : roomListeners) {
				listener.onHistoryDevice(text,device);
			}
		}
	}
	/**
	 * Sends the SecurityScore to onSettingsChanged. The failure case for the same list goes
	 * through notifyGwScoreFailed instead.
	 */
	public void notifyScore(String text,SecurityScore pixel) {
		synchronized (stateListeners) {
			for (SettingListener listener : stateListeners) {
				listener.onSettingsChanged(text,pixel);
			}
		}
	}
	/**
	 * position and reason are boxed Long values and are never unboxed here. A null value therefore
	 * reaches onAlarmRange as null instead of throwing inside the loop.
	 */
	public void notifyTimed(String text,Long position,Long reason,Date status) {
		synchronized (statisticsListeners) {
			for (AlarmListener listener : statisticsListeners) {
				listener.onAlarmRange(text,position,reason,status);
			}
		}
	}
	/**
	 * Only hubListeners hears about this failure; no second list is told.
	 */
	public void notifyAffiliationFetchFailed(String text,String id) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onAffiliationFetchFailed(text,id);
			}
		}
	}
	/**
	 * Sends three values to onSignalChanged. This is the only reader of ioListeners.
	 */
	public void notifyPairIndex(String text,String id,int index) {
		synchronized (ioListeners) {
			for (SignalListener listener : ioListeners) {
				listener.onSignalChanged(text,id,index);
			}
		}
	}
	/**
	 * Walks two lists in a fixed order. SwitchListeners come first and get only text, id and the
	 * boolean; index and email are dropped. CloudEventListeners come second and get text, id,
	 * index and email, but not the boolean. An object in both lists is called twice, switch
	 * callback first.
	 */
	public void notifyPairFull(String text,String id,int index,String email,boolean position) {
		synchronized (cameraListeners) {
			for (SwitchListener listener : cameraListeners) {
				listener.onSwitchStateChanged(text,id,position);
			}
		}
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onGatewayAdded(text,id,index,email);
			}
		}
	}
	/**
	 * Tells hubListeners first, then deviceListeners, with the same four arguments. The two locks
	 * are taken one after the other, never together, so neither list stays locked while the other
	 * is walked.
	 */
	public void notifyBlacklist(String text,String id,BlacklistMode blacklistMode,BlockState state) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onBlacklist(text,id,blacklistMode,state);
			}
		}
		synchronized (deviceListeners) {
			for (CommandListener listener : deviceListeners) {
				listener.onCommandSent(text,id,blacklistMode,state);
			}
		}
	}
	/**
	 * Unlike notifyBlacklist, this detail variant reaches only CommandListener objects;
	 * hubListeners is not told.
	 */
	public void notifyBlacklistText(String text,String id,BlacklistMode blacklistMode,BlockState state,String attrname) {
		synchronized (deviceListeners) {
			for (CommandListener listener : deviceListeners) {
				listener.onCommandSentDetail(text,id,blacklistMode,state,attrname);
			}
		}
	}
	/**
	 * Passes a single RosterItem2 to onItem. A batch of them goes through notifyRosterItems
	 * instead.
	 */
	public void notifyItem(String text,String id,RosterItem2 email) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onItem(text,id,email);
			}
		}
	}
	/**
	 * Sends the GeoPoint to onLocation of the ShareListener objects in recordListeners.
	 * notifyGatewayPositionReportFailed uses the same list for the failure case.
	 */
	public void notifyLocation(String text,String id,GeoPoint location) {
		synchronized (recordListeners) {
			for (ShareListener listener : recordListeners) {
				listener.onLocation(text,id,location);
			}
		}
	}
	/**
	 * Sends the TimePlan to hub listeners via onPlan. notifyPlanChanged uses the same list with
	 * onPlanChanged. notifyPlanUpdated and notifyPlanRemoved reach ItemListener objects instead.
	 */
	public void notifyPlan(String text,String id,TimePlan plan) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onPlan(text,id,plan);
			}
		}
	}
	/**
	 * Passes the three strings in the order received to onDisplayUpdated. notifyDeleteFailed also
	 * ends up here.
	 */
	public void notifyTriple(String text,String attrname,String order) {
		synchronized (configListeners) {
			for (DisplayListener listener : configListeners) {
				listener.onDisplayUpdated(text,attrname,order);
			}
		}
	}
	/**
	 * Calls hub listeners via onQuad first, then PushListener objects via onPushReceived, with the
	 * same four strings.
	 */
	public void notifyQuad(String text,String attrname,String order,String username) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onQuad(text,attrname,order,username);
			}
		}
		synchronized (sceneListeners) {
			for (PushListener listener : sceneListeners) {
				listener.onPushReceived(text,attrname,order,username);
			}
		}
	}
	/**
	 * Adds an int to the four strings and delivers them only to HistoryListener2 objects, via
	 * onHistoryAdded.
	 */
	public void notifyQuadIndex(String text,String attrname,String order,String username,int index) {
		synchronized (roomListeners) {
			for (HistoryListener2 listener : roomListeners) {
				listener.onHistoryAdded(text,attrname,order,username,index);
			}
		}
	}
	/**
	 * Passes all seven values straight to onImageDetails. This is the only method that reads
	 * photoListeners.
	 */
	public void notifyImageDetails(String text,String attrname,String order,String username,Bitmap status,String auth,String result) {
		synchronized (photoListeners) {
			for (UploadListener listener : photoListeners) {
				listener.onImageDetails(text,attrname,order,username,status,auth,result);
			}
		}
	}
	/**
	 * Sends the same three arguments to both lists, hub first. An object that is both a
	 * CloudEventListener and a TagListener gets onList twice.
	 */
	public void notifyList(String text,String attrname,List<String> order) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onList(text,attrname,order);
			}
		}
		synchronized (tagListeners) {
			for (TagListener listener : tagListeners) {
				listener.onList(text,attrname,order);
			}
		}
	}
	/**
	 * Only TagListener objects are told here; hubListeners is not.
	 */
	public void notifyListText(String text,String attrname,List<String> order,String status) {
		
		synchronized (tagListeners) {
			for (TagListener listener : tagListeners) {
				listener.onListText(text,attrname,order,status);
			}
		}
	}
	/**
	 * Presence listeners get only the text and the q value turned into a string by String.valueOf,
	 * which gives "null" for a null value instead of throwing. Hub listeners are called next with
	 * all four arguments, and the q value is passed unconverted.
	 */
	public void notifyPresence(String text,String attrname,q order,String username) {
		synchronized (presenceListeners) {
			for (NotifyListener listener : presenceListeners) {
				listener.onNotified(text,String.valueOf(order));
			}
		}
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onPresence(text,attrname,order,username);
			}
		}
	}
	/**
	 * Calls hub listeners via onFlag first, then ValueListener objects via onValueChanged, with
	 * the same three arguments.
	 */
	public void notifyFlag(String text,String attrname,boolean order) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onFlag(text,attrname,order);
			}
		}
		synchronized (switchListeners) {
			for (ValueListener listener : switchListeners) {
				listener.onValueChanged(text,attrname,order);
			}
		}
	}
	/**
	 * Passes the RosterItem list to hub listeners as one reference, not element by element.
	 */
	public void notifyRoster(String text,List<RosterItem> attrname) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onRoster(text,attrname);
			}
		}
	}
	/**
	 * Delivers the AccessEntry list and the flag to onHistoryLoaded of each HistoryListener2.
	 */
	public void notifyAccessFlag(String text,List<AccessEntry> attrname,boolean order) {
		synchronized (roomListeners) {
			for (HistoryListener2 listener : roomListeners) {
				listener.onHistoryLoaded(text,attrname,order);
			}
		}
	}
	/**
	 * Passes the map reference to onMapLoaded. mapListeners is also read by
	 * notifyWanConfigFetchFailed.
	 */
	public void notifyMap(String text,Map<String,String> attrname) {
		synchronized (mapListeners) {
			for (MapListener listener : mapListeners) {
				listener.onMapLoaded(text,attrname);
			}
		}
	}
	/**
	 * Converts the q value the same way as notifyPresence, but only presenceListeners are told;
	 * hubListeners is not.
	 */
	public void notifyPresenceOnly(String text,q attrname) {
		synchronized (presenceListeners) {
			for (NotifyListener listener : presenceListeners) {
				listener.onNotified(text,String.valueOf(attrname));
			}
		}
	}
	/**
	 * Sends the JSONObject to hub listeners via onJsonReceived. notifyJsonChanged sends one to
	 * ProfileListener objects instead.
	 */
	public void notifyJson(String text,JSONObject attrname) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onJsonReceived(text,attrname);
			}
		}
	}
	/**
	 * This is the only method that reads loginListeners.
	 */
	public void notifyFlagText(String text,boolean attrname,String user) {
		synchronized (loginListeners) {
			for (LoginListener listener : loginListeners) {
				listener.onFlagText(text,attrname,user);
			}
		}
	}
	/**
	 * Every hub listener receives the same byte array reference.
	 */
	public void notifyBytes(String text,byte[] attrname,String email) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onBytes(text,attrname,email);
			}
		}
	}
	/**
	 * Calls onGroupAdded with the device list. The removal counterpart is notifyDevicesChanged,
	 * which calls onGroupRemoved.
	 */
	public void notifyDevices(List<Device2> locationList) {
		synchronized (notifyListeners) {
			for (GroupListener listener : notifyListeners) {
				listener.onGroupAdded(locationList);
			}
		}
	}
	/**
	 * Sends the DeviceRecord to AlarmListener.onAlarmRecord. Hub listeners get a DeviceRecord
	 * through notifyModel instead.
	 */
	public void notifyStatisticsModel(DeviceRecord devicesChange) {
		synchronized (statisticsListeners) {
			for (AlarmListener listener : statisticsListeners) {
				listener.onAlarmRecord(devicesChange);
			}
		}
	}
	/**
	 * Mirrors register: for every interface the object implements, the object is removed from the
	 * matching list. ArrayList.remove(Object) drops the first equal element and leaves the list
	 * unchanged when there is no match. Unregistering twice, or unregistering an object that was
	 * never registered, therefore has no effect, and null is ignored because it fails every
	 * instanceof.
	 */
	public void unregister(Object listener) {
		if (listener instanceof GroupListener) {
			synchronized (notifyListeners) {
				// register never stores duplicates, so removing the first equal element takes the
				// listener out of this list completely.
				notifyListeners.remove((GroupListener) listener);
			}
		}
		if (listener instanceof ListListener) {
			synchronized (statusListeners) {
				statusListeners.remove((ListListener) listener);
			}
		}
		if (listener instanceof CloudEventListener) {
			synchronized (hubListeners) {
				hubListeners.remove((CloudEventListener) listener);
			}
		}
		if (listener instanceof ReadyListener) {
			synchronized (pageListeners) {
				pageListeners.remove((ReadyListener) listener);
			}
		}
		if (listener instanceof PasswordListener) {
			synchronized (sessionListeners) {
				sessionListeners.remove((PasswordListener) listener);
			}
		}
		if (listener instanceof HistoryListener2) {
			synchronized (roomListeners) {
				roomListeners.remove((HistoryListener2) listener);
			}
		}
		
		if (listener instanceof PushListener) {
			synchronized (sceneListeners) {
				sceneListeners.remove((PushListener) listener);
			}
		}
		if (listener instanceof EmptyListener) {
			synchronized (timerListeners) {
				timerListeners.remove((EmptyListener) listener);
			}
		}
		if (listener instanceof ValueListener) {
			synchronized (switchListeners) {
				switchListeners.remove((ValueListener) listener);
			}
		}
		
		if (listener instanceof SwitchListener) {
			synchronized (cameraListeners) {
				cameraListeners.remove((SwitchListener) listener);
			}
		}
		
		if (listener instanceof DisplayListener) {
			synchronized (configListeners) {
				configListeners.remove((DisplayListener) listener);
			}
		}
		
		if (listener instanceof RoomListener3) {
			synchronized (alarmListeners) {
				alarmListeners.remove((RoomListener3) listener);
			}
		}
		
		if (listener instanceof ZoneListener) {
			synchronized (groupListeners) {
				groupListeners.remove((ZoneListener) listener);
			}
		}
		
		if (listener instanceof CommandListener) {
			synchronized (deviceListeners) {
				deviceListeners.remove((CommandListener) listener);
			}
		}
		
		if (listener instanceof LoginListener) {
			synchronized (loginListeners) {
				loginListeners.remove((LoginListener) listener);
			}
		}
		
		if (listener instanceof MarkerListener2) {
			synchronized (updateListeners) {
				updateListeners.remove((MarkerListener2) listener);
			}
		}
		
		if (listener instanceof UploadListener) {
			synchronized (photoListeners) {
				photoListeners.remove((UploadListener) listener);
			}
		}
		
		if (listener instanceof QrCodeCallback) {
			synchronized (qrCodeListeners) {
				qrCodeListeners.remove((QrCodeCallback) listener);
			}
		}
		
		if (listener instanceof ImageListener) {
			synchronized (cacheListeners) {
				cacheListeners.remove((ImageListener) listener);
			}
		}

		if (listener instanceof ProfileListener) {
			synchronized (weatherListeners) {
				weatherListeners.remove((ProfileListener) listener);
			}
		}
		
		if (listener instanceof AvatarListener) {
			synchronized (imageListeners) {
				imageListeners.remove((AvatarListener) listener);
			}
		}
		
		if (listener instanceof ItemListener) {
			synchronized (accountListeners) {
				accountListeners.remove((ItemListener) listener);
			}
		}

		if (listener instanceof NameListener) {
			synchronized (linkListeners) {
				linkListeners.remove((NameListener) listener);
			}
		}

		if (listener instanceof ActionListener) {
			synchronized (messageListeners) {
				messageListeners.remove((ActionListener) listener);
			}
		}

		if (listener instanceof MarkListener) {
			synchronized (friendListeners) {
				friendListeners.remove((MarkListener) listener);
			}
		}
		
		if (listener instanceof ErrorListener) {
			synchronized (pushListeners) {
				pushListeners.remove((ErrorListener) listener);
			}
		}

		if (listener instanceof NotifyListener) {
			synchronized (presenceListeners) {
				presenceListeners.remove((NotifyListener) listener);
			}
		}
		if (listener instanceof ResultListener) {
			synchronized (shareListeners) {
				shareListeners.remove((ResultListener) listener);
			}
		}

		if (listener instanceof LevelListener) {
			synchronized (progressListeners) {
				progressListeners.remove((LevelListener) listener);
			}
		}
		if (listener instanceof TokenListener2) {
			synchronized (downloadListeners) {
				downloadListeners.remove((TokenListener2) listener);
			}
		}
		if (listener instanceof ModeListener) {
			synchronized (uploadListeners) {
				uploadListeners.remove((ModeListener) listener);
			}
		}
		if (listener instanceof SignalListener) {
			synchronized (ioListeners) {
				ioListeners.remove((SignalListener) listener);
			}
		}
		if (listener instanceof MapListener) {
			synchronized (mapListeners) {
				mapListeners.remove((MapListener) listener);
			}
		}
		if (listener instanceof StateListener) {
			synchronized (tokenListeners) {
				tokenListeners.remove((StateListener) listener);
			}
		}
		if (listener instanceof BaseListener) {
			synchronized (syncListeners) {
				syncListeners.remove((BaseListener) listener);
			}
		}
		if (listener instanceof ShareListener) {
			synchronized (recordListeners) {
				recordListeners.remove((ShareListener) listener);
			}
		}
		
		if (listener instanceof AlarmListener) {
			synchronized (statisticsListeners) {
				statisticsListeners.remove((AlarmListener) listener);
			}
		}
		
		if (listener instanceof DiffListener) {
			synchronized (sceneEditListeners) {
				sceneEditListeners.remove((DiffListener) listener);
			}
		}
		
		if (listener instanceof SettingListener) {
			synchronized (stateListeners) {
				stateListeners.remove((SettingListener) listener);
			}
		}
		
		if (listener instanceof CountListener) {
			synchronized (rateListeners) {
				rateListeners.remove((CountListener) listener);
			}
		}
		
		if (listener instanceof RecordListener) {
			synchronized (smartListeners) {
				smartListeners.remove((RecordListener) listener);
			}
		}

		if (listener instanceof FileListener) {
			synchronized (scheduleListeners) {
				scheduleListeners.remove((FileListener) listener);
			}
		}

		if (listener instanceof AuthListener) {
			synchronized (logListeners) {
				logListeners.remove((AuthListener) listener);
			}
		}
		
		if (listener instanceof ConnectListener) {
			synchronized (valueListeners) {
				valueListeners.remove((ConnectListener) listener);
			}
		}
		
		if (listener instanceof StatusListener) {
			synchronized (bindListeners) {
				bindListeners.remove((StatusListener) listener);
			}
		}
		
		if (listener instanceof ConfigListener) {
			synchronized (remoteListeners) {
				remoteListeners.remove((ConfigListener) listener);
			}
		}
		
		if (listener instanceof EmptyAckListener) {
			synchronized (replyListeners) {
				replyListeners.remove((EmptyAckListener) listener);
			}
		}
		if (listener instanceof TagListener) {
			synchronized (tagListeners) {
				tagListeners.remove((TagListener) listener);
			}
		}
		
	}
	/**
	 * Hub listeners get only the string, through onTextRemoved.
	 */
	public void notifyTextRemoved(String email) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onTextRemoved(email);
			}
		}
	}
	/**
	 * This is the only reader of rateListeners; text and index go to onCountChanged.
	 */
	public void notifyTextIndexRemoved(String text,int index) {
		synchronized (rateListeners) {
			for (CountListener listener : rateListeners) {
				listener.onCountChanged(text,index);
			}
		}
	}
	/**
	 * Walks the same list as notifyCachedBitmap and notifyAvatarSetFailed, but calls
	 * onBitmapRemoved.
	 */
	public void notifyBitmapRemoved(String text,Bitmap auth) {
		synchronized (cacheListeners) {
			for (ImageListener listener : cacheListeners) {
				listener.onBitmapRemoved(text,auth);
			}
		}
	}
	/**
	 * Calls onSwitchChanged. notifyPairFull also reaches this list, with onSwitchStateChanged.
	 */
	public void notifyPairChanged(String text,String auth) {
		synchronized (cameraListeners) {
			for (SwitchListener listener : cameraListeners) {
				listener.onSwitchChanged(text,auth);
			}
		}
	}
	/**
	 * accountListeners is read by four methods (notifyPlanUpdated, notifyPlanRemoved,
	 * notifyTimePlanFetchFailed and notifyItemUpdated), and each calls a different ItemListener
	 * method.
	 */
	public void notifyPlanUpdated(String text,String auth,TimePlan plan) {
		synchronized (accountListeners) {
			for (ItemListener listener : accountListeners) {
				listener.onPlanUpdated(text,auth,plan);
			}
		}
	}
	/**
	 * Calls onPushFailed with three strings. notifyQuad reaches the same list through
	 * onPushReceived.
	 */
	public void notifyTripleChanged(String text,String attrname,String order) {
		synchronized (sceneListeners) {
			for (PushListener listener : sceneListeners) {
				listener.onPushFailed(text,attrname,order);
			}
		}
	}
	/**
	 * Sends four strings to onConfigChanged. notifyConfigTriple uses the same list but calls
	 * onConfigUpdated with three.
	 */
	public void notifyQuadChanged(String text,String attrname,String order,String username) {
		synchronized (remoteListeners) {
			for (ConfigListener listener : remoteListeners) {
				listener.onConfigChanged(text,attrname,order,username);
			}
		}
	}
	/**
	 * Passes the HostInfo list to onHosts of each hub listener.
	 */
	public void notifyHosts(String text,List<HostInfo> auth) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onHosts(text,auth);
			}
		}
	}
	/**
	 * Calls onProfileData. notifyProfilePair and notifyAccountChanged reach the same list through
	 * onProfileChanged.
	 */
	public void notifyJsonChanged(String text,JSONObject order) {
		synchronized (weatherListeners) {
			for (ProfileListener listener : weatherListeners) {
				listener.onProfileData(text,order);
			}
		}
	}
	/**
	 * ListListeners are called first, then GroupListeners, and all of them get the same list
	 * object. Any change a ListListener makes to that list is seen by the GroupListeners called
	 * after it.
	 */
	public void notifyDevicesChanged(List<Device2> devices) {
		synchronized (statusListeners) {
			for (ListListener listener : statusListeners) {
				listener.onDevicesChanged(devices);
			}
		}
		synchronized (notifyListeners) {
			for (GroupListener listener : notifyListeners) {
				listener.onGroupRemoved(devices);
			}
		}
	}
	/**
	 * Calls onError on each ErrorListener. notifyFinished forwards here with its id.
	 */
	public void notifyError(String text) {
		synchronized (pushListeners) {
			for (ErrorListener listener : pushListeners) {
				listener.onError(text);
			}
		}
	}
	/**
	 * Calls onImageLoaded with the text and the bitmap reference.
	 */
	public void notifyCachedBitmap(String text,Bitmap auth) {
		synchronized (cacheListeners) {
			for (ImageListener listener : cacheListeners) {
				listener.onImageLoaded(text,auth);
			}
		}
	}
	/**
	 * Passes all seven arguments to onQrCodeLoaded in the order received.
	 */
	public void notifyQrCode(String nid,String did,String type,String ssid,Bitmap bitmap,String qrText,String shareText) {
		synchronized (qrCodeListeners) {
			for (QrCodeCallback listener : qrCodeListeners) {
				listener.onQrCodeLoaded(nid,did,type,ssid,bitmap,qrText,shareText);
			}
		}
	}
	/**
	 * Calls hub listeners via onGatewayRemoved first, then DisplayListener objects via
	 * onDisplayChanged. notifyMarkChanged and the two-argument notifyDeleted both forward here.
	 */
	public void notifyDisplayPair(String text,String auth) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onGatewayRemoved(text,auth);
			}
		}
		synchronized (configListeners) {
			for (DisplayListener listener : configListeners) {
				listener.onDisplayChanged(text,auth);
			}
		}
	}
	/**
	 * Calls onPlanRemoved with the TimePlan as received.
	 */
	public void notifyPlanRemoved(String text,String attrname,TimePlan sourceObject) {
		synchronized (accountListeners) {
			for (ItemListener listener : accountListeners) {
				listener.onPlanRemoved(text,attrname,sourceObject);
			}
		}
	}
	/**
	 * Calls onGwAttentionFailed on the same ValueListener list that notifyFlag uses.
	 */
	public void notifyGwAttentionFailed(String text,String attrname,String order) {
		synchronized (switchListeners) {
			for (ValueListener listener : switchListeners) {
				listener.onGwAttentionFailed(text,attrname,order);
			}
		}
	}
	/**
	 * This is the only reader of groupListeners, which holds ZoneListener objects.
	 */
	public void notifyZoneEntries(String text,List<AccessEntry> attrname) {
		synchronized (groupListeners) {
			for (ZoneListener listener : groupListeners) {
				listener.onZoneEntries(text,attrname);
			}
		}
	}
	/**
	 * Sends the whole RosterItem2 list to onRosterItems in one call.
	 */
	public void notifyRosterItems(List<RosterItem2> desiredRole) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onRosterItems(desiredRole);
			}
		}
	}
	/**
	 * This is the only reader of downloadListeners; the string goes to onToken.
	 */
	public void notifyToken(String email) {
		synchronized (downloadListeners) {
			for (TokenListener2 listener : downloadListeners) {
				listener.onToken(email);
			}
		}
	}
	/**
	 * Reaches AvatarListener objects in imageListeners. ImageListener objects in cacheListeners
	 * are not told.
	 */
	public void notifyAvatar(String text,Bitmap auth) {
		synchronized (imageListeners) {
			for (AvatarListener listener : imageListeners) {
				listener.onAvatarLoaded(text,auth);
			}
		}
	}
	/**
	 * Calls onAvatarSetFailed on the ImageListener list. notifyKeyChanged forwards here.
	 */
	public void notifyAvatarSetFailed(String text,String auth) {
		synchronized (cacheListeners) {
			for (ImageListener listener : cacheListeners) {
				listener.onAvatarSetFailed(text,auth);
			}
		}
	}
	/**
	 * Calls onPlanChanged on hub listeners only.
	 */
	public void notifyPlanChanged(String text,String attrname,TimePlan order) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onPlanChanged(text,attrname,order);
			}
		}
	}
	/**
	 * Reports the failure to ItemListener objects through onTimePlanFetchFailed.
	 */
	public void notifyTimePlanFetchFailed(String text,String attrname,String order) {
		synchronized (accountListeners) {
			for (ItemListener listener : accountListeners) {
				listener.onTimePlanFetchFailed(text,attrname,order);
			}
		}
	}
	/**
	 * This is the only reader of alarmListeners besides notifyUserRemoved; it passes the HomeItem
	 * list to onHomeItems.
	 */
	public void notifyHomeItems(String text,List<HomeItem> attrname) {
		synchronized (alarmListeners) {
			for (RoomListener3 listener : alarmListeners) {
				listener.onHomeItems(text,attrname);
			}
		}
	}
	/**
	 * Calls onMode on each ModeListener. The one-argument notifyAdded forwards here.
	 */
	public void notifyMode(String text) {
		synchronized (uploadListeners) {
			for (ModeListener listener : uploadListeners) {
				listener.onMode(text);
			}
		}
	}
	/**
	 * Calls PasswordListener.onPasswordChanged first, then hub onGatewayRenamed. notifyIdChanged
	 * forwards here. notifyPasswordChanged is a different event: it calls onPasswordReset and
	 * reaches only sessionListeners.
	 */
	public void notifyPasswordPair(String text,String attrname) {
		synchronized (sessionListeners) {
			for (PasswordListener listener : sessionListeners) {
				listener.onPasswordChanged(text,attrname);
			}
		}
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onGatewayRenamed(text,attrname);
			}
		}
	}
	/**
	 * Calls onItemUpdated with three strings on each ItemListener.
	 */
	public void notifyItemUpdated(String text,String attrname,String order) {
		synchronized (accountListeners) {
			for (ItemListener listener : accountListeners) {
				listener.onItemUpdated(text,attrname,order);
			}
		}
	}
	/**
	 * Calls onAuth. The two-string variant, notifyAuthPair, uses the same list with onAuthPair.
	 */
	public void notifyAuth(String text) {
		synchronized (logListeners) {
			for (AuthListener listener : logListeners) {
				listener.onAuth(text);
			}
		}
	}
	public void notifyPasswordChanged(String text,String attrname) {
		synchronized (sessionListeners) {
			for (PasswordListener listener : sessionListeners) {
				listener.onPasswordReset(text,attrname);
			}
		}
	}
	/**
	 * StateListener objects receive only the third string, through onStateText. Hub listeners then
	 * get all three strings through onStateTriple.
	 */
	public void notifyStateTriple(String text,String attrname,String order) {
		synchronized (tokenListeners) {
			for (StateListener listener : tokenListeners) {
				listener.onStateText(order);
			}
		}
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onStateTriple(text,attrname,order);
			}
		}
	}
	/**
	 * Success goes to onConnected here. notifyConnectPair reports to the same list through
	 * onConnectFailed.
	 */
	public void notifyConnect(String text) {
		synchronized (valueListeners) {
			for (ConnectListener listener : valueListeners) {
				listener.onConnected(text);
			}
		}
	}
	public void notifyProfilePair(String text,String auth) {
		synchronized (weatherListeners) {
			for (ProfileListener listener : weatherListeners) {
				listener.onProfileChanged(text,auth);
			}
		}
	}
	/**
	 * Three strings go to onUserRemoveFailed in the order received. notifyRemoveFailed reorders
	 * its own arguments before calling this.
	 */
	public void notifyUserRemoveFailed(String text,String attrname,String order) {
		synchronized (linkListeners) {
			for (NameListener listener : linkListeners) {
				listener.onUserRemoveFailed(text,attrname,order);
			}
		}
	}
	public void notifyCloudPair(String text,String auth) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onCloudPair(text,auth);
			}
		}
	}
	/**
	 * Calls onGwDeviceRemoveFailed. The success case goes through notifyGwDeviceRemoved on the
	 * same list.
	 */
	public void notifyGwDeviceRemoveFailed(String text,String attrname,String order) {
		synchronized (messageListeners) {
			for (ActionListener listener : messageListeners) {
				listener.onGwDeviceRemoveFailed(text,attrname,order);
			}
		}
	}
	public void notifyHistoryPair(String text,String auth) {
		synchronized (roomListeners) {
			for (HistoryListener2 listener : roomListeners) {
				listener.onHistoryRemoved(text,auth);
			}
		}
	}
	/**
	 * ResultListener objects are called first, then hub listeners; both use a method named
	 * onResult with the same three strings.
	 */
	public void notifyResult(String text,String attrname,String order) {
		synchronized (shareListeners) {
			for (ResultListener listener : shareListeners) {
				listener.onResult(text,attrname,order);
			}
		}
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onResult(text,attrname,order);
			}
		}
	}
	public void notifyUserRemoved(String text,String auth) {
		synchronized (alarmListeners) {
			for (RoomListener3 listener : alarmListeners) {
				listener.onUserRemoved(text,auth);
			}
		}
	}
	/**
	 * bindListeners has two readers: this one calls onWorkModeFetched, and
	 * notifyStatusTripleChanged calls onStatusTripleChanged.
	 */
	public void notifyWorkModeFetched(String text,String attrname,String order) {
		synchronized (bindListeners) {
			for (StatusListener listener : bindListeners) {
				listener.onWorkModeFetched(text,attrname,order);
			}
		}
	}
	public void notifyCloudPairChanged(String text,String auth) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onCloudPairChanged(text,auth);
			}
		}
	}
	public void notifyStatusTripleChanged(String text,String attrname,String order) {
		synchronized (bindListeners) {
			for (StatusListener listener : bindListeners) {
				listener.onStatusTripleChanged(text,attrname,order);
			}
		}
	}
	/**
	 * AlarmListener takes three pair events through separate callbacks. This one calls
	 * onAlarmAcknowledged; notifyAlarmPairChanged calls onAlarmMuted, and notifyAlarmPairRemoved
	 * calls onAlarmCleared.
	 */
	public void notifyAlarmPair(String text,String auth) {
		synchronized (statisticsListeners) {
			for (AlarmListener listener : statisticsListeners) {
				listener.onAlarmAcknowledged(text,auth);
			}
		}
	}
	public void notifyConfigTriple(String text,String attrname,String order) {
		synchronized (remoteListeners) {
			for (ConfigListener listener : remoteListeners) {
				listener.onConfigUpdated(text,attrname,order);
			}
		}
	}
	/**
	 * notifyValueChanged forwards here, so its gwId and message arrive at onAlarmMuted.
	 */
	public void notifyAlarmPairChanged(String text,String auth) {
		synchronized (statisticsListeners) {
			for (AlarmListener listener : statisticsListeners) {
				listener.onAlarmMuted(text,auth);
			}
		}
	}
	/**
	 * Calls onNickChanged. notifyNickChanged reaches the same callback, but with the last name as
	 * its second value.
	 */
	public void notifyStatePair(String text,String auth) {
		synchronized (tokenListeners) {
			for (StateListener listener : tokenListeners) {
				listener.onNickChanged(text,auth);
			}
		}
	}
	public void notifyNamePair(String text,String auth) {
		synchronized (linkListeners) {
			for (NameListener listener : linkListeners) {
				listener.onNamePair(text,auth);
			}
		}
	}
	public void notifyCloudPairRemoved(String text,String auth) {
		synchronized (hubListeners) {
			for (CloudEventListener listener : hubListeners) {
				listener.onCloudPairRemoved(text,auth);
			}
		}
	}
	public void notifyGwDeviceRemoved(String text,String auth) {
		synchronized (messageListeners) {
			for (ActionListener listener : messageListeners) {
				listener.onGwDeviceRemoved(text,auth);
			}
		}
	}
	public void notifyLogUploadFailed(String text,String auth) {
		synchronized (pushListeners) {
			for (ErrorListener listener : pushListeners) {
				listener.onLogUploadFailed(text,auth);
			}
		}
	}
	public void notifyGwRebootFailed(String text,String auth) {
		synchronized (uploadListeners) {
			for (ModeListener listener : uploadListeners) {
				listener.onGwRebootFailed(text,auth);
			}
		}
	}
	public void notifyWanConfigFetchFailed(String text,String auth) {
		synchronized (mapListeners) {
			for (MapListener listener : mapListeners) {
				listener.onWanConfigFetchFailed(text,auth);
			}
		}
	}
	public void notifyGatewayPositionReportFailed(String text,String auth) {
		synchronized (recordListeners) {
			for (ShareListener listener : recordListeners) {
				listener.onGatewayPositionReportFailed(text,auth);
			}
		}
	}
	public void notifyGwScoreFailed(String text,String auth) {
		synchronized (stateListeners) {
			for (SettingListener listener : stateListeners) {
				listener.onGwScoreFailed(text,auth);
			}
		}
	}
	/**
	 * notifyValuePairEvent forwards here, so its taskId and error arrive at onAlarmCleared.
	 */
	public void notifyAlarmPairRemoved(String text,String auth) {
		synchronized (statisticsListeners) {
			for (AlarmListener listener : statisticsListeners) {
				listener.onAlarmCleared(text,auth);
			}
		}
	}
	public void notifyAuthPair(String text,String auth) {
		synchronized (logListeners) {
			for (AuthListener listener : logListeners) {
				listener.onAuthPair(text,auth);
			}
		}
	}
	public void notifyConnectPair(String text,String auth) {
		synchronized (valueListeners) {
			for (ConnectListener listener : valueListeners) {
				listener.onConnectFailed(text,auth);
			}
		}
	}

    /**
     * This event is not dispatched to any list here. It is handed to DeviceEventHub's instance
     * with both arguments unchanged, so listeners registered with this class never see it.
     */
    public void notifyNameChanged(String s2, String arg1) {
        DeviceEventHub.getInstance().notifyNameChanged(s2, arg1);
    }

    public void updatePresence(String address, String arg1, q arg2, String arg3) {
        // no listener type here takes this event
    }

    /**
     * Forwards to notifyError, so ErrorListener objects receive the did through onError.
     */
    public void notifyFinished(String did) {
        notifyError(did);
    }

    /**
     * Same path as notifyDisplayPair: hub onGatewayRemoved first, then DisplayListener
     * onDisplayChanged.
     */
    public void notifyMarkChanged(String arg0, String arg1) {
        notifyDisplayPair(arg0, arg1);
    }

    public void notifyDeleted(String userJid) {
        // no listener type here takes this event
    }

    public void notifyGranted(String userNexucId, String deviceSn, int deviceType) {
        // no listener type here takes this event
    }

    public void onDeviceUpgraded(String gwUid, String gwId, String versionName) {
        // no listener type here takes this event
    }

    /**
     * Only the error string reaches onStateText; account is not passed on.
     */
    public void notifyCredentialChanged(String account, String error) {
        synchronized (tokenListeners) {
            for (StateListener listener : tokenListeners) {
                listener.onStateText(error);
            }
        }
    }

    /**
     * onNickChanged receives account and lastName. firstName reaches no listener.
     */
    public void notifyNickChanged(String account, String firstName, String lastName) {
        synchronized (tokenListeners) {
            for (StateListener listener : tokenListeners) {
                listener.onNickChanged(account, lastName);
            }
        }
    }

    public void notifyDeviceChanged(String account, String error) {
        // no listener type here takes this event
    }

    /**
     * Forwards to notifyAvatarSetFailed, so ImageListener.onAvatarSetFailed receives jid and
     * error.
     */
    public void notifyKeyChanged(String jid, String error) {
        notifyAvatarSetFailed(jid, error);
    }

    /**
     * Same as register, including the rule that duplicates are skipped.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * This is not a dispatch. It saves the item through the ChatMessageManager bound to the
     * application instance and returns saveMessage's int result unchanged.
     */
    public int filter(SortableItem item) {
        return com.sn.vhome.model.chat.ChatMessageManager.getInstance(com.sn.vhome.ui.VhomeApplication.getInstance()).saveMessage(item);
    }

    public void notifyGroupRemoved(String deviceId) {
        // no listener type here takes this event
    }

    /**
     * Only hub listeners are told, through onBlacklistChanged. notifyBlacklist also walks
     * deviceListeners.
     */
    public void notifyBlacklistChanged(String requestId, String mac, BlacklistMode blacklistEntry, BlockState blacklist) {
        synchronized (hubListeners) {
            for (CloudEventListener l : hubListeners) {
                l.onBlacklistChanged(requestId, mac, blacklistEntry, blacklist);
            }
        }
    }

    public void notifyFetchError(String deviceId, String nid, String errorMessage) {
        // no listener type here takes this event
    }

    public void notifyRemoved(String deviceKey) {
        // no listener type here takes this event
    }

    public void notifyValueChanged(String gwId, String message) {
        notifyAlarmPairChanged(gwId, message);
    }

    /**
     * Forwards to notifyTriple, so DisplayListener.onDisplayUpdated receives name, id and message
     * in that order.
     */
    public void notifyDeleteFailed(String name, String id, String message) {
        notifyTriple(name, id, message);
    }

    /**
     * Forwards to notifyPasswordPair, so PasswordListener and hub listeners both hear of the new
     * name.
     */
    public void notifyIdChanged(String gwId, String newName) {
        notifyPasswordPair(gwId, newName);
    }

    public void notifyFolderRenamed(String gwId, String error) {
        // no listener type here takes this event
    }

    /**
     * The last two arguments are swapped on the way: NameListener.onUserRemoveFailed receives
     * (nodeId, cancedMsg, itemId).
     */
    public void notifyRemoveFailed(String nodeId, String itemId, String cancedMsg) {
        notifyUserRemoveFailed(nodeId, cancedMsg, itemId);
    }

    public void notifyAdded(String nodeId, String deviceId, int mode, String extraData, boolean wasAdded) {
        // no listener type here takes this event
    }

    /**
     * The two-argument overload forwards to notifyDisplayPair. The one-argument notifyDeleted
     * above reaches no list.
     */
    public void notifyDeleted(String nodeId, String deviceId) {
        notifyDisplayPair(nodeId, deviceId);
    }

    /**
     * Forwards to notifyUserRemoved, so RoomListener3.onUserRemoved gets nodeId and itemId. The
     * one-argument overload reaches no list.
     */
    public void notifyRemoved(String nodeId, String itemId) {
        notifyUserRemoved(nodeId, itemId);
    }

    /**
     * Forwards to notifyProfilePair, so ProfileListener.onProfileChanged receives gwId and error.
     */
    public void notifyAccountChanged(String gwId, String error) {
        notifyProfilePair(gwId, error);
    }

    public void notifyFolderChanged(String gwId, String error) {
        // no listener type here takes this event
    }

    public void notifyDeviceUpdated(String deviceId, String arg1, String arg2, String arg3) {
        // no listener type here takes this event
    }

    public void notifyValuePairEvent(String taskId, String error) {
        notifyAlarmPairRemoved(taskId, error);
    }

    /**
     * Calls onRecordChanged. The String overload below reaches no listener, so the OnOffState type
     * of the second argument decides whether anyone is told.
     */
    public void notifyRecordChanged(String gatewayId, OnOffState onOffState) {
        synchronized (smartListeners) {
            for (RecordListener l : smartListeners) {
                l.onRecordChanged(gatewayId, onOffState);
            }
        }
    }

    public void notifyRecordChanged(String gatewayId, String msg) {
        // no listener type here takes this event
    }

    /**
     * Forwards to notifyGwRebootFailed, so ModeListener.onGwRebootFailed receives gwJid and error.
     */
    public void notifyTaskChanged(String gwJid, String error) {
        notifyGwRebootFailed(gwJid, error);
    }

    /**
     * The one-argument overload forwards to notifyMode. The five-argument notifyAdded reaches no
     * list.
     */
    public void notifyAdded(String gwJid) {
        notifyMode(gwJid);
    }

    /**
     * Same as unregister; removing a listener that is not registered has no effect.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }

    /**
     * Forwards to notifyLogUploadFailed, so ErrorListener.onLogUploadFailed receives did and
     * error.
     */
    public void notifyTokenChanged(String did, String error) {
        notifyLogUploadFailed(did, error);
    }
}
