/*
 * Handles numbered messages on an Android Handler to drive the manager's SIP call flow: adding and
 * re-registering accounts, replaying queued stream info, starting playback, ending calls,
 * switching audio, and relaying errors, bit rates and signal levels to the play service or the
 * event dispatcher. Most cases read or write shared fields on the manager, chiefly pendingCall,
 * the account registry and the playing and ending flags. Some cases post further messages to the
 * manager's handler, so one message can lead to another; for example, a missing account makes the
 * play-request case post the add-account message.
 */
package com.sn.vhome.model.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.Iterator;
import java.util.List;

import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.service.impl.VsipAccountService;
import org.telnevio.vsip.sip.VsipAVSession;

class CallMessageHandler extends Handler {
	final VsipManager manager;

	CallMessageHandler(VsipManager vsipManager)
	{
		this.manager = vsipManager;
	}

	@Override
	public void handleMessage(Message msg)
	{

		switch (msg.what)
		{
		case 24610:
			// Repeats the play request for the pending call, passing false and no map string,
			// where the 24596 case passes true and a map.
			if (this.manager.pendingCall != null) {
				this.manager.requestPlay(this.manager.pendingCall.callId, this.manager.pendingCall.from, this.manager.pendingCall.to, false, null);
			}
			break;
		case 24577:
			// Drains the queued StreamSource list under its own lock, refreshing each entry, then
			// clears the list so a later message does not repeat them.
			synchronized (this.manager.pendingNmaInfos)
			{
				if ((this.manager.pendingNmaInfos != null) && (this.manager.pendingNmaInfos.size() != 0))
				{
					Iterator iterator = this.manager.pendingNmaInfos.iterator();
					while (iterator.hasNext())
					{
						this.manager.refreshNmaInfo((StreamSource) iterator.next());
					}
				}
				this.manager.pendingNmaInfos.clear();
			}
			break;
		case 24578:
			// Account handling runs only while the login flag is set, and under the registry's
			// lock, so any other thread that locks the registry waits.
			if (PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("LOGIN_STATUS", false))
			{
				synchronized (this.manager.accountManager)
				{
					if (msg.obj == null)
					{
						return;
					}
                    String msl = (String)msg.obj;
                    if (msl == null) {
                        return;
                    }
					Logger.debug(VsipManager.TAG, "IPC add account isReg : " + this.manager.accountManager.isRegistered(this.manager.getLocalUri(), msl) + "   " + msl);
					// Already flagged: reuse the engine's account for the mapped client id, or add
					// a fresh one when no id is mapped; a mapped id with no engine account does
					// nothing.
					if (this.manager.accountManager.isRegistered(this.manager.getLocalUri(), msl))
					{
						int cid = this.manager.accountManager.getClientId(msl);
						if (cid != -1)
						{
							Account existingAccount = VsipAccountService.getAccountByClientID(cid);
							if (existingAccount != null) {
								Logger.debug(VsipManager.TAG, "IPC callbackNetwork putAccount : " + existingAccount.reg_server);
								this.manager.accountManager.putAccount(existingAccount.client_accid, existingAccount);
							}
						}
						else
						{
							this.manager.addAccount(msl);
						}
					}
					else
					{
						// The flag is set before addAccount, so a repeat of this message takes the
						// branch above.
						this.manager.accountManager.setRegStatus(this.manager.getLocalUri(), msl, true);
						this.manager.addAccount(msl);
					}
				}
			}
			break;
		case 24594:
			if (msg.obj != null)
			{
                String account = (String)msg.obj;
                // A blank string falls back to the fixed default server that other classes here
                // also use.
                if ((account == null) || (account.trim().length() <= 0)) {
                    account = "ms.server.example:5656";
                }
				this.manager.accountManager.reregisterAccount(account);
			}
			break;
		case 24592:
		{
			// Asks the engine to re-register every account it holds.
			VsipAccountService accountService = this.manager.vsipEngine.getAccountService();
			if (accountService != null)
			{
				accountService.reregistrationAllAcc();
			}
			break;
		}
		case 24598:
			// Only a Boolean payload reaches setMicMuted; any other payload is ignored.
			if ((msg.obj != null) && ((msg.obj instanceof Boolean)))
			{
                Boolean useMicro = (Boolean)msg.obj;
				this.manager.setMicMuted(useMicro.booleanValue());
				return;
			}
			break;
		case 24580:
			// Turns the speaker on and mutes the microphone.
			this.manager.setSpeakerOn(true);
			this.manager.setMicMuted(true);
			break;
		case 24585:
			if ((msg.obj != null) && ((msg.obj instanceof Boolean)))
			{
                Boolean state = (Boolean)msg.obj;
				if (state != null) {
                    this.manager.setSpeakerOn(state.booleanValue());
                }
			}
			break;
		case 24582:
			// Teardown order: flags are reset and the timestamp zeroed first; engine calls are
			// ended and this handler unregistered from the play service only when sessions exist;
			// the speaker is switched off and the media engine reset in every case.
			this.manager.playing = false;
			this.manager.endingCall = true;
			this.manager.endCallPending = false;
			this.manager.setTimestamp(0L);
			if (this.manager.getSessionCount() > 0)
			{
				this.manager.setMicMuted(false);
				Logger.debug(VsipManager.TAG, "IPC endAllCalls");
				VsipAVSession.endAllCalls();
				this.manager.playService.unregister(this);
			}
			this.manager.setSpeakerOn(false);
			this.manager.resetMediaEngine();
			break;
		case 24593:
			// Starts the next attempt using the manager's stored URL state and the pending call.
			this.manager.makeNextCall(this.manager.urlState, this.manager.pendingCall);
			break;
		case 24584:
			this.manager.stopEngine();
			break;
		case 24609:
			this.manager.stopCall();
			// After stopping the call, this handler is registered with the play service and the
			// manager is marked busy.
			this.manager.playService.register(this);
			this.manager.busy = true;
			break;
		case 24597:
			this.manager.vsipEngine.stop();
			this.manager.sipService.stop();
			break;
		case 24599:
			// The same teardown as the end-call case but without unregistering, followed by a
			// bad-signal error sent twice: once plainly and once with the proxy address, with the
			// numeric code formatted into the localized text.
			this.manager.playing = false;
			this.manager.endingCall = true;
			this.manager.endCallPending = false;
			this.manager.setTimestamp(0L);
			if (this.manager.getSessionCount() > 0) {
				this.manager.setMicMuted(false);
				Logger.debug(VsipManager.TAG, "IPC endAllCalls");
				VsipAVSession.endAllCalls();
			}
			this.manager.setSpeakerOn(false);
			this.manager.resetMediaEngine();
			this.manager.playService.onError(this.manager.pendingCall.callId, this.manager.pendingCall.from, this.manager.pendingCall.to,
				String.format(this.manager.context.getString(R.string.vsip_error_signal_bad), new Object[] { Integer.valueOf(40006) }));
			this.manager.playService.onErrorWithDevice(this.manager.pendingCall.callId, this.manager.pendingCall.from, this.manager.pendingCall.to, this.manager.pendingCall.proxyAddress,
				String.format(this.manager.context.getString(R.string.vsip_error_signal_bad), new Object[] { Integer.valueOf(40006) }));
			break;
		case 24595:
			// Connects the pending call's id and caller when a nexuc service is present.
			if (this.manager.nexucService != null) {
				this.manager.nexucService.connect(this.manager.pendingCall.callId, this.manager.pendingCall.from);
			}
			break;
		case 24596:
		{
			if (this.manager.pendingCall != null)
			{
                // A "msl" entry in the bundle replaces the pending call's server; if the registry
                // has no account for it, an add-account message is queued, and it runs only after
                // this case returns.
                Bundle bundle = msg.getData();
				if (bundle.get("msl") != null) {
					this.manager.pendingCall.mslUrl = bundle.getString("msl");
				}
				if (this.manager.accountManager.getAccount(this.manager.pendingCall.mslUrl) == null)
				{
                    Message addAccountMsg = this.manager.handler.obtainMessage(24578);
					addAccountMsg.obj = this.manager.pendingCall.mslUrl;
					this.manager.handler.sendMessage(addAccountMsg);
				}
				// With a "map" string the play request goes ahead with it; without one an
				// authentication error is reported to the event dispatcher instead.
				if ((bundle.getString("map") != null) && (this.manager.pendingCall != null)) {
					this.manager.requestPlay(this.manager.pendingCall.callId, this.manager.pendingCall.from, this.manager.pendingCall.to, true, bundle.getString("map"));
				} else {
                    String errorStr = String.format(this.manager.context.getString(R.string.vsip_error_authenticate_failure),
						new Object[] { Integer.valueOf(20043) });
					EventDispatcher.getInstance().onError(this.manager.pendingCall.callId, this.manager.pendingCall.from, this.manager.pendingCall.to, errorStr);
				}
				return;
			}
			break;
		}
		case 24608:
			// Stops the call, then reports a connect timeout, using the device-aware callback
			// whenever the pending call carries a proxy address.
			this.manager.stopCall();
			if (this.manager.pendingCall != null) {
                String errorStr = String.format(this.manager.context.getString(R.string.vsip_error_net_connect_timeout), new Object[] { Integer.valueOf(10048) });
				if (this.manager.pendingCall.proxyAddress == null) {
					EventDispatcher.getInstance().onError(this.manager.pendingCall.callId, this.manager.pendingCall.from, this.manager.pendingCall.to, errorStr);
				} else {
					EventDispatcher.getInstance().onErrorWithDevice(this.manager.pendingCall.callId, this.manager.pendingCall.from, this.manager.pendingCall.to, this.manager.pendingCall.proxyAddress, errorStr);
				}
			}
			break;
			
		case 24600:
			// Only a String payload is pinged.
			if ((msg.obj != null) && ((msg.obj instanceof String))) {
				this.manager.pingServer(String.valueOf(msg.obj));
			}
			break;
		case 24601:
			if ((msg.obj != null) && ((msg.obj instanceof Integer))) {
                // The bit rate goes to the plain or the device-aware callback, depending on
                // whether a proxy address is set.
                int bitRate = ((Integer)msg.obj).intValue();
				if (this.manager.pendingCall != null) {
					if (this.manager.pendingCall.proxyAddress == null) {
						Logger.debug(VsipManager.TAG, "IPC callbackShowVideoArgs()... bitRoteI = " + bitRate);
						this.manager.playService.onBitRate(this.manager.pendingCall.callId, this.manager.pendingCall.from, this.manager.pendingCall.to, bitRate);
					} else {
						this.manager.playService.onBitRateWithDevice(this.manager.pendingCall.callId, this.manager.pendingCall.from, this.manager.pendingCall.to, this.manager.pendingCall.proxyAddress, bitRate);
					}
				}
			}
			break;
		case 24579:
			if (msg.obj != null)
			{
                Account account = (Account)msg.obj;
				// Deletes the given engine account; a non-zero result passes silently.
				if ((account != null) && (this.manager.vsipEngine.getAccountService().deleteAccount(account) == 0)) {
					Logger.debug(VsipManager.TAG, "IPC SIP Account Delete Success.");
				}
			}
			break;
		case 24583:
			// The manager reduces the samples to a single level; a null or empty list reports
			// nothing, and the plain callback takes no call id.
			List samples = this.manager.getSignalSamples();
			if ((samples != null) && (samples.size() > 0)) {
                int signalLevel = this.manager.computeSignalLevel(samples);
				if (this.manager.pendingCall != null) {
					if (this.manager.pendingCall.proxyAddress == null) {
						this.manager.playService.onSignalLevel(this.manager.pendingCall.from, this.manager.pendingCall.to, signalLevel);
					} else {
						this.manager.playService.onSignalLevelWithDevice(this.manager.pendingCall.callId, this.manager.pendingCall.from, this.manager.pendingCall.to,
								this.manager.pendingCall.proxyAddress, signalLevel);
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
