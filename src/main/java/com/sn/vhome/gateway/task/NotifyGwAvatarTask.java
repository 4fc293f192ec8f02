/*
 * Sends a gateway an AvatarItem pairing its id with an avatar URL inside a MultiPartIq, then waits
 * for the matching IQ. It has no listener callbacks: run only logs after a reply that passes the
 * checks, prints the stack trace of any failure, and calls stopKeepAlive in its finally.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.AvatarItem;
import com.sn.vhome.xml.MultiPartIq;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

@Deprecated
public class NotifyGwAvatarTask extends BaseTask {
	private final static String TAG = NotifyGwAvatarTask.class.getCanonicalName();

	private XmppManager client;

	private String gatewayId;
	
	private String avatarUrl;

	/**
	 * The tag hashes class and gatewayId only, so the avatarUrl does not change it.
	 */
	public NotifyGwAvatarTask(XmppManager client, String gatewayId, String avatarUrl) {
		// 生成标识
		this.tag = TextHelper.sha1Key(NotifyGwAvatarTask.class, gatewayId);
		this.setPriority(TaskGroup.common);
		this.client = client;
		this.gatewayId = gatewayId;
		this.avatarUrl = avatarUrl;
	}

	private void notifyAvatar() throws XMPPException {
		// 获取连接
		ak myConn = this.client.getConnection();
		// 封装IQ
		MultiPartIq mi = new MultiPartIq();
		mi.a(g.b);
		mi.m(this.gatewayId + "/GW");
		mi.n(StringUtils.f(myConn.p()));
		AvatarItem item = new AvatarItem(this.gatewayId, this.avatarUrl);
		mi.addPart(item);
		// 设置过滤器
		PacketCollector _result = myConn.a(new org.jivesoftware.smack.b.a_2(new org.jivesoftware.smack.b.e(mi.v()), new PacketTypeFilter(
				IQ.class)));
		// 发送
		myConn.a(mi);
		// 获取本地IQ结果
		IQ _response = (IQ) _result.nextResult(aj.b());
		// 取消监听
		_result.a();
		// A missing reply, or one whose t() equals g.d, throws here, which skips the debug log in
		// run.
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
	public void run() {

		// 执行通知
		try {
			this.notifyAvatar();
			Logger.debug(NotifyGwAvatarTask.TAG, "NotifUpdataGWAvatarTask");
		} catch (IllegalStateException e) {
			// Both catch clauses print and drop the failure, so nothing is reported from this
			// class either way.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 取消线程防断开操作
			this.client.stopKeepAlive();
		}

	}

}
