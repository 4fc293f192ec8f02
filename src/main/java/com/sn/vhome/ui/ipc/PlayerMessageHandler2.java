/*
 * Handler that turns numbered messages into changes on the LiveCamPlayer2 it holds. Each msg.what
 * value picks a case that reads msg.obj, arg1/arg2 or the data Bundle. The case then writes player
 * fields such as account, subDid, liveStream, deviceInfo, surfaceView and playerSize, and calls
 * player methods to refresh buttons, toasts, dialogs and layout. Several cases rely on fields set
 * by earlier messages: for example, flash, camera-switch and zoom controls are enabled only when
 * deviceInfo has arrived while playerState is already playing.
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
import com.sn.vhome.device.http.ControlType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.device.StreamState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.ui.PlayerState;
import com.sn.vhome.ui.conversation.picshow.PicSource;
import com.sn.vhome.ui.conversation.picshow.PictureViewActivity;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.telnevio.vsip.model.Account;

class PlayerMessageHandler2 extends Handler {

	final LiveCamPlayer2 player;
	
	PlayerMessageHandler2(LiveCamPlayer2 liveCamPlayer) {
		this.player = liveCamPlayer;
	}

	/**
	 * Each case casts msg.obj to the type it expects, so a sender must put the matching type for
	 * that what value. Unlisted values fall to default and are ignored.
	 */
	@Override
    @SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
        switch (msg.what) {
		case 0:	//成功创建连接，保存账号信息
			// Values are copied into the player's existing Account instead of replacing it, and
			// one is created only if none exists yet.
			if (msg.obj != null) {
				Account account = (Account) msg.obj;
				
				if (player.account == null) {
					player.account = new Account();
				}
				player.account.accid = account.accid;
				player.account.reg_server = account.reg_server;
				player.account.username = account.username;
				player.account.client_accid = account.client_accid;
				
				// The bundle is read by fixed keys, and any missing key reads as false, 0 or null.
				Bundle dataBundle = msg.getData();
				player.appendDebugInfo(dataBundle.getBoolean("isRegOk"), dataBundle.getInt("sipCode"), dataBundle.getInt("regResult"), 
						dataBundle.getString("errorInfo"), dataBundle.getString("urlStatus"));
			}
			break;
		case 227:
			ArrayList<?> pictures = (ArrayList<?>) msg.obj;
            // A non-empty picture list opens the viewer at position 0, with did and subDid packed
            // as JSON. A null or empty list shows a toast instead.
            if (pictures != null && pictures.size() > 0) {
                Intent intent = new Intent(player, PictureViewActivity.class);
                intent.putExtra("vhome.picture.title", player.name);
                intent.putExtra("vhome.picture.info", pictures);
                intent.putExtra("vhome.picture.position", 0);
                intent.putExtra("vhome.picture.type", PicSource.media.toString());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("did", player.did);
                    jsonObject.put("subDid", player.subDid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("vhome.picture.json", jsonObject.toString());
                player.startActivity(intent);
            } else {
                player.showToast(R.string.ipc_frame_no_pic_toast);
            }
			// Re-enabled in both branches, so the album button never stays disabled after a reply.
			player.setAlbumEnabled(true);
			break;
		case 228:
			if (msg.obj != null) {
				player.showAlbumImage((String) msg.obj, true);
			}
			break;
		case 229:
			Bundle bundle = msg.getData();
			// The message is dropped when this screen is on top and already shows the same did and
			// subDid, compared ignoring case with nulls handled. Otherwise this screen finishes
			// and a player opens for the given nid, did and device.
			if (msg.obj != null && bundle != null) {
				String nid = bundle.getString(IntentKey.nid.getKey5());
				String did = bundle.getString(IntentKey.did.getKey5());
				DeviceInfo2 info2 = (DeviceInfo2) msg.obj;
				// already showing this device
				if (AppManager.getInstance().isTopActivity(player)
						&& StringUtils.equalsIgnoreCaseNullSafe(did, player.did)&& 
						StringUtils.equalsIgnoreCaseNullSafe(info2.getSubDid(), player.subDid)) {
					break;
				}
				player.finish();
				IntentRouter.openIpcPlayer(player, nid, did, info2);
			}
			break;
		case 230:
			player.finish();
			break;
        case 231:
            List<DeviceInfo2> list = (List<DeviceInfo2>) msg.obj;
            // subDid is filled only when none is set yet, using the first non-null entry. A list
            // of only nulls leaves subDid null but still triggers the refresh.
            if (player.subDid == null && msg.obj != null) {
                for (DeviceInfo2 deviceInfo2 : list) {
                    if (deviceInfo2 != null) {
                        player.subDid = deviceInfo2.getSubDid();
                        break;
                    }
                }
                player.refreshStatus();
            }
            break;
		case 232:
			if (player.liveStream != null) {
				player.liveStream.setState(StreamState.terminate);
				player.liveStream.setUrl(null);
			}
			// Unlike case 234, the button is updated to terminate even when no stream object
			// exists.
			player.updateLiveButton(StreamState.terminate);
			break;
		case 233:
			player.dismissProgressDialog();
			player.showToastText((String) msg.obj);
			break;
		case 234:
			player.dismissProgressDialog();
			if (player.liveStream != null) {
				player.liveStream.setState(StreamState.terminating);
				player.liveStream.setUrl(null);
				// Here the button is updated only when a stream object exists.
				player.updateLiveButton(player.liveStream.getState());
			}
			break;
		case 235:
			if (msg.obj != null) {
				player.liveStream = (LiveStream) msg.obj;
				player.updateLiveButton(player.liveStream.getState());
			}
			break;
		case 236:
			// Both 236 and 237 disable the toolbar and clear liveRequested, and 237 also takes the
			// new LiveStream if one is given.
			player.setToolbarEnabled(false);
			player.liveRequested = false;
			break;
		case 237:
			player.setToolbarEnabled(false);
			player.liveRequested = false;
			if (msg.obj != null) {
				player.liveStream = (LiveStream) msg.obj;
				player.updateLiveButton(player.liveStream.getState());
			}
			break;
		case 239:
			if (msg.obj != null) {
				player.deviceInfo = (ChannelSettings) msg.obj;
				// Either feature shows both icons. Enabling them waits until playback is running.
				if (player.hasFeature(ControlType.Flash) || player.hasFeature(ControlType.CameraSwitch)) {
					player.toggledFlashlightImg.setVisibility(View.VISIBLE);
					player.toggledCamImg.setVisibility(View.VISIBLE);
				}
				
				if (player.playerState == PlayerState.playing) {
					player.setFlashEnabled(true);
					player.setCamSwitchEnabled(true);
					player.setZoomEnabled(true);
				}
			}
			break;
		case 240:	//视频尺寸
			player.playerSize.x = msg.arg1;
			player.playerSize.y = msg.arg2;
			// arg1 and arg2 carry width and height. For example, 720 by 1280 gives portraitMode
			// true, while 1280 by 720 or equal sides give false. The current mode is then
			// reapplied so the layout follows the new size.
			player.portraitMode = msg.arg1 < msg.arg2;
			player.applyScreenMode(player.screenMode);
			break;
		case 241:
			// Both 241 and 242 reset the power icon's tag to false. 241 shows the given text and
			// 242 shows a fixed success string.
			player.powerImg.setTag(false);
			player.showToastText((String) msg.obj);
			break;
		case 242:
			player.powerImg.setTag(false);
			player.showToast(R.string.set_success);
			break;
		case 243:
			if (msg.obj != null) {
				player.showToastText((String) msg.obj);
			}
			break;
		case 244:
			if (msg.obj != null) {
				String caller = (String) msg.obj;
				player.setSpeakEnabled(false);
				// A caller name over 10 characters is cut to 10 plus "...", so "LivingRoomCam01"
				// becomes "LivingRoom...". The caller null check always passes here, because the
				// outer branch already required msg.obj.
				if (caller != null && caller.length() > 10) {
					caller = caller.substring(0, 10);
					caller += "...";
				}
				String title = String.format(player.getString(R.string.ipc_speaking_who), caller);
				player.updateSpeakState(false, false);
				player.speakLayoutDesc.setText(title);
				player.speakText.setText(title);
			}else {
				player.setSpeakEnabled(true);
				player.updateSpeakState(false, false);
				player.speakLayoutDesc.setText(null);
			}
			break;
		case 245:
			// The state is applied only while isSpeaking() still returns true.
			if (player.isSpeaking()) {
				player.vibrateIfEnabled();
				player.updateSpeakState(true, true);
				player.speakLayoutDesc.setText(R.string.ipc_grab_speak_success);
			}
			break;
		case 246:
			// arg1 is shown with a K suffix, so 512 becomes "512K".
			player.showBitrate(msg.arg1 + "K");
			break;
		case 247:
			player.takePhoto();
			break;
		case 248:
			// This case needs both a TransferType and a known subDid.
			if (msg.obj != null && player.subDid != null) {
				TransferType state = (TransferType)msg.obj;
				// down or update with a surface present closes the live session, stops playback
				// and toasts with code 40004 or 40005. Both checks rely on nexusService being set.
				if (player.surfaceView != null && (state == TransferType.down || state == TransferType.update)) {
					if (player.nexusService != null) {
						player.nexusService.closeLive(player.nid, player.did, player.subDid);
						player.playerLayout.requestFocus();
						player.stopPlayback();
						if (state == TransferType.down) {
							player.showToastText(player.getString(R.string.ipc_offline) + "(40004)");
						}else if (state == TransferType.update) {
			         		player.showToastText(player.getString(R.string.ipc_update_ing) + "(40005)");
                        }
						
					}
				}
				// preview or up refreshes status only while no channel settings have been loaded
				// yet.
				if (state == TransferType.preview || state == TransferType.up) {
					if (player.deviceInfo == null) {
						player.refreshStatus();
					}
				}
				
			}
			break;
		case 249:
			player.showToastText((String) msg.obj);
			break;
		case 250:
			player.playShutterSound();
			String message = String.format(player.getString(R.string.img_save_path), (String)msg.obj);
			player.showToastMessage(message, Toast.LENGTH_LONG);
			break;
		case 251:
			if (player.playerState == PlayerState.playing) {
				player.showToastText((String)msg.obj);
			}
			break;
		case 252:
			player.stopPlayback();
			player.showToastText((String) msg.obj);
			break;
		case 253:
			// The playing state is applied before the surface is checked, so a null surface gets
			// playing and then stopPlayback.
			player.applyPlayState(PlayerState.playing, player.screenMode);
			if (msg.obj != null) {
				player.surfaceView = (SurfaceView) msg.obj;
				player.showConnectionIcon(msg.arg1);
				player.applyScreenMode(player.screenMode);
				player.playShutterSound();

				// A view can have only one parent, so the surface is detached from a
				// RelativeLayout, LinearLayout or FrameLayout parent before being added to
				// playerLayout. removeAllViews clears every child of that parent, not just the
				// surface. Any other parent type stops playback instead.
				if (player.surfaceView.getParent() != null) {
					if (player.surfaceView.getParent() instanceof RelativeLayout) {
						RelativeLayout parent = (RelativeLayout) player.surfaceView.getParent();
						parent.removeAllViews();
						player.playerLayout.addView(player.surfaceView);
						Logger.debug(player.getClassName(), "ui:ipc-play success. view has parent(RelativeLayout)");
					}else if (player.surfaceView.getParent() instanceof LinearLayout) {
						LinearLayout parent = (LinearLayout) player.surfaceView.getParent();
						parent.removeAllViews();
						player.playerLayout.addView(player.surfaceView);
						Logger.debug(player.getClassName(), "ui:ipc-play success. view has parent(LinearLayout)");
					}else if (player.surfaceView.getParent() instanceof FrameLayout) {
						FrameLayout parent = (FrameLayout) player.surfaceView.getParent();
						parent.removeAllViews();
						player.playerLayout.addView(player.surfaceView);
						Logger.debug(player.getClassName(), "ui:ipc-play success. view has parent(FrameLayout)");
					}else {
						player.stopPlayback();
						Logger.debug(player.getClassName(), "ui:ipc-play success. view has parent(unknown)");
					}
				}else {
					player.playerLayout.addView(player.surfaceView);
				}
				
				// Controllers are shown and their hide is scheduled only after the surface is in
				// place.
				player.setPlayerLayoutVisible(true);
				player.showControllers();
				player.scheduleHideControllers();
			}else {
				player.stopPlayback();
				Logger.debug(player.getClassName(), "ui:ipc-play success. view=null");
			}
			
			break;
		case 254:
			player.applyPlayState(PlayerState.none, player.screenMode);
			break;
		case 255:
			// Other queued 255 messages are removed so that only this one hide runs.
			removeMessages(255);
			player.hideControllers();
			break;
		default:
			break;
		
		}
	}
}
