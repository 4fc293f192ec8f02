/*
 * Help page in a WebView that loads a fixed FAQ address; the title bar's right button is handled
 * by HelpFeedbackClickListener. HelpWebViewClient and HelpChromeClient both receive this activity,
 * whose progressBar, errorView and pageLoaded fields they can reach. Tapping the error view
 * reloads the page.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;

public class HelpWebView extends TitleBarActivity implements View.OnClickListener {
	
	static final String TAG = HelpWebView.class.getCanonicalName();
	
	WebView webView;
	ProgressBar progressBar;
	
	View errorView;
	
	/**
	 * Set to true here on back navigation and on reload.
	 */
	boolean pageLoaded = true;

	private void initWebView() {
		progressBar.setProgress(0);
		// The cache is cleared including disk files, so each opening fetches the page again.
		webView.clearCache(true);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		settings.setSupportZoom(true); // 支持缩放
		settings.setBuiltInZoomControls(true); // 启用内置缩放装置
		// Both clients are set before loadUrl so they receive this first load.
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.setWebChromeClient(new HelpChromeClient(this));
	    webView.loadUrl("http://m.vendor.example/m/faq/list.html");
	}
	
	@Override
	public int getKey5() {
		return R.layout.activity_help_and_feedback;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void initListeners() {
	}
	
	@Override
	public void release() {
	}
	
	@Override
	public void loadData() {
	}

	@Override
	protected void exitOnDoubleBack() {
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		
		getTitleBar().setTitle(R.string.help_and_feedback, true);
		getTitleBar().setRightButton(R.drawable.titlebar_ic_question, new HelpFeedbackClickListener(this));
		errorView = findViewById(R.id.webview_error);
		errorView.setVisibility(View.GONE);
		errorView.setOnClickListener(this);
		((TextView)findViewById(R.id.nothing_text)).setText(R.string.help_and_feedback_nothing_prompt);
		initWebView();
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through the WebView's history first and leaves the screen only when there is
		// none.
		if (webView.canGoBack()) {
			webView.goBack();
			pageLoaded = true;
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (checkClickInterval()) {
			switch (v.getId()) {
			case R.id.webview_error:
				// The error view is disabled so repeated taps do not start more reloads; nothing
				// here enables it again.
				errorView.setEnabled(false);
				webView.reload();
				pageLoaded = true;
				break;
			}
		}
	}
}
