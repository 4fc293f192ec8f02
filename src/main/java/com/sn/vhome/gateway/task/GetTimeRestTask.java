/*
 * Loads a device's time-rest plan from a gateway and reports it as a TimePlan keyed by requestId
 * and deviceId. fetchTimeRests sends a QueryIq carrying a TimerestRequest with the device id as
 * its host MAC, waits for the matching IQ, and expands each returned TimerestItem into one
 * TimeSlot per listed day. run forwards the plan to notifyPlanUpdated or a failure text to
 * notifyTimePlanFetchFailed. cancel uses that same failure call with a null message.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.TimerestItem;
import com.sn.vhome.xml.TimerestRequest;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.gateway.HostTimerestKey;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.TimeSlot;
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

public class GetTimeRestTask extends BaseTask {
	private final static String TAG = GetTimeRestTask.class.getCanonicalName();
	
	private XmppManager client;
	
	private String gatewayId;

	private String requestId;
	
	private String deviceId = null;
	
	private TimePlan timeRests = null;
	
	/**
	 * The tag hashes class, gatewayId and deviceId, so requests for different devices on one
	 * gateway get separate tags; requestId is left out of it.
	 */
	public GetTimeRestTask(XmppManager client, String gatewayId, String requestId, String deviceId) {
		// 标识
		this.tag = TextHelper.sha1Key(GetTimeRestTask.class, gatewayId, deviceId);
		this.setPriority(TaskGroup.intelligent);
		this.client = client;
		this.gatewayId = gatewayId;
		this.requestId = requestId;
		this.deviceId = deviceId;
	}	
	
	private void fetchTimeRests() throws Exception {
		//	获取连接
		ak myConn = this.client.getConnection();
		//	创建QueryIq
		QueryIq out = new QueryIq();
		//	设置IQ类型
		out.a(g.a);
		//	设置目标jid
		out.m(this.gatewayId + "/GW");
		//	设置来源jid
		out.n(myConn.p());
		//	正式的Timerest请求
		TimerestRequest timeRequest = new TimerestRequest();
		//	设置Mac地址
		timeRequest.setHostMac(this.deviceId);
		
		//	添加至Iq
		out.addChild(timeRequest);
		
		//	创建过滤器，等待返回
		PacketCollector _result = myConn.a(new org.jivesoftware.smack.b.a_2(new org.jivesoftware.smack.b.e(out.v()), new PacketTypeFilter(IQ.class)));
		// The collector is cancelled in the finally, so it is released even when sending or
		// waiting throws.
		IQ response;
		try {
			//	发送获取
			myConn.a(out);
			//	尝试获取返回结果
			response = (IQ)_result.nextResult(aj.b());
		} finally {
			_result.cancel();
		}
		if (response == null) {
			throw new XMPPException("No response from the roster.");
		}
		
		//	更新线程
		this.client.keepAlive();
		//	解析返回结果
		if (response.t() == g.d) {
			throw new XMPPException(response.y());
		}
		//	获取成功
		if (response instanceof QueryIq) {
			//	封装为TimePlan的Timerest
			this.timeRests = new TimePlan();
			// The plan is created for any QueryIq reply, so one with no TimerestRequest child
			// reports an empty plan, not null.
			for (XmlElement e : ((QueryIq)response).getChildren()) {
				if (e instanceof TimerestRequest) {
					TimerestRequest temp = (TimerestRequest)e;
					for (TimerestItem item : temp.getTimerests()) {
						String day = item.getDay();
						String time = item.getInterval();
						String forbad = item.get(HostTimerestKey.TimerestForbad.getValue());
						
						// Days arrive comma separated: a day value of "1,3" yields two TimeSlots,
						// for days 1 and 3, sharing this item's interval and forbad value, each
						// stored through setSlot under its day number.
						String[] days = day.split(",");

						for (String tempDay : days) {
							//	day已由","划分为多个
							int timerDay = Integer.valueOf(tempDay);
							
							// Integer.valueOf does not trim, so a day such as " 3" from "1, 3", or
							// a non-numeric forbad, throws NumberFormatException; that is not an
							// IllegalStateException, so run reports it with unknown_error.
							TimeSlot timeRest = new TimeSlot(timerDay, time, Integer.valueOf(forbad));

							this.timeRests.setSlot(timerDay, timeRest);
						}
					}
				}
			}
		} else {
			// Any non-QueryIq reply ends here and reaches run's general Exception clause.
			throw new Exception("Unknow response from the server.");
		}
	}

	@Override
	public String getTag() {
		//	返回标识
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		
		//	远程通知
		EventDispatcher5.getInstance().notifyTimePlanFetchFailed(this.requestId, this.deviceId, null);
	}

	@Override
	public void run() {
		Logger.debug(GetTimeRestTask.TAG, "GetTimeRestTask.run");

		//	获取我的服务类
		NexucService myService = this.client.getService();
		
		//	执行检索
		try {
			//	获取TimeRests
			this.fetchTimeRests();
			
			//	通知Timerest返回
			EventDispatcher5.getInstance().notifyPlanUpdated(this.requestId, this.deviceId, this.timeRests);
		} catch (XMPPException e) {
			//	捕获网络异常
			e.printStackTrace();
			
			//	处理异常
			String msg = null;
			// No XMPPError or no a() value gives streamErrorMessage, "recipient-unavailable" gives
			// the client's offline message for gatewayId, and anything else gives
			// streamErrorMessage.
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
			
			//	通知加载失败
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(this.requestId, this.deviceId, msg);
			
			//	异常后返回
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			
			//	通知加载失败
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(this.requestId, this.deviceId, myService.getString(R.string.illegal_state));
			
			//	异常后返回
			return;
		} catch (Exception e) {
			e.printStackTrace();
			
			//	通知加载失败
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(this.requestId, this.deviceId, myService.getString(R.string.unknown_error));
			
			//	异常后返回
			return;
		} finally {
			//	取消防断开
			this.client.stopKeepAlive();
		}
		
	}

}
