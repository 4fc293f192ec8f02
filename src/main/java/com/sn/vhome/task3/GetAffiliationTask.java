/*
 * Fetches the member list for one JID over XMPP and reports it through EventDispatcher5. run calls
 * fetchAffiliation, which sends a MemberList holding a single "member" RosterItem and then checks
 * the reply. On success the items go to notifyRoster. Every failure, and a cancel, goes to
 * notifyAffiliationFetchFailed with a message or with null. keepAlive is called only once a reply
 * arrives, and stopKeepAlive runs in run's finally.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.MemberList;
import com.sn.vhome.iq.RosterItem;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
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
import org.jivesoftware.smack.g.t;

public class GetAffiliationTask extends BaseTask {
	private static final String TAG = GetAffiliationTask.class.getCanonicalName();
	private List<RosterItem> affiliations;
	private XmppManager connection;
	private String jid;
	
	public GetAffiliationTask(XmppManager connection, String owner){
		this.tag = TextHelper.sha1Key(GetAffiliationTask.class, owner);
		this.setReplaceable(false);
		this.setPriority(TaskGroup.common);
		this.connection = connection;
		// jid starts as the converted owner. fetchAffiliation replaces it only after the reply
		// passes every check, so failure and cancel notifications carry the converted owner.
		this.jid = JidUtils.toVhomeJid(owner);
	}
	
	private void fetchAffiliation() throws Exception{
		ak xmppConn = this.connection.getConnection();
		MemberList elm = new MemberList();
		elm.a(g.a);
		elm.m(jid);
		RosterItem item = new RosterItem("member");
		elm.addItem(item);
		// The collector is obtained before elm is sent. collector.a() is called right after the
		// reply is read, before any of the checks below can throw.
		m collector = xmppConn.a(new a_2(new e(elm.v()), new f(d.class)));
		xmppConn.a(elm);
		
		d response = (d)collector.a(aj.b());
		collector.a();
		if(response == null){
			throw new am("No response from the server.");
		}
		connection.keepAlive();
		// Checks run in a fixed order: a null reply, then t() equal to g.d, then the reply type. A
		// null reply therefore throws before keepAlive is called.
		if (response.t() == g.d) { 
			throw new am(response.y());
		}
		
		// A reply of another d type raises a plain Exception, which run reports as unknown_error.
		if(!(response instanceof MemberList)){
			throw new Exception("Unknow response from the server.");
		}
		this.jid = t.f(response.x());
		MemberList r = (MemberList)response;
		this.affiliations = r.getItems();
	}
	
	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		EventDispatcher5.getInstance().notifyAffiliationFetchFailed(jid, null);
	}
	@Override
	public void run() {
		LogUtils.debug(TAG, "GetAffiliationTask.run");
		NexucService service = connection.getService();
		try{
			this.fetchAffiliation();
			EventDispatcher5.getInstance().notifyRoster(jid, affiliations);
		}catch(am ax){
			ax.printStackTrace();
			String message = service.streamErrorMessage(ax);
			EventDispatcher5.getInstance().notifyAffiliationFetchFailed(jid, message);
			return;
		}catch(IllegalStateException ise){
			ise.printStackTrace();
			EventDispatcher5.getInstance().notifyAffiliationFetchFailed(jid, service.getString(R.string.illegal_state));
			return;
		}catch(Exception e){
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyAffiliationFetchFailed(jid, service.getString(R.string.unknown_error));
			return;
		}finally{
			connection.stopKeepAlive();
		}
	}
}
