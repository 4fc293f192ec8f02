/*
 * Renames a gateway by sending a QueryIq with a DeviceInfoStanza carrying the new name to
 * gatewayId plus "/GW", then waiting for the matching IQ. run reports success through
 * notifyIdChanged with homeId and newName. Failures and cancel both go through
 * notifyPasswordChanged with homeId and a message, null for cancel. stopKeepAlive runs in run's
 * finally on every path.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.DeviceInfoStanza;
import com.sn.vhome.xml.QueryIq;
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

public class RenameGwTask extends BaseTask {
	private final static String TAG = RenameGwTask.class.getCanonicalName();

	private XmppManager client;

	// 服务号
	private String gatewayId;

	private String homeId;

	private String newName;

	/**
	 * The tag hashes class, gatewayId and homeId but not newName, so two renames of the same
	 * gateway share a tag; the task is also marked replaceable.
	 */
	public RenameGwTask(XmppManager client, String gatewayId, String homeId, String newName) {
		this.tag = TextHelper.sha1Key(RenameGwTask.class, gatewayId, homeId);
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
		this.client = client;
		this.gatewayId = gatewayId;
		this.homeId = homeId;
		this.newName = newName;
	}

	private void renameGateway() throws XMPPException {
		// 获取连接
		ak myConn = this.client.getConnection();
		// 封装IQ
		QueryIq qi = new QueryIq();
		DeviceInfoStanza dis = new DeviceInfoStanza();
		dis.setName(this.newName);
		qi.addChild(dis);
		qi.a(g.b);
		qi.m(this.gatewayId + "/GW");
		qi.n(myConn.p());

		// 设置过滤器
		// Packet过滤比较
		PacketCollector _result = myConn.a(new org.jivesoftware.smack.b.a_2(new org.jivesoftware.smack.b.e(qi.v()), new PacketTypeFilter(IQ.class)));
		// 发送
		myConn.a(qi);
		// 获取本地IQ结果
		IQ _response = (IQ) _result.nextResult(aj.b());
		// 取消监听
		_result.a();
		// A missing reply, or one whose t() equals g.d, throws an XMPPException; nothing else in
		// the reply is read.
		if (_response == null) {
			throw new XMPPException("No response from the roster.");
		}

		// 更新连接维持线程运行状态
		this.client.keepAlive();

		// 解析返回值
		if (_response.t() == g.d) {
			throw new XMPPException(_response.y());
		}
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();

		// 通知任务取消
		EventDispatcher5.getInstance().notifyPasswordChanged(this.homeId, null);
	}

	@Override
	public void run() {
		Logger.debug(RenameGwTask.TAG, "RenameGWTask.run");

		// One dispatcher reference serves the success call and every failure call below.
		EventDispatcher5 dispatcher = EventDispatcher5.getInstance();

		// 获取我自己的服务端引用
		NexucService myService = this.client.getService();

		// 执行检索
		try {
			this.renameGateway();
			// 通知数据返回（修改设备名称）
			dispatcher.notifyIdChanged(this.homeId, this.newName);
		} catch (XMPPException e) {
			// 捕获网络异常
			e.printStackTrace();

			// 处理异常
			String msg = null;
			// Failure text comes from streamErrorMessage when there is no XMPPError, no a() value,
			// or an a() other than "recipient-unavailable"; for that value it is the client's
			// offline message for gatewayId.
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
			dispatcher.notifyPasswordChanged(this.homeId, msg);

			// 异常后返回
			return;
		} catch (IllegalStateException e) {
			// IllegalStateException has to precede the general Exception clause, since Java
			// rejects a catch of a subclass placed after its superclass.
			e.printStackTrace();

			// 通知试图修改失败
			dispatcher.notifyPasswordChanged(this.homeId, myService.getString(R.string.illegal_state));

			// 异常后返回
			return;
		} catch (Exception e) {
			e.printStackTrace();

			// 通知试图修改失败
			dispatcher.notifyPasswordChanged(this.homeId, myService.getString(R.string.unknown_error));

			// 异常后返回
			return;
		} finally {
			// 取消线程防断开操作
			this.client.stopKeepAlive();
		}
	}

}
