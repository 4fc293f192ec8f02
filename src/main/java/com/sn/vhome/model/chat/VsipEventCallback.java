/*
 * Receives every callback raised by the VSIP library and turns it into state changes on the owning
 * VsipManager, messages on that manager's handler, and reports to the play service and the event
 * and listener dispatchers. Most shared state lives on the controller (pendingCall, playing, busy,
 * endingCall, endCallPending, timestamps and signal counters), and different callbacks read and
 * write it, so behaviour depends on the order the callbacks arrive. Playback is started by
 * startPlayback once both the remote-view media event and the video-size event have arrived,
 * whichever comes second. Errors and terminations are turned into localized messages or stop
 * reports, or they post message 24593 to the handler instead of reporting. The busy flag, set for
 * some 404 reasons, suppresses the error report, and a later finish-call or successful
 * registration acts on that flag.
 */
package com.sn.vhome.model.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.ListenerDispatcher;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import org.telnevio.vsip.VsipCallback;
import org.telnevio.vsip.events.VsipAccountEventArgs;
import org.telnevio.vsip.events.VsipErrorMsgEventArgs;
import org.telnevio.vsip.events.VsipFxoEventArgs;
import org.telnevio.vsip.events.VsipInviteEventArgs;
import org.telnevio.vsip.events.VsipMediaControlEventArgs;
import org.telnevio.vsip.events.VsipMediaControlEventTypes;
import org.telnevio.vsip.events.VsipMessageStatusEventArgs;
import org.telnevio.vsip.events.VsipMessagingEventArgs;
import org.telnevio.vsip.events.VsipMsrpEventArgs;
import org.telnevio.vsip.events.VsipNetworkEventArgs;
import org.telnevio.vsip.events.VsipNetworkEventTypes;
import org.telnevio.vsip.events.VsipPhoneEventArgs;
import org.telnevio.vsip.events.VsipRegistrationEventArgs;
import org.telnevio.vsip.events.VsipRegistrationEventTypes;
import org.telnevio.vsip.events.VsipSubscriptionEventArgs;
import org.telnevio.vsip.events.VsipTransferEventArgs;
import org.telnevio.vsip.media.VideoShowArgs;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.model.VsipHistoryLog;
import org.telnevio.vsip.service.impl.VsipAccountService;
import org.telnevio.vsip.sip.VsipAVSession;

public class VsipEventCallback implements VsipCallback{

    /**
     * Only callbackInvite reads this context; the other methods load their strings through
     * controller.context.
     */
    private Context context;
    
    /**
     * Running total of incoming bit rates (VideoShowArgs.bitRateI) summed by
     * callbackShowVideoArgs. It is averaged and cleared whenever controller.signalLevel is even.
     */
    private int bitRateSum;
    
    /** Cached last network event state while processing an event callback. */
    private VsipNetworkEventTypes lastNetworkEventType;
    
    /**
     * The controller object.
     */
    final VsipManager controller;

    /**
     * @param vsipModule The owning manager.
     * @param context The context used to load strings.
     */
    public VsipEventCallback(VsipManager vsipModule,Context context) {
        controller = vsipModule;
        // Starting from null means the first CONNECTED network event always counts as a transition
        // in callbackNetwork.
        lastNetworkEventType = null;
        bitRateSum = 0;
        this.context = context;
    }

    /**
     * Build error message based on the error code.
     * @param errorMsg error code.
     * @param errorText error text reported with the code.
     * @return The error string, or null for 401 and 407.
     */
    private String buildErrorMessage(int errorMsg, String errorText) {
        // Only the 401 and 407 cases leave errMsg null; every other branch, including default,
        // assigns a formatted string. Some branches also post handler messages or set
        // controller.busy as side effects, so calling this method is not free of effects.
        String errMsg = null;
        String ipPort = null;
        // Each case formats a localized template with a numeric code. Negative codes map to 1000x
        // (-1 gives 10001, -7 gives 10007). SIP-style codes map to fixed 2xxxx or 3xxxx codes, or
        // to 40000 plus the code when nothing more specific matches.
        switch (errorMsg) {
        case -7: {
            // The address sent with the message is the media server token from urlState. When
            // urlState is null or the token is null or blank, the fixed default address is used.
            // The same fallback is repeated in each branch that needs an address.
            if (controller.urlState != null) {
                ipPort = controller.urlState.getMediaServer().token;
            }
            if (ipPort == null || ipPort.trim().length() <= 0) {
                ipPort = "media-server.example:5656";
            }
            // The handler receives message 24594 with the resolved address as obj, and this
            // happens before the text is built. The -6 case and the two caller 404 reasons post
            // the same message.
            Message message = controller.handler.obtainMessage(24594);
            message.obj = ipPort;
            controller.handler.sendMessage(message);
            errMsg = String.format(controller.context.getString(R.string.vsip_error_app_exception), 10007);
            break;
        }
        case -6: {
            if (controller.urlState != null) {
                ipPort = controller.urlState.getMediaServer().token;
            }
            if (ipPort == null || ipPort.trim().length() <= 0) {
                ipPort = "media-server.example:5656";
            }
            Message message = controller.handler.obtainMessage(24594);
            message.obj = ipPort;
            controller.handler.sendMessage(message);
            errMsg = String.format(controller.context.getString(R.string.vsip_error_app_exception), 10006);
            break;
        }
        case -4:
            errMsg = String.format(controller.context.getString(R.string.vsip_error_playing), 10004);
            break;
        case -3: {
            if (controller.urlState != null) {
                ipPort = controller.urlState.getMediaServer().token;
            }
            if (ipPort == null || ipPort.trim().length() <= 0) {
                ipPort = "media-server.example:5656";
            }
            // A result of -1 means the account manager has no id for this address. In that case
            // message 24578 is posted instead of 24594. When an id exists but the account service
            // returns no Account for it, 24594 is posted. The user text is the same in all three
            // cases.
            int accId = controller.accountManager.getAccId(ipPort);
            if (accId != -1) {
                Account account = VsipAccountService.getAccountByClientID(accId);
                if (account == null) {
                    Message message = controller.handler.obtainMessage(24594);
                    message.obj = ipPort;
                    controller.handler.sendMessage(message);
                }
                Logger.error(VsipManager.TAG,
                        "IPC Error -3  account=" + (account == null ? "null" : account.username));
            } else {
                Logger.error(VsipManager.TAG,
                        "IPC Error -3 accountControl.getAccId(" + ipPort + ") = -1");
                Message message = controller.handler.obtainMessage(24578);
                message.obj = ipPort;
                controller.handler.sendMessage(message);
            }
            errMsg = String.format(controller.context.getString(R.string.vsip_error_net_connect_failure), 10003);
            break;
        }
        case -2:
            errMsg = String.format(controller.context.getString(R.string.vsip_error_request_ipc_failure), 10002);
            break;
        case -1:
            errMsg = String.format(controller.context.getString(R.string.vsip_error_app_exception), 10001);
            break;
        case 401:
        case 407:
            break;
        case 403:
            // A 403 also posts the empty message 24595 to the handler before building the
            // authentication-failure text.
            controller.handler.sendEmptyMessage(24595);
            errMsg = String.format(controller.context.getString(R.string.vsip_error_authenticate_failure), 20043);
            break;
        case 404:
            // For 404 the reason text picks the code, compared case-insensitively. Null, blank or
            // unrecognised text all give the no-gateway message with 20045.
            if (errorText == null || errorText.trim().length() <= 0) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_no_gw), 20045);
                break;
            } else if (errorText.equalsIgnoreCase("Not found Callee")) {
                // This branch dereferences controller.pendingCall, so it needs a pending call. If
                // the stored device for from/to has a remote type code, the livecam-offline
                // wording is used; otherwise the gateway-offline wording is used. Only the numeric
                // code (20064 here, 20044 below) differs between the two reasons.
                DeviceInfo2 device = DeviceDataManager.getInstance(controller.context).findDevice(controller.pendingCall.from,
                        controller.pendingCall.to);
                errMsg = String.format(device != null && DeviceCapabilityUtils.isRemoteTypeCode(device.getDeviceType()) ?
                        controller.context.getString(R.string.vsip_error_msg_gw_livecam_offline) :
                            controller.context.getString(R.string.vsip_error_msg_gw_offline), 20064);
                break;
            } else if (errorText.equalsIgnoreCase("Callee offline")) {
                DeviceInfo2 device = DeviceDataManager.getInstance(controller.context).findDevice(controller.pendingCall.from,
                        controller.pendingCall.to);
                errMsg = String.format(device != null && DeviceCapabilityUtils.isRemoteTypeCode(device.getDeviceType()) ?
                        controller.context.getString(R.string.vsip_error_msg_gw_livecam_offline) :
                            controller.context.getString(R.string.vsip_error_msg_gw_offline), 20044);
                break;
            } else if (errorText.equalsIgnoreCase("Caller offline")) {
                // Setting busy makes callbackErrorMsg skip its play-error notification after this
                // returns. A later callbackFinishCall, with endingCall also set, or a successful
                // callbackReg then clears or acts on the flag and posts 24593.
                controller.busy = true;
                if (controller.urlState != null) {
                    ipPort = controller.urlState.getMediaServer().token;
                }
                if (ipPort == null || ipPort.trim().length() <= 0) {
                    ipPort = "media-server.example:5656";
                }
                Message message = controller.handler.obtainMessage(24594);
                message.obj = ipPort;
                controller.handler.sendMessage(message);
                errMsg = String.format(controller.context.getString(R.string.vsip_error_app_connect_failure), 20047);
                break;
            } else if (errorText.equalsIgnoreCase("Caller not found")) {
                controller.busy = true;
                if (controller.urlState != null) {
                    ipPort = controller.urlState.getMediaServer().token;
                }
                if (ipPort == null || ipPort.trim().length() <= 0) {
                    ipPort = "media-server.example:5656";
                }
                Message message = controller.handler.obtainMessage(24594);
                message.obj = ipPort;
                controller.handler.sendMessage(message);
                errMsg = String.format(controller.context.getString(R.string.vsip_error_app_connect_failure), 20046);
                break;
            } else if (errorText.equalsIgnoreCase("No ipc")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_no_ipc), 30044);
                break;
            } else if (errorText.equalsIgnoreCase("IPC not found"))
            {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_no_ipc), 30045);
                break;
            } else {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_no_gw), 20045);
                break;
            }

        case 408:
            errMsg = String.format(controller.context.getString(R.string.vsip_error_net_connect_timeout), 10048);
            break;
        case 480:
            errMsg = String.format(controller.context.getString(R.string.vsip_error_server_exception_wait), 20048);
            break;
        case 486: {
            // For 486, empty text and unrecognised text both look up the device to choose the
            // livecam wording. Only "Too many call for callee" maps to the access-exceeded
            // message.
            if (errorText == null || errorText.trim().length() <= 0) {
                DeviceInfo2 device = DeviceDataManager.getInstance(controller.context).findDevice(controller.pendingCall.from,
                        controller.pendingCall.to);
                errMsg = String.format(device != null && DeviceCapabilityUtils.isRemoteTypeCode(device.getDeviceType()) ?
                        controller.context.getString(R.string.vsip_error_livecam_offline) :
                            controller.context.getString(R.string.vsip_error_server_busy), 20087);
            } else if (errorText.equalsIgnoreCase("Too many call for callee")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_access_exceed), 20086);
            } else {
                DeviceInfo2 device = DeviceDataManager.getInstance(controller.context).findDevice(controller.pendingCall.from,
                        controller.pendingCall.to);
                // Here the code is 40000 + 486 = 40486.
                errMsg = String.format(device != null && DeviceCapabilityUtils.isRemoteTypeCode(device.getDeviceType()) ?
                        controller.context.getString(R.string.vsip_error_livecam_offline) :
                            controller.context.getString(R.string.vsip_error_system_exception), 40000 + errorMsg);
            }
            break;
        }
        case 500:
            errMsg = String.format(controller.context.getString(R.string.vsip_error_server_exception), 20050);
            break;
        case 503: {
            if (errorText == null || errorText.trim().length() <= 0) {
                // 503 without a recognised reason falls back to 40000 + 503 = 40503.
                errMsg = String.format(controller.context.getString(R.string.vsip_error_system_exception), 40000 + errorMsg);
            } else if (errorText.equalsIgnoreCase("Decline this call")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_server_exception), 20051);
            } else if (errorText.equalsIgnoreCase("Out of memory")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_server_exception), 20052);
            } else {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_system_exception), 40000 + errorMsg);
            }
            break;
        }
        case 603: {
            // The 603 reasons each map to a distinct code from 20053 to 30069's neighbours. Null
            // or unknown text yields 40603.
            if (errorText == null || errorText.trim().length() <= 0) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_system_exception), 40000 + errorMsg);
            } else if (errorText.equalsIgnoreCase("Reject for max call")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_server_busy), 20063);
            } else if (errorText.equalsIgnoreCase("Out of memory")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_server_exception), 20053);
            } else if (errorText.equalsIgnoreCase("Decline")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_server_exception), 20054);
            } else if (errorText.equalsIgnoreCase("Reject for offline")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_msg_offline), 30063);
            } else if (errorText.equalsIgnoreCase("Invalid param")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_gw_exception), 30064);
            } else if (errorText.equalsIgnoreCase("Unknown device")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_gw_exception), 30065);
            } else if (errorText.equalsIgnoreCase("Not found avi file")
                    || errorText.equalsIgnoreCase("Not found or corrupt avi file")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_file_not_found), 30066);
            } else if (errorText.equalsIgnoreCase("Avi file recording")) {
                // Both file name forms currently map to the same message.
                if (controller.pendingCall == null || controller.pendingCall.proxyAddress == null ||
                        controller.pendingCall.proxyAddress == null) {
                    errMsg = String.format(controller.context.getString(R.string.vsip_error_file_record_ing), 30067);
                } else {
                    // Only the last path segment of the proxy address is examined, for a leading m
                    // or M.
                    String[]  files = controller.pendingCall.proxyAddress.split("/");
                    if (files != null && files.length > 0 && (files[files.length - 1].startsWith("m") ||
                            files[files.length - 1].startsWith("M"))) {
                        errMsg = String.format(controller.context.getString(R.string.vsip_error_file_record_ing), 30067);
                    } else {
                        errMsg = String.format(controller.context.getString(R.string.vsip_error_file_record_ing), 30067);
                    }
                }
            } else if (errorText.equalsIgnoreCase("Invalid file")) {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_invalid_file), 30068);
            } else {
                errMsg = String.format(controller.context.getString(R.string.vsip_error_system_exception), 40000 + errorMsg);
            }
            break;
        }
        case 606:
            // 606 carries no reason check and always yields 30069.
            errMsg = String.format(controller.context.getString(R.string.vsip_error_repeat_play), 30069);
            break;
        default:
            // Any code not listed lands here. For example, a 302 that was not retried by
            // callbackErrorMsg yields 40302.
            errMsg = String.format(controller.context.getString(R.string.vsip_error_system_exception), 40000 + errorMsg);
            break;
        }
        return errMsg;
    }
    
    /**
     * Marks the session as playing and tells the play service that playback started.
     */
    private void startPlayback() {
        // Queued 24608 messages are dropped from the handler before playback is flagged. playing
        // must be true here so callbackInvite and callbackVideoChangeSize treat the session as
        // started.
        controller.handler.removeMessages(24608);
        controller.playing = true;
        controller.endingCall = false;
        
        // An empty 24580 message is posted on every start, even when there is no pending call.
        Message message = controller.handler.obtainMessage(24580);
        controller.handler.sendMessage(message);
        
        if (controller.pendingCall != null) {
            Logger.debug(VsipManager.TAG, "IPC nid=" + controller.pendingCall.callId + "   did=" + controller.pendingCall.from +
                    "   subDid=" + controller.pendingCall.to);
            
            // A null proxyAddress marks live playback. Otherwise the proxy address is the recorded
            // file being played, and the record-play variants receive it.
            if (controller.pendingCall.proxyAddress == null) {
                controller.playService.setPlayState(controller.pendingCall.from, controller.pendingCall.to, PlayState.NORMAL);
                controller.playService.onPlayStarted(controller.pendingCall.callId, controller.pendingCall.from, controller.pendingCall.to,
                        controller.surfaceView, controller.playUrlType);
            } else {
                controller.playService.setRecordPlayState(controller.pendingCall.callId, controller.pendingCall.from, controller.pendingCall.to,
                        controller.pendingCall.proxyAddress, PlayState.NORMAL);
                controller.playService.onRecordPlayStarted(controller.pendingCall.callId, controller.pendingCall.from, controller.pendingCall.to,
                        controller.surfaceView, controller.playUrlType, controller.pendingCall.proxyAddress);
            }
            // The call result is recorded only when a pending call exists.
            controller.recordCallResult();
        }
    }

    /**
     * Handle recording notice callback.
     * 
     * @param message the message body.
     * @return false means the call was not handled; true means it was handled.
     */
    private boolean handleRecordingNotice(String message) {
        // Returns true only for the reason text "Avi file recording" (any case) while a pending
        // record call with a proxy address exists. Callers use the true result to skip normal
        // error reporting.
        boolean handled = false;
        if (message == null || !message.equalsIgnoreCase("Avi file recording")) {
            return handled;
        }
        if (controller.pendingCall == null || controller.pendingCall.proxyAddress == null) {
            return handled;
        }
        if (controller.pendingCall.proxyAddress == null) {
            return handled;
        }
        
        handled = true;
        // The notification runs on a new thread, so this callback returns without waiting for it.
        // RecordFileRunnable receives this instance.
        new Thread(new RecordFileRunnable(this), "notify Media File Recording Thread").start();
        return handled;
    }
    
    @Override
    public void callbackAccount(VsipAccountEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackAccount()...getEventType : " +
                args.getEventType().toString());
    }

    @Override
    public void callbackCallWaiting(VsipInviteEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackCallWaiting()...");
    }

    @Override
    public void callbackErrorMsg(VsipErrorMsgEventArgs args) {
        // The error flow runs as follows. 401 and 407 are ignored. Any other code updates
        // urlState, reports account state and posts 24582. The code then either posts 24593 (the
        // retry cases below) or builds a user message and notifies the play or record-play error
        // listener.
        String errorInfo = null;
        String errorMsg = null;
        String errorText = null;
        Logger.debug(VsipManager.TAG, "IPC callbackErrorMsg()...");
        
        errorInfo = "IPC callbackErrorMsg:SessionId=" + args.getSessionId() + ",ErrorMsg=" + args.getErrorMsg()
                + ", arg0.getErrorText()=" + args.getErrorText();
        Logger.debug(VsipManager.TAG, "IPC " + errorInfo);
        int errorCode = args.getErrorMsg();
        errorText = args.getErrorText();
        
        // Because 401 and 407 skip everything, no account report, handler message or error text is
        // produced for them.
        if (errorCode == 401 || errorCode == 407) {
            // 401 and 407 are ignored here
        } else {
            // urlState is dereferenced here without a null check, although the later branches test
            // it.
            controller.urlState.onError(errorCode);
            String mediaServerAddress = "media-server.example:5656";
            // The registered flag passed on is whether the account manager holds an account for
            // the fixed default address. The reported text joins the code and the reason text, for
            // example "503 Out of memory".
            Account account = controller.accountManager.getAccount(mediaServerAddress);
            controller.playService.reportAccountState(controller.account, account != null, controller.accountId,
                controller.accountResult, args.getErrorMsg() + " " + errorText, controller.getUrlTypeName(controller.playUrlType));
            
            // Message 24582 is posted for every handled error, before any retry or report
            // decision.
            Message message = controller.handler.obtainMessage(24582);
            controller.handler.sendMessage(message);
            // Because && binds tighter than ||, a local play takes this branch for any error code.
            // A 302 takes it only with a pending call and a further URL in urlState.
            if (errorCode == 302 && (controller.urlState != null && controller.pendingCall != null &&
                controller.urlState.hasNextUrl()) || controller.isLocalPlay) {
                Logger.debug(VsipManager.TAG, "IPC error code : 302 , next makecall.." + errorInfo);
                controller.handler.sendEmptyMessage(24593);
            } else if (!controller.isLocalPlay && errorCode == 408 && controller.urlState != null &&
                    controller.pendingCall != null && controller.urlState.hasNextUrl()) {
                controller.handler.sendEmptyMessage(24593);
            } else {
                // The URL type and the local flag are cleared before any final handling, so the
                // checks that follow see isLocalPlay as false.
                controller.playUrlType = UrlType.NullUrl;
                controller.isLocalPlay = false;
                // A recording notice ends processing here, so no failure is recorded and no error
                // message is built or sent.
                if (handleRecordingNotice(errorText)) { // Recording notice.
                    return;
                }
                
                // An IDL_URL source that answers 404 "IPC not found" moves on to 24593 while more
                // URLs remain. Once they are exhausted it falls through to the normal failure
                // report.
                com.sn.vhome.model.device.UrlType updateUrlType = controller.urlState.getMediaServer().urlType;
                if (!controller.isLocalPlay && updateUrlType.equals(com.sn.vhome.model.device.UrlType.IDL_URL) && errorCode == 404 &&
                        errorText != null && "IPC not found".equalsIgnoreCase(errorText)) {
                    if (controller.urlState.hasNextUrl()) {
                        controller.handler.sendEmptyMessage(24593);
                        return;
                    }
                }
                
                // The failure is recorded before the message is built, and this happens even when
                // busy later suppresses the notification.
                controller.recordMslFailure();
                //通话错误处理
                errorMsg = buildErrorMessage(errorCode, errorText);
                // buildErrorMessage may have just set busy (404 caller reasons). In that case no
                // listener is told about the error.
                if (!controller.busy) {
                    controller.handler.removeMessages(24608);
                    if (controller.pendingCall != null) {
                        // Live and record playback use separate dispatcher notifications, chosen
                        // by whether proxyAddress is null. errorMsg can be null only for 401 or
                        // 407, which never reach here.
                        if (controller.pendingCall.proxyAddress == null) {
                            EventDispatcher.getInstance().notifyPlayError(controller.pendingCall.callId,
                                    controller.pendingCall.from, controller.pendingCall.to, errorMsg);
                        } else {
                            EventDispatcher.getInstance().notifyRecordPlayError(controller.pendingCall.callId, controller.pendingCall.from,
                                controller.pendingCall.to, controller.pendingCall.proxyAddress, errorMsg);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void callbackEventMessage(VsipMessagingEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackEventMessage()...");
    }

    @Override
    public void callbackFinishCall() {
        Logger.debug(VsipManager.TAG, "IPC callbackFinishCall()...");
        // A zero timestamp makes callbackInvite treat the remote view as having arrived long ago.
        controller.setTimestamp(0L);
        // Only when busy was set by an error and a teardown already set endingCall is 24593
        // posted, one second later. Busy is cleared first so a second finish does not post again.
        if (controller.busy && controller.endingCall) { //reconnect
            controller.busy = false;
            controller.handler.sendEmptyMessageDelayed(24593, 1000L);
        }
    }

    @Override
    public void callbackFxoEvent(VsipFxoEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackFxoEvent()...");
    }

    @Override
    public boolean callbackInBlacklist(String arg0) {
        Logger.debug(VsipManager.TAG, "IPC callbackInBlacklist()...");
        // No number is ever reported as blacklisted.
        return false;
    }

    @Override
    public boolean callbackInLogin(int code, int accountID) {
        // Always returns false, whatever the code or account.
        return false;
    }

    @Override
    public void callbackInsertCallLog(VsipHistoryLog historyLog) {
        
    }

    @Override
    public void callbackInvite(VsipInviteEventArgs args) {
        Logger.debug(VsipManager.TAG, " IPC callbackInvite():EventType=" + args.getEventType());
        Logger.debug(VsipManager.TAG, " IPC callbackInvite():getSipCode=" + (int) args.getSipCode());
        switch (args.getEventType()) {
        case TERMINATED:
            // Only TERMINATED events with a SIP code of 200 or lower are acted on; higher codes
            // are left to callbackErrorMsg.
            if (args.getSipCode() <= 200) {
                Logger.debug(VsipManager.TAG, "IPC callbackInvite()..TERMINATED ： " + args);
                // endingCall keeps a second termination from repeating the teardown and the
                // reports.
                if (controller.pendingCall != null && !controller.endingCall) {
                    // A live call that is not playing yet, or started playing less than 500 ms ago, is not torn down.
                    if (controller.pendingCall.proxyAddress == null && (!controller.playing ||
                            controller.getTimestamp() + 500L >= System.currentTimeMillis())) {
                        // The stop is reported only if the remote view never arrived or arrived
                        // over 5 s ago. With a timestamp of 0, 0 + 5000 is below any current time,
                        // so the connect-failure stop (10048) is sent. With a timestamp set 2 s
                        // ago, nothing is reported.
                        if (!controller.playing && controller.getTimestamp() + 5000L < System.currentTimeMillis()) {
                            String playFailMessage = String.format(context.getString(R.string.vsip_error_net_connect_failure), 10048);
                            controller.playService.onPlayStopped(controller.pendingCall.callId, controller.pendingCall.from,
                                    controller.pendingCall.to,playFailMessage);
                        }
                        break;
                    }
                    // endingCall is set before the microphone is released and the stop is
                    // reported. callbackFinishCall and startPlayback read or reset it.
                    controller.endingCall = true;
                    controller.micManager.release();
                    
                    // 中断通话.
                    if (controller.pendingCall.proxyAddress == null) {
                        // A live call reports the server-stop text; a record play passes its proxy
                        // address instead of a message.
                        controller.playService.onPlayStopped(controller.pendingCall.callId, controller.pendingCall.from,
                            controller.pendingCall.to, context.getString(R.string.ipc_play_server_stop_msg));
                    } else {
                        controller.playService.onRecordPlayStopped(controller.pendingCall.callId, controller.pendingCall.from,
                            controller.pendingCall.to, controller.pendingCall.proxyAddress);
                    }
                    
                    // The account state is reported with null text, using the same fixed-address
                    // registration check as callbackErrorMsg.
                    String mediaServerAddress = "media-server.example:5656";
                    Account account = controller.accountManager.getAccount(mediaServerAddress);
                    controller.playService.reportAccountState(controller.account, account != null, controller.accountId,
                        controller.accountResult, null, controller.getUrlTypeName(controller.playUrlType));
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean callbackIsPreviewRemote(VsipAVSession session) {
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void callbackMediaControl(VsipMediaControlEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackMediaControol()...");
        Logger.debug(VsipManager.TAG, "IPC callbackMediaControl().getEventType : " + args.getEventType());
        controller.getSessionCount();
        // With no pending call, media events are ignored entirely, including audio-source
        // failures.
        if (controller.pendingCall == null) {
            return;
        }
        // Handle different call events.
        VsipMediaControlEventTypes controlEventType = args.getEventType();
        if (VsipMediaControlEventTypes.addRemoteView == controlEventType) {
            // The surface view and timestamp set here are read by callbackVideoChangeSize and by
            // the 500 ms and 5 s windows in callbackInvite. signalCount is reset so the zero-frame
            // counting in callbackShowVideoArgs starts fresh.
            controller.surfaceView = args.getSurfaceView();
            controller.setTimestamp(System.currentTimeMillis());
            controller.signalCount = 0;
            //图像已准备好
            if (controller.endCallPending) {
                startPlayback();
            } else {
                // When the size event has not arrived yet, message 24598 is posted with obj set to
                // false.
                Message message = controller.handler.obtainMessage(24598);
                message.obj = false;
                controller.handler.sendMessage(message);
            }
            // A remote view counts as success, so the account state is reported with "200 OK".
            String mediaServerAddress = "media-server.example:5656";
            Account account = controller.accountManager.getAccount(mediaServerAddress);
            controller.playService.reportAccountState(controller.account, account != null,
                controller.accountId, controller.accountResult, "200 OK", controller.getUrlTypeName(controller.playUrlType));
            
            // The media setting for this from/to pair is saved only while urlState says it has not
            // been saved.
            if (null != controller.urlState && !controller.urlState.settingSaved) {
                SnapshotCacheManager.getInstance(controller.context).saveMediaSetting(
                    controller.pendingCall.from, controller.pendingCall.to);
            }
        } else if (VsipMediaControlEventTypes.createAudioSourceFailed == controlEventType) {
            // An audio source failure clears both the voice flag and playing, without notifying
            // anyone here.
            controller.voiceOk = false;
            controller.playing = false;
        }
    }

    @Override
    public void callbackMessageStatus(VsipMessageStatusEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackMessageStatus" + args);
        ListenerDispatcher.getInstance().notifyMessageStatus(controller.pendingCall, args);
    }
    
    @Override
    public void callbackMessaging(VsipMessagingEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackMessaging()..." + args.toString());
        switch(args.getEventType()){
        case MESSAGE:
            Logger.debug(VsipManager.TAG, "ipc Message getContentType : " + args.getContentType());
            Logger.debug(VsipManager.TAG, "ipc Message getContent: " + args.getContent());
            // Device messages are forwarded only while playing is true. INFO events are forwarded
            // regardless.
            if (controller.playing) {
                ListenerDispatcher.getInstance().notifyDeviceMessage(
                    controller.pendingCall, args.getContentType(), args.getContent());
            }
            break;
        case INFO:
            Logger.debug(VsipManager.TAG, "ipc Message_info getContentType : " + args.getContentType());
            Logger.debug(VsipManager.TAG, "ipc Message_info getContent: " + args.getContent());
            ListenerDispatcher.getInstance().notifyDeviceEvent(controller.pendingCall,
                args.getContentType(), args.getContent());
            break;
        default:
            break;
        }
    }

    @Override
    public void callbackMsrp(VsipMsrpEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackMsrp()...");
    }

    @Override
    public void callbackNetwork(VsipNetworkEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackNetwork()... " + args.toString());
        // Network events are ignored until the controller reports VSIP as started, and
        // lastNetworkEventType is not updated then either.
        if (!controller.vsipStarted) {
            return;
        }
        switch (args.getEventType()) {
        case CONNECTED:
            // Only a change into CONNECTED enables the network, starts the detect task and posts
            // 24592. A repeated CONNECTED returns at once.
            if (lastNetworkEventType != VsipNetworkEventTypes.CONNECTED) {
                controller.networkEnabled = true;
                controller.startDetectImlTask2();
                controller.handler.sendEmptyMessage(24592);
            } else {
                return;
            }
            break;
        case DISCONNECTED:
            Logger.debug(VsipManager.TAG, "IPC callbackNetwork DISCONNECTED");
            // A disconnect clears every cached account, so callbackErrorMsg and callbackInvite
            // report unregistered until callbackReg stores one again.
            controller.networkEnabled = false;
            controller.accountManager.clearAccounts();
            break;
        default:
            break;
        }
        // Every event type except a repeated CONNECTED is remembered, so CONNECTED after
        // DISCONNECTED or any other type counts again.
        lastNetworkEventType = args.getEventType();
    }

    @Override
    public void callbackPhoneDevice(VsipPhoneEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackPhoneDevice()...");
    }

    @Override
    public void callbackPingResult(String ip, int port, int send, int recv, float lost, int maxRtt, int status) {
        Logger.debug(VsipManager.TAG, "IPC callbackPingResult... IP:" + ip
                                                + "  port:" + port
                                                + "  send:" + send
                                                + "  recv:" + recv
                                                + "  lost:" + lost
                                                + "  maxRtt:" + maxRtt
                                                + "  status:" + status);
        ip = ip + ":" + port;
        // The server is marked healthy only with status 0 and loss under 30. A loss of 29.5 is
        // healthy, while 30.0 or any non-zero status is not.
        if (status == 0 && lost < 30.0F) {
            //服务器网络响应正常
            EventDispatcher.getInstance().notifyServerState(ip, true);
        } else {//服务器网络响应异常
            EventDispatcher.getInstance().notifyServerState(ip, false);
        }
    }

    @Override
    public void callbackReg(VsipRegistrationEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackReg().. account.Id="+args.getAccountID()
                +"  getEventType="+args.getEventType().toString());
        Logger.debug(VsipManager.TAG, "IPC callbackReg() getSipCode:" + (int) args.getSipCode());
        if (VsipRegistrationEventTypes.REGISTRATION_OK == args.getEventType()) {
            // The account is fetched by client id before the manager null check, and its fields
            // are logged without checking it for null.
            Account account = VsipAccountService.getAccountByClientID(args.getAccountID());
            if (null == controller.accountManager) {
                return;
            }
            
            // The account is cached under the registration's account id; getAccId and getAccount
            // look it up later.
            controller.accountManager.putAccount(args.getAccountID(), account);
            Logger.debug(VsipManager.TAG, "IPC account.state " + account.state);
            Logger.debug(VsipManager.TAG, "IPC account.status " + account.status);
            Logger.debug(VsipManager.TAG, "IPC account.statusCode " + account.statusCode);
            Logger.debug(VsipManager.TAG, "IPC account.client_accid " + account.client_accid);
            Logger.debug(VsipManager.TAG, "IPC account.reg_server " + account.reg_server);
            
            if (controller.busy) {
                Logger.debug(VsipManager.TAG, "IPC account reg ok, Continue Play.");
                // When an error left busy set, urlState is reset and 24593 posted so the attempt
                // restarts from the first URL. busy itself stays set here.
                controller.urlState.reset();
                
                controller.handler.sendEmptyMessage(24593);
            }
        } else if (VsipRegistrationEventTypes.REGISTRATION_NOK == args.getEventType()) {
        }
        
        // The SIP code is stored as accountId and reported for every registration event. The
        // registered flag is true only for REGISTRATION_OK.
        controller.accountId = args.getSipCode();
        controller.playService.reportAccountState(controller.account, VsipRegistrationEventTypes.REGISTRATION_OK ==
            args.getEventType(), controller.accountId, controller.accountResult, null, controller.getUrlTypeName(controller.playUrlType));
    }

    @Override
    public void callbackRegSubjectInfo(Account account, int arg1, int arg2, int arg3, int arg4) {
        Logger.debug(VsipManager.TAG, "IPC callbackRegSubjectInfo()...");
    }

    @Override
    public void callbackShowVideoArgs(VideoShowArgs arg0) {
        Logger.debug(VsipManager.TAG, "IPC callbackShowVideoArgs()...");
        Logger.debug(VsipManager.TAG, "IPC ShowVideoArgs"
                + " bitRateI=" + VideoShowArgs.bitRateI
                + "  bitRateO=" + VideoShowArgs.bitRateO
                + "  frameRateI=" + VideoShowArgs.frameRateI
                + "  frameRateO=" + VideoShowArgs.frameRateO
                + "  packetLoss=" + VideoShowArgs.packetLoss
                + "  showchannel=" + VideoShowArgs.showchannel);
        
        // The index advances before writing, cycling 1, 2, 3, 4, 5, 0, so the sample slots used
        // are 0 to 5.
        if (++controller.signalIndex == 6) {
            controller.signalIndex = 0;
        }

        controller.signalSamples[controller.signalIndex] = VideoShowArgs.frameRateI;
        // signalLevel counts reports. Once it reaches 2 while endCallPending is set, 24583 is
        // posted and the count restarts at 0.
        controller.signalLevel = controller.signalLevel + 1;
        if (controller.signalLevel >= 2 && controller.endCallPending) {
            controller.handler.sendEmptyMessage(24583);
            controller.signalLevel = 0;
        }

        bitRateSum += VideoShowArgs.bitRateI;
        // The rate is emitted only on even counts. Without endCallPending, signalLevel keeps
        // growing and every second report just clears the sum.
        if (controller.signalLevel%2 == 0) {
            if (bitRateSum != 0 && controller.endCallPending) {
                Message message = controller.handler.obtainMessage(24601);
                // The posted value is the sum over two reports halved and divided by 8, rounded
                // up. For example, rates of 100 and 140 give 240 / 2 / 8 = 15.
                message.obj	= (int)Math.ceil((bitRateSum * 1.0 / 2 / 8));
                
                controller.handler.sendMessage(message);
            }
            bitRateSum = 0;
        }

        // Count consecutive reports without incoming frames.
        if (VideoShowArgs.frameRateI == 0) {
            // Each report with no incoming frames adds one; any frame resets the count, as does a
            // new remote view.
            controller.signalCount++;
            // Non-local plays whose URL type is not MSLUrl post 24609 after 20 empty reports and
            // restart counting, so they never reach 60.
            if (!controller.isLocalPlay && controller.playUrlType != UrlType.MSLUrl && controller.signalCount == 20) {
                Message message = controller.handler.obtainMessage(24609);
                controller.handler.sendMessage(message);
                controller.signalCount = 0;
            } else if (controller.signalCount == 60) {
                Message message = controller.handler.obtainMessage(24599);
                controller.handler.sendMessage(message);
                controller.signalCount = 0;
            }
        } else {
            controller.signalCount = 0;
        }
    }

    @Override
    public void callbackStopRecord(int arg0) {
        
    }

    @Override
    public void callbackSubscription(VsipSubscriptionEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackSubscription()...");
    }

    @Override
    public void callbackTransfer(VsipTransferEventArgs args) {
        Logger.debug(VsipManager.TAG, "IPC callbackTransfer()...");
        Logger.debug(VsipManager.TAG, "IPC type=" + args.getEventType());
        Logger.debug(VsipManager.TAG, "IPC state=" + args.getEventState());
    }

    @Override
    public void callbackVideoChangeSize(Bundle bundle) {
        //视频大小
        Logger.debug(VsipManager.TAG, "IPC callbackVideoChangeSize()...");
        
        // The size comes from the library's current session. The report dereferences pendingCall,
        // so a size change needs a pending call.
        if (VsipAVSession.getCurrentSession() != null) {
            int width = VsipAVSession.getCurrentSession().getRemoteViewWidth();
            int height = VsipAVSession.getCurrentSession().getRemoteViewHeight();
            Logger.debug(VsipManager.TAG, "IPC callbackVideoChangeSize()...width : " + width + " height" + height);
            controller.playService.onVideoSizeChanged(controller.pendingCall.callId, controller.pendingCall.from,
                controller.pendingCall.to, width, height);
        }
        // This flag lets the remote-view handler start playback directly and gates the 24583 and
        // rate messages in callbackShowVideoArgs.
        controller.endCallPending = true;

        // If the remote view arrived first, playback starts here. The playing check keeps repeated
        // size changes from restarting it.
        if (controller.surfaceView != null && !controller.playing) {
            startPlayback();
        }
    }

    @Override
    public void callbackXferFinishCall(int arg0) {
        Logger.debug(VsipManager.TAG, "IPC callbackXferFinishCall()...");
    }
}
