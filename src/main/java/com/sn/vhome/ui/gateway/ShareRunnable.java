/*
 * Runs off the UI thread to share the QR invite as a WeChat web page. The device name looked up by
 * the activity's jid becomes the title, the qr_code_share string the description, the decoded
 * gateway icon the thumbnail, and the link is built from qrShareText. Any exception, including a
 * lookup that finds no device, is printed and the share is skipped. Nothing here re-enables the
 * button that ShareClickListener disabled.
 */
package com.sn.vhome.ui.gateway;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.chat.ShareTarget;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.utils.TextHelper;

class ShareRunnable implements Runnable {
    final ShareClickListener clickListener;

    ShareRunnable(ShareClickListener shareclicklistener) {
        clickListener = shareclicklistener;
    }

    @Override
    public void run() {
        try {
            DeviceDataManager deviceDataManager1 = DeviceDataManager.getInstance(clickListener.qrCodeActivity.getApplicationContext());
            String deviceT1 = deviceDataManager1.findDeviceByAddress(clickListener.qrCodeActivity.jid).deviceName;
            String qrCodeShareT1 = clickListener.qrCodeActivity.getString(R.string.qr_code_share);
            Bitmap iconBitmap = BitmapFactory.decodeResource(clickListener.qrCodeActivity.getResources(), R.drawable.ne_icon_device_gw);
            String shareUrl = TextHelper.buildInviteUrl(clickListener.qrCodeActivity.qrShareText);
            WeChatShare.getInstance(clickListener.qrCodeActivity).shareWebPage(shareUrl, iconBitmap, deviceT1, qrCodeShareT1, ShareTarget.Friend);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
