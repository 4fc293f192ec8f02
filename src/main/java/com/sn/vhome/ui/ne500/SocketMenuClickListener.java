/*
 * Handles a long press on a socket key by opening MenuSocketSubKey. It passes the activity's
 * identifiers, the socket name from SocketValue.getSocketName, the key's kid, and subDeviceRecord
 * under the classRecord extra. The screen is opened with startActivity, so no result comes back.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.SocketValue;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.callback.ItemLongClickListener;

class SocketMenuClickListener implements ItemLongClickListener {

	final SensorSocket scencePannel;

	SocketMenuClickListener(SensorSocket scencePannel) {
		this.scencePannel = scencePannel;
	}

	@Override
	public void onItemLongClick(View v, int index, Object data) {
		SubKeyRecord subKeyRecord = (SubKeyRecord) data;
		Intent intent = new Intent(scencePannel, MenuSocketSubKey.class);
		intent.putExtra(IntentKey.nid.getKey5(), scencePannel.networkId);
		intent.putExtra(IntentKey.did.getKey5(), scencePannel.deviceId);
		intent.putExtra(IntentKey.code.getKey5(), scencePannel.deviceCode);
		intent.putExtra(IntentKey.subDid.getKey5(), scencePannel.subDeviceId);
		intent.putExtra(IntentKey.name.getKey5(),
				SocketValue.getSocketName(
						scencePannel.getApplicationContext(),
						subKeyRecord));
		intent.putExtra(IntentKey.subKey.getKey5(), subKeyRecord.getKid());
		intent.putExtra(IntentKey.classRecord.getKey5(), scencePannel.subDeviceRecord);
		scencePannel.startActivity(intent);
	}

}
