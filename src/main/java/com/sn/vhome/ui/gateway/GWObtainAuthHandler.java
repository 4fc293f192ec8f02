/*
 * Drives the gateway authorization screen from messages posted to its handler. Message 2 starts a
 * background time sync and requests the WAN configuration. Message 7 carries that configuration
 * and opens full or quick local setup, depending on whether Wst equals the connected value.
 * Message 0 carries the user's role and leads to becoming admin, applying to join, opening setup
 * or closing. The submitting flag guards each activity launch here, so only the first qualifying
 * message opens a screen. Message 4, the User role and unknown roles post message 6 after 1500 ms,
 * which finishes the screen.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.gateway.ConnectionState;
import com.sn.vhome.gateway.GwUserRole;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.ns.NSHomePage;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.util.Map;

class GWObtainAuthHandler extends Handler {

	final GWObtainAuth owner;

	GWObtainAuthHandler(GWObtainAuth owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// 更新UI
		switch (msg.what) {
			case 3:
				owner.dismissProgressDialog();
				owner.actionButton.setVisibility(View.VISIBLE);
				owner.showToast((String) msg.obj);
				break;
			case 1:
				owner.dismissProgressDialog();
				owner.actionButton.setVisibility(View.GONE);
				owner.showToast((String) msg.obj);
				break;
			case 0:
				// canRetry gates role handling; when it is false only the dialog closes. It is
				// cleared at the end of this case, so any later message 0 just dismisses the
				// dialog.
				if (owner.canRetry) {
					GwUserRole role = (GwUserRole) msg.obj;
					Logger.debug(GWObtainAuth.TAG, "authType:" + role.toString());
					if (role == GwUserRole.BeAdmin) {
						owner.actionButton.setText(R.string.become_admin);
						owner.pendingState = 31;
						owner.actionButton.setVisibility(View.VISIBLE);
						owner.messageText.setText(R.string.no_admin);
						// For interface type 4094 the become-admin action runs at once through
						// onClick on the action button, and the progress dialog stays up. Other
						// types dismiss the dialog and wait for a tap.
						if (owner.interfaceType == 4095) {
							owner.onClick(owner.actionButton);
						} else {
							owner.dismissProgressDialog();
						}
					} else if (role == GwUserRole.BeUser) {
						owner.dismissProgressDialog();
						owner.messageText.setText(R.string.has_admin);
						owner.actionButton.setText(R.string.apply_for_join);
						owner.pendingState = 30;
						// With no service, only a toast with null text is shown. With a service,
						// the join button and apply layout appear only if canApplyToJoin allows it
						// for this jid; otherwise a toast says a request was already submitted
						// today.
						if (owner.nexusService != null) {
							if (owner.nexusService.canApplyToJoin(owner.jid)) {
								owner.actionButton.setVisibility(View.VISIBLE);
								owner.applyLayout.setVisibility(View.VISIBLE);
							} else {
								owner.showToast(owner.getString(R.string.today_has_submitted_add));
							}
						} else {
							owner.showToast(null);
						}
					} else if (role == GwUserRole.Admin) {
						owner.dismissProgressDialog();
						owner.messageText.setText(R.string.has_admin);
						// Devices for which isDirectlyManagedCode or isNeTypeCode holds go to
						// local settings with type 0. Device type 6 opens the NS home page. Any
						// other type stays on this screen.
						if (DeviceCapabilityUtils.isDirectlyManagedCode(owner.deviceType) || DeviceCapabilityUtils.isNeTypeCode(owner.deviceType)) {
							if (!owner.submitting) {
								owner.submitting = true;
								Intent intent = new Intent(owner, GWLocalCfgSettings.class);
								intent.putExtra("gw_cfg_set_type", 0);
								intent.putExtra(IntentKey.nid.getKey(), owner.jid);
								intent.putExtra(IntentKey.did.getKey(), owner.did);
								intent.putExtra(IntentKey.type.getKey(), owner.deviceType);
								owner.startActivity(intent);
								owner.finish();
							}
						} else if (owner.deviceType == 6) {
							if (!owner.submitting) {
								owner.submitting = true;
								Intent intent = new Intent(owner, NSHomePage.class);
								intent.putExtra("vhome.data.device.did", owner.did);
								intent.putExtra("vhome.data.device.nick", owner.deviceName);
								intent.putExtra("vhome.data.device.jid", owner.jid);
								owner.startActivity(intent);
								owner.finish();
							}
						}
					} else if (role == GwUserRole.User) {
						owner.dismissProgressDialog();
						owner.messageText.setText(R.string.has_admin);
						owner.actionButton.setVisibility(View.INVISIBLE);
						// Interface type 4094 gets the no-setting message; every other type gets
						// the no-add message.
						if (owner.interfaceType == 4094) {
							owner.showToast(owner.getString(R.string.no_setting_auth));
						} else {
							owner.showToast(owner.getString(R.string.no_add_auth));
						}
						owner.handler.sendEmptyMessageDelayed(6, 1500);
					} else {
						owner.dismissProgressDialog();
						owner.actionButton.setVisibility(View.INVISIBLE);
						owner.showToast(owner.getString(R.string.params_error));
						owner.handler.sendEmptyMessageDelayed(6, 1500);
					}
				} else {
					owner.dismissProgressDialog();
				}
				owner.canRetry = false;
				break;
			case 5:
				owner.dismissProgressDialog();
				owner.actionButton.setVisibility(View.VISIBLE);
				owner.showToast((String) msg.obj);
				break;
			case 2:
				if (owner.nexusService != null) {
					// The time sync runs on a new thread, while the WAN request below is issued
					// and flushed from this thread.
					new Thread(new GWObtainAuthTimeSyncTask(this)).start();
				}
				if (owner.nexusService != null) {
					Logger.debug(GWObtainAuth.TAG, "request gw wan conf");
					owner.nexusService.requestGwWanConf(owner.did, false);
					owner.nexusService.flushRequests();
				}
				break;
			case 6:
				owner.finish();
				break;
			case 4:
				owner.dismissProgressDialog();
				owner.actionButton.setVisibility(View.INVISIBLE);
				if (owner.loadingDialog != null) {
					// A Boolean true in obj selects the camera-admin success text. Null, a
					// non-Boolean or false selects the generic submit success text.
					if (msg.obj != null && msg.obj instanceof Boolean && (Boolean) msg.obj) {
						owner.loadingDialog.showWithImageAndText(R.string.add_livecam_admin_success, R.drawable.icon_tick);
					} else {
						owner.loadingDialog.showWithImageAndText(R.string.submit_success, R.drawable.icon_tick);
					}
				}
				owner.handler.sendEmptyMessageDelayed(6, 1500);
				break;
			case 7:
				// Replies flagged isRefresh are ignored. Otherwise, a Wst equal to the connected
				// value opens full local settings with type 1, and a null or different Wst opens
				// quick setup.
				if (!msg.getData().getBoolean("isRefresh")) {
					Map parameters = (Map) msg.obj;
					String wan = null;
					if (parameters != null) {
						wan = (String) parameters.get("Wst");
					}
					Logger.debug(GWObtainAuth.TAG,
							"ui:get gw wan success." + "Wst:" + wan + ";Connected key:" + ConnectionState.Connected
									.getValue());
					if (wan != null && wan.equals(ConnectionState.Connected.getValue())) {
						owner.dismissProgressDialog();
						if (!owner.submitting) {
							owner.submitting = true;
							Intent intent = new Intent(owner, GWLocalCfgSettings.class);
							intent.putExtra("gw_cfg_set_type", 1);
							intent.putExtra(IntentKey.nid.getKey(), owner.jid);
							intent.putExtra(IntentKey.did.getKey(), owner.did);
							intent.putExtra(IntentKey.type.getKey(), owner.deviceType);
							owner.startActivity(intent);
							owner.finish();
						}
					} else {
						owner.dismissProgressDialog();
						if (!owner.submitting) {
							owner.submitting = true;
							Intent intent = new Intent(owner, GWQuickLocalCfgSet.class);
							intent.putExtra(IntentKey.nid.getKey(), owner.jid);
							intent.putExtra(IntentKey.did.getKey(), owner.did);
							intent.putExtra(IntentKey.type.getKey(), owner.deviceType);
							owner.startActivity(intent);
							owner.finish();
						}
					}
				}
				break;
			case 8:
				// Opens local settings with type 1, the same target as a connected WAN in message
				// 7.
				owner.dismissProgressDialog();
				if (!owner.submitting) {
					owner.submitting = true;
					Intent intent = new Intent(owner, GWLocalCfgSettings.class);
					intent.putExtra("gw_cfg_set_type", 1);
					intent.putExtra(IntentKey.nid.getKey(), owner.jid);
					intent.putExtra(IntentKey.did.getKey(), owner.did);
					intent.putExtra(IntentKey.type.getKey(), owner.deviceType);
					owner.startActivity(intent);
					owner.finish();
				}
				break;
			default:
				break;
		}
	}
}
