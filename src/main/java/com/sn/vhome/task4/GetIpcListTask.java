/*
 * Asks a gateway for the devices attached to it, filters them by a requested type code, stores the
 * result and announces it to listeners. run first reads the user name for the gateway.
 * fetchDeviceList then sends one query to gatewayId + "/GW", waits once for the reply, and turns
 * each ParamSet of each NiOdltRequest child into a DeviceInfo2 appended to deviceList. run filters
 * that list, hands it to DeviceDataManager and both event dispatchers, and on any failure reports
 * a text message instead. session.stopKeepAlive runs whether the task succeeds or fails.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.NiOdltRequest;
import com.sn.vhome.protocol.ni.ParamSet;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.device.http.DeviceInfoKey;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.Version;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

public class GetIpcListTask extends BaseTask {

	private static final String TAG = GetIpcListTask.class.getCanonicalName();
	/**
	 * Filled by fetchDeviceList and then read by the filter step in run; it starts empty and is
	 * only appended to, never cleared.
	 */
	private List<DeviceInfo2> deviceList = new ArrayList<DeviceInfo2>();
	private XmppManager session;
	private String gatewayId;
	/**
	 * Null means no filtering: every fetched device is kept, and the store is replaced under code
	 * 11 instead of under a filter code.
	 */
	private Integer filterType;
	/**
	 * Set at the start of run rather than in the constructor, so it is still null if cancel is
	 * called before run starts; it becomes the did of every DeviceInfo2 built in fetchDeviceList.
	 */
	private String userName;

	public GetIpcListTask(XmppManager session, String gatewayId, Integer filterType) {
		// The tag is derived only from the class and gatewayId, so two tasks for the same gateway
		// with different filterType values get the same tag.
		this.tag = TextHelper.sha1Key(GetIpcListTask.class, gatewayId);
		this.setPriority(TaskGroup.common);
		this.filterType = filterType;
		this.session = session;
		this.gatewayId = gatewayId;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancellation uses the same text event that failures use, but with a null message;
		// userName is whatever run has set so far, possibly null.
		EventDispatcher2.getInstance().notifyResponseTextEvent(this.gatewayId, this.userName, this.filterType, null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "GetIPCListTask.run");

		NexucService service = session.getService();

		userName = service.getUserName(gatewayId);

		try {
			fetchDeviceList();

			// filter
			List<DeviceInfo2> filtered = new ArrayList<DeviceInfo2>();
			// Filter rules, checked in this order: null keeps every device; a code accepted by
			// isLocalOnlyTypeCode keeps every device whose own type that method also accepts, not
			// only exact matches; 7 keeps only devices of type 7; any other code keeps the whole
			// list. For example, a non-null code that is neither local-only nor 7 keeps every
			// device.
			if (filterType == null) {
				filtered.addAll(deviceList);
			} else if (deviceList != null) {
				if (DeviceCapabilityUtils.isLocalOnlyTypeCode(filterType)) {
					for (DeviceInfo2 deviceInfo : deviceList) {
						if (DeviceCapabilityUtils.isLocalOnlyTypeCode(deviceInfo.getDeviceType())) {
							filtered.add(deviceInfo);
						}
					}
				} else if (filterType == 7) {
					for (DeviceInfo2 deviceInfo : deviceList) {
						if (deviceInfo.getDeviceType() == 7) {
							filtered.add(deviceInfo);
						}
					}
				} else {
					filtered.addAll(deviceList);
				}
			}

			// the pages that open a camera read it from the device store; the whole list replaces the cameras kept (11: the kinds getDevicesOfKind reads)
			DeviceDataManager.getInstance(service).replaceDevices(this.userName, filtered, this.filterType == null ? 11 : this.filterType);
			// The group event is sent only after replaceDevices has returned, and it carries the
			// same filtered list that was stored.
			EventDispatcher2.getInstance().notifyResponseGroupEvent(this.gatewayId, this.userName, filtered, this.filterType);
			// The flag event follows the filter branches: a code of 7 goes to notifyGroupFlagB,
			// and every other case, including null and local-only codes, goes to
			// notifyDeviceGroupFlag; both calls pass false.
			if (filterType != null && DeviceCapabilityUtils.isLocalOnlyTypeCode(filterType)) {
				EventDispatcher.getInstance().notifyDeviceGroupFlag(this.gatewayId, userName, filtered, false);
			} else if (filterType != null && filterType == 7) {
				EventDispatcher.getInstance().notifyGroupFlagB(this.gatewayId, userName, filtered, false);
			} else {
				EventDispatcher.getInstance().notifyDeviceGroupFlag(this.gatewayId, userName, filtered, false);
			}

		} catch (am xmppError) {
			xmppError.printStackTrace();

			// Only the condition string "recipient-unavailable" from the y returned by a() maps to
			// the gateway's offline text. Any other condition goes through
			// service.streamErrorMessage, and so does a null from a().
			y error = xmppError.a();

			String errorMessage = service.getString(R.string.unknown_error);
			if (error != null && error.a().equals("recipient-unavailable")) {
				errorMessage = session.getOfflineMessage(gatewayId);
			} else {
				errorMessage = service.streamErrorMessage(xmppError);
			}

			EventDispatcher2.getInstance().notifyResponseTextEvent(this.gatewayId, this.userName, this.filterType, errorMessage);

		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			EventDispatcher2.getInstance().notifyResponseTextEvent(this.gatewayId, this.userName, this.filterType, service.getString(R.string.illegal_state));

		} catch (Exception ex) {
			ex.printStackTrace();
			EventDispatcher2.getInstance().notifyResponseTextEvent(this.gatewayId, this.userName, this.filterType, service.getString(R.string.unknown_error));

		} finally {
			// Runs after success and after each caught failure, following the keepAlive that
			// fetchDeviceList calls once a reply arrives.
			session.stopKeepAlive();
		}
	}

	private void fetchDeviceList() throws Exception {
		org.jivesoftware.smack.ak conn = session.getConnection();
		QueryIq iq = new QueryIq();
		iq.setType(g.a);
		iq.setFrom(conn.p());
		// Every request in this task is addressed to the gateway's "/GW" resource, with conn.p()
		// as the from address.
		iq.setTo(gatewayId + "/GW");

		NiOdltRequest odlevel = new NiOdltRequest();
		iq.addChild(odlevel);

		// The collector is built from iq.v() and d.class and obtained through conn.a(filter)
		// before conn.a(iq) is called, so a reply that comes back at once is still caught. After
		// the single wait, collector.a() is called whether or not a reply came.
		a_2 filter = new a_2(new e(iq.v()), new f(d.class));
		m collector = conn.a(filter);
		conn.a(iq);
		d response = (d) collector.a(aj.b());
		collector.a();

		// A null from the wait is turned into an am, so run reports it through the same branch as
		// an error reply.
		if (response == null) {
			throw new am("No response from the roster.");
		} else {
			// Keep connection session live
			session.keepAlive();
		}

		/*
		 * Check response type
		 */
		if (response.t() == g.d) {
			// A reply whose t() equals g.d is rethrown as an am built from response.y(); run then
			// checks that error for the offline condition.
			throw new am(response.y());
		}

		/*
		 * Check response value
		 */
		if (response instanceof QueryIq) {
			// Only NiOdltRequest children are read and other children are ignored. A reply with no
			// such child leaves deviceList empty, and run still stores and announces that empty
			// list.
			QueryIq result = (QueryIq) response;
			for (XmlElement xmlChild : result.getChildren()) {
				if (xmlChild instanceof NiOdltRequest) {
					NiOdltRequest childResponse = (NiOdltRequest) xmlChild;
					for (ParamSet param : childResponse.getItems()) {
						// Each ParamSet yields one DeviceInfo2 whose fields come from attributes
						// named by DeviceInfoKey; did is the user name and subDid is the device's
						// own id.
						DeviceInfo2 deviceInfo = new DeviceInfo2();
						deviceInfo.setDid(userName);
						deviceInfo.setDeviceTypeFromText(param.getAttribute(DeviceInfoKey.niDeviceType.getKey()));
						deviceInfo.setSubDid(param.getAttribute(DeviceInfoKey.niDid.getKey()));
						deviceInfo.setHardwareVersion(Version.extractVersion(param.getAttribute(DeviceInfoKey.niHardwareVersion.getKey())));
						deviceInfo.setIpAddress(param.getAttribute(DeviceInfoKey.niIPAddress.getKey()));
						deviceInfo.setMac(param.getAttribute(DeviceInfoKey.niMac.getKey()));
						deviceInfo.setDisplayText(param.getAttribute(DeviceInfoKey.niName.getKey()));
						deviceInfo.setSoftwareVersion(Version.extractVersion(Version.extractVersion(param.getAttribute(DeviceInfoKey.niSoftwareVersion.getKey()))));
						deviceInfo.setTransferTypeFromText(param.getAttribute(DeviceInfoKey.niState.getKey()));
						deviceInfo.setDeviceTypeName(param.getAttribute(DeviceInfoKey.niDeviceTypeName.getKey()));
						deviceInfo.setHasNewVersionFromText(param.getAttribute(DeviceInfoKey.niHasNewVersion.getKey()));
						deviceInfo.setNewVersion(Version.extractVersion(Version.extractVersion(param.getAttribute(DeviceInfoKey.niNewVersion.getKey()))));
						deviceInfo.setNewDescription(param.getAttribute(DeviceInfoKey.niNewdescription.getKey()));
						deviceInfo.setUpgradeResultFromText(param.getAttribute(DeviceInfoKey.niNewupgraderesult.getKey()));
						deviceInfo.setShareStateFromText(param.getAttribute(DeviceInfoKey.niShared.getKey()));
						deviceInfo.setDefenceModeFromText(param.getAttribute(DeviceInfoKey.niAuto.getKey()));
						deviceInfo.setAutoUpdateFromText(param.getAttribute(DeviceInfoKey.niDefence.getKey()));
						deviceInfo.setRecordStateFromText(param.getAttribute(DeviceInfoKey.niRecord.getKey()));
						deviceInfo.setProgressFromText(param.getAttribute(DeviceInfoKey.niConnUserNum.getKey()));
						deviceInfo.setSubNid(param.getAttribute(DeviceInfoKey.nexhomeID.getKey()));
						// the state an upgrade asks for (UpgradeManager.ensureDeviceReady)
						DeviceSetupManager.getInstance(session.getService()).setDeviceState(userName, deviceInfo.getSubDid(), deviceInfo.getTransferType());
						deviceList.add(deviceInfo);
					}
				}
			}
		} else {
			// Any reply that is not a QueryIq fails with a plain Exception, which run reports as
			// unknown_error.
			throw new Exception("Unknow response from the server.");
		}

	}

}
