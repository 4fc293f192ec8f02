/*
 * Shows a web page of shared cameras and opens a player for a device handed over as JSON, asking
 * for a password first when the device is secret. initViews sets up the web view and loads a URL
 * that carries the user's name; handleJson parses the device and picks the path. Channel events
 * from EventDispatcher are matched against ipcModel and posted to LiveHallHandler, which shows
 * errors, closes the password dialog or starts the player. Registration happens in
 * onActivityCreated and is undone in release, which also clears pending messages and the dialog.
 */
package com.sn.vhome.ui.main_out;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.service.event.ChannelEventListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.discover.ShareIpcPlayer;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import org.json.JSONObject;

@Deprecated
public class LiveHallFragment extends TitleBarFragment implements
		ChannelEventListener {
	
	/**
	 * Refresh button on the title bar; reloadPage puts it into its loading state.
	 */
	TitleBarRefreshHolder titleBar18;

	private Dialog loadingDialog;

	WebView webView;
	View errorView;
	ProgressBar progressBar;
	/**
	 * Cleared by showError and set again by reloadPage.
	 */
	boolean webReady = true;
	private EventDispatcher shareService = EventDispatcher.getInstance();
	/**
	 * The device whose events are followed; every channel event is ignored while it is null.
	 */
	DeviceInfo3 ipcModel;

	EditText pwdEdit;
	/**
	 * Handed to the player, along with ipcModel, when the device reports online.
	 */
	String password;
	private View pwdLoadingLayout;
	private View pwdEditLayout;
	private Button confirmButton;

	private PasswordConfirmListener authHandler;

	private void showPwdDialog(DeviceInfo3 ipcl) {
		// The dialog view is built only once; later calls only swap the device, reset the form and
		// show the dialog again.
		if (loadingDialog == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_share_ipc_pwd_auth, null);
			TextView verificating = (TextView) view.findViewById(
					R.id.dialog_loading_view).findViewById(R.id.loading_desc);
			// The loading view inside the dialog reads as verification while a password is
			// checked.
			verificating.setText(R.string.verificating);
			pwdEdit = (EditText) view.findViewById(R.id.dialog_pwd_auth_edit);
			pwdLoadingLayout = view
					.findViewById(R.id.dialog_pwd_auth_loading_layout);
			pwdEditLayout = view.findViewById(R.id.dialog_pwd_edit_layout);

			// 取消
			view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(
					new DismissClickListener(this));
			// 确定
			confirmButton = (Button) view.findViewById(R.id.dialog_btn_confirm);
			loadingDialog = DialogUtil.createViewDialog(getActivity(), view);
			if (loadingDialog != null) {
				// Back key and outside taps can't close the dialog; it closes through its buttons
				// or dismissLoading.
				loadingDialog.setCancelable(false);
				loadingDialog.setCanceledOnTouchOutside(false);
			}
		}
		// One PasswordConfirmListener serves every opening; it is attached to the confirm button
		// only when created, and later calls change only its device.
		if (authHandler != null) {
			authHandler.setDevice(ipcl);
		} else {
			authHandler = new PasswordConfirmListener(this, getActivity());
			if (confirmButton != null) {
				confirmButton.setOnClickListener(authHandler);
			}
			authHandler.setDevice(ipcl);
		}
		if (loadingDialog != null) {
			// Each opening starts on the password form with an empty field, not on the loading
			// view.
			setLoading(false);
			if (pwdEdit != null) {
				pwdEdit.setText(null);
			}
			loadingDialog.show();
		}
	}

	void launchSharePlayer(DeviceInfo3 device, String pwd) {
		Intent intent = new Intent(getActivity().getApplicationContext(),
				ShareIpcPlayer.class);
		// The password extra is added only when given, so a device without a secret starts the
		// player without it.
		intent.putExtra("vhome.data.class", device);
		if (pwd != null) {
			intent.putExtra("vhome.data.password", pwd);
		}
		startActivity(intent);
	}

	void handleJson(String json) {
		Log.d(getClassName(), "json=" + json);
		if (json != null) {

			final DeviceInfo3 model = DeviceInfo3.fromJson(json);
			if (model != null) {
				LogUtils.debug(getClassName(), "video-hall" + model.toString());

				// Both the sub-device id and the device id must be non-empty; otherwise the JSON
				// is dropped without a message.
				if ((model.getSubDid() != null)
						&& (model.getDeviceId() != null)
						&& !model.getSubDid().equals("")
						&& !model.getDeviceId().equals("")) {
					// Secret devices go through the password dialog; the rest open the player at
					// once.
					if (model.getSecret()) {
						showPwdDialog(model);
					} else {
						launchSharePlayer(model, null);
					}
				}
			}
		}
	}

	/**
	 * Switches the dialog between the loading view and the password form. While loading, the form
	 * is INVISIBLE rather than GONE, so it keeps its layout space, and the keyboard is hidden.
	 */
	void setLoading(boolean loading) {
		if (loading) {
			if (pwdLoadingLayout != null) {
				pwdLoadingLayout.setVisibility(View.VISIBLE);
			}
			if (pwdEditLayout != null) {
				pwdEditLayout.setVisibility(View.INVISIBLE);
			}
			hideKeyboard();
		} else {
			if (pwdLoadingLayout != null) {
				pwdLoadingLayout.setVisibility(View.GONE);
			}
			if (pwdEditLayout != null) {
				pwdEditLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private Handler handler = new LiveHallHandler(this);
	
	private String buildShareUrl() {
		// The base URL ends with rsv_t=, so the value appended next completes that parameter.
		StringBuffer url = new StringBuffer();
		url.append("http://share.vendor.example:8080/portal/square/shareipc.htm?rsv_t=");

		final JSONObject obj = new JSONObject();
		try {
			obj.put("uid", app.getXmppUsername());
			// The uid goes into a JSON object whose text bytes are passed to an external call, and
			// that call's string form is appended. If anything throws, the trace is printed and
			// the URL is returned with rsv_t left empty.
			url.append(org.jivesoftware.smack.g.a_2.a(obj.toString()
					.getBytes()).toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return url.toString();
	}

	private void initWebView() {
		// The cache is cleared and then disabled, so every load fetches the page afresh.
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Both clients receive this fragment, so they can call back into it.
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new VhomeWebViewClient(this));
		errorView.setOnClickListener(new ReloadClickListener(this));
	}

	// 显示错误页
	final void showError() {
		// Each view is null-checked, so calling this before initViews does not throw.
		if (webView != null) {
			webView.setVisibility(View.GONE);
		}
		if (errorView != null) {
			errorView.setVisibility(View.VISIBLE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
			// Progress goes back to 0 so the next load starts from empty.
			progressBar.setProgress(0);
		}
		// 禁用webview功能
		webReady = false;
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// The keyboard is hidden as well, because the password field may still hold focus when the
		// dialog closes.
		hideKeyboard();
	}

	InputMethodManager inputMethodManager;

	private void hideKeyboard() {
		try {
			// The manager is fetched once and kept. Any exception, such as the one thrown when
			// getActivity returns null, is only printed.
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getActivity()
						.getApplicationContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
			}
			if (pwdEdit != null) {
				inputMethodManager.hideSoftInputFromWindow(
						pwdEdit.getWindowToken(), 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void reloadPage() {
		// Reloads the current page and puts the title bar refresh button into its loading state.
		webView.reload();
		// 重新打开webview功能
		webReady = true;
		titleBar18.setLoadingState(true);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registration is done here rather than in initListeners, which is empty; release undoes
		// it.
		shareService.register(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_discover;
	}

	@Override
	public void loadData() {

	}

	@Override
	public void handleArguments(Bundle arguments) {

	}

	@Override
	protected void initViews(View view) {
		getTitleBar().setTitle(R.string.live_hall, true);
		getTitleBar().setOnTitleBtnOnClickListener(new TitleBackListener(this));
		titleBar18 = getTitleBar().addRefreshButton(new WebErrorRetryListener(this));
		progressBar = (ProgressBar) view.findViewById(R.id.webview_progress);
		webView = (WebView) view.findViewById(R.id.webview);
		errorView = view.findViewById(R.id.webview_error);
		errorView.setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.nothing_text)).setText(R.string.help_and_feedback_nothing_prompt);

		initWebView();
		progressBar.setProgress(0);
		// initWebView runs first so the settings and clients are in place before this load starts.
		webView.loadUrl(buildShareUrl());
	}

	@Override
	public void onChannelError(String did, String error) {
		// Errors are matched on the sub-device id alone, ignoring case.
		if (did != null && ipcModel != null
				&& did.equalsIgnoreCase(ipcModel.getSubDid())) {
			Message msg = handler.obtainMessage(LiveHallHandler.LIVE_HALL_IPC_ERROR);
			msg.obj = error;
			msg.sendToTarget();
		}
	}

	@Override
	public void onChannelStatusChanged(String did,
			String online, String subDid, String port, String speed, String snapshot, boolean result) {

		// 只处理当前分享设备的状态
		if (did != null && ipcModel != null
				&& did.equals(ipcModel.getNid())) {
			// Reached only when did equals ipcModel's nid exactly; the sub-device id is then
			// compared ignoring case.
			if (subDid != null && subDid.equalsIgnoreCase(ipcModel.getSubDid())) {
				Message msg = handler.obtainMessage(LiveHallHandler.LIVE_HALL_IPC_ONLINE_CHANGED);
				// result is boxed into a Boolean for the handler to unbox.
				msg.obj = result;
				msg.sendToTarget();
			}
		}
	}

	@Override
	public void onChannelDeleted(String did, String error) {

		if(ipcModel != null){
			// Deletions match the sub-device id ignoring case, the same as errors.
			if (did != null
					&& did.equalsIgnoreCase(ipcModel.getSubDid())) {
				Message msg = handler.obtainMessage(LiveHallHandler.LIVE_HALL_IPC_DELETED);
				msg.obj = error;
				msg.sendToTarget();
			}
		}
	}

	@Override
	public void release() {
		shareService.unregister(this);
		// Pending messages are dropped, so none reaches the fragment after release.
		handler.removeCallbacksAndMessages(null);
		dismissLoading();
		// With the dialog and listener cleared, the next showPwdDialog builds both anew.
		loadingDialog = null;
		authHandler = null;
	}

}
