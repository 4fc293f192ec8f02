/*
 * Asks a gateway to delete one device, identified by its MAC, and reports the outcome to
 * listeners. removeDevice builds a QueryOpIq whose child is a HostListIq set to the del operation
 * under the tag name "ne:m-op" and holding a single HostInfo, sends it to gatewayId plus "/GW",
 * and waits for the matching IQ. run reports success as notifyGwDeviceRemoved keyed by homeId.
 * Failures and cancel go to notifyGwDeviceRemoveFailed keyed by gatewayId, both with deviceId.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.xml.HostListIq;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class RemoveGwDeviceTask extends BaseTask {
	private final static String TAG = RemoveGwDeviceTask.class
			.getCanonicalName();

	private String gatewayId = null;

	private String homeId = null;

	private String deviceId = null;

	private XmppManager client;

	/**
	 * Parameter order is client, deviceId, gatewayId, homeId, with the device first; the tag
	 * hashes all three ids.
	 */
	public RemoveGwDeviceTask(XmppManager client, String deviceId,
			String gatewayId, String homeId) {
		this.tag = TextHelper.sha1Key(RemoveGwDeviceTask.class, deviceId,
				gatewayId, homeId);
		this.setPriority(TaskGroup.mutual);
		this.client = client;
		this.gatewayId = gatewayId;
		this.homeId = homeId;
		this.deviceId = deviceId;
	}

	/**
	 * 删除设备信息
	 * 
	 * @throws XMPPException
	 */
	private void removeDevice() throws XMPPException {
		// 获取连接
		ak myConn = this.client.getConnection();

		QueryOpIq out = new QueryOpIq();
		HostListIq hostList = new HostListIq();
		hostList.setOperation(OperationType.del);
		out.m(this.gatewayId + "/GW");
		hostList.setTagName("ne:m-op");
		out.n(myConn.p());
		out.a(g.b);
		HostInfo hostInfo = new HostInfo();
		// deviceId fills the HostInfo MAC, and this is the only host in the list.
		hostInfo.setMac(this.deviceId);
		hostList.addHost(hostInfo);
		out.addChild(hostList);
		
		//	设置过滤器
		PacketCollector _result = myConn.a(new org.jivesoftware.smack.b.a_2(new org.jivesoftware.smack.b.e(out.v()), new PacketTypeFilter(IQ.class)));
		//	发送
		myConn.a(out);
		//	获取本地IQ结果
		IQ response = (IQ)_result.nextResult(aj.b());
		_result.a();

		// Only the arrival of a reply and its t() value are checked; the body of a successful
		// reply is not read.
		if (response == null) {
			throw new XMPPException("No response from the roster.");
		}

		// 更新连接维持线程运行状态
		this.client.keepAlive();

		// 解析返回值
		if (response.t() == g.d) {
			throw new XMPPException(response.y());
		}
	}

	@Override
	public String getTag() {
		// 获取标识
		return this.tag;
	}

	/**
	 * cancel reports the removal as failed with a null message for this gateway and device,
	 * through the same callback run uses for failures.
	 */
	@Override
	public void cancel() {
		// 通知任务取消
		EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(this.gatewayId,
				this.deviceId, null);
	}

	@Override
	public void run() {
		Logger.debug(RemoveGwDeviceTask.TAG, "RemoveGWDeviceTask.run");

		// 获取我自己的服务端引用
		NexucService myService = this.client.getService();

		// 执行检索
		try {
			// 删除设备
			this.removeDevice();

			// 通知数据返回
			EventDispatcher5.getInstance().notifyGwDeviceRemoved(this.homeId,
					this.deviceId);
		} catch (XMPPException e) {
			// 捕获网络异常
			e.printStackTrace();

			// 处理异常
			String msg = null;
			// No XMPPError, no a() value, or any a() other than "recipient-unavailable" gives
			// streamErrorMessage; that one value gives the client's offline message for gatewayId.
			XMPPError err = e.a();

			// 未能获取到底层XMPP错误，读取异常提示
			if (err == null || err.a() == null) {
				// 读取异常提示
				msg = myService.streamErrorMessage(e);
			}
			// 判断是否为对端不可达
			else if ("recipient-unavailable".equals(err.a())) {
				// 读取离线通知
				msg = this.client.getOfflineMessage(this.gatewayId);
			} else {
				// 读取异常提示
				msg = myService.streamErrorMessage(e);
			}

			// 通知请求停止
			EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(
					this.gatewayId, this.deviceId, msg);

			// 异常后返回
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();

			// 通知删除失败
			EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(
					this.gatewayId, this.deviceId,
					myService.getString(R.string.illegal_state));

			// 异常后返回
			return;
		} catch (Exception e) {
			e.printStackTrace();

			// 通知删除失败
			EventDispatcher5.getInstance().notifyGwDeviceRemoveFailed(
					this.gatewayId, this.deviceId,
					myService.getString(R.string.unknown_error));

			// 异常后返回
			return;
		} finally {
			// 取消线程防断开操作
			this.client.stopKeepAlive();
		}
	}

}
