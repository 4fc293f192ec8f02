/*
 * Turns upgrade-result messages into stored list items and back into text. parseMessages reads the
 * ResultVersionIq extension and the optional delay stamp, then packs version, result, deviceType,
 * subDid and the device name into a JSON string kept in iconUrl. buildCard and toSummary parse
 * that string and pick a localized success or failure text by device type. onHandled raises an
 * upgrade event through EventDispatcher or EventDispatcher5, so the JSON keys written by
 * parseMessages are the ones the other three methods read.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.packet.ResultVersionIq;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class UpgradeResultHandler extends BaseMessageHandler {

	@Override
	public MessageItem buildCard(SortableItem si) {

		MessageItem item = null;
		String iconUrl = si.iconUrl;
		try {
			JSONObject content = null;
			content = new JSONObject(new JSONTokener(iconUrl));
			String time = DateTimeUtil.formatDateWithTime(si.timestamp);
			// The contact is looked up by the stripped sender held in summary; its deviceName and
			// icon label the card.
			Device2 c = getContact(si.summary);
			int status = si.status;
			int readStatus = si.rank;
			String result = content.getString("result");
			String versionName = content.getString("version");
			content.getString("didName");
			String subDid = "";
			String message = "";
			String iconName = "";
			int deviceType = 0;
			// subDid is optional here and stays empty when absent, while toSummary requires it.
			if(content.has("subDid")){
				subDid = content.getString("subDid");
			}
			// Three cases pick the text: a deviceType passing isSwTypeCode uses the ipc label and
			// a three-argument format naming the sub-device; any other deviceType uses its own
			// type label; no deviceType uses the gw label. In each case a result equal to "1"
			// selects the success string and any other value the failure string.
			if(content.has("deviceType")){
				deviceType = content.getInt("deviceType");
				// 固件升级
				if(DeviceCapabilityUtils.isSwTypeCode(deviceType)) {
					iconName = context.getResources().getString(R.string.ipc);
					if (result.equals("1")) {
						message = context.getString(R.string.upgradeIPCResultSucess);
					} else {
						message = context.getString(R.string.upgradeIPCResultFailure);
					}
					// The gateway uid found for the summary address, paired with subDid, locates
					// the sub-device record whose nid names it.
					String gwUid = DeviceDataManager.getInstance(context).getDeviceUid(si.summary);
					String strName=DeviceDataManager.getInstance(context).getDeviceByIdOrName(gwUid,subDid).nid;
					// A null or blank nid falls back to the raw subDid.
					if(strName==null||strName.trim().length()==0)strName=subDid;

					message = String.format(message, iconName, strName, versionName);
				} else {
					iconName = context.getResources().getString(DeviceCapabilityUtils.getTypeLabelRes(deviceType, true));
					if (result.equals("1")) {
						message = context.getString(R.string.upgradeResultSucess);
					} else {
						message = context.getString(R.string.upgradeResultFailure);
					}
					message = String.format(message, iconName, versionName);
				}
			} else {
				iconName = context.getResources().getString(R.string.gw);
				if (result.equals("1")) {
					message = context.getString(R.string.upgradeResultSucess);
				} else {
					message = context.getString(R.string.upgradeResultFailure);
				}
				message = String.format(message, iconName, versionName);
			}

			// readStatus comes from rank, and SendThrottle.shouldSend on the title and timestamp
			// sets the card's unread-visibility flag.
			boolean unvisibleUnRead = SendThrottle.shouldSend(si.title,si.timestamp);
			TextMessageItem textItem = new TextMessageItem(si.title,readStatus,time,unvisibleUnRead,status,c.deviceName, c.icon,message,true,si.summary);

			item = textItem;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, including a missing JSON key or a null contact, is printed and leaves
		// item null.
		return item;
	}

	@Override
	public void onHandled(SortableItem si) {
		// 固件升级
		try {
			String gwUid = si.summary;
			// summary holds the stripped sender and is used directly as gwUid, while the device
			// uid looked up from it becomes gwId.
			String gwId = DeviceDataManager.getInstance(context).getDeviceUid(gwUid);
			JSONObject content = new JSONObject(si.iconUrl);
			String versionName = content.getString("version");
			String status = content.getString("result");
			String didName = content.getString("subDid");
			// All four keys are required; a missing one throws, is caught below, and no event
			// fires.
			int deviceType = content.getInt("deviceType");	
			// Only a result other than "0" raises an event: local-only device types report the
			// sub-device to EventDispatcher, all other types report just the gateway and version
			// to EventDispatcher5.
			if(status!=null&&!status.equals("0")){
				// a device of the gateway's list (_niOdlT: 11, DeviceUpgradeProvider), as UpgradeInfoHandler reads it
				if(DeviceCapabilityUtils.isLocalOnlyTypeCode(deviceType)) {
					EventDispatcher.getInstance().onSubDeviceUpgraded(gwUid, gwId, didName, versionName);
				} else {
					EventDispatcher5.getInstance().onDeviceUpgraded(gwUid, gwId, versionName);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<SortableItem> parseMessages(h message)
			throws JSONException {
		String from = message.x();
		d delay = (d) message.c("delay", "urn:xmpp:delay");

		// A delay extension supplies the original send time; without one the item is stamped with
		// the current clock.
		Date time = delay!= null? delay.f() : new Date(System.currentTimeMillis());

		// The upgrade fields come from the ResultVersionIq extension under element "e" and
		// namespace "ne:m-s".
		ResultVersionIq pq = (ResultVersionIq) message.c("e", "ne:m-s");
		String versionName = pq.getVersion();
		String result= pq.getResult();
		String subDid = pq.getSubDid();
		int deviceType = pq.getDeviceType();
		SortableItem newItem = new SortableItem();
		newItem.title = from;
		// title keeps the raw sender, while summary holds it after stripVhomeDomain and serves as
		// the key for contact and device lookups.
		newItem.summary = JidUtils.stripVhomeDomain(from);
		newItem.timestamp = time.getTime();
		newItem.kind = 0;
		newItem.count = -1;
		newItem.status = 1;
		newItem.label = MessageType.UpgradeResult.toString();
		// didName stores the contact's deviceName as it is at parse time.
		String didName = getContact(JidUtils.stripVhomeDomain(from)).deviceName;
		JSONStringer newItemContent = new JSONStringer();
		// deviceType is written as a JSON number and the other fields as strings, matching the
		// getInt and getString calls in the readers.
		newItem.iconUrl = newItemContent.object()
				.key("version").value(versionName)
				.key("result").value(result)
				.key("deviceType").value(deviceType)
				.key("subDid").value(subDid)
				.key("didName").value(didName)
				.endObject().toString();

		List<SortableItem> list = new ArrayList<SortableItem>();

		list.add(newItem);
		return list;
	}

	@Override
	public Notification2 toSummary(SortableItem si) {
		Notification2 n = new Notification2();
		String iconUrl = si.iconUrl;
		try {

			JSONObject content = null;
			content = new JSONObject(new JSONTokener(iconUrl));

			// id and uid come straight from title and summary; the text built below follows the
			// same three cases as buildCard.
			n.id = si.title;
			n.uid = si.summary;
			n.conversateType = 0;
			n.lastDate = si.timestamp;
			getContact(si.summary);
			String message = "";
			String iconName = "";
			String result = content.getString("result");
			String versionName = content.getString("version");
			// Unlike buildCard, subDid is read unconditionally, so an item without it throws and
			// leaves lastChatBody unset.
			String subDid = content.getString("subDid");
			int deviceType = 0;
			if(content.has("deviceType")){
				deviceType = content.getInt("deviceType");
				// 固件升级
				if(DeviceCapabilityUtils.isSwTypeCode(deviceType)) {
					iconName = context.getResources().getString(R.string.ipc);
					if (result.equals("1")) {
						message = context.getString(R.string.upgradeIPCResultSucess);
					} else {
						message = context.getString(R.string.upgradeIPCResultFailure);
					}
					String gwUid = DeviceDataManager.getInstance(context).getDeviceUid(si.summary);
					 String strName=DeviceDataManager.getInstance(context).getDeviceByIdOrName(gwUid,subDid).nid;
					if(strName==null||strName.trim().length()==0)strName=subDid;
				
					message = String.format(message, iconName, strName, versionName);
				} else {
					iconName = context.getResources().getString(DeviceCapabilityUtils.getTypeLabelRes(deviceType, true));
					if (result.equals("1")) {
						message = context.getString(R.string.upgradeResultSucess);
					} else {
						message = context.getString(R.string.upgradeResultFailure);
					}
					message = String.format(message, iconName, versionName);
				}
			} else {
				iconName = context.getResources().getString(R.string.gw);
				if (result.equals("1")) {
					message = context.getString(R.string.upgradeResultSucess);
				} else {
					message = context.getString(R.string.upgradeResultFailure);
				}
				message = String.format(message, iconName, versionName);
			}
			n.lastChatBody = message;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure the partly filled Notification2 is still returned, never null.
		return n;
	}

}
