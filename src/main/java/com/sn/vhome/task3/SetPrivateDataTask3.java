/*
 * Sends a PrivDataIq built from a PrivateData request, waits for the reply with the same packet
 * ID, and reports through EventDispatcher4: dispatchDeviceListLoaded on success,
 * dispatchDeviceListNamed with a message on failure, or with null on cancel. The members list,
 * FloorOp and extra object are only carried through to these callbacks. run calls stopKeepAlive on
 * every path, and updatePrivateData calls keepAlive once a reply arrives.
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

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class SetPrivateDataTask3 extends BaseTask {
	private static final String logTag = SetPrivateDataTask3.class.getCanonicalName();

	private PrivateData request;
	private XmppManager connection;
	private java.util.List<DelimitedList> members;
	private FloorOp option;
	private Object extra;

	public SetPrivateDataTask3(XmppManager connection, PrivateData request, List<DelimitedList> members,
			FloorOp option, Object extra) {
		// The tag joins name, address, email and the notify flag as text, for example notify true
		// adds the string true, so identical requests share a tag.
		this.tag = TextHelper.sha1Key(SetPrivateDataTask3.class, request.getName(), request
				.getAddress(), request.getEmail(), String.valueOf(request.getNotify()));
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.connection = connection;
		this.request = request;
		this.option = option;
		this.members = members;
		this.extra = extra;
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		EventDispatcher4.getInstance().dispatchDeviceListNamed(request, members, option, extra, null);
	}

	@Override
	public void run() {
		Logger.debug(logTag, "SetPrivateDataTask");
		NexucService service = this.connection.getService();
		try {
			this.updatePrivateData();
			EventDispatcher4.getInstance().dispatchDeviceListLoaded(request, members, option, extra);
		} catch (XMPPException e) {
			e.printStackTrace();
			XMPPError xmppError = e.getXMPPError();
			String tipMessage = null;
			// Condition not-acceptable maps to resetpsw_input_error; a missing XMPPError, as on a
			// timeout, or any other condition uses streamErrorMessage.
			if ((xmppError != null) && (xmppError.getCondition() != null)
					&& (xmppError.getCondition().equals("not-acceptable"))) {
				tipMessage = service.getString(R.string.resetpsw_input_error);
			} else {
				tipMessage = service.streamErrorMessage(e);
			}
			EventDispatcher4.getInstance().dispatchDeviceListNamed(request, members, option, extra, tipMessage);
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			EventDispatcher4.getInstance().dispatchDeviceListNamed(request, members, option, extra,
					service.getString(R.string.illegal_state));
			return;
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher4.getInstance().dispatchDeviceListNamed(request, members, option, extra,
					service.getString(R.string.illegal_state));
			return;
		} finally {
			// Runs on success and after each early return.
			this.connection.stopKeepAlive();
		}
	}

	private void updatePrivateData() throws XMPPException {
		ak connection = this.connection.getConnection();
		PrivDataIq privateData = new PrivDataIq();

		privateData.a(g.b);
		// Request fields map name to unid, address to dnid and email to obj, with resid fixed at 1
		// and the action PrivDataAction.Del.
		privateData.setUnid(request.getName());
		privateData.setDnid(request.getAddress());
		privateData.setResid("1");
		privateData.setObj(request.getEmail());
		privateData.setAction(PrivDataAction.Del);
		
		// fuzzy is set to 1 only when notify is true; otherwise it is left unset.
		if(request.getNotify()) {
			privateData.setFuzzy("1");
		}

		// The collector is created before sending so a fast reply with the request's packet ID is
		// not missed.
		a_2 iqPacketFilter = new a_2(new PacketIDFilter(privateData.getPacketID()), new PacketTypeFilter(IQ.class));
		PacketCollector collector = connection.createPacketCollector(iqPacketFilter);
		connection.sendPacket(privateData);
		IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		// Cancelled before the null check so the collector is removed on timeout too.
		collector.cancel();

		if (response == null) {
			throw new XMPPException("No response from the server.");
		}

		this.connection.keepAlive();
		// A reply of type g.d becomes an XMPPException carrying that reply's error for run to map.
		if (response.getType() == g.d) {
			throw new XMPPException(response.getError());
		}
	}
}
