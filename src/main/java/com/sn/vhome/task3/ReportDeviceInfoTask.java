/*
 * Reports the device's details to the server in one InformIq and waits for the reply. Unlike the
 * user-facing tasks here, nothing is notified of success or failure, and every exception is only
 * printed. The task runs at common priority with a tag built from the class alone. stopKeepAlive
 * is always called in run, while keepAlive is reached only after a reply arrives.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.iq.InformIq;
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

public class ReportDeviceInfoTask extends BaseTask {
	
	private static final String TAG = ReportDeviceInfoTask.class.getCanonicalName();
	
	private XmppManager session;
	private String deviceId;
	private String brand;
	private String model;
	private String systemVersion;
	private String channel;
	private String appVersion;
	
	public ReportDeviceInfoTask(XmppManager session, String deviceId, String brand, String model, String systemVersion, String channel, String appVersion) {
		this.tag = TextHelper.sha1Key(ReportDeviceInfoTask.class);
		this.setPriority(TaskGroup.common);
		this.session = session;
		this.deviceId = deviceId;
		this.brand = brand;
		this.model=model;
		this.systemVersion = systemVersion;
		this.channel = channel;
		this.appVersion = appVersion;
	}
	
	private void sendDeviceInfo() throws am {
		ak connection = session.getConnection();
		InformIq iq = new InformIq();
		iq.a(g.b);
		iq.setAppName(deviceId);
		iq.setAppVersion(brand);
		iq.setModel(model);
		// The OS field is the system version prefixed with "Android ", so "13" is sent as "Android
		// 13".
		iq.setOs("Android "+systemVersion);
		iq.setSerial(channel);
		iq.setMac(appVersion);
		m collector = connection.a(new a_2(new e(iq.v()), new f(
				d.class)));
		connection.a(iq);
		d response = (d) collector.a(aj.b());
		// collector.a() runs before the reply is checked, so it happens both when a reply came and
		// when none did.
		collector.a();
		if (response == null) {
			// A missing reply within aj.b() throws am with this fixed text, while a reply whose
			// t() is g.d throws am carrying response.y() instead.
			throw new am("not response from server");
		}
		session.keepAlive();
		if (response.t() == g.d) {
			throw new am(response.y());
		}
	}
	
	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.debug(TAG, "ReportDeviceInfoTask.run");		
		try{			
			this.sendDeviceInfo();
		} catch (am e) {			
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}finally{
			session.stopKeepAlive();	
		}
	}

}
