/*
 * Renames one room of a device. The intent supplies the floor, room, node and device ids and the
 * current name, which prefills the input. Submitting runs onConnected: it validates the text, then
 * either asks nexusService to rename or, if the connection is down, posts a delayed error and
 * reconnects. Progress events are received between loadData and release, filtered to this room and
 * passed to RenameHandler as message 254 (with text) or 255 (done).
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.ProgressCallback2;
import com.sn.vhome.ui.base.RenameActivity;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

public class RoomRename extends RenameActivity implements ProgressCallback2 {

	private String roomId, floorId, name, nid, did;
	
	private Handler handler = new RenameHandler(this);

	@Override
	public void handleIntent(Intent intent) {
		floorId = intent.getStringExtra(IntentKey.floorId.getKey5());
		roomId = intent.getStringExtra(IntentKey.roomId.getKey5());
		name = intent.getStringExtra(IntentKey.name.getKey5());
		nid = intent.getStringExtra(IntentKey.nid.getKey5());
		did = intent.getStringExtra(IntentKey.did.getKey5());
	}

	@Override
	public void onProgressUpdated(String param1, String param2, String param3, String param4, String param5, String param6) {
		// Matches the device id ignoring case and the floor and room ids exactly, so progress for
		// other rooms is dropped.
		if (StringUtils.equalsIgnoreCaseNullSafe(param2, did) && StringUtils.equalsNullSafe(param4, roomId) && StringUtils.equalsNullSafe(param3, floorId)) {
			Message message = handler.obtainMessage(254);
			message.obj = param6;
			message.sendToTarget();
		}
	}

	@Override
	public void initListeners() {
		getTitleBar().setTitleTag(R.string.rename);
		if (name != null) {
			inputField.setText(name);
			inputField.setSelection(name.length());
			inputField.requestFocus();
		}
	}

	@Override
	public void release() {
		EventDispatcher3.getInstance().removeListener(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		EventDispatcher3.getInstance().addListener(this);
	}

	@Override
	public void onProgressDone(String param1, String param2, String param3, String param4, String param5) {
		if (StringUtils.equalsIgnoreCaseNullSafe(param2, did) && StringUtils.equalsNullSafe(param4, roomId) && StringUtils.equalsNullSafe(param3, floorId)) {
			handler.sendEmptyMessage(255);
		}
	}

	/**
	 * 提交修改
	 */
	@Override
	protected void onConnected() {
		String newname = inputField.getText().toString();
		// A name made only of spaces counts as empty, but other whitespace such as tabs passes
		// this check.
		if (newname.equals("") || newname.replace(" ", "").equals("")) {
			showToast(R.string.input_the_new_name);
		} else {
			if (!TextHelper.isPrintableText(newname)) {
				showToast(R.string.contain_illegal_char);
			} else if (nexusService != null) {
				// With no connection or a closed one, the rename is not sent. An error is
				// scheduled on the handler, the dialog is closed and a reconnect is started; the
				// user has to submit again.
				if (nexusService.getConnection() == null || !nexusService.getConnection().isConnected()) {
					
					postDelayedError(handler, 2);
					this.dismissProgressDialog();
					nexusService.reconnect();
				} else {
					nexusService.renameRoom(nid, did, floorId, roomId, newname);
					showProgressDialog();
				}
			}
		}
	}
}
