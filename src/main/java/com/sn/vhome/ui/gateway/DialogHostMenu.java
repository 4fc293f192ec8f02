/*
 * Context menu for one device entry that mostly reports the chosen action to its caller as a
 * result code and closes. It reads a jid, a nickname and an AccessEntry from the intent. initView
 * shows or hides the unfeed and remove rows and picks the notification label from the entry's
 * fields. Rename is the one action handled here: it opens HostRename and relays that screen's
 * outcome through onActivityResult.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.ContactListenerDispatcher;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ClickListener;
import com.sn.vhome.widgets.ItemPickLayout;

/**
 * 设备菜单对话框
 */
public class DialogHostMenu extends PlainBaseActivity implements ClickListener {
	private ContactListenerDispatcher deviceService = ContactListenerDispatcher.getInstance();
	private String deviceJid = null;
	private String deviceNick = null;
	private AccessEntry deviceInfo;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_device_menu;
	}

	@Override
	public void handleIntent(Intent intent) {
		// The jid and nick use literal string keys rather than IntentKey, and they must match the
		// keys the caller puts in.
		this.deviceJid = getIntent().getStringExtra("vhome.data.device.jid");
		this.deviceNick = getIntent().getStringExtra("vhome.data.device.nick");
		this.deviceInfo = (AccessEntry) getIntent().getSerializableExtra(IntentKey.classRecord.getKey());
	}

	@Override
	public void initView() {
		((ItemPickLayout) findViewById(R.id.device_menu_clear)).setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.device_menu_cancel)).setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.device_menu_rename)).setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.device_menu_unfeed)).setOnClickListener(this);
		ItemPickLayout newsPickLayout = (ItemPickLayout) findViewById(R.id.device_menu_news_feeds);
		newsPickLayout.setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.device_menu_remove)).setOnClickListener(this);
		LinearLayout removeLyt = (LinearLayout)findViewById(R.id.device_menu_unfeed_lyt);
		LinearLayout cleanLyt = (LinearLayout)findViewById(R.id.device_menu_remove_lyt);
		// All three row rules come from the entry. The unfeed row (removeLyt) shows only when
		// count is 1. Level 1 offers cancelling the online notification, and any other level
		// offers subscribing to it. The remove row (cleanLyt) is hidden when type is 1 or checked
		// is true.
		if(this.deviceJid != null && this.deviceInfo != null && this.deviceInfo.mac != null){
			if(this.deviceInfo.count == 1){
				removeLyt.setVisibility(View.VISIBLE);
			}else{
				removeLyt.setVisibility(View.GONE);
			}
			if(this.deviceInfo.level == 1){
				newsPickLayout.setText(R.string.cancel_online_notification);
			}else{
				newsPickLayout.setText(R.string.subscibe_online_notification);
			}
			if(this.deviceInfo.type == 1 || this.deviceInfo.checked){
				cleanLyt.setVisibility(View.GONE);
			}else{
				cleanLyt.setVisibility(View.VISIBLE);
			}
		}else{ 
			// With missing intent data only a toast is shown; the rename action later reads
			// deviceInfo fields only when it is present.
			showToast(R.string.params_error);
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void release() {
		deviceService.unregister(this);
	}

	@Override
	public void loadData() {
		deviceService.register(this);
	}

	/**
	 * Request 255 is the rename screen. On RESULT_OK its data intent is passed on unchanged with
	 * result 240, and on cancel the menu just closes. Any other result code leaves the menu open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 255) {
			if (resultCode == RESULT_OK) {
				setResult(240, data);// 设备重命名成功
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				finish();
			}
		}
	}

	/**
	 * The other buttons set these codes and close: clear 242, remove 243, unfeed 241, notification
	 * 244, timing 245 and cancel timing 246. Cancel closes without setting a result.
	 */
	@Override
	public void onClick(View v) {
		if (checkClickInterval()) {
			Intent intent;
			switch (v.getId()) {
			case R.id.device_menu_rename:
				if (this.deviceInfo == null) {
					showToast(R.string.params_error);
					break;
				}
				intent = new Intent(DialogHostMenu.this, HostRename.class);
				intent.putExtra("vhome.data.device.jid", this.deviceJid);
				// HostRename receives the entry's name under the did key and its ip under the type
				// key.
				intent.putExtra("vhome.data.device.did", this.deviceInfo.name);
				intent.putExtra("vhome.data.device.mac", this.deviceInfo.mac);
				intent.putExtra("vhome.data.device.type", this.deviceInfo.ip);
				intent.putExtra("vhome.data.device.nick", this.deviceNick);
				this.startActivityForResult(intent, 255);
				break;

			case R.id.device_menu_cancel:
				finish();
				break;

			case R.id.device_menu_clear:
				setResult(242);
				finish();
				break;

			case R.id.device_menu_remove:
				setResult(243);
				finish();
				break;

			case R.id.device_menu_unfeed:
				setResult(241);
				finish();
				break;
				
			case R.id.device_menu_news_feeds:
				setResult(244);
				finish();
				break;
				
			case R.id.device_menu_timing:
				setResult(245);
				finish();
				break;
				
			case R.id.device_menu_cancel_timing:
				setResult(246);
				finish();
				break;
				
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
