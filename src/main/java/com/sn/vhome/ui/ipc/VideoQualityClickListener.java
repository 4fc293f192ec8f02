/*
 * Handles taps in the video quality picker. Cancel just closes. Each of the three quality buttons
 * marks itself selected, closes at once when classRecord already holds that quality, and otherwise
 * asks nexusService to set it. After a send, the code is reported first. Then an online code waits
 * behind a progress dialog for VideoSettingsHandler's reply, while an offline code closes the
 * dialog.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.ClickListener;

class VideoQualityClickListener implements ClickListener {
	final DialogIpcSetVideo videoDialog;
	
	VideoQualityClickListener(DialogIpcSetVideo videoDialog) {
		this.videoDialog = videoDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_pick_cancel: {
			videoDialog.finish();
			break;
		}
		// 普清
		case R.id.dialog_pick_normal: {
			videoDialog.selectVideoQuality(R.id.dialog_pick_normal);
			// A null classRecord or null quality always goes on to send CIF.
			if (videoDialog.deviceClassRecord != null
					&& videoDialog.deviceClassRecord.getQuality() != null
					&& videoDialog.deviceClassRecord.getQuality() == VideoQuality.CIF) {
				videoDialog.finish();
				break;
			} else if (videoDialog.nexusService != null) {
				int errCode = videoDialog.nexusService.setIpcVideoQuality(videoDialog.nid,
						videoDialog.did, videoDialog.subDid,
						VideoQuality.CIF);
				// Unlike the sensitivity picker, the code is reported before the choice to wait or
				// close.
				videoDialog.showTaskFailure(errCode);
				
				// 离线可不发送
				if (!DeviceCapabilityUtils.isOfflineCode(errCode)) {
					videoDialog.showProgressDialog();
				} else {
					videoDialog.finish();
				}
				break;
			} else {
				// With no service, no request is made and the dialog closes.
				videoDialog.finish();
				break;
			}
		}
		// 标清
		case R.id.dialog_pick_sd: {
			// The sd button maps to D1 and follows the same steps as the normal button.
			videoDialog.selectVideoQuality(R.id.dialog_pick_sd);
			if (videoDialog.deviceClassRecord != null
					&& videoDialog.deviceClassRecord.getQuality() != null
					&& videoDialog.deviceClassRecord.getQuality() == VideoQuality.D1) {
				videoDialog.finish();
				break;
			} else if (videoDialog.nexusService != null) {
				int errCode = videoDialog.nexusService.setIpcVideoQuality(videoDialog.nid,
						videoDialog.did, videoDialog.subDid,
						VideoQuality.D1);
				videoDialog.showTaskFailure(errCode);
				
				// 离线可不发送
				if (!DeviceCapabilityUtils.isOfflineCode(errCode)) {
					videoDialog.showProgressDialog();
				} else {
					videoDialog.finish();
				}
				break;
			} else {
				videoDialog.finish();
				break;
			}
		}
		// 高清
		case R.id.dialog_pick_hd: {
			// The hd button maps to VideoQuality.HD. View ids with no case fall through the switch
			// untouched.
			videoDialog.selectVideoQuality(R.id.dialog_pick_hd);
			if (videoDialog.deviceClassRecord != null
					&& videoDialog.deviceClassRecord.getQuality() != null
					&& videoDialog.deviceClassRecord.getQuality() == VideoQuality.HD) {
				videoDialog.finish();
				break;
			} else if (videoDialog.nexusService != null) {
				int errCode = videoDialog.nexusService.setIpcVideoQuality(videoDialog.nid,
						videoDialog.did, videoDialog.subDid,
						VideoQuality.HD);
				videoDialog.showTaskFailure(errCode);
				
				// 离线可不发送
				if (!DeviceCapabilityUtils.isOfflineCode(errCode)) {
					videoDialog.showProgressDialog();
				} else {
					videoDialog.finish();
				}
				break;
			} else {
				videoDialog.finish();
				break;
			}
		}
		}
	}
}
