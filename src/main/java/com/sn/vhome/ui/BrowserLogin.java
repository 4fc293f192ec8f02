/*
 * Hosts an in-app WebView that loads an authorization page built from the client id passed in the
 * intent. A title bar holds a back button and a text button shown in a loading state. The activity
 * registers with the shared CallbackHub in loadData and unregisters in release. A removal callback
 * from the hub is handed to handler as message 1. A result either appears as a toast before the
 * screen closes, or goes back to the caller as RESULT_OK with the result string.
 */
package com.sn.vhome.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.DataCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.AuthUrls;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import org.json.JSONObject;

public class BrowserLogin extends TitleBarActivity implements DataCallback {
    Handler handler = new BrowserLoginHandler(this);
    static final String TAG = BrowserLogin.class.getCanonicalName();
    WebView webView;
    String clientId;
    JSONObject resultJson = new JSONObject();
    TitleBarRefreshHolder loadingView;
    private CallbackHub connectionService = CallbackHub.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser_thirdparty;
    }

    @Override
    public void handleIntent(Intent intent) {
        // clientId is null when the extra is absent, and onConnected passes it unchanged into the
        // authorize URL.
        clientId = intent.getStringExtra("login_client_id");
    }

    @Override
    protected void exitOnDoubleBack() {
        webView = (WebView) findViewById(R.id.webview);
        getTitleBar().setTitleAndShowBack(getString(R.string.qq_authorize_login), true);
        getTitleBar().setOnTitleBtnOnClickListener(new BackButtonListener(this));
        loadingView = getTitleBar().addTextButton(new LoginButtonListener(this));
        // onConnected dereferences webView, so it must run after the lookup above, and it relies
        // on clientId having been stored by handleIntent.
        onConnected();
        loadingView.setLoadingState(true);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void release() {
        // Removing the listener and clearing every pending message keeps hub callbacks and queued
        // messages from reaching a finishing activity.
        connectionService.removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        connectionService.addListener(this);
    }

    @Override
    public void onDataSet(String group, String namespace) {

    }

    @Override
    public void onDataChanged(String group, String namespace) {

    }

    @Override
    public void onJsonData(JSONObject jsondata) {

    }

    @Override
    public void onDataRemoved(String addition) {
        // No work happens in the callback itself; the value is queued as message 1 so that handler
        // processes it on its own looper thread.
        Message msg = handler.obtainMessage(1);
        msg.obj =  addition;
        msg.sendToTarget();
    }

    void handleLoginResult(String result) {
        showToast(result);
        finish();
    }

    void returnResult(final String result) {
        Intent intent = new Intent();
        // A caller that started this screen for a result reads the string under
        // login_success_result.
        intent.putExtra("login_success_result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onConnected() {
        // Passing true also clears disk files, so the authorization page is fetched fresh rather
        // than served from a stored copy.
        webView.clearCache(true);
        //开启Javascript,JavaScript默认是关闭的
        webView.getSettings().setJavaScriptEnabled(true);
        //WebView默认不支持缩放功能,所以要设置WebView的缩放功能
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new LoginWebViewClient(this));
        webView.setWebChromeClient(new LoginWebChromeClient(this));
        webView.loadUrl(AuthUrls.getAuthorizeUrl(clientId));
    }


}
