/*
 * Sends a new password as its MD5 hash in a PasswordInfo stanza and reports the outcome through
 * DeviceEventHub. sendPassword obtains a reply of class d and throws am if it is missing or if its
 * t() equals g.d. On success run passes the hash to notifyTaskUpdated; failures pass a message to
 * notifyActionAdded, and cancel passes null. The keep-alive is stopped in finally.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.PasswordInfo;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.codec.Md5Hasher;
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

public class SetIndependentPwdTask extends BaseTask {

	private static final String TAG = SetIndependentPwdTask.class.getCanonicalName();
	private XmppManager session;
	private String password;

	public SetIndependentPwdTask(XmppManager session, String password) {
		// The tag comes from the class alone, so every instance of this task shares one tag.
		tag = TextHelper.sha1Key(SetIndependentPwdTask.class);
		this.setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.session = session;
		// The password is hashed at construction and the plain text is not kept. This hash is both
		// what is sent and what notifyTaskUpdated receives.
		this.password = Md5Hasher.getInstance().md5(password);
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		DeviceEventHub.getInstance().notifyActionAdded(null);
	}

	private void sendPassword() throws am {

		ak connection = session.getConnection();

		PasswordInfo passwordInfo = new PasswordInfo();
		passwordInfo.a(g.b);

		passwordInfo.setPassword(password);

		m r = connection.a(new a_2(new e(passwordInfo.v()), new f(d.class)));
		connection.a(passwordInfo);

		d requestinfo = (d) r.a(aj.b());
		r.a();

		if (requestinfo == null) {
			throw new am("No response from the server.");
		} else {
			session.keepAlive();
			// A reply with t() equal to g.d is thrown as am with its y(). run converts it through
			// streamErrorMessage.
			if (requestinfo.t() == g.d) {
				throw new am(requestinfo.y());
			}
		}
	}

	@Override
	public void run() {
		Logger.debug(TAG, "SetIndependentPwdTask.run");
		NexucService service = session.getService();
		try {
			sendPassword();
			DeviceEventHub.getInstance().notifyTaskUpdated(password);

		} catch (am ex) {
			ex.printStackTrace();

			String msg = service.streamErrorMessage(ex);
			DeviceEventHub.getInstance().notifyActionAdded(msg);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			DeviceEventHub.getInstance().notifyActionAdded(service.getString(R.string.illegal_state));
		} catch (Exception ex) {
			ex.printStackTrace();
			DeviceEventHub.getInstance().notifyActionAdded(service.getString(R.string.unknown_error));
		} finally {
			session.stopKeepAlive();
		}
	}
}
