/*
 * Runs one connection attempt for the manager's XMPP link as a high-priority task. run either
 * reports an existing live connection or builds one when none exists or the host changed, checks
 * the active network, prepares the manager's hooks, picks the login mode from preferences and
 * starts the connection. On success, initConnection applies the configuration, registers the IQ
 * and extension parsers and checks the realm name. The manager is the shared state: the task reads
 * and sets its connecting and host-changed flags, hands it any new connection and reports outcomes
 * through CallbackHub.
 */
package com.sn.vhome.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sn.vhome.R;
import com.sn.vhome.xml.parser.ConferenceIqParser;
import com.sn.vhome.xml.parser.FileIqParser;
import com.sn.vhome.xml.parser.GroupListParser;
import com.sn.vhome.xml.parser.HttpUrlParser;
import com.sn.vhome.xml.parser.LiveListParser;
import com.sn.vhome.xml.parser.MemberListParser;
import com.sn.vhome.xml.parser.PasswordParser;
import com.sn.vhome.xml.parser.ProfileIqParser;
import com.sn.vhome.xml.parser.TicketIqParser;
import com.sn.vhome.xml.parser.VCardParser;
import com.sn.vhome.xml.parser.VersionIqParser;
import com.sn.vhome.xml.parser.VoteIqParser;
import com.sn.vhome.parse.iq2.ConfigIqProvider;
import com.sn.vhome.parse.iq2.LocationParser;
import com.sn.vhome.parse.media.MediaParser;
import com.sn.vhome.parse.ne500.DevLogParser;
import com.sn.vhome.parse.iq.DataProvider;
import com.sn.vhome.parse.iq.LoaderProvider;
import com.sn.vhome.parse.iq.PhoneProvider;
import com.sn.vhome.parse.iq.PhotoInfoProvider;
import com.sn.vhome.parse.iq.UrlProvider;
import com.sn.vhome.parse.iq.VoteProvider;
import com.sn.vhome.xml.providers.misc.ObjectRefProvider;
import com.sn.vhome.xml.providers.misc.SubDeviceStateProvider;
import com.sn.vhome.xml.providers.misc.SubdeviceIdProvider;
import com.sn.vhome.parse.provider.DeviceEventProvider;
import com.sn.vhome.parse.provider.ExtensionProviderRouter;
import com.sn.vhome.parse.provider.GatewayIqDispatchProvider;
import com.sn.vhome.parse.provider.IqDispatchProvider;
import com.sn.vhome.parse.provider.IqProviderRouter;
import com.sn.vhome.parse.provider.SubdeviceUpIqProvider;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.a.d.d;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.al;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.d.c;

/**
 * Connects to the XMPP server.
 */
public class XmppConnectTask extends BaseTask {
	private static final String TAG = XmppConnectTask.class.getCanonicalName();
	/**
	 * Starts as the manager's current connection and is replaced in run when it is null or the
	 * host changed; the replacement is handed back to the manager.
	 */
	private ak xmppConnection;
	private XmppManager connectionManager;
	private SharedPreferences prefs;

	/**
	 * The connection is read once here, so run decides from this snapshot whether a new one must
	 * be built. The tag comes from TextHelper.sha1Key of the class and is what getTag returns.
	 */
	public XmppConnectTask(XmppManager connectionManager) {
		this.tag = TextHelper.sha1Key(XmppConnectTask.class);
		this.setPriority(TaskGroup.vip);
		this.connectionManager = connectionManager;
		this.xmppConnection = connectionManager.getConnection();
		this.prefs = PreferenceUtils.getPreferences("nexuc_preferences");
	}

	/**
	 * Pairs each element name and namespace with a parser object through c.a().b and is called
	 * from initConnection right after registerIqProviders. Three entries share the element x and
	 * every ne: entry uses the element e, so the namespace is what tells them apart.
	 */
	private void registerMessageProviders() {
		c.a().b("delay", "urn:xmpp:delay",
				new org.jivesoftware.a.d.b_2());
		
		c.a().b("x", "jabber:x:data",
				new org.jivesoftware.a.d.a_2());
		c.a().b("data", "urn:xmpp:bob", new DataProvider());
		c.a().b("x", "nq:preview", new ObjectRefProvider());
		c.a().b("x", "jabber:x:oob", new UrlProvider());
		c.a().b("e", "ne:card", new PhotoInfoProvider());
		c.a().b("e", "ne:conflict", new LoaderProvider());
		c.a().b("e", "ne:vote", new VoteProvider());
		c.a().b("e", "ne:bind", new PhoneProvider());
		c.a().b("e", "ne:m-p", new ExtensionProviderRouter());
		c.a().b("e", "ne:m-op", new IqProviderRouter());
		c.a().b("e", "ne:m-up", new SubdeviceUpIqProvider());
		c.a().b("e", "ne:m-s", new GatewayIqDispatchProvider());
		c.a().b("e", "ne:m-rs", new IqDispatchProvider());
		c.a().b("e", "ne:mucx", new DeviceEventProvider());
		c.a().b("e", "ne:devmove", new SubdeviceIdProvider());
		c.a().b("e", "ne:netIPC", new SubDeviceStateProvider());
	}
	
    /**
     * Runs only after a successful start in run. When the manager reports online, the stored realm
     * name is compared with b() of the connection. An empty stored name is initialised from it. A
     * different one makes the task call k(), store the new name and return before keepAlive.
     */
    private void initConnection() {
		connectionManager.acceptMessageAck();
		// configure connection
		xmppConnection.a(connectionManager.getConnectionConfig());
		
		registerIqProviders();

		registerMessageProviders();
		
		
		if (connectionManager.isOnline()) {
			String username = xmppConnection.b();
			String domain = connectionManager.getService().getRealmName();
			if (domain == null || "".equals(domain)) {
				connectionManager.getService().initRealmName(username);
			} else {
				if (!domain.equals(username)) {
					xmppConnection.k();
					connectionManager.getService().setRealmName(username);
					return;
				}
			}

			// When the service is not logged in, only a debug line is written and onConnected2 is
			// skipped; keepAlive still runs.
			if (!connectionManager.getService().isLoggedIn()) {
				Logger.debug(TAG, "connect init:db is not decrypted.");
			} else {
				Logger.debug(TAG, "connect init:is released?true;has decrypted?"
						+ connectionManager.getService().isLoggedIn());
				connectionManager.onConnected2();
			}
		}
	
		connectionManager.keepAlive();

	}

	/**
	 * Pairs each IQ element name and namespace with a parser through c.a().a. Every nq: entry uses
	 * the element q, so the namespace selects the parser; for example, q in nq:vote goes to
	 * VoteIqParser.
	 */
	private void registerIqProviders() {
		// add IQ handling
		c.a().a("ping", "urn:xmpp:ping", new org.jivesoftware.a.c.b.a_2());
		c.a().a("vCard", "vcard-temp", new VCardParser());
		c.a().a("open", "http://nexuc.com/p/http", new HttpUrlParser());
		c.a().a("si", "http://jabber.org/protocol/si", new d());
		
		c.a().a("q", "nq:vote", new VoteIqParser());
		c.a().a("q", "nq:roster", new GroupListParser());
		c.a().a("q", "nq:mucx", new MemberListParser());
		c.a().a("q", "nq:profile", new ProfileIqParser());
		c.a().a("q", "nq:version", new VersionIqParser());
		c.a().a("q", "nq:pwd", new PasswordParser());
		
		c.a().a("q", "nq:m-p", new ConfigIqProvider());
		c.a().a("q", "nq:netIPC", new MediaParser());
		c.a().a("q", "nq:location", new LocationParser());
		c.a().a("q", "nq:live", new LiveListParser());
		c.a().a("q", "nq:ticket", new TicketIqParser());
		c.a().a("q", "nq:privdata", new ConferenceIqParser());
		c.a().a("q", "nq:privfile", new FileIqParser());
		c.a().a("q", "nq:sensor:data", new DevLogParser());
	}
	
	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.debug(TAG, "ConnectTask.run...");
		// Create a connection
		org.jivesoftware.smack.g_2 connConfig;

		CallbackHub cb = CallbackHub.getInstance();
		NexucService service = connectionManager.getService();

		// Already connected on the same host: no new attempt is made, the keep-alive is stopped
		// and listeners get notifyConnected.
		if (connectionManager.isConnected()
				&& !connectionManager.isHostChanged()) {
			connectionManager.stopKeepAlive();
			Logger.debug(TAG, "XMPP connected already");
			cb.notifyConnected();
		} else {
			// Marks an attempt in progress; the finally block below clears it again on every path.
			connectionManager.setConnecting(true);
			// A new connection is built when none exists or the host changed, and hostChanged is
			// reset so the next run reuses it.
			if (xmppConnection == null) {
				connConfig = connectionManager.createConnection();
				xmppConnection = new ak(connConfig);
				connectionManager.setConnection(xmppConnection);
				connectionManager.setHostChanged(false);
			} else {
				if (connectionManager.isHostChanged()) {
					connConfig = connectionManager.createConnection();
					xmppConnection = new ak(connConfig);
					connectionManager.setConnection(xmppConnection);
					connectionManager.setHostChanged(false);
				}
			}

			// stays true until the connection has been established
			boolean mHasError = true;
			try {
				// check whether network is disabled?
				ConnectivityManager connManager = (ConnectivityManager) service
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
				// No active or connected network. The thrown message "network disabled" is matched
				// in the catch block below to skip startReconnectionThread2.
				if (networkInfo == null || !networkInfo.isConnected()) {
					connectionManager.setConnecting(false);
					throw new am("network disabled");
				}

				connectionManager.acceptQueue();
				connectionManager.acceptPingNow();
				connectionManager.acceptPingReply();
				connectionManager.registerNotification();
				connectionManager.acceptGwInfoTask();

				// Connect to the server
				int mode = prefs.getInt("LOGIN_MODE", 0);
				switch (mode) {
				case 0:
					xmppConnection.a(al.Common);
					break;
				case 1:
					xmppConnection.a(al.ThirdPartyLogin);
					break;
				case 2:
					xmppConnection.a(al.ThirdPartyLogin);
					break;
				default:
					xmppConnection.a(al.Common);
					break;
				}

				Logger.error(TAG, "start connect()");
				xmppConnection.y();
				// From here the attempt counts as successful: the service name is saved from b(),
				// the reconnection thread is interrupted and listeners are told.
				connectionManager.saveServiceName(xmppConnection.b());
				connectionManager.setConnecting(false);
				connectionManager.interruptReconnectionThread();
				String connId = xmppConnection.D();
				if (connId != null)
					EventDispatcher2.getInstance().notifyNotifyEvent(connId);
				Logger.debug(TAG, "XMPP connected successfully");
				cb.notifyConnectSucceeded();
				// Cleared before initConnection, so a failure inside initConnection still reaches
				// the catch blocks but skips the k() and cancelReconnect cleanup in finally.
				mHasError = false;
				initConnection();
			} catch (am e) {
				e.printStackTrace();
				com.sn.log.Logger.getInstance().debug("SmackConnect", "#App ConnectTask error : " + e.toString());
				xmppConnection.k();
				// Only failures other than the no-network case start the reconnection thread. In
				// both cases k() is called first, and the error text comes from the service.
				if (!e.getMessage().equals("network disabled")) {
					Logger.error("NHO", "net is ok,connectTask startReconnectionThread");
					connectionManager.startReconnectionThread2();
				}
				cb.notifyConnectionError(service.streamErrorMessage(e));
			} catch (Exception e) {
				e.printStackTrace();
				cb.notifyConnectionError(service
						.getString(R.string.remote_server_error));
			} finally {
				// After a failure, k() is called when f() reports true, and then cancelReconnect
				// runs.
				try {
					connectionManager.setConnecting(false);
					if (mHasError) {
						if (xmppConnection.f()) {
							Logger.error(
									TAG,
									"connection[ "
											+ xmppConnection.e()
											+ " ] connected = true,authenticated=false");
							xmppConnection.k();
						}
						connectionManager.cancelReconnect();
					}
				} catch (Exception e2) {
					Logger.debug(TAG, "" + e2.getMessage());
				} finally {
					// The nested finally makes stopKeepAlive run even if the cleanup above throws.
					connectionManager.stopKeepAlive();
				}
			}
		}
	}
}
