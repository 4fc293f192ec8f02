/*
 * Activity that shows the page named by the "vhome.browser.url" extra in a WebView, with a
 * progress bar and a tappable error view. WebPageClient and WebPageChromeClient drive those views
 * through package fields. showWebView tells the page client whether a finished load may replace
 * the error view. readArguments must store url before exitOnDoubleBack runs setupWebView.
 */
package com.sn.vhome.widgets.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;

public class NormalBrower extends TitleBarActivity implements View.OnClickListener {

	static final String TAG = NormalBrower.class.getCanonicalName();
	WebView webView;
	ProgressBar progressBar;
	View errorView;
	private String url;
	/**
	 * Load errors set this to false, and reload or back navigation set it back to true.
	 */
	boolean showWebView = true;
	
	private void setupWebView() {
		progressBar.setProgress(0);
		// Clearing the cache and using LOAD_NO_CACHE makes every load come from the network.
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebPageChromeClient(this));
		
		webView.loadUrl(url);
	}
	
	final void reload() {
		// The error view stays disabled until WebPageClient.onPageFinished re-enables it, so
		// repeated taps cannot stack reloads.
		errorView.setEnabled(false);
		webView.reload();
		showWebView = true;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_normal_brower;
	}

	@Override
	public void readArguments(Intent data) {
		this.url = data.getStringExtra("vhome.browser.url");
	}

	@Override
	public void loadData() {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void release() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void exitOnDoubleBack() {
		// These lookups need the layout from getLayoutResId to be in place already.
		this.webView = (WebView) this.findViewById(R.id.webview);
		this.progressBar = (ProgressBar) this.findViewById(R.id.webview_progress);
		this.getTitleBar().addRefreshButton(new ReloadClickListener(this));
		this.getTitleBar().showLeftButton(true);
		this.errorView = this.findViewById(R.id.webview_error);
		this.errorView.setVisibility(View.GONE);
		this.errorView.setOnClickListener(this);
		((TextView)this.findViewById(R.id.nothing_text)).setText(R.string.help_and_feedback_nothing_prompt);
		
		this.setupWebView();
	}

	@Override
	public void onBackPressed() {
		if (this.webView.canGoBack()) {
			this.webView.goBack();
			showWebView = true;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Taps on the error view do nothing when checkNetworkAndNotify returns false.
		if (!checkNetworkAndNotify()) {
			return;
		}
		switch (v.getId()) {
		case R.id.webview_error:
			reload();
			break;
		}
	}
}
