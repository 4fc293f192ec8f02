/*
 * Activity that loads the URL from the intent extra vhome.browser.url into a WebView, with back,
 * forward and refresh buttons and a tappable error view. handleIntent reads the URL and an
 * optional title. initContent then sets up the title bar, the buttons and the WebView, and starts
 * the load. The system back key steps back through web history before it leaves the activity.
 */
package com.sn.vhome.widgets;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.Logger;

public class Browser extends TitleBarActivity implements View.OnClickListener {

    private String url = "";

    private String title = null;

    /**
     * Title bar button created in initContent; it is set refreshing as the first load starts.
     */
    TitleBarRefreshHolder menuButton;

    WebView webView;

    View errorView;

    Button backButton;

    Button forwardButton;

    Button refreshButton;

    /**
     * Set to true again whenever a tap on the error view starts a reload.
     */
    boolean loadPending = true;

    /**
     * A title passed in the intent takes priority, so this changes the title bar only when none
     * was given.
     */
    void setPageTitle(String title) {
        if (this.title == null) {
            this.getTitleBar().setTitleTag(title);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Read from getIntent(), not from the intent argument.
        url = this.getIntent().getStringExtra("vhome.browser.url");

        // The title stays null when the extra is absent, which lets setPageTitle fill it later.
        if (this.getIntent().hasExtra(IntentKey.title.getKey())) {
            title = this.getIntent().getStringExtra(IntentKey.title.getKey());
        }
        Logger.debug(this.getClassName(), "Url =" + url + "......&title="
                + title);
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
    protected void initContent() {
        if (title != null) {
            getTitleBar().setTitleTag(title);
        }

        this.getTitleBar().setBackVisible(true);
        menuButton = this.getTitleBar().addTextButton(
                new BrowserClickListener(this));

        // Shown as refreshing from the start, before any page event arrives.
        menuButton.setRefreshing(true);
        errorView = findViewById(R.id.webview_error);
        // Hidden at start; the views wired to this activity decide when it shows.
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(this);

        TextView nothingTxt = (TextView) findViewById(R.id.nothing_text);
        nothingTxt.setText(R.string.help_and_feedback_nothing_prompt);

        backButton = (Button) findViewById(R.id.web_back);
        backButton.setOnClickListener(this);

        forwardButton = (Button) findViewById(R.id.web_forward);
        forwardButton.setOnClickListener(this);

        refreshButton = (Button) findViewById(R.id.web_refresh);
        refreshButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.browser_webview);
        // The cache is cleared and LOAD_NO_CACHE is set, so loads and reloads do not use cached
        // content.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.requestFocus();

        // Both clients receive this activity.
        webView.setWebViewClient(new BrowserWebViewClient(this));

        webView.setWebChromeClient(new BrowserChromeClient(this));

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        Logger.debug(this.getClassName(), "load url=" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Web history is used first; the activity closes only when the WebView has nothing to go
        // back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks take effect only when checkClickInterval returns true.
        if (this.checkClickInterval()) {
            switch (view.getId()) {
                case R.id.webview_error:
                    // The error view is disabled, so further taps on it are ignored, and then the
                    // page reloads.
                    errorView.setEnabled(false);
                    webView.reload();
                    loadPending = true;
                    break;
                case R.id.web_back:
                    webView.goBack();
                    break;
                case R.id.web_forward:
                    webView.goForward();
                    break;
                case R.id.web_refresh:
                    webView.reload();
                    break;
            }
        }
    }

}
