/*
 * Mirrors the WebView's load progress onto the host's progress bar and hides the bar once loading
 * completes.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final LiveHallFragment host;

    public ProgressChromeClient(LiveHallFragment host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (host.progressBar == null) {
            return;
        }
        host.progressBar.setProgress(newProgress);
        // At 100 or more the bar is hidden; VhomeWebViewClient.onPageStarted makes it visible
        // again for the next load.
        if (newProgress >= 100) {
            host.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
