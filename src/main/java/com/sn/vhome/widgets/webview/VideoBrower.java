/*
 * Activity that plays web video. exitOnDoubleBack wires a VideoEnabledWebView to two helpers: a
 * BrowserChromeClient, given both the normal and the video layouts, and a FullscreenToggleHandler
 * that changes window flags and orientation. On each configuration change the title bar hides in
 * landscape and shows in portrait. Back first lets the chrome client handle the press, then walks
 * page history, and only then detaches the web view and closes. Lifecycle callbacks pause, resume,
 * stop and destroy the web view along with the activity.
 */
package com.sn.vhome.widgets.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

public class VideoBrower extends TitleBarActivity {

	VideoEnabledWebView webView;
	TitleBarRefreshHolder refreshHolder;
	private VideoChromeClient fullscreenHelper;
	/**
	 * Read once, when the activity object is built, from the "nexuc_preferences" store.
	 */
	SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");

	/**
	 * Package-private so that FullscreenToggleHandler can switch between landscape and portrait.
	 */
	void setOrientation(int oritentation) {
		this.setRequestedOrientation(oritentation);
	}

	final void onConnected() {
		// Both back and the close button call this before finishing. It does nothing when the view
		// has no parent.
		if (this.webView != null && this.webView.getParent() != null)
			((ViewGroup) this.webView.getParent()).removeView(this.webView);
	}
	
	private void updateTitleBar() {
		// Orientations other than landscape and portrait leave the title bar as it is.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (getTitleBar() != null) {
				getTitleBar().setVisibility(View.GONE);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (getTitleBar() != null)
				getTitleBar().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.widgets_video_webview;
	}

	@Override
	public void readArguments(Intent data) {
		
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

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void exitOnDoubleBack() {
		String url = getIntent().getStringExtra("vhome.browser.url");
		this.getTitleBar().showLeftButton(true);
		refreshHolder = this.getTitleBar().addRefreshButton(new ReloadOnClickListener(this));
		this.getTitleBar().setOnTitleBtnOnClickListener(new CloseClickListener(this));

		this.webView = (VideoEnabledWebView) this.findViewById(R.id.webView);
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

		LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with no parent; the chrome client receives it as its loading view.
        View loadingView = inflater.inflate(R.layout.view_dialog_loading, null);

		// The chrome client gets both layouts and the web view so that it can move the video
		// between them.
		this.fullscreenHelper = new BrowserChromeClient(this, nonVideoLayout, videoLayout, loadingView, this.webView);

		this.fullscreenHelper.setFullscreenListener(new FullscreenToggleHandler(this));

		WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        this.webView.clearCache(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");

        this.webView.requestFocus();

        // VideoEnabledWebView.setWebChromeClient also turns JavaScript on and keeps this client.
        // The loadUrl call below registers the JavaScript bridge before loading.
        webView.setWebChromeClient(this.fullscreenHelper);
        webView.setWebViewClient(new VideoWebViewClient(this));

        this.webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// A true result means the chrome client consumed the press, so history navigation and
		// finishing are skipped.
		if (!this.fullscreenHelper.onBackPressed()) {
			if (webView.canGoBack()) {
				this.webView.goBack();
			} else {
				this.onConnected();
				super.onBackPressed();
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateTitleBar();
	}

	@Override
	protected void onDestroy() {
		Logger.info(this.getLogTag(), "onDestroy...");
		super.onDestroy();
		// The null checks cover lifecycle calls that arrive before exitOnDoubleBack has found the
		// view.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	protected void onPause() {
		Logger.info(this.getLogTag(), "onPause...");
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onStop() {
		Logger.info(this.getLogTag(), "onStop...");
		super.onStop();
		if (webView != null) {
			// Stopping the load when the activity stops halts any page loading still in progress.
			webView.stopLoading();
		}
	}
}
