/*
 * Listener interface through which events reach the application, mostly as one typed event-args
 * object per kind of event. Besides the void notifications, three methods return boolean, so the
 * implementer supplies an answer that the caller then uses.
 */
package org.telnevio.vsip;

import android.os.Bundle;

import org.telnevio.vsip.events.VsipAccountEventArgs;
import org.telnevio.vsip.events.VsipErrorMsgEventArgs;
import org.telnevio.vsip.events.VsipFxoEventArgs;
import org.telnevio.vsip.events.VsipInviteEventArgs;
import org.telnevio.vsip.events.VsipMediaControlEventArgs;
import org.telnevio.vsip.events.VsipMessageStatusEventArgs;
import org.telnevio.vsip.events.VsipMessagingEventArgs;
import org.telnevio.vsip.events.VsipMsrpEventArgs;
import org.telnevio.vsip.events.VsipNetworkEventArgs;
import org.telnevio.vsip.events.VsipPhoneEventArgs;
import org.telnevio.vsip.events.VsipRegistrationEventArgs;
import org.telnevio.vsip.events.VsipSubscriptionEventArgs;
import org.telnevio.vsip.events.VsipTransferEventArgs;
import org.telnevio.vsip.media.VideoShowArgs;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.model.VsipHistoryLog;
import org.telnevio.vsip.sip.VsipAVSession;

public interface VsipCallback {

    void callbackReg(VsipRegistrationEventArgs e);

    void callbackInvite(VsipInviteEventArgs e);

    void callbackCallWaiting(VsipInviteEventArgs e);

    void callbackAccount(VsipAccountEventArgs e);

	void callbackErrorMsg(VsipErrorMsgEventArgs e);

    void callbackShowVideoArgs(VideoShowArgs e);
    
    void callbackTransfer(VsipTransferEventArgs e);

    /**
     * Takes an Android Bundle rather than a typed args object, so this interface does not fix
     * which keys the bundle carries.
     */
    void callbackVideoChangeSize(Bundle bundle);

    void callbackInsertCallLog(VsipHistoryLog vsipHistoryLog);
    
    /**
     * Takes a call id, whereas callbackFinishCall below takes no arguments.
     */
    void callbackXferFinishCall(int callId);
    
    void callbackFinishCall();
    
    void callbackMessaging(VsipMessagingEventArgs vsipMessagingEventArgs);
    
    void callbackStopRecord(int callId);
    
    void callbackFxoEvent(VsipFxoEventArgs vsipFxoEventArgs);
    
    void callbackMsrp(VsipMsrpEventArgs vsipMsrpEventArgs);
    
    void callbackMessageStatus(VsipMessageStatusEventArgs vsipTransferEventArgs);
    
    /**
     * Ping results arrive as separate raw values rather than an args object; rrt is a float, and
     * the rest are ints apart from the address string.
     */
    void callbackPingResult(String address,int sentBytes,int target,int ttl,float rrt,int seqNo,int alivePortion);
    
    void callbackPhoneDevice(VsipPhoneEventArgs vsipPhoneEventArgs);
    
    /**
     * Passes the Account plus four ints, pres, minx, indx and subx, exactly as given.
     */
    void callbackRegSubjectInfo(Account account,int pres, int minx, int indx, int subx);
    
    void callbackEventMessage(VsipMessagingEventArgs vsipMessagingEventArgs);

    void callbackSubscription(VsipSubscriptionEventArgs vsipSubscriptionEventArgs);

    void callbackMediaControl(VsipMediaControlEventArgs vsipMediaControlEventArgs);

    /**
     * The first of three boolean queries: the implementer's answer is returned to the caller
     * instead of just being received.
     */
    boolean callbackInBlacklist(String callId);

    boolean callbackInLogin(int groupId, int impuId);

    boolean callbackIsPreviewRemote(VsipAVSession vsipSession);

    void callbackNetwork(VsipNetworkEventArgs vsipNetworkEventArgs);
}
