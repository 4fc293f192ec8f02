/*
 * Drives the help screen's views from page-load events. A load start shows the progress bar.
 * Either error callback swaps the web view for the error view, resets the progress and clears
 * pageLoaded. A finished load enables the error view and swaps back to the web view only when
 * pageLoaded is set, so after a failure the error view stays shown until the flag is set again.
 * Links followed inside the page are loaded into this same web view.
 */
package com.sn.vhome.ui.settings;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sn.vhome.utils.Logger;

class HelpWebViewClient extends WebViewClient {
	final HelpWebView webView;
	
	HelpWebViewClient(HelpWebView webView){
		this.webView = webView;
	}
	
	@Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.debug(HelpWebView.TAG, "ui-helpweb onPageFinished");
        // The error view is enabled on every finished load, whether the load succeeded or failed.
        webView.errorView.setEnabled(true);
        if (webView.pageLoaded) {
			webView.errorView.setVisibility(View.GONE);
			webView.webView.setVisibility(View.VISIBLE);
		}
    }
	
	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
		webView.progressBar.setVisibility(View.VISIBLE);
        Logger.debug(HelpWebView.TAG, "ui-helpweb onPageStarted=" + url);
    }
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation inside this web view rather
        // than handing the link to another app.
        view.loadUrl(url);
        return true;
    }
	
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webView.webView.setVisibility(View.GONE);
        webView.errorView.setVisibility(View.VISIBLE);
        webView.progressBar.setVisibility(View.GONE);
        webView.progressBar.setProgress(0);
        webView.pageLoaded = false;
        Logger.warn(HelpWebView.TAG, "ui-helpweb onReceivedError errorCode=" + errorCode + " &description=" + description + "&failingUrl" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
	
	@Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        webView.webView.setVisibility(View.GONE);
        webView.errorView.setVisibility(View.VISIBLE);
        webView.progressBar.setVisibility(View.GONE);
        webView.progressBar.setProgress(0);
        webView.pageLoaded = false;
        Logger.warn(HelpWebView.TAG, "ui-helpweb onReceivedSslError");
        super.onReceivedSslError(view, handler, error);
    }
}
