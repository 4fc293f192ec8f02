/*
 * Main-thread message dispatcher for the camera player screen. Each message code carries a result
 * or event, and the handler applies it to the shared IpcPlayer fields and views. The codes cover
 * reopening the player for another device, live-stream state, capture and album results, playback
 * start and stop, talk-back ownership, transfer events, channel settings and SIP account details.
 * Payloads arrive in msg.obj, msg.arg1 or the message Bundle, and each case casts them to the type
 * it expects. Unknown codes reach the default and are ignored.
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

import org.json.JSONException;
import org.json.JSONObject;
import org.telnevio.vsip.model.Account;

class PlayerHandler extends Handler {

    /**
     * The activity whose fields and views every case reads or updates; the handler holds a strong
     * reference to it.
     */
    final IpcPlayer player;

    PlayerHandler(IpcPlayer ipcPlayer) {
        player = ipcPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Request to show a device. If this screen is not on top, or shows another device or
            // sub-device, it is closed and a new player is opened with the node, device and record
            // from the message. If it already shows that device on top, nothing happens.
            case 227:
                Bundle data = msg.getData();
                if (msg.obj != null && data != null) {
                    String nodeId = data.getString(IntentKey.nid.getKey5());
                    String deviceId = data.getString(IntentKey.did.getKey5());
                    DeviceInfo2 device = (DeviceInfo2) msg.obj;
                    // The id comparisons are null-safe and ignore case, so "ABC" and "abc" count
                    // as the same device.
                    if (!AppManager.getInstance().isTopActivity(player)
                            || !StringUtils.equalsIgnoreCaseNullSafe(deviceId, player.deviceId)
                            || !StringUtils.equalsIgnoreCaseNullSafe(device.getSubDid(), player.subDid)) {
                        player.finish();
                        IntentRouter.openIpcPlayer(player, nodeId, deviceId, device);
                    }
                }
                break;

            // Stream ended. Any held stream info is marked terminate and its URL is cleared, and
            // the live button moves to terminate even when no info is held.
            case 232:
                if (player.mediaInfo != null) {
                    player.mediaInfo.setState(StreamState.terminate);
                    player.mediaInfo.setUrl(null);
                }
                player.setLiveButtonState(StreamState.terminate);
                break;

            // Closes the player without further checks.
            case 228:
                player.finish();
                break;

            // Capture request succeeded. A countdown of 5000 ms ticking every 1000 ms starts, and
            // capture is re-enabled only when it finishes; sound, progress dismissal and a toast
            // follow.
            case 241:
                player.startCountdown(5000L, 1000L);
                player.playSound();
                player.dismissProgress();
                player.showToast(R.string.send_request_success);
                break;

            // Capture request failed, so capture is re-enabled at once instead of after a
            // countdown.
            case 240:
                player.setCaptureEnabled(true);
                player.dismissProgress();
                player.showError((String) msg.obj);
                break;

            // Generic failure: the progress is closed and the error text from msg.obj is shown.
            case 233:
                player.dismissProgress();
                player.showError((String) msg.obj);
                break;

            // Live-stream info update; a null payload keeps the old info and button state.
            case 235:
                if (msg.obj != null) {
                    player.mediaInfo = (LiveStream) msg.obj;
                    player.setLiveButtonState(player.mediaInfo.getState());
                }
                break;

            // The path in msg.obj is passed to showAlbumImage with true; a null payload is
            // ignored.
            case 239:
                if (msg.obj != null) {
                    String mp3File = (String) msg.obj;
                    player.showAlbumImage(mp3File, true);
                }
                break;

            // Live request answered. Orientation detection is switched off and liveRequested
            // cleared before any new stream info is applied; case 236 does only the first two
            // steps.
            case 237:
                player.setOrientationDetection(false);
                player.liveRequested = false;
                if (msg.obj != null) {
                    player.mediaInfo = (LiveStream) msg.obj;
                    player.setLiveButtonState(player.mediaInfo.getState());
                }
                break;

            // Playback started. The state becomes playing first; then msg.obj must be the video
            // SurfaceView, and msg.arg1 feeds the connection icon.
            case 253:
                player.applyPlayState(PlayerState.playing, player.screenOrientation);
                if (msg.obj != null) {
                    player.surfaceView = (SurfaceView) msg.obj;
                    player.updateConnectionIcon(msg.arg1);
                    player.setPlayerSize(player.screenOrientation);
                    player.playSound();

                    // A view can have only one parent, and addView throws if it already has one,
                    // so any parent still holding the surface is emptied before it moves into
                    // playerContainer.
                    if (player.surfaceView.getParent() != null) {
                        if (player.surfaceView.getParent() instanceof RelativeLayout) {
                            ((RelativeLayout) player.surfaceView.getParent()).removeAllViews();
                            player.playerContainer.addView(player.surfaceView);
                            Logger.warn(player.getClassName(), "ui:ipc-play success. view has parent(RelativeLayout)");
                        } else if (player.surfaceView.getParent() instanceof LinearLayout) {
                            ((LinearLayout) player.surfaceView.getParent()).removeAllViews();
                            player.playerContainer.addView(player.surfaceView);
                            Logger.warn(player.getClassName(), "ui:ipc-play success. view has parent(LinearLayout)");
                        } else if (player.surfaceView.getParent() instanceof FrameLayout) {
                            ((FrameLayout) player.surfaceView.getParent()).removeAllViews();
                            player.playerContainer.addView(player.surfaceView);
                            Logger.warn(player.getClassName(), "ui:ipc-play success. view has parent(FrameLayout)");
                        } else {
                            // 不可预测的错误
                            player.stopPlayback();
                            Logger.warn(player.getClassName(), "ui:ipc-play success. view has parent(unknown)");
                        }
                    } else {
                        player.playerContainer.addView(player.surfaceView);
                    }
                    // Shows the controls, then schedules them to hide again.
                    player.setControlsEnabled(true);
                    player.showControllerLayout();
                    player.scheduleHideController();
                } else {
                    // Without a surface view there is nothing to display, so playback is stopped.
                    player.stopPlayback();
                    Logger.warn(player.getClassName(), "ui:ipc-play success. view=null");
                }
                break;

            // Album pictures loaded. A non-empty list opens the picture viewer at index 0 with the
            // device name, the media source and a JSON of did and subDid; an empty or null list
            // only shows a toast. In both cases the album button is re-enabled.
            case 238:
                ArrayList pictures = (ArrayList) msg.obj;
                if (pictures != null && pictures.size() > 0) {
                    Intent intent = new Intent(player, PictureViewActivity.class);
                    intent.putExtra("vhome.picture.title", player.deviceName);
                    intent.putExtra("vhome.picture.info", pictures);
                    intent.putExtra("vhome.picture.position", 0);
                    intent.putExtra("vhome.picture.type", PicSource.media.toString());
                    JSONObject jsonObj = new JSONObject();
                    // With these fixed string keys put does not normally throw; the catch only
                    // satisfies the checked exception.
                    try {
                        jsonObj.put("did", player.deviceId);
                        jsonObj.put("subDid", player.subDid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("vhome.picture.json", jsonObj.toString());
                    player.startActivity(intent);

                } else {
                    player.showToast(R.string.ipc_frame_no_pic_toast);
                }
                player.setAlbumEnabled(true);
                break;

            // Playback ended: the state is reset to none, keeping the current orientation.
            case 254:
                player.applyPlayState(PlayerState.none, player.screenOrientation);
                break;

            // Clearing other queued 255 messages first stops a second hide from firing after this
            // one.
            case 255:
                removeMessages(255);
                player.hideControllerLayout();
                break;

            // Live request ended without stream info, so only the request flags are reset.
            case 236:
                player.setOrientationDetection(false);
                player.liveRequested = false;
                break;
            // arg1 is shown with K appended, so 512 becomes "512K".
            case 244:
                player.setBitrateText(msg.arg1 + "K");
                break;
            case 230:
                if (msg.obj != null) {
                    // The list carried in msg.obj is searched for the current subDid.
                    ArrayList<DeviceInfo2> devices = (ArrayList<DeviceInfo2>) msg.obj;
                    for (DeviceInfo2 item : devices) {
                        // The match ignores case and stops at the first hit; with no subDid,
                        // nothing is renamed.
                        if (item != null && player.subDid != null && player.subDid.equalsIgnoreCase(item.getSubDid())) {
                            player.setDeviceName(item.getDisplayText());
                            break;
                        }
                    }
                }
                break;
            // Snapshot saved. The directory in msg.obj is formatted into the img_save_path string
            // and shown as a long toast after the sound.
            case 248:
                player.playSound();
                String imgDir = (String) msg.obj;
                imgDir = String.format(player.getString(R.string.img_save_path), imgDir);
                player.showToastMessage(imgDir, Toast.LENGTH_LONG);
                break;
            // Shows the error text from msg.obj and nothing else.
            case 247:
                player.showError((String) msg.obj);
                break;
            // Talk-back owner changed. A non-null name disables the speak button and shows that
            // name, cut to 10 characters plus "...", so "frontdoor-tablet" becomes
            // "frontdoor-...". A null name re-enables speaking and clears the hint.
            case 242:
                String who = (String) msg.obj;
                if (who != null) {
                    player.setSpeakEnabled(false);
                    if (who != null && who.length() > 10) {
                        who = who.substring(0, 10);
                        who += "...";
                    }
                    who = String.format(player.getString(R.string.ipc_speaking_who), who);
                    player.setSpeakingState(false, false);
                    player.setSpeakHint(who);
                    player.speakText.setText(who);
                } else {
                    player.setSpeakEnabled(true);
                    player.setSpeakingState(false, false);
                    player.setSpeakHint(null);
                }
                break;
            // Talk-back granted. It is applied only while isSpeaking() is true, so a grant that
            // arrives when not speaking changes nothing.
            case 243:
                if (player.isSpeaking()) {
                    player.vibrate();
                    player.setSpeakingState(true, true);
                    player.setSpeakHint(player.getString(R.string.ipc_grab_speak_success));
                }
                break;
            // The error is shown only while playing; otherwise it is dropped.
            case 249:
                if (player.playState == PlayerState.playing) {
                    player.showError((String) msg.obj);
                }
                break;
            // Transfer event. While a surface exists, down or update stops the stream on the
            // service and locally and shows the offline (40004) or updating (40005) error. Preview
            // or up may start live setup, as the check below decides.
            case 246:
                if (msg.obj != null) {
                    TransferType type = (TransferType) msg.obj;
                    if (player.surfaceView != null && (type == TransferType.down || type == TransferType.update)) {
                        if (player.nexusService != null) {
                            player.nexusService.stopIpcStream(player.nodeId, player.deviceId, player.subDid);
                            player.playerContainer.requestFocus();
                            player.stopPlayback();
                            if (type == TransferType.down) {
                                player.showError(player.getString(R.string.ipc_offline) + "(40004)");
                            } else if (type == TransferType.update) {
                                player.showError(player.getString(R.string.ipc_update_ing) + "(40005)");
                            }
                        }
                    }
                    // Runs only while deviceInfo is null; once channel settings are stored by case
                    // 231, preview and up events no longer call initLive.
                    if ((type == TransferType.preview || type == TransferType.up) && player.deviceInfo == null) {
                        player.initLive();
                    }
                }
                break;
            // Channel settings arrived. Support for either flash or camera switching shows both
            // buttons together; the PTZ, flash, camera-switch and zoom controls are enabled only
            // if already playing.
            case 231:
                if (msg.obj != null) {
                    player.deviceInfo = (ChannelSettings) msg.obj;
                    if (player.isCapabilitySupported(ControlType.Flash) || player.isCapabilitySupported(ControlType.CameraSwitch)) {
                        player.flashlightImg.setVisibility(View.VISIBLE);
                        player.toggledCamImg.setVisibility(View.VISIBLE);
                    }
                    if (player.playState == PlayerState.playing) {
                        player.setPtzVisible(true);
                        player.setFlashEnabled(true);
                        player.setCamSwitchEnabled(true);
                        player.setZoomEnabled(true);
                    }
                }
                break;
            // Asks the player to load the frame image.
            case 245:
                player.loadFrameImage();
                break;
            // Fatal playback error: playback stops first, then the message is shown.
            case 252:
                player.stopPlayback();
                player.showError((String) msg.obj);
                break;
            // Stream stop under way: any held info becomes terminating and its URL is cleared.
            // Unlike case 232, the button is left alone when no info is held.
            case 234:
                player.dismissProgress();
                if (player.mediaInfo != null) {
                    player.mediaInfo.setState(StreamState.terminating);
                    player.mediaInfo.setUrl(null);
                    player.setLiveButtonState(player.mediaInfo.getState());
                }
                break;
            // msg.obj carries the new display name.
            case 229:
                player.setDeviceName((String) msg.obj);
                break;

            // SIP account update. The four account fields are copied into the player's account,
            // which is created on first use, and the registration result from the Bundle is logged
            // through logPlayError.
            case 0:
                if (msg.obj != null) {
                    Account value = (Account) msg.obj;
                    if (player.account == null) {
                        player.account = new Account();
                    }
                    player.account.accid = value.accid;
                    player.account.reg_server = value.reg_server;
                    player.account.username = value.username;
                    player.account.client_accid = value.client_accid;
                    // getData() never returns null; absent keys read as false, 0 or null.
                    Bundle sipData = msg.getData();
                    boolean isRegOk = sipData.getBoolean("isRegOk");
                    int sipCode = sipData.getInt("sipCode");
                    int regResult = sipData.getInt("regResult");
                    String errorInfo = sipData.getString("errorInfo");
                    String urlStatus = sipData.getString("urlStatus");
                    player.logPlayError(isRegOk, sipCode, regResult, errorInfo, urlStatus);
                }
                break;

            default:
                break;
        }
    }
}
