/*
 * Sends a gateway's geographic position in a LocationIq and reports the outcome. reportPosition
 * addresses the IQ to gatewayId as given, without the "/GW" suffix the other gateway tasks append.
 * It then waits for the matching IQ and treats any reply that passes the null and t() checks as
 * success. run calls notifyLocation with gatewayId, homeId and the position, or
 * notifyGatewayPositionReportFailed with a message, and stops the keep-alive in its finally.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.LocationIq;
import com.sn.vhome.model.GeoPoint;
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

public class ReportGwPositionTask extends BaseTask {
	private final static String TAG = ReportGwPositionTask.class.getCanonicalName();

	private XmppManager client;

	// 服务号ID
	private String gatewayId;

	// 家庭ID
	private String homeId;

	private GeoPoint position;

	/**
	 * position is read in the constructor to build the tag from gatewayId, longitude and latitude.
	 * A null position therefore throws here, and reports of different coordinates for one gateway
	 * get different tags.
	 */
	public ReportGwPositionTask(XmppManager client, String gatewayId, String homeId, GeoPoint position) {
		// 设置标识Tag
		this.tag = TextHelper.sha1Key(ReportGwPositionTask.class, gatewayId, String.valueOf(position.getLongitude()),
				String.valueOf(position.getLatitude()));
		// 设置任务组优先级
		this.setPriority(TaskGroup.common);
		this.setReplaceable(true);
		this.client = client;
		this.gatewayId = gatewayId;
		this.homeId = homeId;
		this.position = position;
	}

	/**
	 * 提交家庭网关位置，无返回结果
	 * 
	 * @throws XMPPException
	 */
	private void reportPosition() throws XMPPException {
		// 获取连接
		ak myConn = this.client.getConnection();
		// 封装IQ
		LocationIq li = new LocationIq();
		li.setLocation(this.position);
		li.a(g.b);

		// Only m is set here; this IQ gets no n value.
		li.m(this.gatewayId);

		// 设置过滤器
		// Packet过滤比较
		PacketCollector _result = myConn.a(new org.jivesoftware.smack.b.a_2(new org.jivesoftware.smack.b.e(li.v()), new PacketTypeFilter(IQ.class)));
		// 发送
		myConn.a(li);
		// 获取本地IQ结果
		IQ _response = (IQ) _result.nextResult(aj.b());
		// 取消监听
		_result.a();
		// Success needs only a non-null reply whose t() differs from g.d; its contents are not
		// read.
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
		// 获取标识
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();

		// 通知任务取消
		EventDispatcher5.getInstance().notifyGatewayPositionReportFailed(this.gatewayId, (String) null);
	}

	@Override
	public void run() {
		// Renames the thread executing the task, and the name stays on that thread after run
		// returns.
		Thread.currentThread().setName("ReportGWPositionTask.run");
		Logger.debug(ReportGwPositionTask.TAG, "ReportGWPositionTask.run");

		// 获取我的网关服务端
		NexucService myService = this.client.getService();

		try {
			this.reportPosition();

			// 通知执行成功
			EventDispatcher5.getInstance().notifyLocation(this.gatewayId, this.homeId, this.position);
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
			EventDispatcher5.getInstance().notifyGatewayPositionReportFailed(this.gatewayId, msg);

			// 异常后返回
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();

			// 通知提交失败
			EventDispatcher5.getInstance().notifyGatewayPositionReportFailed(this.gatewayId, myService.getString(R.string.illegal_state));

			// 异常后返回
			return;
		} catch (Exception e) {
			e.printStackTrace();

			// 通知提交失败
			EventDispatcher5.getInstance().notifyGatewayPositionReportFailed(this.gatewayId, myService.getString(R.string.unknown_error));

			// 异常后返回
			return;
		} finally {
			// 取消线程防断开操作
			this.client.stopKeepAlive();
		}

	}
}
