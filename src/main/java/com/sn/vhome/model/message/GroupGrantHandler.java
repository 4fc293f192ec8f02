/*
 * Turns device-grant results arriving as XMPP messages into stored notification records and
 * renders them. parseMessages reads the ne:mucx extension, decides which conversation the record
 * belongs to, and packs the grant fields into a JSON string kept in the record's iconUrl.
 * buildCard and toSummary parse that JSON back and use describeGrant to produce the localized
 * sentence. onHandled acts on the record: it clears local device data when the current user was
 * removed, tells the service about removals and grants, and inside NexucService refreshes
 * gateways, avatars and device state.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceDataCleaner;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.packet.ContactRecord;
import com.sn.vhome.packet.MucIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.xml.ActionType;
import com.sn.vhome.xml.GrantResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * 设备授权通知processor
 */
public class GroupGrantHandler extends BaseMessageHandler {

    /**
     * Builds the localized grant text from a record written by parseMessages. The outer choice is
     * on mode (remove/del, add, anything else) and, under add, on result; the inner chains pick a
     * device-type label from dt. A missing nick key falls back to getDisplayName of nid, and a
     * missing mode, didName, result, nid or did key throws JSONException to the caller.
     */
    private String describeGrant(JSONObject json) throws JSONException {
        String response = null;

        String userNick;
        if (json.has("nick")) {
            userNick = json.getString("nick");
        } else {
            userNick = getDisplayName(json.getString("nid"));
        }
        String mode = json.getString("mode");
        String deviceName = json.getString("didName");
        String result = json.getString("result");

        String nexucId = json.getString("nid");
        String deviceType = null;
        if (json.has("dt")) {
            deviceType = json.getString("dt");
        }
        // the reads below only check that the keys are present
        if(json.has("jid")){
            json.getString("jid");
        }
        json.getString("did");

        // For remove and del, the text depends on whether nid passed through t.c equals the stored
        // XMPP_USERNAME: the current user gets a device-only message, anyone else a message naming
        // their nick and the device.
        if (mode.equals(ActionType.remove.toString()) || mode.equals(ActionType.del.toString())) {
            if (t.c(nexucId).equals(preferences.getString("XMPP_USERNAME", ""))) {
                response = String.format(mode.equals(ActionType.remove.toString()) ? context.getString(R.string.groupPresenceRemoveMe) : context.getString(R.string.groupPresenceMe),deviceName);
            } else {
                response = String.format(mode.equals(ActionType.remove.toString()) ? context.getString(R.string.groupPresenceRemove) : context.getString(R.string.groupPresenceNone), userNick, deviceName);
            }
        } else if (mode.equals(ActionType.add.toString())) {
            // An allowed add for the current user gets device_enter with only a type label; for
            // another user it gets device_response_rooter with the allow word, nick, type label
            // and device name.
            if (result.equals(GrantResult.allow.toString())) {
                if (t.c(nexucId).equals(preferences.getString("XMPP_USERNAME", ""))) {
                    // The capability checks run in order and the first match wins, so a dt
                    // accepted by more than one check gets the earlier label; a dt matching none
                    // falls through to the gw label.
                    if(DeviceCapabilityUtils.isSnType(deviceType)){
                        response = String.format(context.getString(R.string.device_enter),context.getString(R.string.sn8002));
                    }else if(DeviceCapabilityUtils.isApType(deviceType)){
                        response = String.format(context.getString(R.string.device_enter),context.getString(R.string.np86));
                    }else if(DeviceCapabilityUtils.isNxType(deviceType)){
                        response = String.format(context.getString(R.string.device_enter),context.getString(R.string.ns));
                    }else if(DeviceCapabilityUtils.isNeType(deviceType)){
                        response = String.format(context.getString(R.string.device_enter),context.getString(R.string.ne200));
                    }else if(DeviceCapabilityUtils.isRemoteType(deviceType)){
                        response = String.format(context.getString(R.string.device_enter),context.getString(R.string.roster_type_live));
                    }else if(DeviceCapabilityUtils.isMobileType(deviceType)){
                        response = String.format(context.getString(R.string.device_enter),context.getString(R.string.ni200));
                    }else{
                        response = String.format(context.getString(R.string.device_enter),context.getString(R.string.gw));
                    }
                } else {
                    // This chain tests Nx, Ne and Remote before Sn, Ap and Mobile, an order
                    // different from the branch above, so a dt matching several checks can get a
                    // different label here.
                    if (DeviceCapabilityUtils.isNxType(deviceType)) {
                        response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.allow), userNick, context.getString(R.string.ns), deviceName);
                    } else if (DeviceCapabilityUtils.isNeType(deviceType)) {
                        response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.allow), userNick, context.getString(R.string.ne200), deviceName);
                    }else if(DeviceCapabilityUtils.isRemoteType(deviceType)){
						response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.allow), userNick, context.getString(R.string.roster_type_live), deviceName);
					} else if(DeviceCapabilityUtils.isSnType(deviceType)){
                        response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.allow), userNick, context.getString(R.string.sn8002), deviceName);
                    } else if(DeviceCapabilityUtils.isApType(deviceType)){
                        response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.allow), userNick, context.getString(R.string.np86), deviceName);
                    } else if(DeviceCapabilityUtils.isMobileType(deviceType)){
                        response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.allow), userNick, context.getString(R.string.ni200), deviceName);
                    } else {
                        response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.allow), userNick, context.getString(R.string.gw), deviceName);
                    }
                }
            } else if (result.equals(GrantResult.notAllow.toString())) {
                // dt equal to "6" gets the ns label and "4" the ne200 label by string comparison;
                // a null dt fails both comparisons and moves on to the capability checks.
                if (String.valueOf(6).equals(deviceType)) {
                    response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.refuse), userNick, context.getString(R.string.ns), deviceName);
                } else if (String.valueOf(4).equals(deviceType)) {
                    response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.refuse), userNick, context.getString(R.string.ne200), deviceName);
                }else if(DeviceCapabilityUtils.isRemoteType(deviceType)){
					response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.refuse), userNick, context.getString(R.string.roster_type_live), deviceName);
				}else if(DeviceCapabilityUtils.isSnType(deviceType)){
					response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.refuse), userNick, context.getString(R.string.sn8002), deviceName);
				}else if(DeviceCapabilityUtils.isApType(deviceType)){
					response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.refuse), userNick, context.getString(R.string.np86), deviceName);
				} else if(DeviceCapabilityUtils.isMobileType(deviceType)){
                    response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.refuse), userNick, context.getString(R.string.ni200), deviceName);
                } else {
                    response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.refuse), userNick, context.getString(R.string.gw), deviceName);
                }
            } else if (result.equals(GrantResult.running.toString())) {
                if (String.valueOf(6).equals(deviceType)) {
                    response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.auditing), userNick, context.getString(R.string.ns), deviceName);
                } else if (String.valueOf(4).equals(deviceType)) {
                    response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.auditing), userNick, context.getString(R.string.ne200), deviceName);
                }else if(DeviceCapabilityUtils.isRemoteType(deviceType)){
					response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.auditing), userNick, context.getString(R.string.roster_type_live), deviceName);
				}else if(DeviceCapabilityUtils.isSnType(deviceType)){
					response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.auditing), userNick, context.getString(R.string.sn8002), deviceName);
				}else if(DeviceCapabilityUtils.isApType(deviceType)){
					response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.auditing), userNick, context.getString(R.string.np86), deviceName);
				} else if(DeviceCapabilityUtils.isMobileType(deviceType)){
                    response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.auditing), userNick, context.getString(R.string.ni200), deviceName);
                } else {
                    response = String.format(context.getString(R.string.device_response_rooter), context.getString(R.string.auditing), userNick, context.getString(R.string.gw), deviceName);
                }
            } else {
                // Any other result gets groupPresenceMember with the nick and type label only; the
                // device name is not used.
                if (String.valueOf(6).equals(deviceType)) {
                    response = String.format(context.getString(R.string.groupPresenceMember), userNick, context.getString(R.string.ns));
                } else if (String.valueOf(4).equals(deviceType)) {
                    response = String.format(context.getString(R.string.groupPresenceMember), userNick, context.getString(R.string.ne200));
                }else if(DeviceCapabilityUtils.isRemoteType(deviceType)){
					response = String.format(context.getString(R.string.groupPresenceMember), userNick, context.getString(R.string.roster_type_live));
				}else if(DeviceCapabilityUtils.isSnType(deviceType)){
					response = String.format(context.getString(R.string.groupPresenceMember), userNick, context.getString(R.string.sn8002));
				}else if(DeviceCapabilityUtils.isApType(deviceType)){
					response = String.format(context.getString(R.string.groupPresenceMember), userNick, context.getString(R.string.np86));
				} else if(DeviceCapabilityUtils.isMobileType(deviceType)){
                    response = String.format(context.getString(R.string.groupPresenceMember), userNick, context.getString(R.string.ni200));
                } else {
                    response = String.format(context.getString(R.string.groupPresenceMember), userNick, context.getString(R.string.gw));
                }
            }

        } else {
            // A mode outside remove, del and add yields the errorParams text with the raw mode, so
            // "update" gives errorParams formatted with "update".
            response = String.format(context.getString(R.string.errorParams), mode);
        }
        return response;
    }


    @Override
    public MessageItem buildCard(SortableItem message) {
        String params = message.iconUrl;
        TextMessageItem item = null;
        try {
            JSONObject paramsJson = new JSONObject(new JSONTokener(params));
            String timestamp = DateTimeUtil.formatDateWithTime(message.timestamp);

            Device2 device = getContact(message.summary);
            String deviceName = device.deviceName;
            int status = message.status;
            int type = message.rank;
            // The boolean computed from title and timestamp is passed to TextMessageItem as
            // edgeShowTimeStamp.
            boolean edgeShowTimeStamp = SendThrottle.shouldSend(message.title, message.timestamp);
            String describe = describeGrant(paramsJson);
            String eventId = message.title;
            String from = message.summary;
            item = new TextMessageItem(eventId, type, timestamp, edgeShowTimeStamp, status, deviceName, device.icon, describe, true, from);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }


    @Override
    public List<SortableItem> parseMessages(h xmppMessage) throws JSONException {
        String from = xmppMessage.x();
        d delayInformation = (d) xmppMessage.c("delay", "urn:xmpp:delay");
        Date timeStamp;
        if (delayInformation != null) {
            timeStamp = delayInformation.f();
        } else {
            timeStamp = new Date(System.currentTimeMillis());
        }
        // The ne:mucx extension is cast to MucIq and its item to ContactRecord; jid, item, detail,
        // title, note, name and group supply nid, mode, result, nick, memo, did and dt.
        MucIq iqPacket = (MucIq) xmppMessage.c("e", "ne:mucx");
        ContactRecord contactRecord = (ContactRecord) iqPacket.getItem();
        String userId = contactRecord.getJid();
        String users = contactRecord.getItem().toString();
        String result = contactRecord.getDetail().toString();
        String userNick = contactRecord.getTitle();
        String memo = contactRecord.getNote();
        String deviceName = contactRecord.getName();
        String deviceType = contactRecord.getGroup();
        String userJid = JidUtils.stripVhomeDomain(from);

        SortableItem sortableItem = new SortableItem();

        // When nid equals t.f applied to xmppMessage.w() and the mode is remove or del or the
        // result is notAllow or running, title and summary both become getNexucId(). Otherwise
        // title is the sender and summary is JidUtils.stripVhomeDomain(from).
        if (userId.equals(t.f(xmppMessage.w())) && (users.equals(ActionType.remove.toString()) || users.equals(ActionType.del.toString())
                || result.equals(GrantResult.notAllow.toString()) || result.equals(GrantResult.running.toString()))) {
            sortableItem.title = getNexucId();
            sortableItem.summary = getNexucId();
        } else {
            sortableItem.title = from;
            sortableItem.summary = JidUtils.stripVhomeDomain(from);
        }
        // notAllow and running always move title to getNexucId(), even outside the case above. So
        // a running result for another nid keeps summary as the stripped sender but files the
        // record under getNexucId(). title is the event id in buildCard and the notification id in
        // toSummary.
        if (result.equals(GrantResult.notAllow.toString()) || result.equals(GrantResult.running.toString())) {
            sortableItem.title = getNexucId();
        }

        // An absent or empty title falls back to getDisplayName of the nid.
        if (userNick == null || userNick.equals("")) {
            userNick = getDisplayName(userId);
        }

        // Every grant record gets kind 0, count -1, status 1 and the GroupGrant label.
        sortableItem.timestamp = timeStamp.getTime();
        sortableItem.kind = 0;
        sortableItem.count = -1;
        sortableItem.status = 1;
        sortableItem.label = MessageType.GroupGrant.toString();
        String displayDeviceName;
        // An empty, blank or literal "null" note is replaced by the contact's deviceName for the
        // stripped sender; otherwise the note becomes the displayed device name.
        if (memo == null || memo.trim().length() == 0 || memo.equals("null")) {
            displayDeviceName = getContact(JidUtils.stripVhomeDomain(from)).deviceName;
        } else {
            displayDeviceName = memo;
        }
        // The keys written here (mode, nid, did, nick, result, jid, didName, dt) are the ones
        // describeGrant and onHandled read back; renaming one requires changing those readers too.
        JSONStringer user = new JSONStringer();

        user.object()
                .key("mode")
                .value(users)
                .key("nid")
                .value(userId)
                .key("did")
                .value(deviceName)
                .key("nick")
                .value(userNick)
                .key("result")
                .value(result)
                .key("jid")
                .value(userJid)
                .key("didName")
                .value(displayDeviceName)
                .key("dt")
                .value(deviceType)
                .endObject();

        sortableItem.iconUrl = user.toString();
        List<SortableItem> list = new ArrayList<SortableItem>();
        list.add(sortableItem);
        return list;
    }


    @Override
    public void onHandled(SortableItem message) {
        int deviceType = -1;
        String params = message.iconUrl;
        String userNexucId = null, userId = null, deviceSn = null, users = null, userJid = null, result = null;
        try {
            JSONObject paramsJson = new JSONObject(new JSONTokener(params));

            userNexucId = paramsJson.getString("nid");
            // Only the local part of nid is compared with the stored XMPP_USERNAME below.
            userId = JidUtils.getLocalPart(userNexucId);

            deviceSn = paramsJson.getString("did");
            paramsJson.getString("didName");

            users = paramsJson.getString("mode");
            userJid = paramsJson.getString("jid");
            paramsJson.getString("nick");
            String stringDeviceType = paramsJson.getString("dt");
            result = paramsJson.getString("result");
            deviceType = Integer.parseInt(stringDeviceType);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A record that fails to parse or lacks a key returns in the JSONException catch above,
        // so userId, users and result are set when this line is reached.
        if (userId.equals(PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", ""))) {
            // For the current user, del and remove clear the device's local data by did, turn its
            // switch state off for jid and announce the deletion of jid.
            if (users.equals(ActionType.del.toString()) || users.equals(ActionType.remove.toString())) {
                DeviceDataCleaner.removeDeviceById(context, deviceSn);
                DeviceSetupManager.getInstance(context).setDeviceSwitchState(userJid, false);
                EventDispatcher5.getInstance().notifyDeleted(userJid);
            }
        }
        // This runs whether or not nid is the current user.
        if (users.equals(ActionType.remove.toString())) {
            ((VhomeApplication) context.getApplicationContext()).getNexucService().removeDevice(userJid, deviceSn);
        }
        // A grant is announced only for add with result allow and a parsed dt; notAllow and
        // running results never reach notifyGranted.
        if (users.equals(ActionType.add.toString())
                && result.equals(GrantResult.allow.toString())
                && deviceType != -1) {
            EventDispatcher5.getInstance().notifyGranted(userNexucId, deviceSn, deviceType);
        }

        // These refreshes run only when the handler's context is NexucService itself; with any
        // other context they are skipped. For add, affiliations are synced for jid and did, and
        // the service is told about the added device before refreshing it.
        if (context instanceof NexucService) {
            GatewayManager.createInstance((NexucService) context).connectAndRefresh();
            AvatarCache.getInstance((NexucService) context).reload();
            if (users.equals(ActionType.add.toString())) {
                GatewayManager.createInstance((NexucService) context).syncAffiliations(userJid, deviceSn);
                ((NexucService) context).handleDeviceAdded(userJid, deviceSn);
                ((NexucService) context).refreshDevice(userJid);
            }
        }
    }


    @Override
    public Notification2 toSummary(SortableItem message) {
        Notification2 result = new Notification2();
        String params = message.iconUrl;

        try {
            JSONObject paramsJson = new JSONObject(new JSONTokener(params));
            result.id = message.title;
            result.uid = message.summary;
            result.conversateType = 0;
            result.lastDate = message.timestamp;
            result.lastChatBody = describeGrant(paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }


}
