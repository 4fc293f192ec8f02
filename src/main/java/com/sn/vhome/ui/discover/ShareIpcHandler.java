/*
 * Turns numbered messages from playback, sharing, liking, comment loading and SIP account work
 * into changes on the ShareIpcPlayer it holds. Each msg.what selects one case, which reads
 * msg.obj, arg1, arg2 or the data bundle. The case then updates player fields such as surfaceView,
 * videoInfo, the shareId/networkId/deviceId triple and pendingFlag, or calls into nexusService.
 * Several cases end playback through stopPlayback or close the screen through finish. The comment
 * cases stop the list's refresh and load-more indicators on every result.
 */
package com.sn.vhome.ui.discover;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.chat.ShareHelper;
import com.sn.vhome.model.chat.ShareTarget;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.model.device.DeviceInfo;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.protocol.ni.LikeAction;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.telnevio.vsip.model.Account;

class ShareIpcHandler extends Handler {

    final ShareIpcPlayer player;

    ShareIpcHandler(ShareIpcPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Playback started. obj carries the SurfaceView to show, and arg1 carries the value
            // handed to setBitrateIcon. A null view is treated as a failure and stops playback.
            case 0:
                // State 3 is the value that case 11 later checks before showing its toast.
                player.updatePlayState(3, player.orientation);
                player.setControlsEnabled(true);
                if (msg.obj != null) {
                    player.surfaceView = (SurfaceView) msg.obj;

                    player.setBitrateIcon(msg.arg1);
                    player.applyVideoSize(player.orientation);

                    // The container is emptied before the new surface is attached, so only one
                    // video view sits in it.
                    player.playerContainer.removeAllViews();
                    // When a danmaku view exists, its c() is called and the pause and
                    // danmu-selection flags are set to true before the video view is attached.
                    if (player.danmakuView != null) {
                        player.danmakuView.c();
                        player.setDanmakuPaused(true);
                        player.setDanmuSelected(true);
                    }
                    player.setBitrateLayoutVisible(true);
                    player.scheduleHideControls();
                    // Adding a View that already has a parent to another ViewGroup throws
                    // IllegalStateException, so the old parent is emptied first. If the parent is
                    // of any other type, the view is not detached and playback is stopped instead.
                    if (player.surfaceView.getParent() != null) {
                        if (player.surfaceView.getParent() instanceof RelativeLayout) {
                            ((RelativeLayout) player.surfaceView.getParent()).removeAllViews();
                            player.playerContainer.addView(player.surfaceView);

                            Logger.warn(ShareIpcPlayer.TAG, "share-ipc play success. view has parent(RelativeLayout)");

                        } else if (player.surfaceView.getParent() instanceof LinearLayout) {
                            ((LinearLayout) player.surfaceView.getParent()).removeAllViews();
                            player.playerContainer.addView(player.surfaceView);

                            Logger.warn(ShareIpcPlayer.TAG, "share-ipc play success. view has parent(LinearLayout)");

                        } else if (player.surfaceView.getParent() instanceof FrameLayout) {
                            ((FrameLayout) player.surfaceView.getParent()).removeAllViews();
                            player.playerContainer.addView(player.surfaceView);

                            Logger.warn(ShareIpcPlayer.TAG, "share-ipc play success. view has parent(FrameLayout)");

                        } else {
                            player.stopPlayback();

                            Logger.warn(ShareIpcPlayer.TAG, "share-ipc play success. view has parent(unknown)");
                        }
                    } else {
                        player.playerContainer.addView(player.surfaceView);
                    }

                    // 观看+1
                    if (player.shareId != null && player.networkId != null && player.deviceId != null && player.nexusService != null) {
                        Logger.debug(ShareIpcPlayer.TAG, "share-ipc-player send click play success +1");
                        player.nexusService.addPlayCount(player.shareId, player.networkId, player.deviceId);
                    }

                    // 播放成功
                    Logger.debug(ShareIpcPlayer.TAG, "share-ipc play success.");

                } else {
                    player.stopPlayback();

                    Logger.warn(ShareIpcPlayer.TAG, "share-ipc play success. view=null");
                }
                // Reached on both the success branch and the null-view branch.
                player.scheduleHideControls();

                break;

            // Playback failed, with the reason text in obj. Case 2 does the same and also closes
            // the screen.
            case 1:
                player.stopPlayback();
                player.showToastText((String) msg.obj);
                Logger.debug(ShareIpcPlayer.TAG, "share-ipc play failure." + (String) msg.obj);
                break;

            case 2:
                player.stopPlayback();
                player.showToastText((String) msg.obj);
                player.finish();

                Logger.debug(ShareIpcPlayer.TAG, "share-ipc play failure." + (String) msg.obj);
                break;

            // Sets play state 0, so case 11 toasts stop until case 0 sets 3 again.
            case 8:
                player.updatePlayState(0, player.orientation);
                break;

            // obj holds text to place on the clipboard; a null obj does nothing.
            case 7:
                if (msg.obj != null) {
                    player.copyToClipboard((String) msg.obj);
                }
                break;

            // Device state changed while a surface exists. Only down and update stop playback,
            // both on the service and locally, and show a toast with a code appended, for example
            // the offline text followed by (40004). Any other TransferType returns without action.
            case 6:
                if (msg.obj != null && player.surfaceView != null) {
                    TransferType state = (TransferType) msg.obj;
                    if (state != TransferType.down && state != TransferType.update) return;

                    if (player.nexusService != null) {
                        Logger.debug(ShareIpcPlayer.TAG, "share-ipc-player state change state=" + state);
                        player.nexusService.stopIpcPlay(player.shareId, player.networkId, player.deviceId);
                        player.playerContainer.requestFocus();

                        player.stopPlayback();

                        if (state == TransferType.down) {
                            player.showToastText(player.getString(R.string.ipc_offline) + "(40004)");
                        } else if (state == TransferType.update) {
                            player.showToastText(player.getString(R.string.ipc_update_ing) + "(40005)");
                        }
                    }
                }
                break;

            // Removing queued messages with what 5 first means a burst of hide requests gives one
            // hide now rather than several later.
            case 5:
                removeMessages(5);
                player.hideVideoControls();
                break;

            // Re-enables play on the service, if it is bound.
            case 10:
                if (player.nexusService != null) {
                    player.nexusService.setPlayEnabled(true);
                }
                break;

            // obj text is shown only while play state is 3, as set in case 0.
            case 11:
                if (player.playState == 3) {
                    player.showToastText((String) msg.obj);
                }
                break;

            // Share info refresh. obj is a Boolean: false closes the screen, and true reads
            // replacement fields from the data bundle.
            case 12:
                if (msg.obj != null) {
                    boolean isShare = (Boolean) msg.obj;
                    Logger.debug(ShareIpcPlayer.TAG, "share-ipc-play-share nma info refresh isShare=" + isShare);
                    if (isShare) {

                        Bundle bundle = msg.getData();
                        // getData creates an empty Bundle when none was set, so this check always
                        // passes and missing keys read as null.
                        if (bundle != null) {

                            String nmaDid = bundle.getString("map");
                            String deviceTitle = bundle.getString("msl");
                            String nmaName = bundle.getString("name");
                            String newNmaNid = bundle.getString("nid");
                            String newNmaDid = bundle.getString("did");

                            Logger.info(ShareIpcPlayer.TAG, "share-ipc-play-share nma info refresh"
                                    + " name=" + nmaName
                                    + "  ; map=" + nmaDid
                                    + " ; msl=" + deviceTitle
                                    + " ; nid=" + newNmaNid
                                    + " ; did=" + newNmaDid
                            );

                            // A blank msl value ends the case before any field changes, so the
                            // name and id updates are skipped too.
                            if (deviceTitle == null || deviceTitle.trim().equals("")) {
                                break;
                            }
                            // videoInfo is created on demand and seeded from the current ids:
                            // shareId as nid, networkId as device id and deviceId as sub-did.
                            if (player.videoInfo == null) {
                                player.videoInfo = new DeviceInfo3();
                                player.videoInfo.setNid(player.shareId);
                                player.videoInfo.setDeviceId(player.networkId);
                                player.videoInfo.setSubDid(player.deviceId);
                            }

                            Logger.debug(ShareIpcPlayer.TAG, "share-ipc-play-share before update nma " + player.videoInfo.toString());

                            player.videoInfo.setTitle(deviceTitle);
                            if (nmaName != null && !nmaName.equals("")) {
                                player.videoInfo.setName(nmaName);
                                player.nameText.setText(player.videoInfo.getName());
                            }

                            // Ids change only when both nid and did are non-blank. did becomes
                            // networkId and nid becomes shareId, matching the seeding above.
                            if (newNmaDid != null && newNmaNid != null && !newNmaDid.trim().equals("")
                                    && !newNmaNid.trim().equals("")) {
                                player.networkId = newNmaDid;
                                player.shareId = newNmaNid;
                                player.videoInfo.setDeviceId(newNmaDid);
                                player.videoInfo.setNid(newNmaNid);
                            }
                            if (player.videoInfo != null) {
                                Logger.debug(ShareIpcPlayer.TAG, "share-ipc-play-share after update nma " + player.videoInfo.toString());

                            }
                        }
                    } else {

                        player.finish();
                    }
                }
                break;

            // Like action succeeded. Step and praise both set the stepped and praised flags, so
            // either one marks the other as done too. Only praise updates the visible count; for
            // example, praise with a count of 4 shows 5.
            case 13:
                if (msg.obj != null) {
                    LikeAction action = (LikeAction) msg.obj;

                    Logger.debug(ShareIpcPlayer.TAG, "share-ipc-player share action success." + "action=" + action);

                    if (player.videoInfo != null) {
                        if (action == LikeAction.step) {
                            player.setZanEnabled(true);

                            player.videoInfo.setStepped(true);
                            player.videoInfo.setPraised(true);
                            player.videoInfo.setStepCount(player.videoInfo.getStepCount() + 1);

                        } else if (action == LikeAction.praise) {
                            player.setZanEnabled(true);

                            player.videoInfo.setStepped(true);
                            player.videoInfo.setPraised(true);
                            player.videoInfo.setPraiseCount(player.videoInfo.getPraiseCount() + 1);
                            player.zanCountText.setText(String.valueOf(player.videoInfo.getPraiseCount()));

                        } else if (action == LikeAction.play) {

                        }
                    }
                }
                break;

            // Like action failed. The button is re-enabled and the bundle's msg reason is shown
            // only when the matching flag was not already set by a success in case 13.
            case 14:
                if (msg.obj != null) {
                    LikeAction action = (LikeAction) msg.obj;

                    String reason = null;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        reason = bundle.getString("msg");
                    }

                    if (player.videoInfo != null) {
                        if (action == LikeAction.step) {
                            if (!player.videoInfo.isStepped()) {
                                player.setZanEnabled(true);
                                if (reason != null) {
                                    player.showToastText(reason);
                                }
                            }
                        } else if (action == LikeAction.praise) {
                            if (!player.videoInfo.isPraised()) {
                                player.setZanEnabled(true);
                                if (reason != null) {
                                    player.showToastText(reason);
                                }
                            }
                        } else if (action == LikeAction.play) {

                        }
                    }
                }
                break;

            // Cases 15 and 16 both just close the screen.
            case 15:
                player.finish();
                break;

            case 16:
                player.finish();
                break;

            // Switch to another camera. obj is a DeviceInfo2 and the bundle gives nid and did.
            // This screen is finished before the new player is opened.
            case 17: {
                Bundle bundle = msg.getData();
                if (msg.obj != null && bundle != null) {
                    String newNid = bundle.getString("nid");
                    String newDid = bundle.getString("did");
                    DeviceInfo2 switchIpc = (DeviceInfo2) msg.obj;
                    player.finish();
                    IntentRouter.openIpcPlayer(player, newNid, newDid, switchIpc);
                }
                break;
            }

            // Comment page loaded. The refresh and load-more indicators stop first, whatever the
            // content. arg1 is the total comment count and arg2 is the position where the page
            // starts.
            case 18:
                player.commentList.stopRefresh();
                player.commentList.stopLoadMore();
                if (msg.obj != null) {
                    int startPos = msg.arg2;
                    player.totalCommentCount = msg.arg1;
                    // obj is cast unchecked to a DeviceInfo list and passed to appendComments
                    // together with the start position.
                    List<DeviceInfo> comments = (List<DeviceInfo>) msg.obj;

                    player.appendComments(comments, startPos);
                }
                break;

            // Comment load failed. A toast appears only when arg1 is 0, and the empty view and
            // has-more state are recomputed from the adapter's current count and lastLoadCount.
            case 19:
                player.commentList.stopRefresh();
                player.commentList.stopLoadMore();

                if (msg.obj != null && msg.arg1 == 0) {
                    player.showToastText((String) msg.obj);
                }
                player.setEmptyState(player.commentAdapter.getCount(), (String) msg.obj);
                player.checkHasMoreComment(player.commentAdapter.getCount(), player.lastLoadCount);
                break;

            // Comment posted. A positive arg1 means a reply and anything else a review; either way
            // the list is refreshed.
            case 20:
                if (msg.arg1 > 0) {
                    player.showToast(R.string.comment_reply_success);
                } else {
                    player.showToast(R.string.comment_review_success);
                }
                player.refreshComments(true);
                break;

            case 21:
                player.showToastText((String) msg.obj);
                break;

            // pendingFlag is set whenever this arrives, even with a null obj, and new info is
            // applied only if videoInfo already exists. ShareIpcScrollListener skips its state
            // request while the flag is set, until case 23 clears it.
            case 22:
                player.pendingFlag = true;
                if (msg.obj != null) {
                    DeviceInfo3 deviceInfo = (DeviceInfo3) msg.obj;

                    if (player.videoInfo == null) {
                        break;
                    }

                    player.applyVideoInfo(deviceInfo);
                }
                break;

            case 23:
                player.pendingFlag = false;
                break;

            case 26:
                if (msg.obj != null) {
                    master.flame.danmaku.b.b.c body = (master.flame.danmaku.b.b.c) msg.obj;
                    player.addDanmaku(body);
                }
                break;

            // arg1 becomes the bitrate text; for example, 256 shows 256K.
            case 27:
                player.setBitrateText(msg.arg1 + "K");
                break;

            // Share after a screen capture, with obj as the screenshot file path. Playback is
            // stopped and the controls are disabled before the image is decoded and the share is
            // sent.
            case 28: {
                player.playRequested = true;
                player.setControlsEnabled(false);

                // The service stop and the focus request run only when nexusService is bound, and
                // stopPlayback runs inside that check too.
                if (player.nexusService != null) {
                    Logger.verbose(ShareIpcPlayer.TAG, "share-ipc-player click stop play");
                    player.stopPlayback();

                    player.nexusService.stopIpcPlay(player.shareId, player.networkId, player.deviceId);
                    player.playerContainer.requestFocus();
                }

                String uri = (String) msg.obj;
                // 获取分享截屏图片
                Bitmap bitmap = null;

                bitmap = BitmapFactory.decodeFile(uri);

                bitmap = BitmapUtils.compressToSize(bitmap, 31);
                String shareUrl = null;
                try {
                    // The JSON with uid and clientid is turned into bytes, passed through a_2.a
                    // and appended as the rsv_t query value. On JSONException, shareUrl stays null
                    // and the share below still runs with it.
                    JSONObject info = new JSONObject();
                    info.put("uid", ShareIpcPlayer.xmppUsername);
                    info.put("clientid", "YOUR_CLIENT_ID");
                    shareUrl = "http://ds.share-host.example:8080/portal/square/shareipc.htm?rsv_t="
                            + org.jivesoftware.smack.g.a_2.a(info.toString().getBytes());
                    Logger.debug(ShareIpcPlayer.TAG, "URI : " + shareUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A ShareTarget result goes to WeChatShare, or with shareToQq set to
                // ShareHelper: Friend passes a single path, other channels pass a one-item list.
                if (player.videoInfo != null && player.shareResult instanceof ShareTarget && !player.shareToQq) {
                    WeChatShare.getInstance(player.app).share(shareUrl, bitmap,
                            player.videoInfo.getRemark(), player.videoInfo.getName(), (ShareTarget) player.shareResult);
                } else if (player.videoInfo != null && player.shareResult instanceof ShareTarget) {
                    ArrayList<String> imgList = new ArrayList<String>();
                    imgList.add(uri);
                    if (player.shareResult == ShareTarget.Friend) {
                        ShareHelper.getInstance(player.app).share(player, shareUrl,
                                player.videoInfo.getName(), player.videoInfo.getRemark(), uri);
                    } else {
                        ShareHelper.getInstance(player.app).share(player, shareUrl,
                                player.videoInfo.getName(), player.videoInfo.getRemark(), imgList);
                    }
                }
                // Cleared whether or not either share branch ran.
                player.shareResultPending = false;
                break;
            }
            // Share failed: shows the obj text and clears shareResultPending.
            case 29:
                player.showToastText((String) msg.obj);
                player.shareResultPending = false;
                break;
            // SIP account result. The fields of the obj Account are copied into a new
            // player.account, and the registration outcome from the bundle is passed to
            // appendErrorInfo.
            case 30:
                if (msg.obj != null) {
                    Account _account = (Account) msg.obj;
                    player.account = new Account();
                    player.account.accid = player.account.accid = _account.accid;
                    player.account.reg_server = _account.reg_server;
                    player.account.username = _account.username;
                    player.account.client_accid = _account.client_accid;

                    // Keys absent from the bundle read as false, 0 or null.
                    Bundle data = msg.getData();
                    boolean isRegOk = data.getBoolean("isRegOk");
                    int sipResult = data.getInt("sipCode");
                    int regResult = data.getInt("regResult");
                    String regStr = data.getString("errorInfo");
                    String urlStr = data.getString("urlStatus");
                    player.appendErrorInfo(isRegOk, sipResult, regResult, regStr, urlStr);
                }
                break;
            default:
                break;
        }
    }
}
