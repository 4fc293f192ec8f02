/*
 * Acts on the share page's action button according to pageMode: edit switches to comment mode,
 * comment saves, and refresh or any other mode queries the share info again from nexusService.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;

/**
 * 分享按钮的事件监听接口
 *
 */
class ShareInfoActionClickListener implements View.OnClickListener {

	final IpcShareInfo info;

	ShareInfoActionClickListener(IpcShareInfo inf) {
		this.info = inf;
	}

	@Override
	public void onClick(View view) {
		if (this.info.pageMode == ShareViewMode.edit) {
			this.info.setPageMode(ShareViewMode.comment, false);
		} else if (this.info.pageMode == ShareViewMode.comment) {
			this.info.saveShareInfo();
		} else if (this.info.pageMode == ShareViewMode.refresh) {
			if (this.info.nexusService != null) {
				int result = this.info.nexusService.queryShareInfo(this.info.deviceJid, this.info.deviceDid, this.info.deviceSubdid);
				// Refresh mode drives the pull-to-refresh holder instead of a progress dialog; on
				// an offline code the holder is stopped again at once.
				this.info.refreshHolder.setRefreshing(true);
				this.info.refreshHolder.startRefresh();
				if (DeviceCapabilityUtils.isOfflineCode(result)) {
					this.info.refreshHolder.setRefreshing(false);
					this.info.refreshHolder.finishRefresh();
					this.info.dismissProgressDialog();
				}
				this.info.showTaskFailure(result);
			}
		} else {
			if (this.info.nexusService != null) {
				int result = this.info.nexusService.queryShareInfo(this.info.deviceJid, this.info.deviceDid, this.info.deviceSubdid);
				this.info.refreshHolder.setRefreshing(true);

				// Outside the three modes, for example with a null pageMode, a loading dialog is
				// shown; an offline code hides it and clears the refreshing flag.
				this.info.showProgress(R.string.loading);
				if (DeviceCapabilityUtils.isOfflineCode(result)) {
					this.info.refreshHolder.setRefreshing(false);
					this.info.dismissProgressDialog();
				}
				this.info.showTaskFailure(result);
			}
		}
	}

}
