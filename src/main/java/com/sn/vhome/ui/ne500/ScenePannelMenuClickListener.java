/*
 * Handles a long press on a scene cell by opening MenuSocketSubKey for the pressed key. It passes
 * the panel's identifiers, the key's display name from SubDevUtil, its kid, and the whole
 * subDeviceRecord under the classRecord extra. The screen is opened with startActivity, so no
 * result comes back to the panel.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.callback.ItemLongClickListener;

class ScenePannelMenuClickListener implements ItemLongClickListener {

	final SensorScencePannel scencePannel;

	ScenePannelMenuClickListener(
			SensorScencePannel scencePannel) {
		this.scencePannel = scencePannel;
	}

	@Override
	public void onItemLongClick(View v, int index, Object data) {
		// data must be a SubKeyRecord; ScenePannelGridAdapter attaches long-click listeners only
		// to cells that have a record.
		SubKeyRecord subKeyRecord = (SubKeyRecord) data;
		Intent intent = new Intent(scencePannel,
				MenuSocketSubKey.class);
		intent.putExtra(IntentKey.nid.getKey5(), scencePannel.networkId);
		intent.putExtra(IntentKey.did.getKey5(), scencePannel.deviceId);
		intent.putExtra(IntentKey.code.getKey5(),
				scencePannel.deviceCode);
		intent.putExtra(IntentKey.subDid.getKey5(),
				scencePannel.subDeviceId);
		intent.putExtra(IntentKey.name.getKey5(),
				SubDevUtil.getRecordName(scencePannel
						.getApplicationContext(), subKeyRecord));
		intent.putExtra(IntentKey.subKey.getKey5(),
				subKeyRecord.getKid());
		intent.putExtra(IntentKey.classRecord.getKey5(),
				scencePannel.subDeviceRecord);
		scencePannel.startActivity(intent);
	}

}
