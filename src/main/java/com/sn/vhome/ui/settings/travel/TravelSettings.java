/*
 * Edits the home and company Wi-Fi lists and saves them through nexusService. Each list is edited
 * in TravelWifiSet, started with request code 255 for home and 254 for company. A RESULT_OK reply
 * replaces that list's contents, refreshes its adapter and divider, and sets changed. The finish
 * button saves only when something changed and a service exists; otherwise it just closes. Hub
 * callbacks, registered in loadData, become handler messages.
 */
package com.sn.vhome.ui.settings.travel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.ArrayPairListener;
import com.sn.vhome.service.callback.PairListListener;
import com.sn.vhome.service.callback.StatusEventHub;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class TravelSettings extends TitleBarActivity implements
		View.OnClickListener, PairListListener, ArrayPairListener {
	/**
	 * The same list objects back the adapters and are sent to TravelWifiSet, so they are updated
	 * in place rather than replaced.
	 */
	ArrayList<String> homeWifis;
	TravelWifiListAdapter homeAdapter;
	ArrayList<String> companyWifis;
	TravelWifiListAdapter companyAdapter;

	private Button finishButton;
	private ListView wifiHomeList;
	private View homeDivider;
	private View companyDivider;
	private ListView companyList;
	/**
	 * Set only by an accepted TravelWifiSet result; it decides whether the finish button saves.
	 */
	private boolean changed = false;

	private Handler handler = new TravelSettingsHandler(this);

	/**
	 * Shows the home divider only while the home list has entries; updateCompanyDivider does the
	 * same for the company list.
	 */
	final void onConnected() {
		if (homeAdapter.getCount() > 0)
			homeDivider.setVisibility(View.VISIBLE);
		else
			homeDivider.setVisibility(View.GONE);
	}

	final void updateCompanyDivider() {
		if (companyAdapter.getCount() > 0)
			companyDivider.setVisibility(View.VISIBLE);
		else
			companyDivider.setVisibility(View.GONE);
	}

	@Override
	public int getKey5() {
		return R.layout.activity_travel_settings;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void onPairArrays(ArrayList<String> home, ArrayList<String> company) {
		// The arrays are not forwarded; only code 253 is posted.
		handler.sendEmptyMessage(253);
	}

	@Override
		public void onPairArraysTagged(ArrayList<String> home,
				ArrayList<String> company, String tag) {
			// Only the tag is forwarded, as the message object.
			Message m = handler.obtainMessage(252);
			m.obj = tag;
			m.sendToTarget();
		}

	@Override
	public void onPairListChanged(List<String> home, List<String> company) {
		// The home and company lists go out as two messages, 255 then 254, in that order on the
		// same handler.
		Message hm = handler.obtainMessage(255);
		hm.obj = home;
		hm.sendToTarget();
		Message cm = handler.obtainMessage(254);
		cm.obj = company;
		cm.sendToTarget();
	}

	@Override
	protected boolean shouldColorTitleBar() {
		return false;
	}
	@Override
	public void initListeners() {
		if (nexusService != null) {
			nexusService.queryTravelWifi();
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
		getTitleBar().setVisibility(View.GONE);
		getTitleBar().setTitleBarBackgroundColor(Color.TRANSPARENT);
		setStatusBarColor(R.color.navpage);
		
		findViewById(R.id.wifi_home_item).setOnClickListener(this);
		findViewById(R.id.wifi_company_item).setOnClickListener(this);
		homeDivider = findViewById(R.id.wifi_home_listView_top_divide);
		finishButton = (Button) findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);
		wifiHomeList = (ListView) findViewById(R.id.wifi_home_listView);
		homeWifis = new ArrayList<String>();
		homeAdapter = new TravelWifiListAdapter(this, homeWifis);
		wifiHomeList.setAdapter(homeAdapter);

		companyDivider = findViewById(R.id.wifi_company_listView_top_divide);
		companyList = (ListView) findViewById(R.id.wifi_company_listView);
		companyWifis = new ArrayList<String>();
		companyAdapter = new TravelWifiListAdapter(this, companyWifis);
		companyList.setAdapter(companyAdapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 254:
			if (resultCode == RESULT_OK) {
				changed = true;
				// Expects the reply to carry the list under the IntentKey.list key. The old
				// entries are cleared before the new ones are added.
				ArrayList<String> newWifiList = data
						.getStringArrayListExtra(IntentKey.list.getKey5());
				companyWifis.clear();
				companyWifis.addAll(newWifiList);
				companyAdapter.setItems(companyWifis);
				updateCompanyDivider();
			}
			break;
		case 255:
			if (resultCode == RESULT_OK) {
				changed = true;
				ArrayList<String> newWifiList = data
						.getStringArrayListExtra(IntentKey.list.getKey5());
				homeWifis.clear();
				homeWifis.addAll(newWifiList);
				homeAdapter.setItems(homeWifis);
				onConnected();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean hasLeftButton() {
		return false;
	}

	@Override
	public void onClick(View clicker) {
		switch (clicker.getId()) {
		case R.id.btn_finish:
			// Nothing is sent when nothing changed or no service is connected; the activity just
			// finishes.
			if (nexusService == null || !changed) {
				finish();
			} else {
				// After the save starts, a progress dialog is shown instead of finishing here.
				nexusService.saveTravelWifi(homeWifis, companyWifis);
				showProgressDialog();
			}
			break;
		case R.id.wifi_home_item:
			// The current list and a title are passed so TravelWifiSet opens with these networks
			// selected.
			Intent homeIntent = new Intent(this, TravelWifiSet.class);
			homeIntent.putExtra(IntentKey.title.getKey5(),
					getString(R.string.travel_home_wifi));
			homeIntent.putStringArrayListExtra(IntentKey.list.getKey5(),
					homeWifis);
			startActivityForResult(homeIntent, 255);
			break;
		case R.id.wifi_company_item:
			Intent companyIntent = new Intent(this, TravelWifiSet.class);
			companyIntent.putExtra(IntentKey.title.getKey5(),
					getString(R.string.travel_company_wifi));
			companyIntent.putStringArrayListExtra(IntentKey.list.getKey5(),
					companyWifis);
			// Request code 254 routes the reply to the company branch of onActivityResult.
			startActivityForResult(companyIntent, 254);
			break;
		default:
			break;
		}
	}

}
