/*
 * Sends a ProfileIq carrying lastName, firstName and account, then waits for the reply. On success
 * it writes lastName as the deviceName of the account's own roster row and calls notifyNickChanged
 * on EventDispatcher5. Any failure, and cancellation, calls notifyCredentialChanged for the
 * account, with an error text or null. The task is mutual priority and replaceable. Its tag
 * combines class, account and firstName, so a repeat rename to the same first name for the same
 * account shares a tag.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.iq.Profile;
import com.sn.vhome.iq.ProfileIq;
import com.sn.vhome.model.Device2;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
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

/**
 * XMPP包装-重命名个人昵称任务
 */
public class RenamePersonNickTask extends BaseTask {
	
	private static final String TAG = RenamePersonNickTask.class.getCanonicalName();
	
	private XmppManager session;
	private String firstName;
	private String account;
	private String lastName;
	
	public RenamePersonNickTask(XmppManager session, String account, String firstName, String lastName) {
		this.tag = TextHelper.sha1Key(RenamePersonNickTask.class, account, firstName);
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
		this.session = session;
		this.firstName = firstName;
		this.account = account;
		this.lastName = lastName;
	}
	
	/**
	 * Throws am with the same "No response from the server." text whether no reply arrives within
	 * aj.b() or the reply's t() equals g.d, so callers cannot tell the two cases apart by message.
	 */
	private void sendRename() throws am {
		ak connection = session.getConnection();
		ProfileIq iq = new ProfileIq();
		iq.a(g.b);
		iq.setProfile(new Profile(lastName, firstName, account, null, null));
		m collector = connection.a(new a_2(new e(iq.v()), new f(
				d.class)));
		connection.a(iq);
		d request = (d) collector.a(aj.b());
		// Runs before the null check, so the collector gets a() on both the reply and the no-reply
		// path.
		collector.a();
		if (request == null) {
			throw new am("No response from the server.");
		}
		// Reached once any reply arrived, even one that then triggers the g.d exception below.
		session.keepAlive();	
		if(request.t()== g.d){
			throw new am("No response from the server.");
		}
	}
	
	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		//发送昵称修改失败事件
		EventDispatcher5.getInstance().notifyCredentialChanged(this.account, null);
	}
	
	@Override
	public void run() {
		Logger.debug(TAG, "RenamePersonNick.run");
		
		EventDispatcher5 eventDispatcher = EventDispatcher5.getInstance();
		NexucService service = session.getService();
		try{			
			this.sendRename();
			// the account's own row, kept from the profile (GatewayManager.onStatusDetail), takes the new nickname that PersonalInfo shows as it resumes
			RosterStore store = new RosterStore(service);
			// The row is looked up by t.f applied to connection.p(), the same value
			// PresenceReportTask keeps as jid.
			Device2 self = store.getContactByUid(org.jivesoftware.smack.g.t.f(session.getConnection().p()));
			// Only a row with a non-null nid is updated. Otherwise the store is left unchanged,
			// but notifyNickChanged is still sent.
			if (self.nid != null) {
				self.deviceName = lastName;
				store.saveAll(java.util.Collections.singletonList(self));
			}
			eventDispatcher.notifyNickChanged(account, firstName, lastName);	
		}catch (am e){			
			String errorMessage = null;			
			e.a();	
			// The failure text comes from streamErrorMessage(e) alone and goes to the same
			// notifyCredentialChanged call that cancel uses with null.
			errorMessage = service.streamErrorMessage(e);
			//发送昵称修改失败事件			
			EventDispatcher5.getInstance().notifyCredentialChanged(this.account, errorMessage);
		}catch (IllegalStateException e) {
			e.printStackTrace();
			//发送昵称修改失败事件
			EventDispatcher5.getInstance().notifyCredentialChanged(this.account, service.getString(R.string.illegal_state));
		}catch (Exception e) {
			e.printStackTrace();
			//发送昵称修改失败事件
			EventDispatcher5.getInstance().notifyCredentialChanged(this.account, service.getString(R.string.unknown_error));			
		}finally{
			session.stopKeepAlive();
		}
	}

}
