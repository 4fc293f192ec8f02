/*
 * Asks one gateway for its security score over the XMPP connection and turns the reply into a
 * SecurityScore for listeners. run calls fetchGwScore, which sends a QueryIq holding a
 * ScoreRequest to gatewayId plus "/GW", waits on a PacketCollector for the matching IQ, and fills
 * the score field from the reply's ScoreRequest attributes. run then reports either the score or a
 * failure text through EventDispatcher5, keyed by requestId. stopKeepAlive runs in run's finally
 * on every path, while keepAlive is only reached after a reply arrives.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.ScoreRequest;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.gateway.GwScoreKey;
import com.sn.vhome.model.SecurityScore;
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

public class GetGwScoreTask extends BaseTask {
	private final static String TAG = GetGwScoreTask.class.getCanonicalName();

	private XmppManager client;

	private String gatewayId;

	private String requestId;

	private SecurityScore score = null;
	
	
	/**
	 * The tag hashes the class with gatewayId only, so two score tasks for the same gateway share
	 * a tag even when their requestId differs.
	 */
	public GetGwScoreTask(XmppManager client, String gatewayId, String requestId) {
		//	标识
		this.tag = TextHelper.sha1Key(GetGwScoreTask.class, gatewayId);
		this.setPriority(TaskGroup.common);
		this.client = client;
		this.gatewayId = gatewayId;
		this.requestId = requestId;
	}

	/**
	 * 获取安全分数
	 * 
	 * @throws XMPPException
	 */
	private void fetchGwScore() throws XMPPException {
		//	我的连接
		ak myConn = this.client.getConnection();
		
		//	封装待发送的IQ
		QueryIq out = new QueryIq();
		ScoreRequest sr = new ScoreRequest();
		out.a(g.a);
		// 设置目标Jid（服务号）
		out.m(this.gatewayId + "/GW");
		// 设置来源Jid（自己）
		out.n(myConn.p());
		out.addChild(sr);
		
		//	设置过滤器，等待返回
		PacketCollector _result = myConn.a(new org.jivesoftware.smack.b.a_2(new org.jivesoftware.smack.b.e(out.v()), new PacketTypeFilter(IQ.class)));
		// The collector above is created before the request goes out, so a reply that comes back
		// at once is still captured; the finally below cancels it whether sending or waiting
		// succeeds or throws.
		IQ response;
		try {
			//	发送请求
			myConn.a(out);
			//	尝试获取返回结果
			response = (IQ)_result.nextResult(aj.b());
		} finally {
			_result.cancel();
		}
		// nextResult gives null when nothing matched within the wait passed as aj.b(), and that
		// case becomes an XMPPException handled by run's first catch.
		if (response == null) {
			throw new XMPPException("No response from the roster.");
		}

		//	更新连接维持线程运行状态
		this.client.keepAlive();

		//	解析返回值
		if (response.t() == g.d) {
			throw new XMPPException(response.y());
		}
		//	处理结果
		if (response instanceof QueryIq) {
			// Each ScoreRequest child builds a fresh SecurityScore, so with several children the
			// last one wins; with none, score stays null and run reports that null through
			// notifyScore.
			for (XmlElement e : ((QueryIq)response).getChildren()) {
				if (e instanceof ScoreRequest) {
					ScoreRequest sResult = (ScoreRequest)e;
					
					this.score = new SecurityScore();
					this.score.setScoreText(sResult.get(GwScoreKey.gwScore.getValue()));
					this.score.setSsidPwdText(sResult.get(GwScoreKey.gwSSIDPWScore.getValue()));
					this.score.setWebText(sResult.get(GwScoreKey.gwWebPWScore.getValue()));
					this.score.setFirewallText(sResult.get(GwScoreKey.gwFirewallScore.getValue()));
					this.score.setPortalText(sResult.get(GwScoreKey.gwPortalScore.getValue()));
					this.score.setStrengthText(sResult.get(GwScoreKey.gwMemoryScore.getValue()));
				}
			}
		}
	}

	@Override
	public String getTag() {
		// 获取标识
		return this.tag;
	}
	
	@Override
	public void cancel() {
		// super.cancel runs first, then listeners get a failure for requestId with a null message,
		// whereas run's failure paths pass the text they looked up.
		super.cancel();

		//	通知任务取消
		EventDispatcher5.getInstance().notifyGwScoreFailed(this.requestId, null);
	}
	@Override
	public void run() {
		Logger.debug(GetGwScoreTask.TAG, "GetGWScoreTask.run");

		//	获取我的服务端
		NexucService myService = this.client.getService();
		
		//	执行检索
		try {
			//	获取安全分数
			this.fetchGwScore();
			
			//	通知分数出结果
			EventDispatcher5.getInstance().notifyScore(this.requestId, this.score);
		} catch (XMPPException e) {
			//	处理异常
			String msg = null;
			// Message choice: no XMPPError or no a() value falls back to streamErrorMessage; an
			// a() equal to "recipient-unavailable" uses the client's offline message for this
			// gateway; any other value also uses streamErrorMessage.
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

			//	通知请求停止
			EventDispatcher5.getInstance().notifyGwScoreFailed(this.requestId, msg);

			//	异常后返回
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();

			//	通知获取失败
			EventDispatcher5.getInstance().notifyGwScoreFailed(this.requestId, myService.getString(R.string.illegal_state));

			//	异常后返回
			return;
		} catch (Exception e) {
			e.printStackTrace();

			//	通知获取失败
			EventDispatcher5.getInstance().notifyGwScoreFailed(this.requestId, myService.getString(R.string.unknown_error));

			//	异常后返回
			return;
		} finally {
			// 取消线程防断开操作
			this.client.stopKeepAlive();
		}
		
	}

}
