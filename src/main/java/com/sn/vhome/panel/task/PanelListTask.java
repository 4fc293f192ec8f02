/*
 * Fetches the panels attached to a gateway node and publishes them as DeviceItem objects. run
 * calls fetchPanels, which sends an empty PanelXml query to gatewayId + "/GW", waits for the
 * reply, and converts each PanelItem of every PanelXml child into a DeviceItem appended to the
 * panels field. Success hands that list to notifyDevicesChanged; any failure, or a cancel, goes to
 * notifyPanelListFailed, with a null message on cancel. stopKeepAlive always runs when run ends,
 * after keepAlive was called on a received reply.
 */
package com.sn.vhome.panel.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xml.scene.PanelItem;
import com.sn.vhome.xml.scene.PanelXml;
import com.sn.vhome.panel.PanelField;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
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
import org.jivesoftware.smack.c.y;

/**
 * 查找所有已接入面板
 * 
 *
 */
public class PanelListTask extends BaseTask{
	private static final String TAG = PanelListTask.class.getCanonicalName();
	
	private XmppManager connection;
	private String gatewayId;
	private String nodeId;
	private List<DeviceItem> panels = new ArrayList<DeviceItem>();
	
	public PanelListTask(XmppManager connection, String gatewayId, String nodeId){
		super();
		// The tag is built from gatewayId alone, so requests for different nodes on the same
		// gateway share one tag.
		this.tag = TextHelper.sha1Key(PanelListTask.class, gatewayId);
		setPriority(TaskGroup.common);
		this.connection = connection;
		this.gatewayId = gatewayId;
		this.nodeId = nodeId;
	}
	
	/**
	 * Looks up the stored Device2 whose key is the given id and returns its deviceName, or null
	 * when none is stored.
	 */
	private String findPanelName(String uuid) {
		Device2 gateway = DeviceDataManager.getInstance(connection.getService()).getDeviceByKey(uuid);
		if(gateway!=null)
			return gateway.deviceName;
		return null;
	}
	
	private void fetchPanels() throws Exception{
		ak conn = connection.getConnection();
		
		QueryIq query = new QueryIq();
		query.a(g.a);
		query.n(conn.p());
		query.m(gatewayId+"/GW");
		query.addChild(new PanelXml());
		
		m response = conn.a(new a_2(new e(query.v()), new f(d.class)));
		conn.a(query);
		
		d packet = (d) response.a(aj.b());
		response.a();
		
		// A missing reply and a reply whose t() is g.d are both raised as am and reported through
		// the am branch of run; a reply that is not a QueryIq raises a plain Exception and is
		// reported as unknown_error.
		if(null==packet)
			throw new am("No response from the roster.");
		else //更新链接保持状态
			connection.keepAlive();
		
		if(packet.t() == g.d)
			throw new am(packet.y());
		
		if(!(packet instanceof QueryIq))
			throw new Exception("Unknow response from the server.");
			
		// Children that are not PanelXml are skipped; a reply without PanelXml children leaves
		// panels empty, and run still reports success with that empty list.
		for (XmlElement rootChild : ((QueryIq)packet).getChildren()) {
			if(rootChild instanceof PanelXml){
				for (PanelItem panelEntry : ((PanelXml)rootChild).getItems()) {
					DeviceItem panel = new DeviceItem();
					// id and name hold the gateway and node ids, not panel data; the panel's own
					// id goes into type from the shPId attribute.
					panel.setId(gatewayId);
					panel.setName(nodeId);
					
					String value = panelEntry.getAttribute(PanelField.shPId.getValue());
					panel.setType(value);
					
					value = panelEntry.getAttribute(PanelField.shName.getValue());
					panel.setNote(value);
					
					value = panelEntry.getAttribute(PanelField.shPanelIco.getValue());
					panel.setZoneFromName(value);

					// uuid receives the stored device name for nodeId, not a value from the reply,
					// so every panel in one reply gets the same uuid.
					value = findPanelName(nodeId);
					panel.setUuid(value);
					
					value = panelEntry.getAttribute(PanelField.shType.getValue());
					panel.setKindFromName(value);
					
					panels.add(panel);
				}
			}
		}
	}
	
	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel(){
		super.cancel();
		//拒绝当前面板查询请求
		ModelEventHub.getInstance().notifyPanelListFailed(gatewayId, nodeId, null);
	}
	
	@Override
	public void run() {
		LogUtils.debug(TAG, "GetPanelListTask.run");
		
		NexucService service = connection.getService();
		
		try {
			fetchPanels();
			
			ModelEventHub.getInstance().notifyDevicesChanged(gatewayId, nodeId, panels);
			
		}catch(am err){
			err.printStackTrace();
			
			y error = err.a();
			String errorMessage = service.getString(R.string.unknown_error);
			if(null!=error && error.a().equals("recipient-unavailable"))
				errorMessage = connection.getOfflineMessage(gatewayId);
			else
				errorMessage = service.streamErrorMessage(err);

			ModelEventHub.getInstance().notifyPanelListFailed(gatewayId, nodeId, errorMessage);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			ModelEventHub.getInstance().notifyPanelListFailed(gatewayId, nodeId, service.getString(R.string.illegal_state));
		}catch (Exception err) {
			err.printStackTrace();
			ModelEventHub.getInstance().notifyPanelListFailed(gatewayId, nodeId, service.getString(R.string.unknown_error));
		}finally{
			connection.stopKeepAlive();
		}
	}
}
