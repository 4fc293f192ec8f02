/*
 * Fetches a password string with a PasswordInfo request and reports it through DeviceEventHub. run
 * calls fetchIndependentPwd. On success the password goes to notifyActionUpdated. Every failure,
 * and a cancel, goes to notifyActionRemoved with a message or with null. keepAlive is called only
 * after a reply arrives, and stopKeepAlive runs in finally.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.PasswordInfo;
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

public class GetIndependentPwdTask extends BaseTask {
	private static final String TAG = GetIndependentPwdTask.class.getCanonicalName();
	private String independentPwd;
	private XmppManager connection;
	
	public GetIndependentPwdTask(XmppManager connection){
		this.tag = TextHelper.sha1Key(GetIndependentPwdTask.class);
		// The priority is common, and this constructor does not call setReplaceable.
		this.setPriority(TaskGroup.common);
		this.connection = connection;
	}
	
	private void fetchIndependentPwd() throws am{
		ak xmppConn = this.connection.getConnection();
		PasswordInfo elm = new PasswordInfo();
		elm.a(g.a);
		m collector = xmppConn.a(new a_2(new e(elm.v()), new f(d.class)));
		xmppConn.a(elm);
		
		// The reply is cast straight to PasswordInfo with no instanceof check. A reply of another
		// type throws ClassCastException outside the declared am, and run reports it as
		// unknown_error.
		PasswordInfo response = (PasswordInfo)collector.a(aj.b());
		collector.a();
		if(response == null){
			throw new am("No response from the server.");
		}
		connection.keepAlive();
		// This check comes after keepAlive, so an error reply still triggers keepAlive before the
		// am built from response.y() is thrown.
		if (response.t() == g.d) { 
			throw new am(response.y());
		}
		
		this.independentPwd = response.getPassword();
	}
	
	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		DeviceEventHub.getInstance().notifyActionRemoved(null);
	}
	@Override
	public void run() {
		LogUtils.debug(TAG, "GetIndependentPwdTask.run");
		NexucService service = this.connection.getService();
		try{
			this.fetchIndependentPwd();
			DeviceEventHub.getInstance().notifyActionUpdated(this.independentPwd);
		}catch(am ax){
			ax.printStackTrace();
			ax.a();
			String message = service.streamErrorMessage(ax);
			DeviceEventHub.getInstance().notifyActionRemoved(message);
			return;
		}catch(IllegalStateException ise){
			ise.printStackTrace();
			DeviceEventHub.getInstance().notifyActionRemoved(service.getString(R.string.illegal_state));
			return;
		}catch(Exception e){
			e.printStackTrace();
			
			DeviceEventHub.getInstance().notifyActionRemoved(service.getString(R.string.unknown_error));
			return;
		}finally{
			connection.stopKeepAlive();
		}
	}
}
