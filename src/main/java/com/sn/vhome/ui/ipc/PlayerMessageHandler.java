/*
 * Runs each message posted to the player's handler on the handler's thread, choosing a branch by
 * message.what. Each branch reads message.obj, arg1/arg2 or the Bundle as the type that branch
 * expects, so senders must match those types. Branches update the LiveCamPlayer's shared fields
 * (subDid, account, mediaInfo, surfaceView, deviceDetail, videoSize) and its UI. Several branches
 * check playState, which the playback-start branch sets to playing. Unmatched codes fall through
 * to default and are ignored.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.device.StreamState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.device.http.ControlType;
import com.sn.vhome.ui.PlayerState;
import com.sn.vhome.ui.conversation.picshow.PictureViewActivity;
import com.sn.vhome.ui.conversation.picshow.PicSource;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.telnevio.vsip.model.Account;

class PlayerMessageHandler extends Handler {

	final LiveCamPlayer player;

	PlayerMessageHandler(LiveCamPlayer liveCamPlayer) {
		player = liveCamPlayer;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// subDid is filled in only while it is still unset. It takes the first non-null device's
		// sub id, which stays null for an empty list, and then refreshes.
		case 231:
			if (null != message.obj) {
				List<DeviceInfo2> refreshDevices = (List<DeviceInfo2>) message.obj;
				if (player.subDid == null) {
					String newSubDid = null;
					for (DeviceInfo2 device : refreshDevices) {
						if (device != null) {
							newSubDid = device.getSubDid();
							break;
						}
					}
					player.subDid = newSubDid;
					player.refreshDevice();
				}
			}
			break;
		case 0:
			if (null != message.obj) {
				// Fields are copied into the existing account, which is created only on first use,
				// so the reference the player holds stays the same. The Bundle carries the
				// registration results passed to appendDebugInfo.
				Account accout = (Account) message.obj;
				if (player.account == null) {
					player.account = new Account();
				}
				player.account.accid = accout.accid;
				player.account.reg_server = accout.reg_server;
				player.account.username = accout.username;
				player.account.client_accid = accout.client_accid;
				Bundle data = message.getData();
				player.appendDebugInfo(data.getBoolean("isRegOk"),
						data.getInt("sipCode"), data.getInt("regResult"),
						data.getString("errorInfo"), data.getString("urlStatus"));
			}
			break;
		case 244:
			if (null != message.obj) {
				String speakerName = (String) message.obj;
				player.setSpeakEnabled(false);
				// Long names are cut for display. A 14-character name becomes its first 10
				// characters followed by "...".
				if (speakerName != null && speakerName.length() > 10) {
					speakerName = speakerName.substring(0, 10) + "...";
				}
				String speak = String.format(player.getString(R.string.ipc_speaking_who), speakerName);
				player.setSpeakState(false, false);
				player.speakDesc.setText(speak);
				player.speakText.setText(speak);
			} else {
				// A null obj re-enables speaking and clears the description, while speakText keeps
				// its last text.
				player.setSpeakEnabled(true);
				player.setSpeakState(false, false);
				player.speakDesc.setText(null);
			}
			break;
		case 245:
			// Ignored unless the player is already speaking.
			if (player.isSpeaking()) {
				player.vibrateOnce();
				player.setSpeakState(true, true);
				player.speakDesc.setText(R.string.ipc_grab_speak_success);
			}
			break;

		case 246:
			int bitrate = message.arg1;
			// An arg1 of 512 is shown as "512K".
			String text = bitrate + "K";
			player.showBitrate(text);
			break;

		case 247:
			player.refreshDeviceDummy();
			break;

		case 243:
			if (null != message.obj) {
				String name = (String) message.obj;
				player.setDeviceName(name);
			}
			break;

		case 250:
			// obj is the saved snapshot path, formatted into img_save_path and shown as a long
			// toast.
			player.playCameraSound();
			String snapshotPath = (String) message.obj;
			String snapshotText = String.format(player.getString(R.string.img_save_path), snapshotPath);
			player.showToastMessage(snapshotText, Toast.LENGTH_LONG);
			break;

		case 249:
			String snapshotError = (String) message.obj;
			player.showToastText(snapshotError);
			break;

		case 228:
			if (null != message.obj) {
				final String imgPath = (String) message.obj;
				player.showAlbumImage(imgPath, true);
			}
			break;

		case 227:
			// A non-empty list opens the picture viewer at position 0, with did and subDid packed
			// as JSON. If put fails, only the stack trace is printed and the partial JSON is still
			// sent. A null or empty list shows a toast instead.
			ArrayList list = (ArrayList) message.obj;
			if (null != list && list.size() > 0) {
				Intent intent = new Intent(player, PictureViewActivity.class);
				intent.putExtra("vhome.picture.title", player.deviceName);
				intent.putExtra("vhome.picture.info", list);
				intent.putExtra("vhome.picture.position", 0);
				intent.putExtra("vhome.picture.type", PicSource.media.toString());

				JSONObject json = new JSONObject();
				try {
					json.put("did", player.did);
					json.put("subDid", player.subDid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("vhome.picture.json", json.toString());

				player.startActivity(intent);
			} else {
				player.showToast(R.string.ipc_frame_no_pic_toast);
			}
			// 最后需要恢复Album按钮状态
			player.setAlbumEnabled(true);
			break;

		case 240:
			// arg1 and arg2 are stored in videoSize.x and videoSize.y before the player size is
			// recomputed for the current orientation.
			int fromDegree = message.arg1;
			int toDegree = message.arg2;
			player.videoSize.x = fromDegree;
			player.videoSize.y = toDegree;

			player.applyPlayerSize(player.orientation);
			break;

			// 开始播放
		case 253:
			// The state becomes playing before obj is checked, so a null view is still marked
			// playing and then stopped.
			player.setPlayState(PlayerState.playing, player.orientation);
			if (message.obj != null) {
				player.surfaceView = (SurfaceView) message.obj;
				player.setScreenOrientation(message.arg1);

				player.applyPlayerSize(player.orientation);
				player.isAutoRotateEnabled();
				// 处理SurfaceView父节点
				if (player.surfaceView.getParent() != null) {
					// A view can have only one parent, so addView would throw if the surface were
					// still attached. For RelativeLayout, LinearLayout or FrameLayout parents, all
					// of that parent's children are removed before the surface moves into
					// playerLayout. Any other parent type stops playback and the surface is not
					// added.
					if (player.surfaceView.getParent() instanceof RelativeLayout) {
						RelativeLayout parentView = (RelativeLayout) player.surfaceView.getParent();
						parentView.removeAllViews();
						player.playerLayout.addView(player.surfaceView);
						Logger.warn(player.getClassName(),
								"ui:ipc-play success. view has parent(RelativeLayout)");
					} else if (player.surfaceView.getParent() instanceof LinearLayout) {
						LinearLayout parentView = (LinearLayout) player.surfaceView.getParent();
						parentView.removeAllViews();
						player.playerLayout.addView(player.surfaceView);
						Logger.warn(player.getClassName(),
								"ui:ipc-play success. view has parent(LinearLayout)");
					} else if (player.surfaceView.getParent() instanceof FrameLayout) {
						FrameLayout parentView = (FrameLayout) player.surfaceView.getParent();
						parentView.removeAllViews();
						player.playerLayout.addView(player.surfaceView);
						Logger.warn(player.getClassName(),
								"ui:ipc-play success. view has parent(FrameLayout)");
					} else {
						player.stopPlayback();
						Logger.warn(player.getClassName(),
								"ui:ipc-play success. view has parent(unknown)");
					}
				} else {
						player.playerLayout.addView(player.surfaceView);
				}

				// 控制模块启用
				player.setControlsEnabled(true);
				// 显示操作按钮
				player.showController();
				// 启动消息隐藏操作按钮
				player.scheduleHideController();
			} else {
				player.stopPlayback();
				Logger.warn(player.getClassName(), "ui:ipc-play success. view=null");
			}
			break;

		case 255:
			// Other queued copies of this message are removed, so the controller is hidden once
			// and not again on a later duplicate.
			removeMessages(255);
			player.hideController();
			break;

		case 251:
			// Text is shown only while playing; otherwise it is dropped.
			if (player.playState == PlayerState.playing) {
				player.showToastText((String) message.obj);
			}
			break;

		case 252:
			player.stopPlayback();
			player.showToastText((String) message.obj);
			break;

		case 254:
			player.setPlayState(PlayerState.none, player.orientation);
			break;

		case 233:
			player.dismissProgress();
			player.showToastText((String) message.obj);
			break;

		case 234:
			// This branch marks the stream terminating and the next marks it terminate; both clear
			// the URL. The terminate branch updates the button even when mediaInfo is null.
			player.dismissProgress();
			if (player.mediaInfo != null) {
				player.mediaInfo.setState(StreamState.terminating);
				player.mediaInfo.setUrl(null);
				player.updateLiveButton(player.mediaInfo.getState());
			}
			break;

		case 232:
			if (player.mediaInfo != null) {
				player.mediaInfo.setState(StreamState.terminate);
				player.mediaInfo.setUrl(null);
			}
			player.updateLiveButton(StreamState.terminate);
			break;

		case 235:
			if (null != message.obj) {
				player.mediaInfo = (LiveStream) message.obj;
				player.updateLiveButton(player.mediaInfo.getState());
			}
			break;

		case 242:
			// The tag is reset to false on both the success and failure branches.
			player.powerImg.setTag(false);
			player.showToast(R.string.set_success);
			break;

		case 241:
			player.powerImg.setTag(false);
			String _message = (String) message.obj;
			player.showToastText(_message);
			break;

		case 239:
			if (null != message.obj) {
				// The flash and camera-switch icons are both shown if either feature is supported.
				// They are enabled, with zoom, only if playback is already running.
				player.deviceDetail = (ChannelSettings) message.obj;
				if (player.supportsFeature(ControlType.Flash)
						|| player.supportsFeature(ControlType.CameraSwitch)) {
					player.toggledFlashlightImg.setVisibility(View.VISIBLE);
					player.toggledCamImg.setVisibility(View.VISIBLE);
				}
				if (player.playState == PlayerState.playing) {
					player.setFlashEnabled(true);
					player.setCamSwitchEnabled(true);
					player.setZoomVisible(true);
				}
			}
			break;

		case 229:
			Bundle data = message.getData();
			if (null != message.obj && data != null) {
				String nid = data.getString(IntentKey.nid.getKey5());
				String did = data.getString(IntentKey.did.getKey5());
				DeviceInfo2 device = (DeviceInfo2) message.obj;
				// The player stays only if it is the top activity and both did and subDid match,
				// compared case-insensitively and null-safely. Otherwise it finishes and reopens
				// the player for the given device.
				if (AppManager.getInstance().isTopActivity(player)
						&& StringUtils.equalsIgnoreCaseNullSafe(did, player.did)
						&& StringUtils.equalsIgnoreCaseNullSafe(device.getSubDid(), player.subDid)) {
					// 当前设备已在前台播放，无需切换
				} else {
					player.finish();
					IntentRouter.openIpcPlayer(player, nid, did, device);
				}
			}
			break;

		case 230:
			player.finish();
			break;

		case 236:
			// This branch and the next both turn off orientation detection and clear
			// playRequested; the next also takes new stream info.
			player.setOrientationDetection(false);
			player.playRequested = false;
			break;

		case 237:
			player.setOrientationDetection(false);
			player.playRequested = false;
			if (null != message.obj) {
				player.mediaInfo = (LiveStream) message.obj;
				player.updateLiveButton(player.mediaInfo.getState());
			}
			break;

		case 248:
			// 设备下线或升级中时终止播放并提示
			if (player.subDid == null) {
				return;
			}
			// Playback stops only when a surface exists, nexusService is set and the command is
			// down or update; each of those adds its own coded toast. For up or preview, device
			// details are loaded only if none are held yet.
			if (message.obj != null) {
				TransferType command = (TransferType) message.obj;
				if (player.surfaceView != null
						&& (command == TransferType.down || command == TransferType.update)
						&& player.nexusService != null) {
					player.nexusService.stopPreview(player.nid, player.did, player.subDid);
					player.playerLayout.requestFocus();
					player.stopPlayback();
					if (command == TransferType.down) {
						player.showToastText(player.getString(R.string.ipc_offline) + "(40004)");
					} else if (command == TransferType.update) {
						player.showToastText(player.getString(R.string.ipc_update_ing) + "(40005)");
					}
				}
				if (command == TransferType.up || command == TransferType.preview) {
					if (player.deviceDetail == null) {
						player.refreshDevice();
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
