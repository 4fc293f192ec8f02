/*
 * Asks the gateway at nid + "/GW" for its stream-source details and hands them to
 * EventDispatcher.notifyStreamSource, or reports onNmaInfoFailed with an error text. The
 * constructor looks up did for nid once, through DeviceDataManager. fetchNmaInfo sends an empty
 * NiMapRequest and waits for the reply matched to it. It copies each NiMapRequest child of a
 * QueryIq reply into the nmaInfo field, which run then passes on. A reply that is neither the g.d
 * kind nor a QueryIq is rejected as unknown.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.protocol.ni.NiMapRequest;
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

public class NmaInfoTask extends BaseTask {
	private static final String TAG = NmaInfoTask.class.getCanonicalName();

	private XmppManager connection;
	private String nid;
	private String did;
	private StreamSource nmaInfo = new StreamSource();
	private NexucService service;

	public NmaInfoTask(XmppManager connection, String nid) {
		// The tag depends only on nid, so every request for the same gateway shares one tag.
		this.tag = TextHelper.sha1Key(NmaInfoTask.class, nid);
		super.setPriority(TaskGroup.mutual);
		this.connection = connection;
		this.nid = nid;
		this.service = connection.getService();
		// did is resolved when the task is built, not when it runs; it becomes the result's title
		// and goes into every callback.
		this.did = DeviceDataManager.getInstance(service)
				.getDeviceUid(nid);
	}

	private void fetchNmaInfo() throws Exception {
		ak xmppConnection = connection.getConnection();
		QueryIq queryIq = new QueryIq();
		queryIq.a(g.a);
		queryIq.n(xmppConnection.p());
		queryIq.m(nid + "/GW");
		queryIq.addChild(new NiMapRequest());
		// collects the reply carrying this request's packet id
		m collector = xmppConnection.a(new a_2(new e(queryIq.v()),
				new f(d.class)));
		xmppConnection.a(queryIq);
		d response = (d) collector.a(aj.b());
		collector.a();
		if (response == null) {
			throw new am("No response from the roster.");
		}
		connection.keepAlive();
		if (response.t() == g.d) {
			throw new am(response.y());
		} else if (response instanceof QueryIq) {
			QueryIq iq = (QueryIq) response;
			for (XmlElement child : iq.getChildren()) {
				if (child instanceof NiMapRequest) {
					nmaInfo.title = did;
					NiMapRequest request = (NiMapRequest) child;
					// cover comes from getNiMap, host from getIdlUrl, path from getImlUrl, token
					// from getMslUrl, and the status from getIsBehindNat.
					nmaInfo.cover = request.getNiMap();
					nmaInfo.host = request.getIdlUrl();
					nmaInfo.path = request.getImlUrl();
					nmaInfo.token = request.getMslUrl();
					nmaInfo.setStatus(request.getIsBehindNat());
				}
			}
		} else {
			// This reaches the generic Exception handler in run, so the failure text is
			// unknown_error rather than one built from an am.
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
		EventDispatcher.getInstance().onNmaInfoFailed(nid, did, null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "GetNMAInfoTask.run");
		try {
			fetchNmaInfo();
			Logger.debug(TAG, "-------------- nid : " + nid + "   did : " + did + "nmaInfo.did=" + nmaInfo.title+"  nmaInfo.idl="+nmaInfo.host+"  nmaInfo.msl="+nmaInfo.token);
			EventDispatcher.getInstance().notifyStreamSource(nid, did, nmaInfo);
		} catch (am e) {
			e.printStackTrace();
			y error = e.a();
			String errorMsg;
			service.getString(R.string.unknown_error);
			// Unlike the remove and storage tasks, this has no separate text for "not-acceptable";
			// that condition goes to streamErrorMessage.
			if (error != null
					&& error.a().equals("recipient-unavailable")) {
				errorMsg = connection.getOfflineMessage(nid);
			} else {
				errorMsg = service.streamErrorMessage(e);
			}
			EventDispatcher.getInstance().onNmaInfoFailed(nid, did, errorMsg);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			EventDispatcher.getInstance().onNmaInfoFailed(nid, did,
					service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher.getInstance().onNmaInfoFailed(nid, did,
					service.getString(R.string.unknown_error));
		} finally {
			connection.stopKeepAlive();
		}
	}
}
