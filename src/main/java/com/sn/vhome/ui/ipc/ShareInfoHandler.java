/*
 * Applies share-related results to IpcShareInfo by message code. It keeps shareMode in step with
 * the page: 1 when a new share is being created, 2 once existing share info has loaded, and 3 when
 * loading failed. The cover toast in 65284 depends on that value. Loaded share info is stored in
 * shareInfo and filled into the form, and a cover query follows; covers arrive as Bitmap objs and
 * are kept in coverBitmap. Error codes mostly dismiss progress and show obj as text when it is a
 * String.
 */
package com.sn.vhome.ui.ipc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo3;

class ShareInfoHandler extends Handler {
	final IpcShareInfo info;

	ShareInfoHandler(IpcShareInfo inf) {
		this.info = inf;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 65281://获取数据成功
			this.info.refreshHolder.setRefreshing(false);
			this.info.setPageMode(ShareViewMode.edit, true);

			this.info.dismissProgressDialog();

			// shareMode becomes 2 before the obj check, so it is 2 even when obj is not a
			// DeviceInfo3.
			this.info.shareMode = 2;

			if (msg.obj != null && msg.obj instanceof DeviceInfo3) {
				this.info.shareInfo = (DeviceInfo3) msg.obj;
				this.info.fillShareInfo(this.info.shareInfo);
				this.info.updateShareStatus(this.info.shareMode, this.info.shareInfo.getSecret());
			}
			
			if (this.info.nexusService != null) {
				// The cover is queried only after share info has loaded successfully.
				this.info.nexusService.queryShareCover(this.info.deviceJid, this.info.deviceDid, this.info.deviceSubdid);
			}

			break;
		case 65282://获取数据失败
			this.info.refreshHolder.setRefreshing(false);
			this.info.dismissProgressDialog();

			this.info.shareMode = 3;

			this.info.updateShareStatus(this.info.shareMode, null);
			// Failure switches to refresh mode, so the action button queries again on its next
			// click.
			this.info.setPageMode(ShareViewMode.refresh, false);

			if (msg.obj != null && msg.obj instanceof String) {
				this.info.showToastText((String) msg.obj);
			}

			break;
		case 65283://封面未能更新，恢复原封面
			// Restoring applies only while a cropped cover is pending; clearing the uri stops the
			// save path from uploading it.
			if (this.info.cropOutputUri != null) {
				this.info.dismissProgressDialog();
				if (msg.obj != null && msg.obj instanceof String) {
					this.info.showToastText((String) msg.obj);
				}
				if (this.info.previousCoverBitmap != null) {
					this.info.showCover(this.info.previousCoverBitmap);
				}
				this.info.cropOutputUri = null;
			}
			break;
		case 65284://获取图片信息成功
			this.info.dismissProgressDialog();

			if (msg.obj != null && msg.obj instanceof Bitmap) {
				this.info.coverBitmap = (Bitmap) msg.obj;
				this.info.showCover(this.info.coverBitmap);

				// The success toast appears only when shareMode is 2, meaning an existing share
				// was loaded.
				if (this.info.shareMode == 2) {
					this.info.showToast(R.string.share_cover_set_success);
				}
			}
			break;
		case 65285://获取图片信息成功，不提示
			this.info.dismissProgressDialog();

			if (msg.obj != null && msg.obj instanceof Bitmap) {
				this.info.coverBitmap = (Bitmap) msg.obj;
				this.info.showCover(this.info.coverBitmap);
			}
			break;
		case 65286:
			this.info.dismissProgressDialog();
			if (msg.obj != null && msg.obj instanceof String) {
				this.info.showToastText((String) msg.obj);
			}
			break;
		case 65287://显示当前封面
			// Passes coverBitmap as is, even when no cover has arrived and it is null.
			this.info.showCover(this.info.coverBitmap);
			break;
		case 65288://创建分享成功
			this.info.dismissProgressDialog();
			this.info.showToast(R.string.set_share_success);
			this.info.finish();
			break;
		case 65289:
			this.info.dismissProgressDialog();
			if (msg.obj != null && msg.obj instanceof String) {
				this.info.showToastText((String) msg.obj);
			}

			break;
		case 65290://修改分享成功
			this.info.dismissProgressDialog();
			this.info.showToast(R.string.modify_share_success);
			this.info.finish();
			break;
		case 65291:
			this.info.dismissProgressDialog();
			if (msg.obj != null && msg.obj instanceof String) {
				this.info.showToastText((String) msg.obj);
			}

			break;
		case 65292://取消分享失败
			// Unlike most error cases, this one leaves the progress dialog in place.
			if (msg.obj != null && msg.obj instanceof String) {
				this.info.showToastText((String) msg.obj);
			}
			break;
		case 65293://取消分享成功
			this.info.showToast(R.string.set_unshare_success);
			this.info.finish();
			break;
		case 65294:
			if (msg.obj != null && msg.obj instanceof String) {
				this.info.showToastText((String) msg.obj);
			}
			break;
		case 65295://进入创建分享状态
			this.info.shareMode = 1;

			this.info.refreshHolder.setRefreshing(false);
			this.info.dismissProgressDialog();

			this.info.updateShareStatus(this.info.shareMode, null);
			// The form is filled from a DeviceInfo3 built from only the jid, did and subdid, and
			// the page opens in comment mode for input.
			this.info.fillShareInfo(new DeviceInfo3(this.info.deviceJid, this.info.deviceDid, this.info.deviceSubdid));
			this.info.setPageMode(ShareViewMode.comment, false);

			break;
		}
	}
}
