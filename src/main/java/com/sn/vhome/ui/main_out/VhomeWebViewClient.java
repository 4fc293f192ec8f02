package com.sn.vhome.ui.main_out;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sn.vhome.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class VhomeWebViewClient extends WebViewClient {
    final LiveHallFragment host;

    VhomeWebViewClient(LiveHallFragment host) {
        this.host = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (host.errorView != null) {
            // Re-enabled after every finished load, whether or not the page is ready.
            host.errorView.setEnabled(true);
        }
        // When webReady is false, the visibility of both views is left unchanged.
        if (host.webReady) {
            if (host.errorView != null) {
                host.errorView.setVisibility(View.GONE);
            }
            if (host.webView != null) {
                host.webView.setVisibility(View.VISIBLE);
            }
        }
        host.titleBar18.showRefreshing(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (host.progressBar != null) {
            host.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        host.showError();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        host.showError();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info(host.getClassName(), "ui:discover shouldOverrideUrlLoading url=" + url);
        boolean result = false;
        if (url != null && url.startsWith("vhome://ipc/play?json=")) {
            String json = url.substring("vhome://ipc/play?json=".length(), url.length());
            try {
                host.handleJson(URLDecoder.decode(json, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result = true;
        } else {
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }
}
