/*
 * Shows the bound phone number masked and offers to change it, handing off to BindPhone and
 * closing, or to unbind it through the service. handleIntent reads the number from the
 * "person_phone" extra and exitOnDoubleBack displays it, so the number appears only if
 * handleIntent ran first. loadData registers with DeviceEventHub. onNameCleared and onIdCleared
 * only post messages to a PhoneInfoHandler, and release unregisters and clears its queue.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.LifecycleListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.MaskUtils;

/**
 * 个人信息->手机绑定界面
 * @ClassName: PhoneInfo 
 */
public class PhoneInfo extends TitleBarActivity implements View.OnClickListener, LifecycleListener {

	private TextView phoneText;
	private String phoneNumber;

	@Override
	public void handleIntent(Intent intent) {
		// Reads the activity's own starting intent, not the intent argument.
		phoneNumber = getIntent().getStringExtra("person_phone");
	}

	@Override
	protected void exitOnDoubleBack() {

		getTitleBar().setTitleText(getString(R.string.phone_bind), true);

		phoneText = (TextView) findViewById(R.id.phone_num);
		Button changePhoneBtn = (Button) findViewById(R.id.phone_change_num_btn);
		changePhoneBtn.setOnClickListener(this);
		Button unbindPhoneBtn = (Button) findViewById(R.id.phone_unbind_btn);
		unbindPhoneBtn.setOnClickListener(this);

		// A null or empty number shows the unbound label.
		if (phoneNumber != null && !phoneNumber.equals("")) {
			phoneText.setText(getString(R.string.bind_phone_num) + ":" + MaskUtils.maskText(phoneNumber, 4));
		} else {
			phoneText.setText(R.string.unbound);
			unbindPhoneBtn.setVisibility(View.GONE);
		}
		// The unbind button ends up hidden whichever branch ran above.
		unbindPhoneBtn.setVisibility(View.GONE);
	}

	@Override
	public void onNameCleared(String phone) {
		Message msg = handler.obtainMessage(MSG_PHONE_UPDATED);
		msg.obj = phone;
		msg.sendToTarget();
	}

	@Override
	public void onClick(View v) {
		if (!checkClickInterval())
			return;
		switch (v.getId()) {
		case R.id.phone_change_num_btn:
			Intent it = new Intent(this, BindPhone.class);
			it.putExtra("person_phone", phoneNumber);
			startActivity(it);
			// finish closes this screen, so going back from BindPhone does not return here.
			finish();
			break;
		case R.id.phone_unbind_btn:
			if (nexusService != null) {
				int ret = nexusService.unbindPhone();
				// A code that isOfflineCode accepts is shown as a task failure; any other code
				// shows the progress dialog.
				if (!DeviceCapabilityUtils.isOfflineCode(ret)) {
					showProgressDialog();
				} else {
					showTaskFailure(ret);
				}
			}
			break;
		}
	}

	@Override
	public void loadData() {
		DeviceEventHub.getInstance().register(this);
	}

	@Override
	public void release() {
		DeviceEventHub.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onIdCleared() {
		// MSG_RESULT carries no data, while onNameCleared sends the phone as obj under
		// MSG_PHONE_UPDATED.
		handler.sendEmptyMessage(MSG_RESULT);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_phone_info;
	}

	@Override
	public void onNameChanged(String event) {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onIdUpdated(String status) {
	}

	private Handler	handler	= new PhoneInfoHandler(this);
	private static final int MSG_RESULT = 0;
	private static final int MSG_PHONE_UPDATED = 1;
}
