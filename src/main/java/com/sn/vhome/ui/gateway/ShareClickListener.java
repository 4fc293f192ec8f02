package com.sn.vhome.ui.gateway;

import android.view.View;

class ShareClickListener implements android.view.View.OnClickListener {
    final GWQRCode qrCodeActivity;

    ShareClickListener(GWQRCode gwqrcode) {
        qrCodeActivity = gwqrcode;
    }

    @Override
    public void onClick(View view) {
        try {
            // The button is disabled before the worker starts so a second tap cannot launch a
            // parallel share; nothing in this listener re-enables it.
            qrCodeActivity.shareButton.disable();
            // the share itself decodes a bitmap, so it runs off the UI thread
            Thread thread = new Thread(new ShareRunnable(this));
            thread.start();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
