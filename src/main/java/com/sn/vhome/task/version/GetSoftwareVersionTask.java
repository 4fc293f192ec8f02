/*
 * Asks a gateway for device software information and passes the parsed result, or an error
 * message, to CallbackDispatcher. fetchVersion sends a QueryIq holding an empty DevinfMessage to
 * the gateway's "/SW" resource and waits for the response. It turns any DevinfMessage child of the
 * response into a DeviceInfo2 stored in softwareInfo. run() then passes that object to notifyInfo,
 * or reports a failure text through notifyRuleUpdate; cancel reports through notifyRuleUpdate with
 * a null message. Keep-alive is stopped at the end of every run.
 */
package com.sn.vhome.task.version;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xmlmodel.DevinfMessage;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.constants.DeviceInfoKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;

import java.util.Map;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class GetSoftwareVersionTask extends BaseTask {
    private XmppManager connection;
    private String gatewayId;
	private String homeId;
    private String deviceId;
    private DeviceInfo2 softwareInfo = null;
    private CallbackDispatcher dataStore;
    private NexucService nexusService;


    public GetSoftwareVersionTask(XmppManager connection, String gatewayId, String homeId, String deviceId) {
		super();
		// The tag uses only the class and gatewayId, so tasks for different homeId or deviceId on
		// the same gateway share a tag.
		this.tag = TextHelper.sha1Key(GetSoftwareVersionTask.class, gatewayId);
		this.setPriority(TaskGroup.common);
		this.connection = connection;
		this.gatewayId = gatewayId;
		this.homeId = homeId;
		this.deviceId = deviceId;
		this.dataStore = CallbackDispatcher.getInstance();
        this.nexusService = connection.getService();
    }

    private void fetchVersion() throws am {
        ak conn = this.connection.getConnection();
        QueryIq req = new QueryIq();
        DevinfMessage devinfMessage = new DevinfMessage();
        req.a(g.a);
        // The request goes to the gateway id with "/SW" appended and carries only an empty
        // DevinfMessage.
        req.m(this.gatewayId + "/SW");
        req.n(conn.p());
        req.addChild(devinfMessage);

        m rosterQuery = conn.a(new org.jivesoftware.smack.b.a_2(new org.jivesoftware.smack.b.e(req.v()),
                            new f(d.class)));
        conn.a(req);
        d response = (d) rosterQuery
                            .a(aj.b());

        if (response == null)
        	throw new am("No response from the ns.");
        else {
            this.connection.keepAlive();
        }

        // A response whose t() equals g.d becomes an am carrying response.y().
        if (response.t() == g.d)
            throw new am(response.y());

        // Only QueryIq responses are read. With several DevinfMessage children the last one wins,
        // and with none softwareInfo is not set here.
        if(response instanceof QueryIq) {
        	for(XmlElement e : ((QueryIq)response).getChildren()) {
        		if(e instanceof DevinfMessage) {
        			Map<String, String> map = ((DevinfMessage)e).getAttributes();
        			this.softwareInfo = new DeviceInfo2();
        			// Both ids come from the constructor, not from the response.
        			this.softwareInfo.setDid(this.homeId);
                    this.softwareInfo.setSubDid(this.deviceId);
        			// Values are looked up by DeviceInfoKey strings, and a key missing from the
        			// map passes null to the setter.
        			this.softwareInfo.setDeviceTypeFromText(map.get(DeviceInfoKey.swDeviceType.getValue()));
        			this.softwareInfo.setSoftwareVersion(map.get(DeviceInfoKey.swSoftwareVersion.getValue()));
        			this.softwareInfo.setDeviceTypeName(map.get(DeviceInfoKey.swDeviceTypeName.getValue()));
        			this.softwareInfo.setHasNewVersionFromText(map.get(DeviceInfoKey.swHasNewVersion.getValue()));
        		}
        	}
        }
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();

        // Cancel reports through the same callback as a failure, with a null message.
        this.dataStore.notifyRuleUpdate(this.homeId, this.deviceId, null);
    }

    @Override
	public void run() {
        try {
            this.fetchVersion();
			
			// softwareInfo is null here when the response had no DevinfMessage child.
			this.dataStore.notifyInfo(this.homeId, this.deviceId, this.softwareInfo);
        } catch (am e) {
            e.printStackTrace();
            e.a();
            String message = this.nexusService.streamErrorMessage(e);
            this.dataStore.notifyRuleUpdate(this.homeId, this.deviceId, message);
        } catch (java.lang.IllegalStateException e) {
            e.printStackTrace();
            // This catch must come before catch (Exception), since Java rejects a subclass catch
            // placed after its superclass. It reports the localized illegal_state text.
            this.dataStore.notifyRuleUpdate(this.homeId, this.deviceId, this.nexusService.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure passes e.getMessage(), which can be null.
            this.dataStore.notifyRuleUpdate(this.homeId, this.deviceId, e.getMessage());
        } finally {
            // Runs on every path, including when no response arrived and keepAlive was never
            // called.
            this.connection.stopKeepAlive();
        }
	}

}
