/*
 * Applies travel-log results on the TravelLogging screen by message code. 0xff appends a received
 * page, 0xfe reloads from the current time, and 0xfd fills the top summary from one entry. 50 is
 * also the count that the reload and the scroll listener request.
 */
package com.sn.vhome.ui.settings.travel;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.TripLog;
import com.sn.vhome.utils.DateTimeUtil;

import java.util.List;

class TravelLogHandler extends Handler{
	final TravelLogging logging;
	
	TravelLogHandler(TravelLogging logging){
		this.logging = logging;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		int what = msg.what;
		
		if (what == 0xff) {//加载更多
			if (msg.obj != null) {
				List<TripLog> essayList = (List<TripLog>) msg.obj;
				logging.logs.addAll(essayList);
				logging.adapter.setItems(logging.logs);
				logging.pullView.stopLoading();
				// A page shorter than 50, such as 30 entries, turns load-more off; a full page
				// keeps it on.
				if (essayList.size() < 50) {//数据已加载完
					logging.pullView.disableLoadMore();
				}else{
					logging.pullView.enableLoadMore();
				}
				logging.onConnected();
			}
		}else if (what == 0xfe) {//重新加载
			if (logging.nexusService != null) {
				logging.nexusService.loadTravelLogs(System.currentTimeMillis(), 50);
			}
		}else if (what == 0xfd) {//第一条数据
			if (msg.obj != null) {
				TripLog tripLog = (TripLog) msg.obj;
				logging.topTime.setText(DateTimeUtil.formatDate(tripLog.getId(), "MM-dd HH:mm"));
				logging.topDesc.setText(tripLog.describe(logging.getApplicationContext()));
				logging.topWhere.setText(tripLog.getType().getTitleRes());
			}
		}
	}
}
