/*
 * About screen that shows the trimmed app version, opens the welcome, function guide and user
 * protocol pages, and starts a version check. It also has a hidden connection-info dialog toggled
 * by five quick taps on the logo. Callbacks from DeviceEventHub are turned into AboutHandler
 * messages 0 to 3. exitOnDoubleBack builds the views and the shared PromptDialog, and loadData
 * registers with the hub. release unregisters, clears queued messages and drops both dialogs. The
 * DIALOG_TYPE string in a Bundle chooses the buttons and text that showDialogByType sets, and the
 * Bundle becomes the dialog's tag.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.InviteListener;
import com.sn.vhome.service.callback.PlayListener;
import com.sn.vhome.ui.NavigationPage;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.webview.NormalBrower;

import java.util.List;

public class About extends TitleBarActivity implements View.OnClickListener, InviteListener, PlayListener {
	
	/**
	 * Registered in loadData and unregistered in release, so callbacks only arrive between the
	 * two.
	 */
	private DeviceEventHub connectionManager = DeviceEventHub.getInstance();
	
	View versionNewView; // 新版本提醒
	
	private TextView versionText;

	/**
	 * Receives what codes 0 to 3 posted by the listener callbacks below.
	 */
	private Handler handler = new AboutHandler(this);
	
	PromptDialog connectDialog;
	
	void showDialogByType(Bundle data) {
        // Does nothing until onConnected has built the dialog.
        if (dialog != null) {
            // Buttons are made visible again on each call because the SD card type hides them.
            dialog.setButtonsVisibility(View.VISIBLE);
            if (data.containsKey("DIALOG_TYPE")) {
                String type = data.getString("DIALOG_TYPE");
                if ("DIALOG_TYPE_CONNECT_INFO".equals(type)) {
                    dialog.setTitle(R.string.notice);
                    dialog.setRightButtonText(R.string.close);
                    dialog.setLeftButtonText(R.string.refresh);
                } else if ("DIALOG_TYPE_NETWORK_PRO".equals(type)) {
                    if (data != null) {
                        dialog.setLeftButtonText(R.string.cancel);
                        dialog.setRightButtonText(R.string.update);
                        dialog.setTitleText(getString(R.string.software_upgrade_version)
                                + data.getString("version"));
                        dialog.setMessage(getString(R.string.use_mobile_data));
                    }
                } else if ("DIALOG_TYPE_SDCARD_UNENABLE".equals(type)) {
                    dialog.setLeftButtonText(R.string.known);
                    dialog.setButtonsVisibility(View.GONE);
                    dialog.setTitle(R.string.notice);
                    dialog.setMessage(R.string.dialog_text_sdcard_unenable);
                }
            }
            // The Bundle becomes the tag, which the dialog's listener gets back on clicks.
            dialog.setTag(data);
            dialog.show();
        }
    }
	
	/**
	 * Built by onConnected; null before that and after release. Logo taps and showDialogByType
	 * depend on it.
	 */
	private PromptDialog dialog;
	private void onConnected() {
		// Starts in the connection-info look: notice title, close on the right and refresh on the
		// left.
		dialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		dialog.setTitle(R.string.notice);
        dialog.setRightButtonText(R.string.close);
        dialog.setLeftButtonText(R.string.refresh);
        dialog.setListener(new AboutDialogListener(this));
	}
	
	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		
	}
	
	/**
	 * The lookup exception propagates to exitOnDoubleBack, which logs it and leaves the version
	 * text unset.
	 */
	private String getAppVersionName() throws PackageManager.NameNotFoundException {
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        return pi.versionName;
    }
	
	/**
	 * Tap counter and time of the last counted tap, shared by both branches of onLogoClicked; zero
	 * means no run is in progress.
	 */
	private int clickCount = 0;
	private long lastClickTime3 = 0;

	// 五次快速点击图标时显示或关闭连接信息
	private void onLogoClicked() {
	    // When the dialog exists and is hidden, the fifth tap opens it; when it is shown or null,
	    // the fifth tap dismisses it. Each tap must come within 1000 ms of the previous one. For
	    // example, taps at 0, 400, 800, 1200 and 1600 ms count 1 to 5. A gap over 1000 ms resets
	    // both fields to zero without counting that tap, so the next tap starts a new run at 1.
	    if (dialog != null && !dialog.isShowing()) {
	        long currentClickTime = System.currentTimeMillis();
	        if (lastClickTime3 <= 0) {
	            lastClickTime3 = currentClickTime;
	            ++clickCount;
	        } else if ((currentClickTime - lastClickTime3) <= 1000) {
	            ++clickCount;
	            lastClickTime3 = currentClickTime;
	            if (clickCount == 5) {
	                Bundle data = new Bundle();
	                data.putString("DIALOG_TYPE", "DIALOG_TYPE_CONNECT_INFO");
	                showDialogByType(data);
	                // Fills the message after the dialog has been shown with its type's buttons.
	                showConnectInfo();
	                clickCount = 0;
	            }
	        } else {
	            lastClickTime3 = 0;
	            clickCount = 0;
	        }
	        
	    } else {
	        long currentClickTime = System.currentTimeMillis();
            if (lastClickTime3 <= 0) {
                lastClickTime3 = currentClickTime;
                ++clickCount;
            } else if ((currentClickTime - lastClickTime3) <= 1000) {
                ++clickCount;
                lastClickTime3 = currentClickTime;
                if (clickCount == 5) {
                    dismissDialog();
                    clickCount = 0;
                }
            } else {
                lastClickTime3 = 0;
                clickCount = 0;
            }
	    }
	}
	
	final void showConnectInfo() {
	    // Without the service, or with a null entry list, the dialog's message is left as it was.
	    if (nexusService != null) {
	        String address = nexusService.getConnectingHost();
	        List<org.jivesoftware.smack.g.b.b_2> entries = nexusService.getHostAddresses();
	       
	        if (entries != null) {
	            StringBuffer sb = new StringBuffer();
	            // The text is a timestamp line, then the host being connected to, then one line
	            // per entry.
	            sb.append(DateTimeUtil.formatDate(System.currentTimeMillis(), "MM-dd HH:mm:ss") + "\n");
	            sb.append("连接中： " + address + "\n");
	            if (entries != null) {
	                for (int i = 0; i < entries.size(); ++i) {
	                    // Null entries are skipped but keep their place, so each line's number is
	                    // the list index plus one.
	                    if (entries.get(i) != null) {
	                        sb.append("(" + (i + 1) + ")  " + entries.get(i).a() + ":" + entries.get(i).b() + "\n");
	                    }
	                }
	            }
	           
	            // 显示此类信息
	            if (dialog != null) {
	                dialog.setMessage(sb.toString());
	            }
	        }
	    }
	}

	@Override
	public int getKey5() {
		return R.layout.activity_about;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void onSceneRemoved(String message) {
		Message msg = handler.obtainMessage(3);
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void onSceneChanged(String description, String version, String uri) {
		// The three strings travel in a Bundle on message 1.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("description", description);
		data.putString("version", version);
		data.putString("uri", uri);
		msg.setData(data);
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void initListeners() {
		if (nexusService != null) {
		    nexusService.requestServerInfo();
		}
	}
	
	@Override
	public void release() {
		connectionManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
		dismissDialog();
		dialog = null;

		if (connectDialog != null && connectDialog.isShowing()) {// 关闭连接信息
			connectDialog.dismiss();
		}
		connectDialog = null;
	}
	
	@Override
	public void loadData() {
		connectionManager.register(this);
	}
	
	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitle(R.string.about_vhome, true);
		versionText = (TextView) findViewById(R.id.app_name_and_version);
		try {
			String versionName = getAppVersionName();
			String ver = versionName;
			// Each pass removes the last dot and what follows it, for as long as
			// TextHelper.isVersionString accepts the current string.
			while (TextHelper.isVersionString(ver)) {
				ver = ver.substring(0, ver.lastIndexOf("."));
			}
			versionText.setText(getString(R.string.app_name) + " " + ver);
			// The long-click listener gets the full version name and is attached only when at
			// least one part was trimmed.
			if (!ver.equals(versionName)) {
				View.OnLongClickListener olcl = new AboutLongClickListener(this, versionName);
				versionText.setOnLongClickListener(olcl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		((LinearLayout) findViewById(R.id.about_welcome_item)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.about_version_item)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.about_function_item)).setOnClickListener(this);
		versionNewView = findViewById(R.id.about_version_new);
		
		((ImageView) findViewById(R.id.about_img)).setOnClickListener(this);
		// If building the dialog fails, the error is only logged and dialog may stay null, which
		// sends logo taps to the dismiss branch.
		try {
			onConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		View userProtocal = findViewById(R.id.user_protocol_text);
		userProtocal.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.about_img:
	        onLogoClicked();
	        break;
	    case R.id.about_welcome_item:
	    	// The three list items are gated by checkClickInterval; the logo and the protocol link
	    	// are not.
	    	if (checkClickInterval()) {
				Intent intent = new Intent(this, WelcomePro.class);
				startActivity(intent);
	    	}
			break;
	    case R.id.about_function_item:
	    	if (checkClickInterval()) {
				Intent intent = new Intent(this, NavigationPage.class);
				startActivity(intent);
	    	}
			break;
	    case R.id.about_version_item:
	        if (checkClickInterval()) {
	            if (nexusService != null) {
	                // The progress dialog appears only for a non-offline return code, while
	                // showTaskFailure receives every code.
	                int returnCode = nexusService.checkVersion();
	                if (!DeviceCapabilityUtils.isOfflineCode(returnCode)) {
	                    showProgressDialog();
	                }
	                showTaskFailure(returnCode);
	            }
	        }
	        break;
	    case R.id.user_protocol_text:
	    	Intent intent = new Intent(this, NormalBrower.class);
			// The page address is passed to NormalBrower under the "vhome.browser.url" extra.
			intent.putExtra("vhome.browser.url", "http://m.vendor.example/legal/ua.php");
			startActivity(intent);
	    	break;
		}
	}

	@Override
	public void onSceneReset() {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onRecordChanged(String description, String version, String uri, String size, String md5) {
		// The five update details are dropped; only an empty message 0 is posted.
		handler.sendEmptyMessage(0);
	}
}
