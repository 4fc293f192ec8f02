/*
 * Sends one request to a gateway that adds, renames or modifies an IR remote's record, then
 * reports the result through ListenerRegistry. The constructor fixes the task's tag, priority and
 * replaceable flag, and gives deviceInfo a pid if it has none. run() calls updateRoster, which
 * wraps one PrivilegeRule in a PrivilegeStanza, sends it, waits for the response and throws am on
 * no response or an error type. Success sends two notifications chosen by action. Failure or
 * cancel sends one failure notification with a message (null on cancel), and keep-alive is stopped
 * on every path.
 */
package com.sn.vhome.remote.task;

import android.util.Base64;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.PrivilegeRule;
import com.sn.vhome.xml.PrivilegeStanza;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.model.ModifyAction;
import com.sn.vhome.model.PropertyKey;
import com.sn.vhome.model.RemoteType;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

public class SetRemoteControlTask extends BaseTask {

    private static final String TAG = SetRemoteControlTask.class.getCanonicalName();

    private XmppManager connection;
    private String gatewayId;
    private String deviceId;
    private String remoteId;
    private RemoteDevice deviceInfo;
    private ModifyAction action;

    public SetRemoteControlTask(XmppManager connection, String gatewayId, String deviceId,
    		String remoteId, RemoteDevice deviceInfo, ModifyAction action) {
		super();
		// The tag is derived from the class and the three ids, so two tasks for the same remote on
		// the same gateway and device share a tag.
		this.tag = TextHelper.sha1Key(SetRemoteControlTask.class, gatewayId, deviceId, remoteId);
		this.setPriority(TaskGroup.common);
		this.setReplaceable(true);

		// This runs before any field is set and changes the caller's deviceInfo object, which must
		// not be null. The pid it assigns is the current time in milliseconds as text, and the
		// caller can read it afterwards.
		this.ensureId(deviceInfo);

		this.connection = connection;
		this.gatewayId = gatewayId;
		this.deviceId = deviceId;
		this.remoteId = remoteId;
		this.deviceInfo = deviceInfo;
		this.action = action;
    }

	private void ensureId(RemoteDevice deviceInfo) {
		if(deviceInfo.getPid() == null) {
			deviceInfo.setPid(String.valueOf(System.currentTimeMillis()));
		}
	}

    private void updateRoster()
            throws am {
        ak conn = this.connection.getConnection();
        d req = null;
        // Only add gets a QueryOpIq. Rename and every other action build the same QueryIq, so they
        // differ only in which listeners run later.
        if(this.action == ModifyAction.add) {
        	req = new QueryOpIq();
        } else if(this.action == ModifyAction.rename) {
        	req = new QueryIq();
        } else {
        	req = new QueryIq();
        }
        req.a(g.b);
        req.n(conn.p());
        // The request goes to the gateway id with "/GW" appended.
        req.m(this.gatewayId + "/GW");

        PrivilegeStanza pvgStanza = new PrivilegeStanza();
        pvgStanza.setMode(g.b);

        PrivilegeRule rule = new PrivilegeRule();
        // The rule carries the pid, the sub-device id and the ir class label. The abstract and
        // expression attributes hold Base64 of the short and full JSON, with NO_WRAP so no line
        // breaks appear. The gwPrv attribute holds the search JSON as plain text, and getBytes
        // uses the platform default charset.
        rule.putAttribute(PropertyKey.aPrivID.getLabel(), deviceInfo.getPid());
        rule.putAttribute(PropertyKey.aDeviceID.getLabel(), deviceInfo.getSubDid());
        rule.putAttribute(PropertyKey.aClass.getLabel(), RemoteType.ir.getLabel());
        rule.putAttribute(PropertyKey.aAbstract.getLabel(), Base64.encodeToString(deviceInfo.toShortJson().getBytes(), Base64.NO_WRAP));
        rule.putAttribute(PropertyKey.aGwPrv.getLabel(), deviceInfo.toSearchJson());
        rule.putAttribute(PropertyKey.aExpression.getLabel(), Base64.encodeToString(deviceInfo.toJson().getBytes(), Base64.NO_WRAP));
        pvgStanza.addRule(rule);

        // Only the add path marks the stanza with the add operation; both request types carry the
        // stanza as their only child.
        if(req instanceof QueryOpIq) {
	        pvgStanza.setOperation(OperationType.add);
	        ((QueryOpIq) req).addChild(pvgStanza);
        } else if(req instanceof QueryIq) {
            ((QueryIq) req).addChild(pvgStanza);
        }

        // rosterQuery is built from req.v() before req is sent with conn.a(req), and its a(aj.b())
        // result is cast to d and taken as the response.
        m rosterQuery = conn.a(new org.jivesoftware.smack.b.a_2(new org.jivesoftware.smack.b.e(req.v()), new f(d.class)));
        conn.a(req);
        d response = (d) rosterQuery.a(aj.b());
        // This call on rosterQuery runs after the result is read and before the null check, so it
        // runs whether or not a response came.
        rosterQuery.a();
        // A missing response becomes an am. Otherwise keepAlive is started, and the finally block
        // in run stops it.
        if (response == null)
            throw new am("No response from the roster.");
        else {
            this.connection.keepAlive();
        }
        // A response whose t() equals g.d is turned into an am carrying response.y().
        if (response.t() == g.d)
            throw new am(response.y());

    }

    @Override
    public String getTag() {
        return this.tag;
    }

    /**
     * After super.cancel, listeners get the failure callback for the action with a null message.
     * For rename, the pid and name are reported instead of the whole deviceInfo.
     */
    @Override
    public void cancel() {
        super.cancel();
        if(this.action == ModifyAction.add) {
        	ListenerRegistry.getInstance().notifyAddRemoteFailed(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo, null);
        } else if(this.action == ModifyAction.rename) {
        	ListenerRegistry.getInstance().notifyRenameRemoteFailed(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo.getPid(), this.deviceInfo.getName(), null);
        } else {
        	ListenerRegistry.getInstance().notifyModifyRemoteFailed(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo, null);
        }
    }

    @Override
    public void run() {
    	LogUtils.debug(TAG, "SetRemoteControlTask.run");
        // nc is fetched before the try so every catch block can use it to build a message.
        NexucService nc = this.connection.getService();
        try {
        	this.updateRoster();
            // Add reports both added and list changed. Rename reports updated and renamed. Any
            // other action reports updated and modified.
            if(this.action == ModifyAction.add) {
            	ListenerRegistry.getInstance().notifyRemoteAdded(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo);
            	ListenerRegistry.getInstance().notifyRemoteListChanged(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo);
            } else if(this.action == ModifyAction.rename) {
            	ListenerRegistry.getInstance().notifyRemoteUpdated(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo);
            	ListenerRegistry.getInstance().notifyRemoteRenamed(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo.getPid(), this.deviceInfo.getName());
            } else {
            	ListenerRegistry.getInstance().notifyRemoteUpdated(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo);
            	ListenerRegistry.getInstance().notifyRemoteModified(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo);
            }
        } catch (am e) {
            e.printStackTrace();
            y err = e.a();
            String message = null;
            // err may be null. Only the "recipient-unavailable" condition gets the gateway's
            // offline message; any other am is described by streamErrorMessage.
            if(err != null && "recipient-unavailable".equals(err.a())) {
                message = this.connection.getOfflineMessage(this.gatewayId);
            } else {
                message = nc.streamErrorMessage(e);
            }
            if(this.action == ModifyAction.add) {
            	ListenerRegistry.getInstance().notifyAddRemoteFailed(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo, message);
            } else if(this.action == ModifyAction.rename) {
            	ListenerRegistry.getInstance().notifyRenameRemoteFailed(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo.getPid(), this.deviceInfo.getName(), message);
            } else {
            	ListenerRegistry.getInstance().notifyModifyRemoteFailed(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception is reported with the localized unknown_error text, using the
            // same three-way choice by action.
            if(this.action == ModifyAction.add) {
            	ListenerRegistry.getInstance().notifyAddRemoteFailed(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo, nc.getString(R.string.unknown_error));
            } else if(this.action == ModifyAction.rename) {
            	ListenerRegistry.getInstance().notifyRenameRemoteFailed(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo.getPid(), this.deviceInfo.getName(), nc.getString(R.string.unknown_error));
            } else {
            	ListenerRegistry.getInstance().notifyModifyRemoteFailed(this.gatewayId, this.deviceId, this.remoteId, this.deviceInfo, nc.getString(R.string.unknown_error));
            }
        } finally {
            // Runs on every path, including when no response came and keepAlive was never started.
            this.connection.stopKeepAlive();
        }
    }
}
