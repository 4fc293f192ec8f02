/*
 * Applies the results of QR-code generation to GWQRCode's views, chosen by message code: a bitmap,
 * two kinds of failure, the code text and the share text. Once a result arrives, the progress bar
 * is hidden and either the image or the "unknown" text is shown. Only the arrival of the share
 * text can enable the share button that ShareClickListener later uses.
 */
package com.sn.vhome.ui.gateway;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.chat.WeChatShare;

class QRCodeHandler extends Handler {
    final GWQRCode activity;

    QRCodeHandler(GWQRCode gwqrcode) {
        activity = gwqrcode;
    }

    @Override
    public void handleMessage(Message message) {
        // Runs on the handler's thread; 0 delivers the QR bitmap, 1 and 2 are failures, 3 and 4
        // store text.
        switch(message.what) {
            default:
                break;

            case 1: // '\001'
                activity.qrImage.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
                activity.unknownText.setVisibility(View.VISIBLE);
                // Failure 1 carries its own message text in obj, while failure 2 always shows a
                // fixed string.
                String errorText = (String)message.obj;
                activity.showToastText(errorText);
                break;

            case 2: // '\002'
                activity.qrImage.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
                activity.unknownText.setVisibility(View.VISIBLE);
                activity.showToast(R.string.illegal_state);
                break;

            case 3: // '\003'
                activity.qrCodeText = (String)message.obj;
                break;

            case 4: // '\004'
                activity.qrShareText = (String)message.obj;
                // The share button stays disabled when no share text arrived or when WeChat
                // sharing is not supported on the device.
                if (activity.qrShareText != null) {
                    WeChatShare weChatShare = WeChatShare.getInstance(activity.getApplicationContext());
                    if (weChatShare.isSupported()) {
                        activity.shareButton.enable();
                    }
                }
                break;

            case 0:
                Bitmap qrBitmap = (Bitmap) message.obj;
                activity.qrBitmap = qrBitmap;
                // A null bitmap still hides the spinner and shows the image view, which keeps
                // whatever image it already had.
                if(qrBitmap != null) {
                    activity.qrImage.setImageBitmap(qrBitmap);
                }
                activity.progressBar.setVisibility(View.GONE);
                activity.unknownText.setVisibility(View.GONE);
                activity.qrImage.setVisibility(View.VISIBLE);
                break;
        }
    }
}
