/*
 * Rename screen that reads the target ids and the current name from the launching intent, prefills
 * the input with the name, and is registered with ListenerRegistry from loadData until release.
 * Alarm callbacks are filtered down to this screen's did, subDid and id, then posted to
 * RenameHandler so that the UI work runs on the handler's thread. A group ack closes the screen,
 * and a description ack shows its timestamp text.
 */
package com.sn.vhome.ui.sn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.AlarmCallback2;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.KeyboardUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.TitleBarImageHolder;

public class RCRename extends TitleBarActivity implements AlarmCallback2 {
	EditText inputView;
	private String name;
	String did;
	String nid;
	String subDid;
	String id;
	private TitleBarImageHolder confirmItem;
	private Handler handler = new RenameHandler(this);
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_ipc_rename;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Reads from getIntent() rather than from the intent parameter.
		id = getIntent().getStringExtra(IntentKey.id.getKey());
		did = getIntent().getStringExtra(IntentKey.did.getKey());
		nid = getIntent().getStringExtra(IntentKey.nid.getKey());
		subDid = getIntent().getStringExtra(IntentKey.subDid.getKey());
		name = getIntent().getStringExtra(IntentKey.name.getKey());
	}

	@Override
	public void initListeners() {
		// Uses inputView, which exitOnDoubleBack assigns, so that call must come before this one;
		// the cursor is placed after the last character of the prefilled name.
		inputView.setText(name);
		inputView.setSelection(inputView.getText().length());
		inputView.requestFocus();
	}

	@Override
	public void onAlarmCreated(String nid, String did, String subDid, String alarmId, String alarmType, String timestamp) {
		// Matching ignores case and accepts nulls, and the id taken from the intent is compared
		// against alarmId.
		if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did) && StringUtils.equalsIgnoreCaseNullSafe(subDid, this.subDid)
				&& StringUtils.equalsIgnoreCaseNullSafe(id, alarmId)) {//只处理自己的改名
			
			Message msg = handler.obtainMessage(RenameHandler.MSG_SETALARMDESC_ACK);
			msg.obj=timestamp;
			msg.sendToTarget();
		}
	}

	@Override
	public void release() {
		ListenerRegistry.getInstance().unregister(this);
		// Removes queued acks so that none reaches the handler after release.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		// This registration is paired with the unregister in release.
		ListenerRegistry.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitle(R.string.rename, true);
		// The confirm listener is given this activity, so it can reach the package-visible id
		// fields and inputView.
		this.confirmItem =getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm, new RcRenameClickListener(this));
		inputView = (EditText) findViewById(R.id.rename_input);
	}
	@Override
	public void finish() {
		// Hides the soft keyboard for inputView whenever the screen finishes, including the finish
		// triggered by a group ack in RenameHandler.
		KeyboardUtils.hideKeyboard(inputView, this);
		super.finish();
	}

	@Override
	public void onAlarmGrouped(String nid, String did, String subDid, String alarmId, String timestamp) {
		// Uses the same did, subDid and id filter as onAlarmCreated, but sends the group ack,
		// which closes the screen.
		if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did) && StringUtils.equalsIgnoreCaseNullSafe(subDid, this.subDid)
				&& StringUtils.equalsIgnoreCaseNullSafe(id, alarmId)) {
			Message msg = handler.obtainMessage(RenameHandler.MSG_SETALARMGROUP_ACK);
			msg.obj=timestamp;
			msg.sendToTarget();
		}
	}



}
