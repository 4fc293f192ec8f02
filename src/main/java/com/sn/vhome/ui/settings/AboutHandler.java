/*
 * Runs on the About screen's thread and turns update-check results into UI. Code 0 shows the
 * new-version marker, 2 reports the latest version and hides the marker, and 3 toasts the text in
 * msg.obj. Code 1 opens an upgrade prompt built from the message's Bundle. Each code first
 * dismisses the progress dialog.
 */
package com.sn.vhome.ui.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.PromptDialog;

class AboutHandler extends Handler {
    final About about;
    AboutHandler(About about) {
        super();
        this.about = about;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            about.dismissProgressDialog();
            about.versionNewView.setVisibility(View.VISIBLE);
            break;
        case 2:
            about.dismissProgressDialog();
            about.showToast(R.string.is_latest_version);
            about.versionNewView.setVisibility(View.GONE);
            break;
        case 3:
            about.dismissProgressDialog();
            about.showToastText((String) msg.obj);
            break;
        case 1:
            about.dismissProgressDialog();
            try {
                final Bundle data = msg.getData();
                // A null "uri" ends the handling with an error toast and no prompt.
                String uri = data.getString("uri");
                if (uri == null) {
                    about.showToast(R.string.download_uri_error);
                    return;
                }
                // The dialog and its DownloadDialogListener are built only once, so the listener
                // keeps the Bundle of the first code-1 message. Later code-1 messages refresh only
                // the title, message and button text.
                if (about.connectDialog == null) {
                    about.connectDialog = new PromptDialog(about,
                            R.style.DefaultDialogStyle);
                    about.connectDialog.setListener(new DownloadDialogListener(this,data));
                }
                if (about.connectDialog != null) {
                    about.connectDialog.setTitleText(about.getString(R.string.software_upgrade_version)
                                    + data.getString("version"));
                    about.connectDialog.setMessage(data
                            .getString("description"));
                    about.connectDialog.setRightButtonText(about.getString(R.string.update));
                    about.connectDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        }
    }
}
