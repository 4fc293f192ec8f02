/*
 * Sends a PasswordIq with the username, mobile, new password and the fixed resource "Vhome", with
 * m given the XMPP_SERVICE_NAME preference, and waits for the reply. Success and failure reach
 * CallbackHub as notifyDeviceStatusDone and as notifyDeviceStatus with an error text. Cancelling
 * sends notifyDeviceStatus(null). The task is mutual priority and replaceable, with a tag from
 * class, username and mobile.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.iq.PasswordIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.utils.Logger;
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
import org.jivesoftware.smack.c.y;

public class ResetPasswordTask extends BaseTask {

	private static final String TAG = ResetPasswordTask.class.getCanonicalName();

	private XmppManager session;
	private String mobile;
	private String username;
	private String newPassword;

	public ResetPasswordTask(XmppManager session, String username, String mobile, String newPassword) {
		this.tag = TextHelper.sha1Key(ResetPasswordTask.class, username, mobile);
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
		this.session = session;
		this.username = username;
		this.mobile = mobile;
		this.newPassword = newPassword;
	}

	private void sendResetPassword() throws am {
		ak connection = session.getConnection();
		PasswordIq iq = new PasswordIq();
		iq.a(g.b);
		iq.m(session.getPrefs().getString("XMPP_SERVICE_NAME", ""));
		iq.setUsername(username);
		iq.setVcode(mobile);
		iq.setPassword(newPassword);
		iq.setResource("Vhome");
		m collector = connection.a(new a_2(new e(iq.v()), new f(
				d.class)));
		connection.a(iq);
		d response = (d) collector.a(aj.b());
		collector.a();
		// No reply within aj.b() gives am with a fixed text, and collector.a() has already run by
		// then.
		if (response == null) {
			throw new am("No response from the server.");
		}
		session.keepAlive();	
		// A reply whose t() equals g.d becomes an am carrying response.y(), which run then handles
		// like any other am.
		if(response.t()== g.d){
			throw new am(response.y());
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		CallbackHub.getInstance().notifyDeviceStatus(null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "RestPasswordTask");

		CallbackHub callback = CallbackHub.getInstance();
		NexucService service = session.getService();
		try{			
			this.sendResetPassword();			
			//发送重置密码成功事件			
			callback.notifyDeviceStatusDone();
		}catch (am e){
			String errorMessage = null;			
			e.printStackTrace();			
			y ex = e.a();
			errorMessage=service.getString(R.string.unknown_error);
			// Only "not-acceptable" maps to resetpsw_input_error. Every other am, including one
			// with no error, gets streamErrorMessage(e), so the unknown_error default is always
			// overwritten.
			if(ex!=null && ex.a()!=null && ex.a().equals("not-acceptable")){
				errorMessage=service.getString(R.string.resetpsw_input_error);
			}else{
				errorMessage=service.streamErrorMessage(e);
			}
			callback.notifyDeviceStatus(errorMessage);
		}catch (IllegalStateException e) {
			e.printStackTrace();
			callback.notifyDeviceStatus(service.getString(R.string.illegal_state));
		}catch (Exception e) {
			e.printStackTrace();
			// Other exceptions report the same illegal_state text as an IllegalStateException.
			callback.notifyDeviceStatus(service.getString(R.string.illegal_state));
		}finally{
			// stopKeepAlive runs on every path, while keepAlive is reached only inside
			// sendResetPassword once a reply arrived.
			session.stopKeepAlive();
		}
	}

}
