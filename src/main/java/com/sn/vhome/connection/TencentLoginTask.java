/*
 * Vip-priority login that signs in with an oid and password through the a() overload that takes an
 * extra int. It then saves the oid login details, sets up crypto mode, fires the notify event and
 * reports success through notifyDataSet. Realm reconciliation, keep-alive and the gateway info
 * request follow as in LoginTask. Failures go to notifyDataChanged with the password and a
 * message. Unlike LoginTask, it does not check isOnline first, and keep-alive is stopped in
 * finally.
 */
package com.sn.vhome.connection;

import com.sn.client.packet.DeviceInfo;
import com.sn.client.packet.ReconnectMode;
import com.sn.vhome.R;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

public class TencentLoginTask extends BaseTask {
	private static final String TAG = TencentLoginTask.class.getCanonicalName();

	private XmppManager connection;
	private String jid;

	private String username;
	private String loginExtra;
	private String password;
	private DeviceInfo profile = new DeviceInfo();
	private ReconnectMode loginOptions;

	public TencentLoginTask(XmppManager connection, String oid, String password, DeviceInfo profile, ReconnectMode loginOptions) {
		// The tag is built from the class, oid and password, so repeated attempts with the same
		// credentials count as duplicates in TaskManager.
		this.tag = TextHelper.sha1Key(TencentLoginTask.class, oid, password);

		this.setPriority(TaskGroup.vip);
		this.connection = connection;
		this.username = oid;
		this.password = password;
		// The profile is copied into a DeviceInfo that the task owns.
		this.profile.copyFrom(profile);
		this.loginOptions = loginOptions;

	}
    
	/**
	 * Same rule as in LoginTask: a stored realm that differs from jid triggers k() and updateRealm
	 * and skips onConnected2, and an empty realm is initialised first.
	 */
	private void applyLoginState() {
		if (!connection.getService().isLoggedIn()) {
			LogUtils.debug(TAG, "login:db is not decrypted.");
		} else {
			String oRealm = connection.getService().getRealmName();
			if(oRealm != null && !"".equals(oRealm)) {
				if (!oRealm.equals(jid)) {
					connection.getConnection().k();
					connection.getService().updateRealm(jid);
					return;
				}
			} else {
				connection.getService().initRealm(jid);
			}
            LogUtils.debug(TAG, "login init:is released?true;has decrypted?" + connection.getService().isLoggedIn());
			connection.onConnected2();
		}
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		CallbackHub.getInstance().notifyLoginFailed(null);
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "TencentLoginTask.run");
		CallbackHub notifier = CallbackHub.getInstance();
		NexucService service = this.connection.getService();
		try {
			ak connection = this.connection.getConnection();
			connection.a(username, password, 1, "Vhome", profile, loginOptions);

			// jid is read before applyLoginState, which compares it with the stored realm.
			jid = connection.b();
            this.connection.saveOidLoginInfo(JidUtils.getLocalPart(connection.p()), username, password, jid);	

			CryptoUtil.initMode(service);
            EventDispatcher2.getInstance().notifyNotifyEvent(connection.D());
            notifier.notifyDataSet(password, loginExtra);

			applyLoginState();
			this.connection.keepAlive();
			
			this.connection.acceptGwInfoTask();
		} catch (am e) {			
			this.connection.keepAlive();
				
			e.printStackTrace();
			// "No response from the server." maps to the localized login_failure string; other
			// messages go through streamErrorMessage.
			String text = ("No response from the server.".equals(e.getMessage())) 
					? service.getString(R.string.login_failure) : service.streamErrorMessage(e);
			
			notifier.notifyDataChanged(password, text);

			
			if (null != e && null != e.a()) {
				// A "not-authorized" nested value also sends a refresh notification.
				if (null != e.a().a() && "not-authorized".equals(e.a().a())) {
					notifier.notifyRefresh();
				}
			}
		} catch (java.lang.IllegalStateException iex) {
			iex.printStackTrace();
			notifier.notifyDataChanged(password, service.getString(R.string.illegal_state));
		} catch (Exception ex) {
			ex.printStackTrace();
			notifier.notifyDataChanged(password, ex.getMessage());
		} finally {
			this.connection.stopKeepAlive();
		}
	}
}
