/*
 * Shows the travel log list and a top summary, fed by nexusService and StatusEventHub. loadData
 * registers for hub callbacks, and initListeners asks the service for the travel status and logs.
 * Each callback only posts a message to TravelLogHandler, which does the view work. release
 * unregisters and drops pending messages. All logs are deleted on a result code of 255, the code
 * MenuClickListener sets.
 */
package com.sn.vhome.ui.settings.travel;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.TripLog;
import com.sn.vhome.service.callback.ScanListener;
import com.sn.vhome.service.callback.StatusEventHub;
import com.sn.vhome.service.callback.TaskListener;
import com.sn.vhome.service.callback.ValueListener2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.widgets.scrollview.PullView;

import java.util.ArrayList;
import java.util.List;

public class TravelLogging extends TitleBarActivity implements ValueListener2,
		TaskListener, ScanListener {
	TravelLogAdapter adapter;
	List<TripLog> logs;
	PullView pullView;
	private ListView listView;

	private View topView;
	TextView topWhere;
	TextView topTime;
	TextView topDesc;

	private Handler handler = new TravelLogHandler(this);

	/**
	 * Shows the pull list only while the adapter has items and hides it when the list is empty.
	 */
	final void onConnected() {
		if (adapter.getCount() > 0)
			pullView.setVisibility(View.VISIBLE);
		else
			pullView.setVisibility(View.GONE);
	}

	@Override
	public int getKey5() {
		return R.layout.activity_travel_logging;
	}

	@Override
	public void onValueChanged(long deviceId) {
		// Only the message code is sent; deviceId is not passed on.
		handler.sendEmptyMessage(254);
	}

	@Override
	public void onTaskText(long deviceId, int taskId, String content) {
	}

	@Override
	public void onTaskList(long deviceId, int taskId,
			List<TripLog> results) {
		// The results list and the task id ride on the message, so the handler can use them
		// outside this callback.
		Message lm = handler.obtainMessage(255);
		lm.obj = results;
		lm.arg1 = taskId;
		lm.sendToTarget();
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void onScanAdded(TripLog log) {
		Message lm = handler.obtainMessage(253);
		lm.obj = log;
		lm.sendToTarget();
	}

	@Override
	public void onScanRemoved(TripLog log) {
	}

	@Override
	public void initListeners() {
		// Without a connected service nothing is queried, and the list stays empty.
		if (nexusService != null) {
			nexusService.queryTravelStatus();
			final long current = System.currentTimeMillis();
			nexusService.queryTravelLogs(current, 50);
		}
	}

	@Override
	public void release() {
		StatusEventHub.getInstance().unregister(this);
		// A null token removes every pending message, so none arrive after release.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		StatusEventHub.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setRightButton(R.drawable.titlebar_ic_more,
				new TravelLogClickListener(this));
		topView = findViewById(R.id.topView);
		topTime = (TextView) findViewById(R.id.top_time);
		topWhere = (TextView) findViewById(R.id.top_where);
		topDesc = (TextView) findViewById(R.id.top_desc);
		pullView = (PullView) findViewById(R.id.pullView);
		pullView.setOnPullDownListener(new TravelLogScrollListener(this));
		logs = new ArrayList<TripLog>();
		adapter = new TravelLogAdapter(this, logs);
		pullView.init();
		listView = pullView.getListView();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		pullView.setFooterState(true, 1);
		pullView.hideFooter();
		pullView.disablePull();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 255:
			// Only a result of 255 clears the logs, and only when a service is connected. The
			// local list is emptied and the pull list hidden along with the service delete
			// request.
			if (resultCode == 255) {
				if (nexusService != null) {
					nexusService.deleteTravelLogs(System.currentTimeMillis());
					logs.clear();
					adapter.setItems(logs);
					onConnected();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSelected(AppTheme appTheme, boolean justNow) {
		super.onSelected(appTheme, justNow);
		// topView is null until exitOnDoubleBack has looked it up, so a theme callback before that
		// is skipped.
		if (topView != null) {
			topView.setBackgroundResource(appTheme.getColorRes());
		}
	}
}
