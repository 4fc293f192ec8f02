/*
 * Asks the server for the latest version of one package and reports the answer through
 * DeviceEventHub. requestVersion sends a GET VersionIq carrying the package name and installed
 * version, waits for the IQ reply with the same packet id and stores its VersionDetail in
 * latestVersion. run then compares that detail's third value with currentVersion. A different
 * version leads to notifySceneChanged followed by notifyDeviceInfo, while a missing detail or an
 * equal version leads to notifySceneReset. Exceptions and cancel go to notifySceneRemoved, and the
 * finally block pairs stopKeepAlive with the keepAlive that follows any reply.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.VersionDetail;
import com.sn.vhome.iq.VersionIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class VersionCheckTask extends BaseTask {

	private static final String TAG = VersionCheckTask.class
			.getCanonicalName();

	private XmppManager host;

	private String packageName;
	private String currentVersion;

	private VersionDetail latestVersion;
	
	public VersionCheckTask(XmppManager host, String packageName, String currentVersion) {
		// The tag depends only on the class, so every version check shares one tag whatever
		// package or version it carries.
		tag = TextHelper.sha1Key(VersionCheckTask.class);
		setPriority(TaskGroup.common);
		this.host = host;		
		this.packageName = packageName;
		this.currentVersion = currentVersion;
	}

	private void requestVersion() throws Exception {

		org.jivesoftware.smack.ak con = host.getConnection();

		VersionIq reqVersion = new VersionIq(this.packageName, this.currentVersion);
		reqVersion.setType(IQ.Type.GET);

		PacketCollector collector = con.a(new AndFilter(
				new PacketIDFilter(reqVersion.getPacketID()), new PacketTypeFilter(IQ.class)));
		con.a(reqVersion);
		
		// nextResult returns null once Smack's packet reply timeout passes without a matching IQ,
		// and the null check below turns that into an XMPPException.
		IQ response = (IQ) collector
				.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();

		if (response == null) {
			throw new XMPPException(
					"No response from the server.");
		}
		
		host.keepAlive();
		
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}

		if (response instanceof VersionIq) {
			// A VersionIq reply may still carry a null detail; run then takes the notifySceneReset
			// branch.
			this.latestVersion = ((VersionIq) response).getVersionDetail();
		} else {
			throw new Exception("Unknow response from the server.");
		}

	}


	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancel reports through notifySceneRemoved with a null message, the same callback the
		// error paths use.
		DeviceEventHub.getInstance().notifySceneRemoved(null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "VersionCheckTask.run");
		NexucService service = host.getService();
		DeviceEventHub dispatcher = DeviceEventHub.getInstance();
		try {
			requestVersion();
			 
			// only report an update when the server's version differs from the installed one
			if(this.latestVersion!=null && !this.latestVersion.getValueThree().equals(this.currentVersion)){
				// notifySceneChanged takes values two, three and one in that order, while
				// notifyDeviceInfo below takes four, two, one, three and five; keep these orders
				// in step with the receiving listeners.
				dispatcher.notifySceneChanged(this.latestVersion.getValueTwo()
												, this.latestVersion.getValueThree()
												, this.latestVersion.getValueOne() );

				String description = this.latestVersion.getValueFour();
				// A null or empty description is replaced by the app name, a space and the new
				// version, e.g. app name "Home" and version "2.1" give "Home 2.1".
				if(description ==null || "".equals(this.latestVersion.getValueFour())){
					description = service.getString(R.string.app_name) + " " + this.latestVersion.getValueThree();
				}
				String forceUpdate = this.latestVersion.getValueFive();
				// A missing force flag is sent as the string "false", so notifyDeviceInfo never
				// receives null for it.
				if(forceUpdate == null){
					forceUpdate = String.valueOf(false);
				}
				dispatcher.notifyDeviceInfo(description
						, this.latestVersion.getValueTwo()
						, this.latestVersion.getValueOne()
						,this.latestVersion.getValueThree()
						, forceUpdate);
			}else{
				// Reached when latestVersion is null or its third value equals currentVersion.
				dispatcher.notifySceneReset();
			}
		} catch (XMPPException xee) {
			xee.printStackTrace();

			dispatcher.notifySceneRemoved(service
					.streamErrorMessage(xee));
		} catch (IllegalStateException e) {
			// 错误：实例状态不合法
			e.printStackTrace();
			dispatcher.notifySceneRemoved(
					service.getString(R.string.illegal_state));
		} catch (Exception e) {
			// 错误：未知细节的异常
			e.printStackTrace();
			dispatcher.notifySceneRemoved(
					service.getString(R.string.unknown_error));
		} finally {
			// Runs on every path, so keepAlive started after a reply is always matched by this
			// call.
			host.stopKeepAlive();
		}
	}
}
