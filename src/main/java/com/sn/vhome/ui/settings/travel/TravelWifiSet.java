/*
 * Lets the user choose Wi-Fi networks for one list; the title and the already chosen networks come
 * from the starting intent. handleIntent stores the chosen list. initListeners hands that list to
 * the adapter and asks the service for the Wi-Fi list. onListChanged passes the service's answer
 * on to WifiSetHandler.
 */
package com.sn.vhome.ui.settings.travel;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.ListListener2;
import com.sn.vhome.service.callback.StatusEventHub;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class TravelWifiSet extends TitleBarActivity implements ListListener2 {
	List<String> wifis;
	TravelWifiSetAdapter adapter;
	private ListView listView;
	/**
	 * Null if the starter sent no list extra, and passed to the adapter as is.
	 */
	private ArrayList<String> initialWifis;

	private Handler handler = new WifiSetHandler(this);

	@Override
	public int getKey5() {
		return R.layout.activity_travel_wifi_set;
	}

	@Override
	public void handleIntent(Intent intent) {
		// 初始化选中列表
		initialWifis = intent.getStringArrayListExtra(IntentKey.list.getKey5());
	}

	@Override
	public void onListChanged(List<String> list) {
		// Posts code 255 with the list as the message object; the list is not copied here.
		Message lm = handler.obtainMessage(255);
		lm.obj = list;
		lm.sendToTarget();
	}

	@Override
	public void initListeners() {
		// Depends on adapter having been created in exitOnDoubleBack.
		adapter.setSelectedItems(initialWifis);
		if (nexusService != null) {
			nexusService.queryWifiList();
		}
	}

	@Override
	public void release() {
		StatusEventHub.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		StatusEventHub.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitleText(
				getIntent().getStringExtra(IntentKey.title.getKey5()),
				true);
		getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm,
				new WifiSetConfirmListener(this));
		listView = (ListView) findViewById(R.id.listView);
		wifis = new ArrayList<String>();
		adapter = new TravelWifiSetAdapter(this, wifis);
		listView.setAdapter(adapter);
	}
}
