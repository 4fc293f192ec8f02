/*
 * Requests a RosterItem2 list with a RosterIq that carries only its g.a setting, and reports the
 * result through EventDispatcher5. run calls fetchGWList. On success it records a next run time
 * for this task's TAG and passes the list to notifyRosterItems. Any failure, and a cancel, goes to
 * notifyTextRemoved with a message or with null. The task is not replaceable, and stopKeepAlive
 * runs in finally.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.RosterIq;
import com.sn.vhome.iq.RosterItem2;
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

public class GetGWListTask extends BaseTask {
	private static final String TAG = GetGWListTask.class.getCanonicalName();
	private List<RosterItem2> gwList;
	private XmppManager connection;
	/**
	 * The EventDispatcher5 singleton is fetched once in the constructor and used for every
	 * notification, including cancel.
	 */
	private EventDispatcher5 cache;
	
	public GetGWListTask(XmppManager connection){
		this.tag = TextHelper.sha1Key(GetGWListTask.class);
		this.setReplaceable(false);
		this.setPriority(TaskGroup.mutual);
		this.connection = connection;
		this.cache = EventDispatcher5.getInstance();
	}
	
	private void fetchGWList() throws Exception{
		ak xmppConn = this.connection.getConnection();
		RosterIq elm = new RosterIq();
		elm.a(g.a);
		m collector = xmppConn.a(new a_2(new e(elm.v()), new f(d.class)));
		xmppConn.a(elm);
		
		d response = (d)collector.a(aj.b());
		collector.a();
		if(response == null){
			throw new am("No response from the server.");
		}
		connection.keepAlive();
		// keepAlive runs only after some reply has arrived. An error reply still reaches keepAlive
		// before it throws am built from response.y().
		if (response.t() == g.d) { 
			throw new am(response.y());
		}
		
		if(!(response instanceof RosterIq)){
			throw new Exception("Unknow response from the server.");
		}
		this.gwList = ((RosterIq)response).getItems();
		
	}
	
	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		cache.notifyTextRemoved(null);
	}
	@Override
	public void run() {
		LogUtils.debug(TAG, "GetGWListTask.run");
		NexucService service = connection.getService();
		try{
			this.fetchGWList();
			// The next run time is set only on success, 10000 ms ahead: a fetch finishing at 5000
			// ms stores 15000 under TAG. The failure paths never call setNextRunTime.
			long next = System.currentTimeMillis() + 10000;
			this.connection.setNextRunTime(TAG, next);
			this.cache.notifyRosterItems(gwList);
		}catch(am ax){
			ax.printStackTrace();
			String message = service.streamErrorMessage(ax);
			cache.notifyTextRemoved(message);
			return;
		}catch(IllegalStateException ise){
			ise.printStackTrace();
			cache.notifyTextRemoved(service.getString(R.string.illegal_state));
			return;
		}catch(Exception e){
			e.printStackTrace();
			cache.notifyTextRemoved(service.getString(R.string.unknown_error));
			return;
		}finally{
			connection.stopKeepAlive();
		}
	}
}
