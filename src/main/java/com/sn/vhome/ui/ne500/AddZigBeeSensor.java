/*
 * Screen that starts ZigBee sensor pairing on one device and waits for its callbacks. loadData
 * adds it to EventDispatcher3 and release removes it. Each callback whose did equals this did
 * (case-sensitive) becomes a message on handler, with the sub-device id in obj. The add button
 * calls startSensorPairing and shows a progress dialog, and showLoadingState switches between the
 * loading and add layouts.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.TextEventListener;
import com.sn.vhome.ui.base.TitleBarActivity;

public class AddZigBeeSensor extends TitleBarActivity implements
		View.OnClickListener, TextEventListener {

	private LinearLayout loadingLayout;
	private LinearLayout addLayout;
	private Button addButton;

	String nid;
	String did;

	final Handler handler = new AddZigBeeSensorHandler(this);

	/**
	 * true hides the add layout and greys out and disables the button; false reverses all three.
	 */
	final void showLoadingState(boolean loading) {
		if (loading) {
			loadingLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
			addButton.setEnabled(false);
			addButton.setTextColor(getResources().getColor(
					R.color.set_gray_btn_color));
		} else {
			loadingLayout.setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);
			addButton.setEnabled(true);
			addButton.setTextColor(getResources().getColor(
					R.color.set_green_btn_color));
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_zigbee_sensor;
	}

	@Override
	public void handleIntent(Intent intent) {
		nid = intent.getStringExtra(IntentKey.nid.getKey());
		did = intent.getStringExtra(IntentKey.did.getKey());
	}

	@Override
	public void onText(String did) {
		// Unlike the camera screen, did is matched case-sensitively, and a null did is ignored.
		if (did != null && did.equals(this.did)) {
			handler.sendEmptyMessage(8193);
		}
	}

	@Override
	public void onPair(String did, String subDid) {
		if (did != null && did.equals(this.did)) {
			Message m = handler.obtainMessage(131106);
			m.obj = subDid;
			m.sendToTarget();
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onPairAlt(String did, String subDid) {
		if (did != null && did.equals(this.did)) {
			Message m = handler.obtainMessage(8196);
			m.obj = subDid;
			m.sendToTarget();
		}
	}

	@Override
	public void release() {
		EventDispatcher3.getInstance().removeListener(this);
	}

	@Override
	public void loadData() {
		EventDispatcher3.getInstance().addListener(this);
	}

	@Override
	public void onTriple(String did, String message, String subDid) {
		if (did != null && did.equals(this.did)) {
			Message m = handler.obtainMessage(8195);
			m.obj = subDid;
			// The message text is attached as a Bundle under the subDid key only when it is
			// non-null, so the handler can receive 8195 without that data.
			if (message != null) {
				Bundle b = new Bundle();
				b.putString(IntentKey.subDid.getKey(), message);
				m.setData(b);
			}
			m.sendToTarget();
		}
	}

	@Override
	public void onSubDeviceListFailed(String rawNeMessage, String nid, String value) {
	}

	@Override
	protected void exitOnDoubleBack() {
		// Binds the layouts and the add button and sets the title; showLoadingState dereferences
		// the fields bound here.
		getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		addLayout = (LinearLayout) findViewById(R.id.add_layout);
		addButton = (Button) findViewById(R.id.add_sensor_btn);
		addButton.setOnClickListener(this);
		getTitleBar().setTitleTag(R.string.add_sensor_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_sensor_btn:
			// Without a bound service the click does nothing and no progress dialog appears.
			if (nexusService != null) {
				nexusService.startSensorPairing(did);
				showProgressDialog();
			}
			break;
		}
	}

}
