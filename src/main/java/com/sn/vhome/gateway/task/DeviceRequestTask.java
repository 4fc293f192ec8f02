/*
 * Sends an add, delete or remove request for a device or item to a gateway as a presence child of
 * a SET query, and reports the result through EventDispatcher5. sendRequest picks the destination
 * from quiet and mode, waits for the IQ reply with the same packet ID, and throws XMPPException on
 * timeout or error. run dispatches by action to a success or failure callback, and cancel reports
 * a failure for the same action. A non-quiet request refused with "not-allowed" clears retry, and
 * the finally block then starts a RequestRetryTask thread that resends through sendDeviceRequest.
 */
package com.sn.vhome.gateway.task;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.ActionType;
import com.sn.vhome.xml.MucQueryIq;
import com.sn.vhome.xml.PresenceStanza;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class DeviceRequestTask extends BaseTask {

    private final static String TAG = DeviceRequestTask.class.getCanonicalName();

    /**
     * These fields are package-private so that RequestRetryTask can read connection, nodeId,
     * deviceId, mode, extraData and token when it resends.
     */
    XmppManager connection;
    String deviceId;
    String nodeId;
    private String itemId;
    /**
     * quiet defaults to true. While it is true, the request always uses the vhome JID route and a
     * "not-allowed" refusal never clears retry.
     */
    private boolean quiet = true;
    /**
     * retry starts true and is cleared only in run, for a non-quiet request that the gateway
     * answers with "not-allowed". When it is false, the finally block starts a RequestRetryTask.
     */
    private boolean retry = true;
    private ActionType action;
    String extraData;
    int mode;
    /**
     * Set only by a successful non-quiet add in a remote-type mode, then passed to notifyPairFull.
     */
    private boolean wasAdded = false;
    String token;

    public DeviceRequestTask(XmppManager connection, String nodeId, String deviceId, ActionType action, String itemId, int mode) {
        // Short form that passes no extra data and sets quiet to true.
        this(connection, nodeId, deviceId, action, itemId, mode, null, true);
    }

    public DeviceRequestTask(XmppManager connection, String nodeId, String deviceId, ActionType action, String itemId, int mode, String extraData, boolean quiet) {
        super();

        // The tag hashes nodeId, deviceId and itemId; action, mode and extraData are not part of
        // it.
        this.tag = TextHelper.sha1Key(DeviceRequestTask.class, nodeId, deviceId, itemId);
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);

        this.connection = connection;
        this.nodeId = nodeId;
        this.deviceId = deviceId;
        this.action = action;
        this.itemId = itemId;
        this.mode = mode;
        this.extraData = extraData;
        this.quiet = quiet;
    }

    private void sendRequest() throws XMPPException {

        ak conn = this.connection.getConnection();
        MucQueryIq query = new MucQueryIq();
        PresenceStanza presence = new PresenceStanza();
        // The presence names itemId when one is given; otherwise it names a value derived from the
        // connection.
        if (this.itemId != null) {
            presence.setNodeId(this.itemId);
        } else {
            presence.setNodeId(org.jivesoftware.smack.g.t.f(conn.p()));
        }
        presence.setType(action);
        // token stays null unless setToken was called before run.
        presence.setInvite(this.token);
        presence.setMemo(this.extraData);

        // This check runs after the presence is built but before any JID is formed from nodeId.
        // The XMPPException it throws carries no XMPPError, so run reports it through
        // streamErrorMessage.
        if (nodeId == null) {
            throw new XMPPException("Nid Error!!! nid = " + nodeId);
        }
        // Only a non-quiet request in a remote-type mode goes straight to the gateway resource;
        // for example, node "n1" gives "n1/GW". Every quiet request, and every non-remote mode,
        // goes to the JID that JidUtils.toVhomeJid builds.
        if (quiet == false && DeviceCapabilityUtils.isRemoteTypeCode(mode)) {
            query.setTo(nodeId + "/GW");
        } else {
            query.setTo(JidUtils.toVhomeJid(nodeId));
        }

        query.setFrom(conn.p());
        query.addChild(presence);
        query.setType(IQ.Type.SET);

        AndFilter filter = new AndFilter(new PacketIDFilter(query.getPacketID()),
                new PacketTypeFilter(IQ.class));
        PacketCollector collector = conn.a(filter);
        conn.a(query);
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        collector.cancel();

        if (response == null) {
            throw new XMPPException("No response from the server.");
        } else if (response.getType() == IQ.Type.ERROR) {
            connection.keepAlive();
            throw new XMPPException(response.getError());
        }
        connection.keepAlive();

        // These are the routing conditions above plus action add. Any failure throws earlier and
        // skips this line, so wasAdded stays false.
        if (action == ActionType.add && quiet == false && DeviceCapabilityUtils.isRemoteTypeCode(mode)) {
            wasAdded = true;
        }
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    /**
     * Must be called before the task runs, because sendRequest copies token into the presence and
     * RequestRetryTask passes it on.
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void cancel() {
        super.cancel();

        // Only the add case fills in a message, and only when the service is available; del and
        // remove report a null message.
        String cancedMsg = null;
        switch (action) {
            case add:
                NexucService service = connection.getService();
                if (null != service) {
                    cancedMsg = String.format(service.getString(R.string.no_response), service.getString(R.string.server));
                }
                EventDispatcher5.getInstance().notifyPairChanged(nodeId, cancedMsg);
                break;
            case del:
                EventDispatcher5.getInstance().notifyDeleteFailed(nodeId, deviceId,
                        cancedMsg);
                break;
            case remove:
                EventDispatcher5.getInstance().notifyRemoveFailed(nodeId, itemId, cancedMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {

        Logger.debug(TAG, "DeviceRequestTask.run");
        NexucService service = connection.getService();
        try {
            sendRequest();
            switch (action) {
                case add:
                    EventDispatcher5.getInstance().notifyPairFull(nodeId, deviceId, mode, extraData, wasAdded);
                    break;
                case del:
                    GatewayManager hmr = GatewayManager.createInstance((Context) service);
                    boolean isOnline = hmr.isOnline(nodeId);
                    if (!isOnline) {
                        // gateway offline: drop the pending delete record
                        DeviceSetupManager.getInstance(service).clearDeleting(nodeId,
                                deviceId);
                    }
                    EventDispatcher5.getInstance().notifyDeleted(nodeId, deviceId);
                    break;
                case remove:
                    EventDispatcher5.getInstance().notifyRemoved(nodeId, itemId);
                    break;
                default:
                    break;
            }

        } catch (XMPPException e) {
            e.printStackTrace();
            String errMsg = null;
            XMPPError yerr = e.getXMPPError();
            // "not-allowed" clears retry only for a non-quiet request; a quiet request keeps retry
            // true and is reported as a plain failure.
            if (yerr != null && yerr.getCondition() != null && "recipient-unavailable".equals(yerr.getCondition())) {
                errMsg = connection.getOfflineMessage(nodeId);
            } else if (yerr != null && yerr.getCondition() != null && yerr.getCondition().equals("not-allowed")) {
                if (!quiet) {
                    retry = false;
                }
                errMsg = service.getString(R.string.presence_not_allowed);
            } else {
                errMsg = service.streamErrorMessage(e);
            }

            // A failure is reported unless retry is false and the mode is remote-type. Example: a
            // non-quiet add in a remote mode refused with "not-allowed" sends no notifyPairChanged
            // and is resent. The same refusal in a non-remote mode is both reported and resent.
            if (retry || !DeviceCapabilityUtils.isRemoteTypeCode(mode)) {
                switch (action) {
                    case add:
                        EventDispatcher5.getInstance().notifyPairChanged(nodeId, errMsg);
                        break;
                    case del:
                        EventDispatcher5.getInstance().notifyDeleteFailed(nodeId, deviceId,
                                errMsg);
                        break;
                    case remove:
                        EventDispatcher5.getInstance().notifyRemoveFailed(nodeId, itemId, errMsg);
                        break;
                    default:
                        break;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            switch (action) {
                case add:
                    EventDispatcher5.getInstance().notifyPairChanged(nodeId,
                            service.getString(R.string.illegal_state));
                    break;
                case del:
                    EventDispatcher5.getInstance().notifyDeleteFailed(nodeId,
                            deviceId, service.getString(R.string.illegal_state));
                    break;
                case remove:
                    EventDispatcher5.getInstance().notifyRemoveFailed(nodeId, itemId,
                            service.getString(R.string.illegal_state));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            switch (action) {
                case add:
                    EventDispatcher5.getInstance().notifyPairChanged(nodeId,
                            service.getString(R.string.unknown_error));
                    break;
                case del:
                    EventDispatcher5.getInstance().notifyDeleteFailed(nodeId,
                            deviceId, service.getString(R.string.unknown_error));
                    break;
                case remove:
                    EventDispatcher5.getInstance().notifyRemoveFailed(nodeId, itemId,
                            service.getString(R.string.unknown_error));
                    break;
                default:
                    break;
            }
        } finally {
            connection.stopKeepAlive();
            // The resend runs on a new plain Thread that starts after stopKeepAlive, outside the
            // task's own priority group.
            if (!retry) {
                Thread retryTask = new Thread(new RequestRetryTask(this));
                retryTask.start();
            }
        }
    }

}
