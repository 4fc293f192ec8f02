/*
 * Turns result codes posted to this handler's looper into updates of the player fragment it holds.
 * Each message.what selects one branch that reads obj, arg1 or the data bundle. The branch then
 * changes the fragment's shared fields (account, channelSettings, liveStream, surfaceView,
 * liveSessionStarted) or calls its UI methods. Some branches depend on others: the settings branch
 * turns on controls only once playerState is playing, and the start-player branch sets playing
 * before it attaches the surface view. Codes not listed in the switch are ignored.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.device.http.ControlType;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.device.StreamState;
import com.sn.vhome.ui.PlayerState;
import com.sn.vhome.ui.conversation.picshow.PicSource;
import com.sn.vhome.ui.conversation.picshow.PictureViewActivity;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.telnevio.vsip.model.Account;

class IpcPlayHandler extends Handler {

    /**
     * Fragment whose fields and UI methods every branch reads and changes; it is set once in the
     * constructor.
     */
    final IpcPlayerFragment activity;

    IpcPlayHandler(final IpcPlayerFragment ipcPlayerFragment) {
        this.activity = ipcPlayerFragment;
    }

    public void handleMessage(final Message message) {
        switch (message.what) {
            case 0: // sip
                // Copies four fields of the posted account into the fragment's account, creating
                // that account on first use so later messages update the same object. It then
                // passes the registration outcome from the data bundle to appendErrorLog. A null
                // obj skips both steps, including the log.
                if (message.obj != null) {
                    final Account account = (Account) message.obj;
                    if (IpcPlayHandler.this.activity.account == null) {
                        IpcPlayHandler.this.activity.account = new Account();
                    }
                    IpcPlayHandler.this.activity.account.accid = account.accid;
                    IpcPlayHandler.this.activity.account.reg_server = account.reg_server;
                    IpcPlayHandler.this.activity.account.username = account.username;
                    IpcPlayHandler.this.activity.account.client_accid = account.client_accid;
                    
                    final Bundle bundle = message.getData();
                    final boolean success     = bundle.getBoolean("isRegOk");
                    final int sipCode         = bundle.getInt("sipCode");
                    final int regResult       = bundle.getInt("regResult");
                    final String errorInfo    = bundle.getString("errorInfo");
                    final String urlStatus    = bundle.getString("urlStatus");
                    
                    activity.appendErrorLog(success, sipCode, regResult, errorInfo, urlStatus);
                }
                break;
            case 231: // get settings
                if (message.obj != null) {
                    IpcPlayHandler.this.activity.channelSettings = (ChannelSettings) message.obj;
                    // Support for either control shows both the flashlight and camera-switch
                    // icons; when neither is supported, their visibility is left as it was.
                    if (IpcPlayHandler.this.activity.supportsControl(ControlType.Flash)
                            || IpcPlayHandler.this.activity.supportsControl(ControlType.CameraSwitch)) {
                        IpcPlayHandler.this.activity.flashlightImage.setVisibility(View.VISIBLE);
                        IpcPlayHandler.this.activity.toggledCamImage.setVisibility(View.VISIBLE);
                    }
                    // Controls are turned on here only if playback has already started; otherwise
                    // this branch leaves them untouched.
                    if (activity.playerState == PlayerState.playing) {
                        activity.updatePtzVisibility(true);
                        activity.setFlashEnabled(true);
                        activity.setCameraSwitchEnabled(true);
                        activity.updateZoomButton(true);
                    }
                }
                break;
            case 232: // stop play
                // Marks the stream as terminated and clears its URL; the live button is updated to
                // terminate even when no stream object exists.
                if (IpcPlayHandler.this.activity.liveStream != null) {
                    IpcPlayHandler.this.activity.liveStream.setState(StreamState.terminate);
                    IpcPlayHandler.this.activity.liveStream.setUrl(null);
                }
                activity.updateLiveButton(StreamState.terminate);
                break;
            case 233:
                IpcPlayHandler.this.activity.dismissProgressDialog();
                IpcPlayHandler.this.activity.showToastText((String) message.obj);
                break;
            case 234:
                IpcPlayHandler.this.activity.dismissProgressDialog();
                // Unlike the stop branch, this sets terminating rather than terminate, and it
                // updates the live button only when a stream exists.
                if (IpcPlayHandler.this.activity.liveStream != null) {
                    IpcPlayHandler.this.activity.liveStream.setState(StreamState.terminating);
                    IpcPlayHandler.this.activity.liveStream.setUrl(null);
                    activity.updateLiveButton(IpcPlayHandler.this.activity.liveStream.getState());
                }
                break;
            case 235: // get play stream
                if (message.obj != null) {
                    // Replaces the fragment's stream with the posted one, so later stop branches
                    // act on it.
                    IpcPlayHandler.this.activity.liveStream = (LiveStream) message.obj;
                    activity.updateLiveButton(IpcPlayHandler.this.activity.liveStream.getState());
                }
                break;
            case 236:
                // liveSessionStarted is a one-shot guard: the first 236 or 237 hides the controls
                // and clears it, and repeats do nothing until the flag is set again.
                if (IpcPlayHandler.this.activity.liveSessionStarted) {
                    IpcPlayHandler.this.activity.getPlayerActivity().setControlsVisible(false);
                    IpcPlayHandler.this.activity.liveSessionStarted = false;
                }
                break;
            case 237:
                if (IpcPlayHandler.this.activity.liveSessionStarted) {
                    IpcPlayHandler.this.activity.getPlayerActivity().setControlsVisible(false);
                    IpcPlayHandler.this.activity.liveSessionStarted = false;
                    
                    // The new stream is taken only while the session flag was set; a 237 that
                    // arrives after the flag was cleared drops its stream.
                    if (message.obj != null) {
                        IpcPlayHandler.this.activity.liveStream = (LiveStream) message.obj;
                        activity.updateLiveButton(IpcPlayHandler.this.activity.liveStream.getState());
                    }
                }
                break;
            case 238:
                final ArrayList list = (ArrayList) message.obj;
                // A non-empty list opens the picture viewer at the first item, with the device ids
                // passed as a JSON string; an empty or null list shows a toast instead.
                if (list != null && list.size() > 0) {
                    final Intent intent = new Intent(activity.context,
                            PictureViewActivity.class);
                    intent.putExtra("vhome.picture.title", activity.name);
                    intent.putExtra("vhome.picture.info", list);
                    intent.putExtra("vhome.picture.position", 0);
                    intent.putExtra("vhome.picture.type", PicSource.media.toString());
                    JSONObject jo = new JSONObject();
                    // A JSONException here only prints the trace, so the viewer still gets
                    // whatever fields were added before it.
                    try {
                        jo.put("did", activity.did);
                        jo.put("subDid", activity.subDid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    intent.putExtra("vhome.picture.json", jo.toString());
                    activity.startActivity(intent);
                } else {
                	activity.showToast(R.string.ipc_frame_no_pic_toast);
                }
                // The album control is re-enabled on both paths, so the user can retry after an
                // empty result.
                activity.setAlbumEnabled(true);
                break;
            case 239:
                if (message.obj != null) {
                    final String filename = (String) message.obj;
                    
                    activity.setAlbumImage(filename, true);
                }
                break;
            case 240:
                activity.setCaptureEnabled(true);
                IpcPlayHandler.this.activity.dismissProgressDialog();
                IpcPlayHandler.this.activity.showToastText((String) message.obj);
                break;
            case 241:
                activity.startHideCountdown(5000L, 1000L);
                
                IpcPlayHandler.this.activity.stopPlayerUi();
                IpcPlayHandler.this.activity.dismissProgressDialog();
                activity.showToast(R.string.send_request_success);
                break;
            case 242: // speak with who
                final String who = (String) message.obj;
                // A non-null name disables the speak control and shows who is speaking; null turns
                // the control back on and clears the description.
                if (who != null) {
                    activity.setSpeakEnabled(false);
                    String contactWho = who;
                    // Long names are cut to ten characters plus an ellipsis, so the 14-character
                    // abcdefghijklmn shows as abcdefghij...; names of ten characters or fewer are
                    // used whole.
                    if (contactWho != null && contactWho.length() > 10) {
                    	contactWho = contactWho.substring(0, 10);
                    	contactWho += "...";
                    }
                    String speakingInfo = String.format(IpcPlayHandler.this.activity.getString(R.string.ipc_speaking_who), contactWho);
                    activity.updateSpeakState(false, false);
                    IpcPlayHandler.this.activity.setSpeakDesc(speakingInfo);
                    activity.speakText.setText(speakingInfo);
                } else {
                    activity.setSpeakEnabled(true);
                    activity.updateSpeakState(false, false);
                    activity.setSpeakDesc(null);
                }
                break;
            case 243: // speak permission
                // The grant is applied only while the speak control is still selected; otherwise
                // the message is dropped.
                if (IpcPlayHandler.this.activity.isSpeakSelected()) {
                    IpcPlayHandler.this.activity.vibrateOnce();
                    activity.updateSpeakState(true, true);
                    activity.setSpeakDesc(IpcPlayHandler.this.activity.getString(R.string.ipc_grab_speak_success));
                }
                break;
            case 244: // update speed
                // arg1 is shown with a K suffix, so 128 becomes 128K.
                final String speed = message.arg1 + "K";
                activity.setBitrateText(speed);
                break;
            case 245:
                IpcPlayHandler.this.activity.loadAlbumThumbnail();
                break;
            case 246:
                if (message.obj != null) {
                    final TransferType iState = (TransferType) message.obj;
                    // Playback is torn down only when a surface exists, the service is bound and
                    // the device went down or is updating. The two cases show different toasts,
                    // each with its own code appended.
                    if (IpcPlayHandler.this.activity.surfaceView != null
                            && (iState == TransferType.down || iState == TransferType.update)) {
                        if (activity.nexusService != null) {
                            IpcPlayHandler.this.activity.nexusService.stopPreview(activity.nid, activity.did, activity.subDid);
                            IpcPlayHandler.this.activity.playerContainer.requestFocus();
                            activity.stopPlayback();
                            if (iState == TransferType.down) {
                                IpcPlayHandler.this.activity.showToastText(IpcPlayHandler.this.activity.getString(R.string.ipc_offline) + "(40004)");
                            } else if (iState == TransferType.update) {
                                IpcPlayHandler.this.activity.showToastText(IpcPlayHandler.this.activity.getString(R.string.ipc_update_ing) + "(40005)");
                            }
                        }
                    }
                    // When the device reports preview or up and settings have not been loaded yet,
                    // the fragment is told the player is visible.
                    if ((iState == TransferType.preview || iState == TransferType.up)
                            && IpcPlayHandler.this.activity.channelSettings == null) {
                        activity.notifyPlayerVisible();
                    }
                }
                break;
            case 247:
                IpcPlayHandler.this.activity.showToastText((String) message.obj);
                break;
            case 248:
                activity.stopPlayerUi();
                final String msg = String.format(activity.getString(R.string.img_save_path),
                             (String) message.obj);
                activity.showToastMessage(msg, Toast.LENGTH_LONG);
                break;
            case 249:
                // The error is shown only during playback, so it stays silent once the player has
                // stopped.
                if (activity.playerState == PlayerState.playing) {
                    activity.showToastText((String) message.obj);
                }
                break;
            case 252:
            	activity.stopPlayback();
            	activity.showToastText((String) message.obj);
            	break;
            case 253: // start player
            	// The playing state is set first, so even the failure paths below run with
            	// playerState already set to playing.
            	activity.updatePlayerState(PlayerState.playing, activity.orientation);
            	if(message.obj != null) {
                    IpcPlayHandler.this.activity.surfaceView = (SurfaceView) message.obj;
                    
                	// arg1 is passed to updateBitrateIcon as the width.
                	final int width = message.arg1;
                    activity.updateBitrateIcon(width);
                    activity.updatePlayerSize(activity.orientation);
                    activity.stopPlayerUi();
                    // A View can have only one parent, and addView throws if it already has one,
                    // so the surface's old parent is cleared before the surface moves into
                    // playerContainer. removeAllViews also removes any other children of that
                    // parent. A parent of any other type stops playback without adding the
                    // surface.
                    final ViewParent parent = activity.surfaceView.getParent();
                    if (parent != null) {
                    	if (parent instanceof RelativeLayout) {
                    		((RelativeLayout)parent).removeAllViews();
                    		IpcPlayHandler.this.activity.playerContainer.addView(activity.surfaceView);
                            Logger.warn(activity.getClassName(), "ui:ipc-play success. view has parent(RelativeLayout)");
                    	} else if (parent instanceof LinearLayout) {
                    		((LinearLayout)parent).removeAllViews();
                    		IpcPlayHandler.this.activity.playerContainer.addView(activity.surfaceView);
                            Logger.warn(activity.getClassName(), "ui:ipc-play success. view has parent(LinearLayout)");
                    	} else if (parent instanceof FrameLayout) {
                    		((FrameLayout)parent).removeAllViews();
                    		IpcPlayHandler.this.activity.playerContainer.addView(activity.surfaceView);
                    	Logger.warn(activity.getClassName(), "ui:ipc-play success. view has parent(FrameLayout)");
                    	} else {
                    		activity.stopPlayback();
                    		Logger.warn(activity.getClassName(), "ui:ipc-play success. view has parent(unknown)");
                    	}
                    } else {
                        IpcPlayHandler.this.activity.playerContainer.addView(activity.surfaceView);
                    }
                    // Controls are turned on, shown and given an auto-hide timer only on the
                    // success path.
                    activity.setControlsEnabled(true);
                    activity.showController();
                    activity.scheduleAutoHide();
            	} else {
            		activity.stopPlayback();
            		Logger.warn(activity.getClassName(), "ui:ipc-play success. view=null");
            	}
            	break;
            case 254: // stop player
            	activity.updatePlayerState(PlayerState.none, activity.orientation);
            	break;
            case 255: // hide the controller
            	// Removing the other queued 255 messages first means a burst of hide requests
            	// hides the controller once, and no stale request fires later.
            	removeMessages(255);
            	activity.hideController();
                break;
        }
    }
}
