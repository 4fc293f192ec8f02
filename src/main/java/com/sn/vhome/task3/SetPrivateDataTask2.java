/*
 * Sends one PrivDataIq built from a PrivateData and reports the outcome through EventDispatcher4,
 * together with the PrivateData and FloorOp it was given. run calls setPrivateData. On success it
 * passes the returned DelimitedList items, or null, to dispatchRoomMembersLoaded. On failure or
 * cancel it calls dispatchRoomSelectedWithName with an error string or with null. The task is
 * replaceable, and stopKeepAlive runs in finally.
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
import com.sn.vhome.utils.LogUtils;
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

public class SetPrivateDataTask2 extends BaseTask {
	private static final String TAG = SetPrivateDataTask2.class.getCanonicalName();
	private List<DelimitedList> items = null;
	private XmppManager connection;
	private PrivateData params;
	private FloorOp device;
	
	public SetPrivateDataTask2(XmppManager connection, PrivateData params, FloorOp device){
		// The tag covers name, address, both flags and email, so tasks with equal values in all
		// five give sha1Key the same input.
		this.tag = TextHelper.sha1Key(SetPrivateDataTask2.class, params.getName(), 
				params.getAddress(), String.valueOf(params.getNotify()), 
				String.valueOf(params.getVisible()), params.getEmail());
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
		this.connection = connection;
		this.params = params;
		this.device = device;
	}
	
	private void setPrivateData() throws am{
		ak xmppConn = this.connection.getConnection();
		PrivDataIq elm = new PrivDataIq();
		elm.a(g.a);
		elm.setUnid(this.params.getName());
		elm.setDnid(this.params.getAddress());
		// The name goes to unid, the address to dnid, the email to obj, and the connection's full
		// JID to attr. resid is always "1" and the action is PrivDataAction.Get.
		elm.setResid("1");
		elm.setObj(this.params.getEmail());
		elm.setAction(PrivDataAction.Get);
		elm.setAttr(this.connection.getFullJid());
		// fuzzy is set to "1" only when notify is true and is otherwise left unset. otime is
		// always set, to "1" or "0" according to visible.
		if(this.params.getNotify()){
			elm.setFuzzy("1");
		}
		if(this.params.getVisible()){
			elm.setOtime("1");
		} else {
			elm.setOtime("0");	
		}
		
		m collector = xmppConn.a(new a_2(new e(elm.v()), new f(d.class)));
		xmppConn.a(elm);
		
		d response = (d)collector.a(aj.b());
		collector.a();
		if(response == null){
			throw new am("No response from the server.");
		}
		connection.keepAlive();
		if (response.t() == g.d) { 
			throw new am(response.y());
		}
		
		// A reply of another d type is accepted without error. items then stays null, and null is
		// passed on as the success list.
		if(response instanceof PrivDataIq){
			items = ((PrivDataIq)response).getItems();
		}
	}
	
	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		EventDispatcher4.getInstance().dispatchRoomSelectedWithName(params, device,null);
	}
	@Override
	public void run() {
		LogUtils.debug(TAG, "SetPrivateDataTask");
		NexucService service = this.connection.getService();
		try{
			this.setPrivateData();
			EventDispatcher4.getInstance().dispatchRoomMembersLoaded(params, device,items);
		}catch(am ax){
			ax.printStackTrace();
			y error = ax.a();
			String message = service.getString(R.string.unknown_error);
			// A "not-acceptable" value from error.a() maps to resetpsw_input_error. Any other am,
			// including one with no y, goes through streamErrorMessage, so the unknown_error
			// default is always replaced.
			if (error != null && error.a() != null
					&& error.a().equals("not-acceptable")) {
				 message = service.getString(R.string.resetpsw_input_error);
			} else {
				message = service.streamErrorMessage(ax);
			}
			EventDispatcher4.getInstance().dispatchRoomSelectedWithName(params, device, message);
			return;
		}catch(IllegalStateException ise){
			ise.printStackTrace();
			EventDispatcher4.getInstance().dispatchRoomSelectedWithName(params, device, service.getString(R.string.illegal_state));
			return;
		}catch(Exception e){
			e.printStackTrace();
			EventDispatcher4.getInstance().dispatchRoomSelectedWithName(params, device, service.getString(R.string.illegal_state));
			return;
		}finally{
			connection.stopKeepAlive();
		}
	}
}
