/*
 * Fetches a Profile with a ProfileIq addressed by a value taken from the connection, and reports
 * its fields through DeviceEventHub. run calls fetchPersonalInfo. On success it passes phone, nid,
 * name, mail, the sessionId and avatar to notifyStatusDetail. Failures and cancel go to
 * notifyStatus with a message or with null. stopKeepAlive runs in finally for every outcome.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.Profile;
import com.sn.vhome.iq.ProfileIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.g.t;

public class GetPersonalInfoTask extends BaseTask {
	private static final String TAG = GetPersonalInfoTask.class.getCanonicalName();
	private Profile info;
	private String sessionId;
	private XmppManager connection;
	
	public GetPersonalInfoTask(XmppManager connection){
		this.tag = TextHelper.sha1Key(GetPersonalInfoTask.class);
		this.setPriority(TaskGroup.common);
		this.connection = connection;
	}
	
	private void fetchPersonalInfo() throws Exception{
		ak xmppConn = this.connection.getConnection();
		ProfileIq elm = new ProfileIq();
		elm.a(g.a);
		// sessionId is computed from the connection before the send and is reused in the request
		// and in the success notification. It is therefore set even when the fetch fails later.
		this.sessionId = t.f(xmppConn.p());
		elm.n(this.sessionId);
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
		
		// A reply of another d type raises a plain Exception, which run reports as unknown_error.
		if(!(response instanceof ProfileIq)){
			throw new Exception("Unknow response from the server.");
		}
		// If getProfile returns null, the info getter calls in run throw NullPointerException,
		// which run reports as unknown_error.
		this.info = ((ProfileIq)response).getProfile();
	}
	
	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		DeviceEventHub.getInstance().notifyStatus(null);
	}
	@Override
	public void run() {
		LogUtils.debug(TAG, "GetPersonalInfoTask.run");
		NexucService service = this.connection.getService();
		try{
			this.fetchPersonalInfo();
			DeviceEventHub.getInstance().notifyStatusDetail(info.getPhone(), info.getNid(),
					info.getName(), info.getMail(), this.sessionId, info.getAvatar());
		}catch(am ax){
			ax.printStackTrace();
			String message = service.streamErrorMessage(ax);
			DeviceEventHub.getInstance().notifyStatus(message);
			return;
		}catch(IllegalStateException ise){
			ise.printStackTrace();
			DeviceEventHub.getInstance().notifyStatus(service.getString(R.string.illegal_state));
			return;
		}catch(Exception e){
			e.printStackTrace();
			DeviceEventHub.getInstance().notifyStatus(service.getString(R.string.unknown_error));
			return;
		}finally{
			connection.stopKeepAlive();
		}
	}
}
