/*
 * Pushes one panel's settings to a gateway as a query stanza and reports the outcome through
 * ModelEventHub. run calls pushPanelInfo, which builds a PanelXml holding a single PanelItem from
 * panelInfo, sends it to gatewayId + "/GW" and blocks for the matching reply. On success the hub
 * gets notifyDeviceUpdated with the same panelInfo, while every failure, and cancel too, ends in
 * notifyStringRemoved. keepAlive is called only when a reply arrives, and stopKeepAlive runs in
 * finally on every path.
 */
package com.sn.vhome.panel.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.scene.PanelItem;
import com.sn.vhome.xml.scene.PanelXml;
import com.sn.vhome.panel.PanelField;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.utils.LogUtils;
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
import org.jivesoftware.smack.c.y;

/**
 * 更新面板信息（名称、图标）
 * 
 *
 */
public class PanelInfoTask extends BaseTask{
	private static final String TAG = PanelInfoTask.class.getCanonicalName();
	
	private XmppManager connection;
	private String gatewayId;
	private String nodeId;
	private DeviceItem panelInfo;
	
	public PanelInfoTask(XmppManager connection, String gatewayId, String nodeId, DeviceItem panelInfo){
		super();
		// panelInfo must not be null, because its toString feeds the tag; two tasks for the same
		// gateway and node but with different panel contents get different tags.
		this.tag = TextHelper.sha1Key(PanelInfoTask.class, gatewayId, nodeId, panelInfo.toString());
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.connection = connection;
		this.gatewayId = gatewayId;
		this.nodeId = nodeId;
		this.panelInfo = panelInfo;
	}
	
	private void pushPanelInfo() throws Exception{
		// The type becomes the shPId attribute, the only attribute sent unconditionally; without
		// it the task fails with a bare Exception, which run reports as unknown_error.
		if(panelInfo==null || panelInfo.getType() == null) throw new Exception();//缺少必填字段
		
		ak conn = connection.getConnection();
		
		QueryIq query = new QueryIq();
		query.a(g.b);
		query.n(conn.p());
		query.m(gatewayId+"/GW");
		PanelXml devs = new PanelXml();
		PanelItem dev = new PanelItem();
		
		dev.setAttribute(PanelField.shPId.getValue(), panelInfo.getType());
		
		// getBytes converts the note with the platform default charset, and the bytes pass through
		// g.a_2.a before sending; a null note or zone simply leaves that attribute out.
		if(panelInfo.getNote()!=null)
			dev.setAttribute(PanelField.shName.getValue(), org.jivesoftware.smack.g.a_2.a(panelInfo.getNote().getBytes()));
		
		if(panelInfo.getZone()!=null)
			dev.setAttribute(PanelField.shPanelIco.getValue(), panelInfo.getZone().getValue());
		
		devs.addItem(dev);
		query.addChild(devs);
		
		// The reply collector, matched on the query's v() value and on class d, is created before
		// conn.a(query) sends the query, and it is released with response.a() right after the
		// wait.
		m response = conn.a(new a_2(new e(query.v()), new f(d.class)));
		conn.a(query);
		d packet = (d) response.a(aj.b());
		response.a();
		
		if(null==packet)
			throw new am("No response from the roster.");
		else //更新链接保持状态
			connection.keepAlive();
		
		if(packet.t() == g.d)
			throw new am(packet.y());
	}
	
	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel(){
		super.cancel();
		//拒绝当前面板设置请求
		ModelEventHub.getInstance().notifyStringRemoved(gatewayId, nodeId, null);
	}
	
	@Override
	public void run() {
		LogUtils.debug(TAG, "SetPanelInfoTask.run");
		
		NexucService service = connection.getService();
		
		try {
			pushPanelInfo();
			ModelEventHub.getInstance().notifyDeviceUpdated(gatewayId, nodeId, panelInfo);
		}catch(am err){
			err.printStackTrace();
			
			y error = err.a();
			String errorMessage = service.getString(R.string.unknown_error);
			// A y whose a() is "recipient-unavailable" yields the gateway's offline message; a
			// null y, or any other value, falls to streamErrorMessage.
			if(null!=error && error.a().equals("recipient-unavailable"))
				errorMessage = connection.getOfflineMessage(gatewayId);
			else
				errorMessage = service.streamErrorMessage(err);

			ModelEventHub.getInstance().notifyStringRemoved(gatewayId, nodeId, errorMessage);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			ModelEventHub.getInstance().notifyStringRemoved(gatewayId, nodeId, service.getString(R.string.illegal_state));
		}catch (Exception err) {
			err.printStackTrace();
			ModelEventHub.getInstance().notifyStringRemoved(gatewayId, nodeId, service.getString(R.string.unknown_error));
		}finally{
			connection.stopKeepAlive();
		}
	}
}
