/*
 * Fetches disk-usage figures from the gateway at nid + "/GW" and delivers them for device did.
 * fetchStorageInfo sends an empty DiskRequest and waits for the reply matched to it. It parses up
 * to six integer attributes of each DiskRequest child of a QueryIq reply into the storageInfo
 * slots. run then passes storageInfo to onStorageSpaceInfoReceived. Failures and cancel go to
 * notifyStateText for did instead, with an error text or with null.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.device.http.StorageKey;
import com.sn.vhome.model.device.IntSlots;
import com.sn.vhome.protocol.ni.DiskRequest;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

public class StorageSpaceInfoTask extends BaseTask {
	private static final String TAG = StorageSpaceInfoTask.class
			.getCanonicalName();

	private XmppManager connection;
	private String nid;
	/**
	 * The slot mapping set in fetchStorageInfo is: first total, second used, third media used,
	 * fourth other used, fifth free, sixth threshold.
	 */
	private IntSlots storageInfo = new IntSlots();
	private String did;

	public StorageSpaceInfoTask(XmppManager connection, String nid, String did) {
		// Only nid enters the tag, not did, so tasks for one gateway share a tag whatever did is
		// passed. This task uses TaskGroup.common, and setReplaceable is never called.
		this.tag = TextHelper.sha1Key(StorageSpaceInfoTask.class, nid);
		super.setPriority(TaskGroup.common);
		this.connection = connection;
		this.nid = nid;
		this.did = did;
	}

	private void fetchStorageInfo() throws Exception {
		ak xmppConnection = connection.getConnection();
		QueryIq queryIq = new QueryIq();
		queryIq.a(g.a);
		queryIq.n(xmppConnection.p());
		queryIq.m(nid + "/GW");
		queryIq.addChild(new DiskRequest());
		// collects the reply carrying this request's packet id
		m collector = xmppConnection.a(new a_2(new e(queryIq.v()),
				new f(d.class)));
		xmppConnection.a(queryIq);
		d response = (d) collector.a(aj.b());
		collector.a();
		if (response == null) {
			// A null result from the wait means no matching reply came back; run reports it as an
			// error reply through the am branch.
			throw new am("No response from the roster.");
		}
		connection.keepAlive();
		if (response.t() == g.d) {
			throw new am(response.y());
		} else if (response instanceof QueryIq) {
			QueryIq iq = (QueryIq) response;
			for (XmlElement child : iq.getChildren()) {
				if (child instanceof DiskRequest) {
					DiskRequest request = (DiskRequest) child;
					// Each attribute is parsed in its own try, so a value Integer.valueOf cannot
					// parse skips only its own slot. For example, with niTotal "1024" and niFree
					// "abc", the first slot becomes 1024 and the fifth keeps its previous value.
					// The other four slots are still read.
					try {
						storageInfo.setFifth(Integer.valueOf(request
								.getAttribute(StorageKey.niFree.getKey())));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						storageInfo.setThird(Integer.valueOf(request
								.getAttribute(StorageKey.niMediaUsed.getKey())));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						storageInfo.setFourth(Integer.valueOf(request
								.getAttribute(StorageKey.niOtherUsed.getKey())));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						storageInfo.setSixth(Integer.valueOf(request
								.getAttribute(StorageKey.niThreshold.getKey())));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						storageInfo.setFirst(Integer.valueOf(request
								.getAttribute(StorageKey.niTotal.getKey())));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						storageInfo.setSecond(Integer
								.valueOf(request.getAttribute(StorageKey.niUsed
										.getKey())));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// A reply that is neither the g.d kind nor a QueryIq lands in run's generic Exception
			// branch, so the text shown is unknown_error.
			throw new Exception("Unknow response from the server.");
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancelling clears the state text for did with null instead of leaving a pending one.
		EventDispatcher.getInstance().notifyStateText(did, null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "GetStorageSpaceInfoTask.run");
		NexucService service = connection.getService();
		try {
			fetchStorageInfo();
			// Success is keyed by did, not nid, matching the key used by notifyStateText on
			// failure.
			EventDispatcher.getInstance().onStorageSpaceInfoReceived(did, storageInfo);
		} catch (am e) {
			e.printStackTrace();
			y error = e.a();
			String errorMsg;
			service.getString(R.string.unknown_error);
			if (error != null
					&& error.a().equals("recipient-unavailable")) {
				errorMsg = connection.getOfflineMessage(nid);
			} else if (error != null
					&& error.a().equals("not-acceptable")) {
				errorMsg = service
						.getString(R.string.ipc_record_error_usb_notfound);
			} else {
				errorMsg = service.streamErrorMessage(e);
			}
			EventDispatcher.getInstance().notifyStateText(did, errorMsg);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			EventDispatcher.getInstance().notifyStateText(did,
					service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher.getInstance().notifyStateText(did,
					service.getString(R.string.unknown_error));
		} finally {
			// Runs on every path, even when no reply arrived and keepAlive was never called.
			connection.stopKeepAlive();
		}
	}
}
