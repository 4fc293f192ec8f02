/*
 * Common-priority task that wraps a ThirdPartyInfoPacket in an AuthPacket and sends it on the
 * XmppManager connection. It waits on the result collector for the reply and passes the reply's
 * server address list to notifyDeviceList with 1. Any failure is reported through
 * notifyDeviceListError, and keep-alive is stopped on every exit.
 */
package com.sn.vhome.connection;

import com.sn.client.ServerAddress;
import com.sn.client.packet.AuthPacket;
import com.sn.client.packet.ThirdPartyInfoPacket;
import com.sn.vhome.R;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackHub;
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

public class ThirdPartyLoginInfoTask extends BaseTask {
	
	private static final String TAG = ThirdPartyLoginInfoTask.class.getCanonicalName();
	private XmppManager connection;
	private List<ServerAddress> thirdPartyInfos = null;
	
	public ThirdPartyLoginInfoTask(XmppManager connection) {
		// The tag depends only on the class, so a second instance counts as a duplicate while one
		// is queued.
		this.tag = TextHelper.sha1Key(ThirdPartyLoginInfoTask.class);
		this.setPriority(TaskGroup.common);
		this.connection  = connection;
	}

	private void fetchLoginInfo() throws am{
		ak connection = this.connection.getConnection();

		final AuthPacket request = new AuthPacket();
		request.a(g.a);
		request.setPayload(new ThirdPartyInfoPacket());

		final m myResultCollector =
				connection.a(new a_2(new e(request.v()),
						new f(d.class)));

		// The collector is set up before the request is sent.
		connection.a(request);

		final AuthPacket response = (AuthPacket) myResultCollector.a(aj.b());
		myResultCollector.a();

		// A null reply becomes an am with "No response from the server.", and run reports it like
		// every other am.
		if(response == null){
			throw new am("No response from the server.");
		}

		this.connection.keepAlive();
		// A reply whose t() equals g.d is thrown as an am carrying y(), so run reports it as an
		// error instead of a list.
		if (response.t() == g.d) {
			throw new am(response.y());
        }
		
		// With any other payload, thirdPartyInfos keeps its previous value, which starts as null,
		// and run passes that value on.
		if(response.getPayload() instanceof ThirdPartyInfoPacket) {
			ThirdPartyInfoPacket pathpacket = (ThirdPartyInfoPacket) response.getPayload();
			thirdPartyInfos = pathpacket.getServerAddresses();
		}
	}
	
	@Override
	public String getTag() {
		return this.tag;
	}


	@Override
	public void cancel() {
		super.cancel();
		// Reports a device list error with a null message after the base callback.
		CallbackHub.getInstance().notifyDeviceListError(null);
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "GetThirdPartyLoginInfoTask.run");
		CallbackHub notifier = CallbackHub.getInstance();
		NexucService service = connection.getService();
		try {
			fetchLoginInfo();
			notifier.notifyDeviceList(thirdPartyInfos, 1);
		} catch (am e) {		
			connection.keepAlive();
				
			e.printStackTrace();
			// Every am is reported as login_failure, whatever its message.
			notifier.notifyDeviceListError((service.getString(R.string.login_failure)));		
		} catch (java.lang.IllegalStateException iex) {
			iex.printStackTrace();
			notifier.notifyDeviceListError(service.getString(R.string.illegal_state));
		} catch (Exception ex) {
			ex.printStackTrace();
			notifier.notifyDeviceListError(ex.getMessage());
		} finally {
			connection.stopKeepAlive();
		}
	}
}
