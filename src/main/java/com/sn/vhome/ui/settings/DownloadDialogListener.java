/*
 * Handles the upgrade prompt that AboutHandler builds and holds the Bundle of version details from
 * that message. Confirming checks storage, an existing download and the network type before asking
 * the bound service to download. Every other callback just dismisses the prompt. When it needs
 * another dialog, it writes "DIALOG_TYPE" into the same Bundle and calls showDialogByType, so the
 * Bundle reaches AboutDialogListener with that key set.
 */
package com.sn.vhome.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sn.vhome.R;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.PromptListener;

import java.io.File;

class DownloadDialogListener implements PromptListener {

    final AboutHandler handler;
    final Bundle bundle;

    DownloadDialogListener(AboutHandler handler, Bundle bundle) {
        super();
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        handler.about.connectDialog.dismiss();
        if (!FileUtils.isSdCardAvailable(handler.about
                .getApplicationContext())) {
            // 不可用
            bundle.putString("DIALOG_TYPE",
                    "DIALOG_TYPE_SDCARD_UNENABLE");
            handler.about.showDialogByType(bundle);
        } else {
            // The file name is the app name with the version appended directly. For example, a
            // name "Home" and version "1.2" give "Home1.2".
            String fileName = handler.about.getString(R.string.app_name) + bundle.getString("version");
            File file = FileUtils.getDownloadFile(handler.about.getApplicationContext(), fileName);

            // An existing file goes straight to downloadApp and skips the network check.
            if (FileUtils.fileExists(handler.about.getApplicationContext(), file.getAbsolutePath())) {
                Logger.info(handler.about.getClassName(), "download app : exists.");
                // As in the other branches, the call is made only when the service is bound.
                if (handler.about.nexusService != null) {
                    handler.about.nexusService.downloadApp(handler.about, bundle, true);
                }
            } else {
                ConnectivityManager connManager = (ConnectivityManager) handler.about
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager
                        .getActiveNetworkInfo();
                // On a mobile connection the user is asked first, and AboutDialogListener starts
                // the download if they confirm. No active network, Wi-Fi or any other type falls
                // through to downloading at once.
                if (networkInfo != null
                        && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    bundle.putString("DIALOG_TYPE",
                            "DIALOG_TYPE_NETWORK_PRO");
                    handler.about.showDialogByType(bundle);
                } else {
                    if (handler.about.nexusService != null) {
                        handler.about.nexusService.downloadApp(
                                handler.about, bundle, true);
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
      handler.about.connectDialog.dismiss();
    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        handler.about.connectDialog.dismiss();
    }

    @Override
    public void onCancel(Dialog dialog, Object data) {
        handler.about.connectDialog.dismiss();
    }
}
