/*
 * Fetches a gateway's WAN configuration as a string map and hands it to listeners keyed by
 * gatewayId. run calls fetchWanConfig, which sends a QueryIq holding a WanConfRequest to gatewayId
 * plus "/GW", waits for the matching IQ, and copies the attributes of the reply's WanConfRequest
 * into wanConfig. Success goes to notifyMap, while failures and cancel go to
 * notifyWanConfigFetchFailed. stopKeepAlive runs in run's finally whichever way it ends.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.WanConfRequest;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;

public class GetGwWanConfigTask extends BaseTask {
	private final static String TAG = GetGwWanConfigTask.class.getCanonicalName();

	private XmppManager client;

	private String gatewayId;

	/**
	 * Starts as an empty map, so a QueryIq reply without a WanConfRequest child reaches notifyMap
	 * as an empty map rather than null.
	 */
	private Map<String, String> wanConfig = new HashMap<String, String>();

	public GetGwWanConfigTask(XmppManager client, String gatewayId) {
		// 生成标识
		this.tag = TextHelper.sha1Key(GetGwWanConfigTask.class, gatewayId);
		this.setPriority(TaskGroup.common);
		this.client = client;
		this.gatewayId = gatewayId;
	}

	/**
	 * 获取网关WAN配置
	 * 
	 * @throws Exception
	 */
	private void fetchWanConfig() throws Exception {
		// 获取连接
		ak myConn = this.client.getConnection();

		// 封装IQ
		QueryIq out = new QueryIq();
		WanConfRequest wr = new WanConfRequest();
		out.a(g.a);
		// 设置目标Jid（服务号）
		out.m(this.gatewayId + "/GW");
		// 设置来源Jid（自己）
		out.n(StringUtils.f(myConn.p())
				+ "/VHome");
		// The from value set just above is StringUtils.f applied to p() with "/VHome" appended,
		// where the score and time-rest tasks pass p() unchanged.
		out.addChild(wr);

		// 设置过滤器
		PacketCollector _result = myConn.a(new org.jivesoftware.smack.b.a_2(new org.jivesoftware.smack.b.e(out.v()), new PacketTypeFilter(IQ.class)));
		// 发送
		myConn.a(out);
		// 获取本地IQ结果
		IQ _response = (IQ) _result.nextResult(aj.b());
		// 取消监听
		_result.a();
		// A null from nextResult, meaning nothing matched within the wait given by aj.b(), is
		// reported as an XMPPException, and so is a reply whose t() equals g.d.
		if (_response == null) {
			throw new XMPPException("No response from the roster.");
		}

		// 更新连接维持线程运行状态
		this.client.keepAlive();

		// 解析返回值
		if (_response.t() == g.d) {
			throw new XMPPException(_response.y());
		}
		// 处理结果
		if (_response instanceof QueryIq) {
			for (XmlElement e : ((QueryIq) _response).getChildren()) {
				if (e instanceof WanConfRequest) {
					// Each WanConfRequest child replaces the whole map with its attributes, so the
					// last such child wins.
					this.wanConfig = ((WanConfRequest) e).getAttributes();
				}
			}
		} else {
			// A reply of any other IQ class becomes a plain Exception, which run reports with the
			// unknown_error string.
			throw new Exception("Unknow response from the server.");
		}
	}

	@Override
	public String getTag() {
		// 获取标识
		return this.tag;
	}

	/**
	 * The cancel notice goes to notifyWanConfigFetchFailed with a null message, the same channel failures
	 * use.
	 */
	@Override
	public void cancel() {
		super.cancel();

		// 通知任务取消
		EventDispatcher5.getInstance().notifyWanConfigFetchFailed(this.gatewayId, null);
	}

	@Override
	public void run() {
		Logger.debug(GetGwWanConfigTask.TAG, "GetGWWanConfigTask.run");

		// 获取我们自己的服务端引用
		NexucService myService = this.client.getService();

		// 执行检索
		try {
			// 获取WanConfig
			this.fetchWanConfig();

			// 通知数据返回
			EventDispatcher5.getInstance().notifyMap(this.gatewayId, this.wanConfig);

		} catch (XMPPException e) {
			// 处理异常
			String msg = null;
			XMPPError err = e.a();

			//	未能获取到底层XMPP错误，读取异常提示
			if (err == null || err.a() == null) {
				// 读取异常提示
				msg = myService.streamErrorMessage(e);
			}
			//	判断是否为对端不可达
			else if ("recipient-unavailable".equals(err.a())) {
				//	读取离线通知
				msg = this.client.getOfflineMessage(this.gatewayId);
			} else {
				//	读取异常提示
				msg = myService.streamErrorMessage(e);
			}

			// 通知请求停止
			EventDispatcher5.getInstance().notifyWanConfigFetchFailed(this.gatewayId, msg);

			//	异常后返回
			return;
		} catch (IllegalStateException e) {
			// IllegalStateException must be caught ahead of the general Exception clause, since
			// Java rejects a catch of a subclass placed after its superclass.
			e.printStackTrace();

			// 通知获取失败
			EventDispatcher5.getInstance().notifyWanConfigFetchFailed(this.gatewayId, myService.getString(R.string.illegal_state));

			//	异常后返回
			return;
		} catch (Exception e) {
			e.printStackTrace();

			// 通知获取失败
			EventDispatcher5.getInstance().notifyWanConfigFetchFailed(this.gatewayId, myService.getString(R.string.unknown_error));

			//	异常后返回
			return;
		} finally {
			// 取消线程防断开操作
			this.client.stopKeepAlive();
		}

	}

}
