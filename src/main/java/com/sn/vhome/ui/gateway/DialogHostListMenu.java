/*
 * Switches one client's access mode on a gateway between allow, forbid and timed. It reads nid,
 * did and an AccessEntry from the intent, and initView marks the entry's current mode. A tap then
 * does one of three things: it finishes when the mode is unchanged, it sends setBlacklistMode
 * through nexusService, or it opens CycleTemplate for timed mode. After a command is sent the menu
 * stays open behind a progress dialog. Replies arrive as BlacklistDispatcher callbacks and reach
 * the handler only when their mac matches did.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.BlacklistDispatcher;
import com.sn.vhome.service.callback.CommandListener;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.ClickListener;
import com.sn.vhome.widgets.ItemPickLayout;

/**
 * 设备菜单对话框
 */
public class DialogHostListMenu extends PlainBaseActivity implements CommandListener, ClickListener {
	
	private ItemPickLayout timingItem;
	private ItemPickLayout forbidItem;
	private ItemPickLayout allowItem;
	/**
	 * Shared dispatcher: this activity registers with it in loadData to receive command results
	 * and unregisters in release.
	 */
	private BlacklistDispatcher statusManager = com.sn.vhome.service.callback.BlacklistDispatcher
			.getInstance();
	private String nid;
	private String did;
	private AccessEntry deviceInfo;

	/**
	 * Keeps exactly one of the three mode items checked, matching the tapped id; an unknown id
	 * changes nothing.
	 */
	private void setModeChecked(int id) {
		switch (id) {
		case R.id.device_menu_allow:
			allowItem.setChecked(true);
			forbidItem.setChecked(false);
			timingItem.setChecked(false);
			break;
		case R.id.device_menu_forbid:
			allowItem.setChecked(false);
			forbidItem.setChecked(true);
			timingItem.setChecked(false);
			break;
		case R.id.device_menu_timing:
			allowItem.setChecked(false);
			forbidItem.setChecked(false);
			timingItem.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the client's mac into black mode with state unblock. An entry without a non-empty mac
	 * closes the menu. If the returned code is an offline code, or no service is bound, the menu
	 * also closes; otherwise a progress dialog stays up while the reply is awaited.
	 */
	private void applyBlacklist(AccessEntry targetInfo) {
		if ((targetInfo == null) || (targetInfo.mac == null) || (targetInfo.mac.equals(""))) {
			finish();
			return;
		}
		if (nexusService != null) {
			int result = nexusService.setBlacklistMode(nid, did, targetInfo.mac,
					BlacklistMode.black,BlockState.unblock);
			showTaskFailure(result);
			if (!DeviceCapabilityUtils.isOfflineCode(result)) {
				showProgressDialog();
			}else {
				finish();
			}
		}else {
			finish();
		}
	}

	/**
	 * Same flow as applyBlacklist, but it sets mode normal and is used for the allow item.
	 */
	private void applyNormal(AccessEntry targetInfo) {
		if ((targetInfo == null) || (targetInfo.mac == null) || (targetInfo.mac.equals(""))) {
			finish();
			return;
		}
		if (nexusService != null) {
			int result = nexusService.setBlacklistMode(nid, did, targetInfo.mac,
					BlacklistMode.normal,BlockState.unblock);
			showTaskFailure(result);
			if (!DeviceCapabilityUtils.isOfflineCode(result)) {
				showProgressDialog();
			}else {
				finish();
			}
		}else {
			finish();
		}
	}

	/**
	 * Timed mode is configured in CycleTemplate rather than sent here. The type extra carries the
	 * entry's current category value, or normal's value when the category is null.
	 */
	private void openCycleTemplate(AccessEntry targetInfo) {
		if ((targetInfo == null) || (targetInfo.mac == null) || (targetInfo.mac.equals(""))) {
			finish();
			return;
		}
		Intent intent = new Intent(DialogHostListMenu.this, CycleTemplate.class);
		intent.putExtra(IntentKey.nid.getKey(), this.nid);
		intent.putExtra(IntentKey.did.getKey(), this.did);
		intent.putExtra(IntentKey.mac.getKey(), targetInfo.mac);
		intent.putExtra(IntentKey.type.getKey(), (targetInfo.category != null ? targetInfo.category : BlacklistMode.normal).getValue());
		this.startActivity(intent);
		finish();
	}

	Handler handler = new DialogHostListMenuHandler(this);
	
	@Override
	public int getLayoutId() {
		return R.layout.dialog_host_list_menu;
	}

	@Override
	public void handleIntent(Intent intent) {
		this.nid = getIntent().getStringExtra(IntentKey.nid.getKey());
		this.did = getIntent().getStringExtra(IntentKey.did.getKey());
		this.deviceInfo = (AccessEntry) getIntent().getSerializableExtra(IntentKey.classRecord.getKey());
		// A missing entry only shows a toast; the click handlers then treat it as having no mode,
		// and each apply method finishes on null.
		if ((deviceInfo == null)) {
			showToast(R.string.params_error);
		}
	}
	
	/**
	 * Posts message 249 with the new mode; the case-insensitive match against did drops events for
	 * other devices.
	 */
	@Override
	public void onCommandSent(String mac, String uid, BlacklistMode mode, BlockState state) {
		if ((mac != null) && mac.equalsIgnoreCase(did)) {
			Message msg = handler.obtainMessage(249);
			msg.obj = mode;
			msg.sendToTarget();
		}
	}

	/**
	 * Message 248 carries the detail text instead of the mode.
	 */
	@Override
	public void onCommandSentDetail(String mac, String typeDevice, BlacklistMode mode, BlockState state, String message) {
		if ((mac != null) && mac.equalsIgnoreCase(did)) {
			Message msg = handler.obtainMessage(248);
			msg.obj = message;
			msg.sendToTarget();
		}
	}

	@Override
	public void initView() {
		((ItemPickLayout) findViewById(R.id.device_menu_cancel)).setOnClickListener(this);
		this.timingItem = ((ItemPickLayout) findViewById(R.id.device_menu_timing));
		this.timingItem.setOnClickListener(this);
		
		this.forbidItem = ((ItemPickLayout) findViewById(R.id.device_menu_forbid));
		this.forbidItem.setOnClickListener(this);
		
		this.allowItem = ((ItemPickLayout) findViewById(R.id.device_menu_allow));
		this.allowItem.setOnClickListener(this);
		// A null or unrecognised category checks the allow item; with no entry, no item is
		// checked.
		if(this.deviceInfo != null){
			if(BlacklistMode.black.equals(this.deviceInfo.category)){
				this.forbidItem.setChecked(true);
			}else if(BlacklistMode.timerest.equals(this.deviceInfo.category)){
				this.timingItem.setChecked(true);
			}else{
				this.allowItem.setChecked(true);
			}
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void release() {
		statusManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		statusManager.register(this);
	}

	/**
	 * Unlike the other menus, these clicks are not throttled by checkClickInterval. Each mode item
	 * is checked first, and the menu then closes at once if the entry already has that mode, so no
	 * command is sent for a choice that changes nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.device_menu_timing:
			setModeChecked(id);
			if((deviceInfo != null) && (deviceInfo.category != null) && (deviceInfo.category == BlacklistMode.timerest)){
				finish();//当前就是定时模式
			}else{
				openCycleTemplate(this.deviceInfo);
			}
			break;

		case R.id.device_menu_cancel:
			finish();
			break;

		case R.id.device_menu_allow:
			setModeChecked(id);
			if((deviceInfo != null) && (deviceInfo.category != null) && (deviceInfo.category == BlacklistMode.normal)){
				finish();//当前就是允许模式
			}else{
				applyNormal(this.deviceInfo);
			}
			break;

		case R.id.device_menu_forbid:
			setModeChecked(id);
			if((deviceInfo != null) && (deviceInfo.category != null) && (deviceInfo.category == BlacklistMode.black)){
				finish();//当前就是禁用模式
			}else{
				applyBlacklist(this.deviceInfo);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
