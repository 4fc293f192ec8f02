/*
 * Every load entry point calls addJsInterface before delegating, so whichever load runs first adds
 * the JsBridge, and jsInterfaceAdded stops later loads from adding it again. setWebChromeClient
 * forces JavaScript on and keeps any VideoChromeClient in a package field for other code in this
 * package.
 */
package com.sn.vhome.widgets.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sn.vhome.utils.Logger;

import java.util.Map;

/**
 * WebView that registers the "_VideoEnabledWebView" JavaScript interface
 * once before the first content is loaded.
 */
public class VideoEnabledWebView extends WebView {
	
	private static final String TAG = VideoEnabledWebView.class.getCanonicalName();

    VideoChromeClient videoChromeClient;
    /**
     * Guards addJsInterface; it only ever changes from false to true.
     */
    private boolean jsInterfaceAdded = false;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    private void addJsInterface() {
    	if (!jsInterfaceAdded) {
    		this.addJavascriptInterface(new JsBridge(this), "_VideoEnabledWebView");
    		jsInterfaceAdded = true;
    	}
    }

	@Override
	public void loadData(String html, String type, String encoding) {
		Logger.debug(TAG, "loadData=" + html);
	    addJsInterface();
	    super.loadData(html, type, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String html, String type, String encoding, String fail) {
		Logger.debug(TAG, "loadDataWithBaseURL=" + baseUrl);
	    addJsInterface();
	    super.loadDataWithBaseURL(baseUrl, html, type, encoding, fail);
	}

	@Override
	public void loadUrl(String url) {
		Logger.debug(TAG, "loadUrl=" + url);
	    addJsInterface();
	    super.loadUrl(url);
	}
	
	@Override
	public void loadUrl(String url, Map<String, String> headers) {
		// Unlike the other load methods, this overload does not log.
		addJsInterface();
		super.loadUrl(url, headers);
	}
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public void setWebChromeClient(WebChromeClient client) {
    	// JavaScript is enabled whenever a chrome client is set, whatever its type.
    	getSettings().setJavaScriptEnabled(true);

    	// Other client types leave videoChromeClient holding its previous value, which starts as
    	// null.
    	if (client instanceof VideoChromeClient) {
    		this.videoChromeClient = (VideoChromeClient) client;
    	}

        super.setWebChromeClient(client);
    }
}
