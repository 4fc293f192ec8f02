/*
 * Keeps per-did remote records in PrivateDataStore and reports them through ListenerRegistry.
 * Request methods and some callbacks pack their arguments into a Bundle and post a Message coded
 * 1281 to 1284 to the application's work handler. Messages reaching handleMessage are routed by
 * code to a private worker that reads or changes the store and notifies listeners. The other
 * callbacks write the store directly on the calling thread, and one lazily created instance is
 * shared.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.database.PrivateDataStore;
import com.sn.vhome.model.ModifyAction;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceBatchCallback;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.MessageListener2;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.connection.XmppManager;

import java.util.List;
import java.util.Set;

public class RemoteKeyManager implements ActionCallback, MessageListener2, DeviceBatchCallback {
	private static final String TAG = RemoteKeyManager.class.getCanonicalName();
	private static RemoteKeyManager instance;
	private Context context;
	private NexucService service = null;
	private Handler handler;
	
	/**
	 * Every request method posts through the handler taken here, so the application must already
	 * have a work handler when the instance is created.
	 */
	private RemoteKeyManager(Context c) {
		this.context = c;
		if (c instanceof NexucService) {
			service = (NexucService) c;
		} else {
			service = VhomeApplication.getInstance().getNexucService();
		}
		MessageDispatcher.getInstance().register(this);
		ListenerRegistry.getInstance().register(this);
		handler = VhomeApplication.getInstance().getWorkHandler();
	}

	/**
	 * 单例模式获取RemoteKeyManager对象
	 */
	public static RemoteKeyManager getInstance(Context c) {
		// A null context gives null; otherwise the first instance is kept and later contexts are
		// ignored.
		if (c == null)
			return null;
		if (instance == null)
			instance = new RemoteKeyManager(c);
		return instance;
	}

	/**
	 * Routes by code: 1284 to notifyRemoteList, 1283 to notifyRemoteListChanged, 1285 to
	 * updateRemoteCommand, 1282 to notifyRemoteFound and 1281 to renameRemote; other codes are
	 * ignored. Each case reads the Bundle keys its sender writes, for example nid, did, subdid,
	 * remoteId and name for 1281.
	 */
	private void dispatchMessage(Message msg) {
		Bundle bundle = null;
		switch (msg.what) {
		case 1284:
			if (msg.getData() != null) {
				bundle = msg.getData();
				notifyRemoteList(bundle.getString("did"));
			}
			break;
		case 1283:
			if (msg.getData() != null) {
				bundle = msg.getData();
				notifyRemoteListChanged(bundle.getString("nid"),
						bundle.getString("did"));
			}
			break;
		case 1285:
			if (msg.getData() != null) {
				bundle = msg.getData();
				String did = bundle.getString("did");
				updateRemoteCommand(bundle.getString("remoteId"),
						did, bundle.getString("cmd"));
			}
			break;
		case 1282:
			if (msg.getData() != null) {
				bundle = msg.getData();
				notifyRemoteFound(bundle.getString("nid"),
						bundle.getString("did"), bundle.getString("subdid"),
						bundle.getString("remoteId"));
			}
			break;

		case 1281:
			if (msg.getData() != null) {
				bundle = msg.getData();
				renameRemote(bundle.getString("nid"), bundle.getString("did"),
						bundle.getString("subdid"),
						bundle.getString("remoteId"), bundle.getString("name"));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the records stored for did with notifyRoomList. A null did or a null list sends
	 * nothing.
	 */
	private void notifyRemoteList(String did) {
		if (did != null) {
			PrivateDataStore dao = new PrivateDataStore(context);
			List<RemoteDevice> list = dao.listRecords(did);
			if (list != null) {
				ListenerRegistry.getInstance().notifyRoomList(did, list);
			}
		}
	}

	/**
	 * Reads the same records as notifyRemoteList but reports them through notifyGroupList,
	 * together with nid.
	 */
	private void notifyRemoteListChanged(String nid, String did) {
		if (did != null) {
			PrivateDataStore dao = new PrivateDataStore(context);
			List<RemoteDevice> list = dao.listRecords(did);
			if (list != null) {
				ListenerRegistry.getInstance().notifyGroupList(nid, did, list);
			}
		}
	}

	/**
	 * Any null argument returns before the store is touched. A return of -1 adds a
	 * notifySignalEvent with a failure text, but notifySignalValue is sent in both cases.
	 */
	private void updateRemoteCommand(String remoteId, String did, String cmd) {
		if (did == null || remoteId == null || cmd == null)
			return;
		PrivateDataStore dao = new PrivateDataStore(context);
		long ret = dao.updateCommand(did, remoteId, cmd);
		if (ret == -1) {
			ListenerRegistry.getInstance().notifySignalEvent(did, remoteId, cmd,
					"更新遥控指令失败");
		}
		ListenerRegistry.getInstance().notifySignalValue(did, remoteId, cmd);
	}

	/**
	 * Hands the stored remoteId record to notifySceneRecord along with the ids. A null did, subDid
	 * or remoteId, or a missing record, sends nothing.
	 */
	private void notifyRemoteFound(String nid, String did, String subDid,
			String remoteId) {
		if (did != null && subDid != null && remoteId != null) {
			PrivateDataStore dao = new PrivateDataStore(context);
			RemoteDevice remote = dao.findRecord(did, remoteId);
			if (remote != null) {
				ListenerRegistry.getInstance().notifySceneRecord(nid, did,
						subDid, remoteId, remote);
			}
		}
	}

	/**
	 * Loads the record, sets the new name and asks DeviceSetupManager to apply a rename; only when
	 * that returns false is the change sent through XmppManager. Null arguments or a missing
	 * record report params_error through notifyTimerEvent instead.
	 */
	private void renameRemote(String nid, String did, String subDid,
			String remoteId, String name) {
		if (did == null || subDid == null || remoteId == null || name == null) {
			ListenerRegistry.getInstance().notifyTimerEvent(nid, did, subDid,
					remoteId, name, context.getString(R.string.params_error));
			return;
		}
		PrivateDataStore dao = new PrivateDataStore(context);
		RemoteDevice remote = dao.findRecord(did, remoteId);
		if (remote == null) {
			ListenerRegistry.getInstance().notifyTimerEvent(nid, did, subDid,
					remoteId, name, context.getString(R.string.params_error));
			return;
		}
		remote.setName(name);
		DeviceSetupManager manager = DeviceSetupManager.getInstance(context);
		if (manager.applyModify(nid, did, subDid, remote,
				ModifyAction.rename))
			return;
		XmppManager manager2 = XmppManager.getInstance(context);
		manager2.applyModify(nid, did, subDid, remote, ModifyAction.rename);
	}

	@Override
	public void handleMessage(Message msg) {
		dispatchMessage(msg);
	}

	/**
	 * The lookup happens only once the posted message is handled, and the result arrives through
	 * ListenerRegistry, not as a return value.
	 */
	public void requestRemoteList(String did) {
		Message msg = handler.obtainMessage(1284);
		Bundle bundle = new Bundle();
		bundle.putString("did", did);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	public void requestRemoteListChanged(String nid, String did) {
		Message msg = handler.obtainMessage(1283);
		Bundle bundle = new Bundle();
		bundle.putString("nid", nid);
		bundle.putString("did", did);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	@Override
	public void onDeviceNameSet(String nid, String did, String subDid) {
		Message msg = handler.obtainMessage(1283);
		Bundle bundle = new Bundle();
		bundle.putString("nid", nid);
		bundle.putString("did", did);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	@Override
	public void onDeviceBound(String nid, String did, String subDid,
			RemoteDevice remote) {
		PrivateDataStore dao = new PrivateDataStore(context);
		dao.saveRecord(did, remote);
		if (service != null)
			service.refreshRemote(nid, did);
	}
	
	@Override
	public void onDeviceCodeSet(String nid, String did, String subDid, String pid) {
		PrivateDataStore dao = new PrivateDataStore(context);
		dao.deleteRecord(did, pid);
		if (service != null)
			service.refreshRemote(nid, did);
	}

	@Override
	public void onDevicesLoaded(String nid, String did, List<RemoteDevice> l) {
		if (l == null || l.size() == 0) {
			PrivateDataStore dao = new PrivateDataStore(context);
			dao.deleteByClass(did);
			return;
		}
		PrivateDataStore dao = new PrivateDataStore(context);
		Set<String> sets = dao.getPids(did);
		for (RemoteDevice remote : l) {
			sets.remove(remote.getPid());
		}
		for (String pid : sets) {
			dao.deleteRecord(did, pid);
		}
		dao.saveRecords(did, l);
	}

	@Override
	public void onDeviceUpdated(String nid, String did, String subDid,
			String signalId, RemoteDevice remote) {
		PrivateDataStore dao = new PrivateDataStore(context);
		dao.saveRecord(did, remote);
	}

	@Override
	public void onDeviceRemoved(String nid, String did, String subDid,
			RemoteDevice remote) {
		PrivateDataStore dao = new PrivateDataStore(context);
		dao.saveRecord(did, remote);
	}

	public void requestRemoteFound(String nid, String did, String subDid,
			String remoteId) {
		Message msg = handler.obtainMessage(1282);
		Bundle bundle = new Bundle();
		bundle.putString("nid", nid);
		bundle.putString("did", did);
		bundle.putString("subdid", subDid);
		bundle.putString("remoteId", remoteId);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	@Override
	public void onDeviceCommandSent(String nid, String did, String subDid,
			String signalId, String cmd) {
		Message msg = handler.obtainMessage(1282);
		Bundle bundle = new Bundle();
		bundle.putString("nid", nid);
		bundle.putString("did", did);
		bundle.putString("subdid", subDid);
		bundle.putString("remoteId", signalId);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	/**
	 * Posts code 1281 through handler.sendMessage, which reaches the same handler that
	 * sendToTarget uses in the other request methods.
	 */
	public void requestRename(String nid, String did, String subDid,
			String remoteId, String name) {
		Message msg = handler.obtainMessage(1281);
		Bundle bundle = new Bundle();
		bundle.putString("nid", nid);
		bundle.putString("did", did);
		bundle.putString("subdid", subDid);
		bundle.putString("remoteId", remoteId);
		bundle.putString("name", name);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete() {
		ListenerRegistry.getInstance().unregister(this);
	}
}
