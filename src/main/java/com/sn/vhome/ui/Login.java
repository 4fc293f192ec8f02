/*
 * Runs the sign-in screen: it fills the account field from an intent extra or the saved last
 * account, then starts a password or QQ login through the shared service. Service callbacks do not
 * touch views; they post numbered messages to a handler, and release later removes any still
 * pending. The activity registers itself with the CallbackHub singleton in registerCallbacks and
 * unregisters in release, which also cancels the timeout timer and dismisses the dialog. When
 * launched with control code 6, initView also runs the app-update path. On success,
 * onLoginSucceeded chooses the next screen and forwards selected launch extras to it.
 */
package com.sn.vhome.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.service.callback.ControlCallback;
import com.sn.vhome.service.callback.DataCallback;
import com.sn.vhome.service.callback.StatusCallback;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.ConflictNotifier;
import com.sn.vhome.widgets.PromptDialog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * All four callback interfaces are served by this one object, so the single register(this) call in
 * registerCallbacks covers connection, status, data and control events.
 */
public class Login extends PlainBaseActivity implements View.OnClickListener, ConnectionCallback, StatusCallback, DataCallback, ControlCallback {
	final static String logTag = Login.class.getCanonicalName();
	private EditText accountEditText, passwordEditText;
	private Button loginButton, forgetPasswordButton, forgetServerAddressButton;
	private ImageView qqLoginButton;
	private CallbackHub serviceManager = CallbackHub.getInstance();
	private Timer timer = null;
	private TimerTask timerTask = null;
	Tencent tencent;
	/**
	 * Callbacks and error paths post message codes 1, 2, 3, 5, 6, 8 and 9 here instead of updating
	 * views themselves.
	 */
	Handler handler = new LoginHandler(this);
	private String account;
	SharedPreferences preferences;
	PromptDialog dialog;
	boolean defaultEnabled = true;
	String clientId;
    /**
     * -1 marks a password login and 1 a QQ login; onLoginSucceeded reads it to decide whether the
     * saved nickname and client id are cleared or kept.
     */
    int loginType = -1;
    private LinearLayout qqView;
    private TextView lastLoginQq;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

    @Override
    public void handleIntent(Intent intent) {
        // initView and onLoginSucceeded both read this field, so it has to be set before either of
        // them runs.
        preferences = PreferenceUtils.getPreferences("nexuc_preferences");
    }

    @Override
    public void loadData() { }

	/**
	 * Binds every view used later; initView calls this first, so lastLoginQq and qqView exist
	 * before the saved login mode is applied.
	 */
	private void onSettingsReset() {
		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		
		accountEditText = (EditText)findViewById(R.id.login_account_auto);
		passwordEditText = (EditText)findViewById(R.id.login_password_et);
		
		forgetPasswordButton = (Button) findViewById(R.id.login_foget_btn);
		forgetPasswordButton.setOnClickListener(this);
		
		Button mButton = (Button)findViewById(R.id.login_register);
		mButton.setOnClickListener(this);
		
		forgetServerAddressButton  = (Button)findViewById(R.id.login_foget_server_address);
		forgetServerAddressButton.setOnClickListener(this);
		forgetServerAddressButton.setVisibility(View.GONE);
		qqLoginButton = (ImageView)findViewById(R.id.login_qq);
		qqLoginButton.setOnClickListener(this);
		qqView = (LinearLayout)findViewById(R.id.qq_view);
		lastLoginQq = (TextView)findViewById(R.id.last_login_qq);
	}

	@Override
	public void registerCallbacks() {
		serviceManager.register(this);
	}

	@Override
	public void initView() {
		onSettingsReset();
        // An account passed by the launching screen wins over the last saved one; an empty value
        // from either source leaves the field as the layout had it.
        if (getIntent().hasExtra("login_account")) {
            account = getIntent().getStringExtra("login_account");
        } else {
            account = preferences.getString("LAST_ACCOUNT", "");
        }
		if (account != null && !account.equals("")) {
			accountEditText.setText(account);
		}
		int loginMode = preferences.getInt("LOGIN_MODE", 0);
		String nickname = preferences.getString("LAST_NICKNAME", "");
		// The last QQ nickname is shown only when LOGIN_MODE is 1 and the nickname is not blank;
		// otherwise qqView keeps its layout visibility.
		if (loginMode == 1 && nickname != null && !nickname.trim().equals("")) {
			lastLoginQq.setText(nickname);
			qqView.setVisibility(View.VISIBLE);
		}
		// The dialog must exist before the update path below, because showUpdateDialog does
		// nothing when dialog is null.
		setupDialog();
		// handle update dialog 
		if (getIntent().hasExtra("vhome.ui.control") 
        		&& getIntent().getIntExtra("vhome.ui.control", -1) == 6) {
        	// While this is true, onKeyDown no longer exits the app on Back or Home.
        	isVersionUpdate = true;
    		final Bundle bundle = getIntent().getBundleExtra("vhome.data.bundle");
        	String title = getString(R.string.app_name) + bundle.getString("version");
        	// The expected download file is named from the app name plus the version string from
        	// the bundle.
        	File file = FileUtils.getDownloadFile(getApplicationContext(), title);
    		if(file != null && file.exists() && file.isFile()){
    			// 已经下载
    			Logger.debug(logTag, "download app : exists.");
    			// A file that already exists is handed straight to downloadUpdate and no dialog is
    			// shown.
    			nexusService.downloadUpdate(this, bundle, true);
    		} else if(FileUtils.isSdCardAvailable(getApplicationContext())){
    			final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    			// On mobile data the download is not started and dialog type 1 asks first; any
    			// other network, including no active network (null), starts the download and shows
    			// type 2.
    			if (activeNetInfo != null
    					&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
    				bundle.putInt("DIALOG_TYPE", 1);
    				showUpdateDialog(bundle);
    			} else {
    				// 自动更新
    				nexusService.downloadUpdate(this, bundle, true);
    				bundle.putInt("DIALOG_TYPE", 2);
    				showUpdateDialog(bundle);
    			}
    		} else {
    			// 提示sdcard不可用
    			bundle.putInt("DIALOG_TYPE", 3);
    			showUpdateDialog(bundle);
    		}
        }
	}

	@Override
	public void release() {
		serviceManager.unregister(this);
		// Passing null removes every pending message, so no queued result reaches views after
		// release.
		handler.removeCallbacksAndMessages(null);
		stopTimer();
		dismissDialog();
	}

	@Override
	public void onClick(View v) {
		// Taps that checkClickInterval rejects are dropped before any action runs.
		if (!checkClickInterval()) {
			return;
		}
		switch (v.getId()) {
		case R.id.register_btn:
			startActivity(new Intent(Login.this, RegByMobile.class));
			// Register and forgot-password close this screen, while the server-address screen
			// opens on top of it.
			finish();
			break;
		case R.id.login_foget_btn:
			Intent i = new Intent(Login.this, RegByMobile.class);
			i.putExtra("vhome.forget.password", true);
			startActivity(i);
			finish();
			break;
		case R.id.login_foget_server_address:
			startActivity(new Intent(Login.this, ServerAddress.class));
			break;
		case R.id.login_btn:
			attemptLogin();
			break;
		case R.id.login_register:
			startActivity(new Intent(Login.this, RegByMobile.class));
			finish();
			break;
		case R.id.login_qq:
			// Posts message 1, sets loginType to 1 and disables the QQ button so a second tap
			// starts nothing; onPause enables it again.
			if(nexusService != null){
			    handler.sendEmptyMessage(1);
			    loginType = 1;
				setQqButtonEnabled(false);
				nexusService.startQqLogin();
			};
			break;

		default:
			break;
		}
	}
	
	/**
	 * Message 3 carries the error text as its obj; activity results and failure callbacks all
	 * report through this.
	 */
	final void sendErrorMessage(String errorMessage) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}

	/**
	 * Both fields are trimmed, so input made only of spaces counts as empty and produces a toast
	 * instead of a login.
	 */
	private void attemptLogin() {
		String user = accountEditText.getText().toString().trim();
		String pwd = passwordEditText.getText().toString().trim();
		if(user.length() == 0 || pwd.length() == 0) {
			showToast(R.string.username_or_password_empty);
			return;
		}
		Logger.debug(logTag, "ui-login click login");
		if(nexusService != null){
            // Any pending reconnect is cancelled before the fresh login starts.
            nexusService.getSessionManager().cancelReconnect();
			handler.sendEmptyMessage(1);
            loginType = -1;
			// login returns a code that is shown at once; codes that isOfflineCode accepts also
			// post message 6.
			int errCode = nexusService.login(user, pwd);
			showErrorCode(errCode);
			if (DeviceCapabilityUtils.isOfflineCode(errCode)) {
				handler.sendEmptyMessage(6);
			}
		}
	}

	final void onLoginSucceeded() {
		Logger.info(logTag, "ui:login success");
		boolean isFirst = app.isFirstLogin();
        // A password login removes the saved QQ nickname and client id; a QQ login stores clientId
        // under CLIENT_ID.
        if (loginType == -1) {
            preferences.edit().remove("LAST_NICKNAME").commit();
            preferences.edit().remove("CLIENT_ID").commit();
        } else {
            preferences.edit().putString("CLIENT_ID", clientId).commit();
        }
		preferences.edit();
		// First login clears the flag and opens Main; a later login goes to DBEncryption when the
		// service reports an unencrypted database, and otherwise, including when the service is
		// null, to Main.
		if (isFirst) {
			app.setFirstLogin(false);
			Intent intent = new Intent(this, Main.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// qrPath is forwarded only when type is also present, while shortCutData is forwarded
			// on its own; for example, an intent with qrPath but no type passes neither of them
			// on.
			if (getIntent().hasExtra(IntentKey.type.getKey())) {
				intent.putExtra(IntentKey.type.getKey(), getIntent().getStringExtra(IntentKey.type.getKey()));
        		if (getIntent().hasExtra(IntentKey.qrPath.getKey())) {
        			intent.putExtra(IntentKey.qrPath.getKey(), getIntent().getStringExtra(IntentKey.qrPath.getKey()));
        		}
        	}
			if (getIntent().hasExtra(IntentKey.shortCutData.getKey())) {
				intent.putExtra(IntentKey.shortCutData.getKey(), getIntent().getStringExtra(IntentKey.shortCutData.getKey()));
        	}
			startActivity(intent);
			finish();
		} else if (nexusService != null && !nexusService.isDbEncrypted()) {
			Intent intent = new Intent(this, DBEncryption.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, Main.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (getIntent().hasExtra(IntentKey.type.getKey())) {
				intent.putExtra(IntentKey.type.getKey(), getIntent().getStringExtra(IntentKey.type.getKey()));
        		if (getIntent().hasExtra(IntentKey.qrPath.getKey())) {
        			intent.putExtra(IntentKey.qrPath.getKey(), getIntent().getStringExtra(IntentKey.qrPath.getKey()));
        		}
        	}
			if (getIntent().hasExtra(IntentKey.shortCutData.getKey())) {
				intent.putExtra(IntentKey.shortCutData.getKey(), getIntent().getStringExtra(IntentKey.shortCutData.getKey()));
        	}
			startActivity(intent);
			finish();
		}
	}

	final void startTimer() {
		// stopTimer nulls both fields, so each call builds a new Timer and LoginTimeoutTask; a
		// cancelled java.util.Timer or TimerTask cannot be scheduled again.
		stopTimer();
		if(timer == null) {
			timer = new Timer();
		}
		if(timerTask == null) {
			timerTask = new LoginTimeoutTask(this);
		}
		if (timer != null && timerTask != null) {
			// The task runs once, 30 * 1000 = 30000 ms after scheduling, unless stopTimer cancels
			// it first.
			timer.schedule(timerTask, 30 * 1000);
		}
		Logger.debug(logTag, "ui-login start timer");
	}

	/**
	 * This can be called when nothing is scheduled; the null checks then reduce it to the log
	 * line.
	 */
	final void stopTimer() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
		Logger.debug(logTag, "ui-login stop timer");
	}
	
	void loginWithQqToken(JSONObject jsonData) throws Exception {
		// The user-info request starts before the token fields are checked, so it runs even when
		// the token turns out incomplete.
		fetchQqUserInfo();
		String openId, accessToken, expires;
		openId = jsonData.getString("openid");
		accessToken = jsonData.getString("access_token");
		expires = jsonData.getString("expires_in");
		// JSONObject.getString throws on a missing key and returns the text "null" for a JSON
		// null, so both cases fail here, as does a null service; onActivityResult turns the
		// exception into a login-failure message.
		if (nexusService != null && openId != null && accessToken != null && expires != null
				&& !openId.equals("null") && !accessToken.equals("null") && !expires.equals("null")) {
			handler.sendEmptyMessage(1);
			nexusService.loginWithToken(openId, accessToken, expires);
		} else {
			throw new Exception("incomplete info");
		}
	}
	
	final void fetchQqUserInfo() {
		// Runs only when tencent is set and its session is valid; the answer arrives later at
		// TencentUserInfoListener.
		if(tencent != null && tencent.isSessionValid()) {
			UserInfo userInfo = new UserInfo(this, tencent.getQQToken());
			userInfo.getUserInfo(new TencentUserInfoListener(this));
		}
	}
	
	private void setupDialog() {
    	dialog = new PromptDialog(this, R.style.DefaultDialogStyle);
    	dialog.setListener(new UpgradeDialogListener(this));
    	dialog.setBackMode(PromptDialog.BACK_BLOCKED);
    }
    
    void setQqButtonEnabled(boolean enabled) {
    	qqLoginButton.setEnabled(enabled);
    }
    
    private void showUpdateDialog(Bundle bundle) {
    	if (dialog != null) {
    		// Buttons are made visible on every call because types 2 and 3 hide them.
    		dialog.setButtonsVisibility(View.VISIBLE);
    		if(bundle.containsKey("DIALOG_TYPE")){
    			switch(bundle.getInt("DIALOG_TYPE")){
    			// Type 1 offers cancel or update with a mobile-data warning.
    			case 1: {
    				// 优先不自动下载
    				dialog.setLeftButtonText(R.string.cancel);
    				dialog.setRightButtonText(R.string.update);
					dialog.setTitleText(getString(R.string.software_upgrade_version) + bundle.getString("version"));
    				dialog.setMessage(getString(R.string.use_mobile_data));
    				break;
    			}
    			case 2: {
    				// 已经自动下载了
    				dialog.setLeftButtonText(R.string.known);
    				dialog.setButtonsVisibility(View.GONE);
    				if(bundle.containsKey("version")){
    					if (bundle.getString("version") != null) {
                        	dialog.setMessage( R.string.login_download_new_ver_prompt);
    					} else {
    						dialog.setMessage(R.string.login_download_new_ver_prompt);
    					}
    				}
					dialog.setTitleText(getString(R.string.software_upgrade_version) + bundle.getString("version"));
    				break;
    			}
    			case 3: {
    				dialog.setLeftButtonText(R.string.known);
    				dialog.setButtonsVisibility(View.GONE);
    				dialog.setTitle(R.string.notice);
    				dialog.setMessage(R.string.dialog_text_sdcard_unenable);
    				break;
    			}
    			}
    		}
    		// The bundle is attached as the dialog tag, including the DIALOG_TYPE key set by
    		// initView.
    		dialog.setTag(bundle);
    		dialog.show();
		}
    }

    private void dismissDialog() {
    	if (dialog != null) {
    		dialog.dismiss();
    	}
    }
    
    
    private boolean isVersionUpdate = false;
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 255 is handled: RESULT_OK with data feeds the JSON under
		// login_success_result to loginWithQqToken; null data, cancellation, a parse error or an
		// incomplete token each post login_failure as message 3, and any other result code does
		// nothing.
		switch(requestCode) {
		case 255:
			switch(resultCode) {
			case RESULT_OK:
				if (data != null) {
					String jsonDataString = data.getStringExtra("login_success_result");
					try {
						JSONObject jsonData = new JSONObject(jsonDataString);
						loginWithQqToken(jsonData);
					} catch (Exception e) {
						e.printStackTrace();
						sendErrorMessage(getString(R.string.login_failure));
					}
				}
				else {
					sendErrorMessage(getString(R.string.login_failure));
				}
				break;
			case RESULT_CANCELED:
				sendErrorMessage(getString(R.string.login_failure));
				break;
			}
			break;
		}
	}

	@Override
	public void onJsonData(JSONObject jsonData) { }

	/**
	 * onDataSet, onAlreadyLoggedIn and onLoginAccepted all post message 2 to the handler.
	 */
	@Override
	public void onDataSet(String key, String value) {
		Logger.info(logTag, "ui-login onLoginSuccess");
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onDataChanged(String key, String value) {
		// The changed value is shown as the error text through message 3.
		Logger.error(logTag, "ui-login onTencentLoginFailure: " + value);
		sendErrorMessage(value);
	}

	@Override
	public void onDataRemoved(String key) { }

	@Override
	public void onLoginFailed(String value) {
		Logger.warn(logTag, "ui-login onLoginFailure: " + value);
		sendErrorMessage(value);
	}

	@Override
	public void onAlreadyLoggedIn() {
		Logger.info(logTag, "ui-login onLogined");
		handler.sendEmptyMessage(2);
	}
	
    /**
     * onControl posts message 8, onControlFailed message 9 and onConnectionError message 5, each
     * with the text as obj.
     */
    @Override
	public void onControl(String errorMessage) {
		Message msg = new Message();
		msg.what = 8;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}

	@Override
	public void onLoginAccepted() {
		Logger.info(logTag, "ui-login onLoginSuccess");
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onControlFailed(String errorMessage) {
		Message msg = new Message();
		msg.what = 9;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}

	@Override
	public void onConnectionError(String errorMessage) {
		Logger.error(logTag, "ui-login onConnectFailure: " + errorMessage);
		Message msg = new Message();
		msg.what = 5;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}

	@Override
	public void onConnected() {
		Logger.info(logTag, "ui-login onConnected");
	}

	@Override
	public void onConnectSucceeded() {
		Logger.info(logTag, "ui-login onConnectSuccess");
	}
	
	@Override
	protected void onPause() {
		// Enabled again on pause so the QQ button can be tapped after returning from the QQ flow.
		setQqButtonEnabled(true);
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug(logTag, "login activity onKeyDown : " + keyCode);

		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK: {
            boolean busy = false;
            if (nexusService != null) {
                busy = nexusService.isBusy();
            }
            if (!isVersionUpdate && !busy) {
                Logger.debug(logTag, "login activity onKeyDown : KEYCODE_HOME");
                ConflictNotifier.clearAll();
                // release connection and session
                if (nexusService != null) {
                    nexusService.disconnect();
                    nexusService.getSessionManager().interruptReconnectionThread();
                }
                ((VhomeApplication) getApplication()).stopServices();
                AppManager.getInstance().exitApp();
                finish();
            } else {
                Logger.debug(logTag, "login activity onKeyDown : KEYCODE_HOME or KEYCODE_BACK" + " but isVersionUpdate");
            }
            break;
        }
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
