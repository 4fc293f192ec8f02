/*
 * Builds a PrivDataIq Set request from the node id, the key, resid "1", the items and the
 * session's full JID. The request is sent and a reply of class d is obtained. When the reply is a
 * PrivDataIq, its timestamps are written onto the caller's items. run then reports through
 * EventDispatcher4: dispatchRoomListLoaded on success, dispatchRoomListNamed with an error string
 * on failure, or null on cancel. dataType and data are only carried through to these callbacks.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.PrivDataAction;
import com.sn.vhome.iq.PrivDataIq;
import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.model.chat.FloorOp;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher4;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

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

// sends a list of items as private data and copies the returned timestamps back
public class SetPrivateDataTask extends BaseTask {

	private static final String TAG = SetPrivateDataTask.class.getCanonicalName();
	private String dataKey;
	private String nodeId;
	private FloorOp dataType;
	private Object data;
	private List<DelimitedList> items;
	private XmppManager session;

	public SetPrivateDataTask(XmppManager session, String nodeId, String key, List<DelimitedList> items, FloorOp dataType, Object data) {
		// items.toString() is part of the key, so only tasks with the same node, the same item
		// text and the same dataType share a tag.
		tag = TextHelper.sha1Key(SetPrivateDataTask.class, nodeId, items.toString(), dataType.toString());
		this.setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.session = session;
		this.nodeId = nodeId;
		this.dataKey = key;
		this.dataType = dataType;
		this.items = items;
		this.data = data;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		EventDispatcher4.getInstance().dispatchRoomListNamed(nodeId, dataKey, items, dataType, data, null);
	}

	private void sendData() throws am {
		ak connection = session.getConnection();

		PrivDataIq privDataInfo = new PrivDataIq();
		privDataInfo.a(g.b);

		privDataInfo.setUnid(nodeId);
		privDataInfo.setDnid(dataKey);
		privDataInfo.setResid("1");
		privDataInfo.setAction(PrivDataAction.Set);
		privDataInfo.setItems(items);

		privDataInfo.setAttr(session.getFullJid());

		m r = connection.a(new a_2(new e(privDataInfo.v()), new f(d.class)));
		connection.a(privDataInfo);

		d requestinfo = (d) r.a(aj.b());
		r.a();

		if (requestinfo == null) {
			throw new am("No response from the server.");
		} else {
			session.keepAlive();
			if (requestinfo.t() == g.d) {
				throw new am(requestinfo.y());
			}

			// A reply of class d that is not a PrivDataIq leaves the items untouched, and run
			// still treats it as success.
			if (requestinfo instanceof PrivDataIq) {
				PrivDataIq info = (PrivDataIq) requestinfo;
				List<DelimitedList> result = info.getItems();
				// Items are matched to reply entries by getJoined(). Example: with items [A, B]
				// and a reply of [B], only B gets a new timestamp. If several reply entries match
				// one item, the last one wins.
				for(DelimitedList item : items) {
					for(DelimitedList map : result) {
						if(item.getJoined().equals(map.getJoined())){
							item.setTimestamp(map.getTimestamp());
						}
					}
				}
			}
		}
	}

	@Override
	public void run() {
		Logger.debug(TAG, "SetPrivateDataTask");

		NexucService service = session.getService();
		try {
			sendData();
			EventDispatcher4.getInstance().dispatchRoomListLoaded(nodeId, dataKey, items, dataType, data);

		} catch (am ex) {
			ex.printStackTrace();
			y error = ex.a();
			String msg = service.getString(R.string.unknown_error);
			// A "not-acceptable" error maps to resetpsw_input_error. Every other error, or a
			// missing one, uses streamErrorMessage.
			if (error != null && error.a() != null) {
				if (error.a().equals("not-acceptable"))
					msg = service.getString(R.string.resetpsw_input_error);
				else
					msg = service.streamErrorMessage(ex);
			} else {
				msg = service.streamErrorMessage(ex);
			}
			EventDispatcher4.getInstance().dispatchRoomListNamed(nodeId, dataKey, items, dataType, data, msg);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			EventDispatcher4.getInstance().dispatchRoomListNamed(nodeId, dataKey, items, dataType, data,service.getString(R.string.illegal_state));

		} catch (Exception ex) {
			// Any other Exception is reported with the illegal_state string as well.
			ex.printStackTrace();
			EventDispatcher4.getInstance().dispatchRoomListNamed(nodeId, dataKey, items, dataType, data,service.getString(R.string.illegal_state));
		} finally {
			session.stopKeepAlive();
		}
	}
}
