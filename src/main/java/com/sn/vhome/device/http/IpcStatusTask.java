/*
 * Reads a camera's status in one request: it posts a get on the _niIPCStT table with the device id
 * and builds a DeviceStatus from the _niIPCStT object of the JSON reply, adding fields from an
 * optional _niOdlT object. A run reports through onStatusResult on success and onStatusError on
 * any failure, always with the same localized get_ipc_status_failure message. The owning
 * DeviceHttpClient supplies the context.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

class IpcStatusTask implements Runnable {

	final DeviceHttpClient manager;
	final String nid;
	final String url;
	final String did;

	IpcStatusTask(final DeviceHttpClient manager, final String nid,
			final String url, final String did) {
		this.manager = manager;
		this.nid = nid;
		this.url = url;
		this.did = did;
	}

	@Override
	public void run() {
		// Unlike the calendar and index tasks, a missing nid or url is reported through the error
		// callback; did is not checked and may be null here.
		if (null == nid || null == url) {
			EventDispatcher
					.getInstance()
					.onStatusError(
							nid,
							did,
							this.manager.context
									.getString(R.string.get_ipc_status_failure));
			return;
		}
		String code = null;
		try {
			HttpRequester client = new HttpRequester(this.manager.context);
			Map<String, String> params = new HashMap<String, String>();
			params.put(CameraParamKey.niDid.getKey(), did);
			// A null reply from postToUrl means no response was obtained; it is reported as an
			// error and parsing is skipped.
			StringBuilder resultMap = client.postToUrl("_niIPCStT", "get", this.url, params);
			if (null == resultMap) {
				EventDispatcher
						.getInstance()
						.onStatusError(
								nid,
								did,
								this.manager.context
										.getString(R.string.get_ipc_status_failure));
				return;
			}

			Logger.debug(DeviceHttpClient.TAG,
					"Http Nma result: " + resultMap.toString());
			// get throws a JSONException when _niIPCStT is missing and the cast throws a
			// ClassCastException when it is not an object; both reach the Exception handler and
			// report an error.
			JSONObject rootObject = new JSONObject(resultMap.toString());
			JSONObject iPCStObject = (JSONObject) rootObject
					.get("_niIPCStT");

			DeviceStatus deviceStatus = new DeviceStatus();
			// Set before any field so even a reply with no recognized keys yields a status
			// carrying did.
			deviceStatus.setDeviceId(did);
			// Each field is optional; only keys present are passed as text to the matching
			// DeviceStatus setter, which does the conversion.
			if (iPCStObject.has(StatusKey.niConnUserNum.getKey())) {
				String dString = iPCStObject.getString(StatusKey.niConnUserNum
						.getKey());
				deviceStatus.setIndexFromText(dString);
			}
			if (iPCStObject.has(StatusKey.niRecord.getKey())) {
				String dString = iPCStObject.getString(StatusKey.niRecord
						.getKey());
				deviceStatus.setRecordStateFromText(dString);
			}
			if (iPCStObject.has(StatusKey.niAlarm.getKey())) {
				String dString = iPCStObject.getString(StatusKey.niAlarm
						.getKey());
				deviceStatus.setFlagFromText(dString);
			}
			if (iPCStObject.has(StatusKey.niAuto.getKey())) {
				String dString = iPCStObject.getString(StatusKey.niAuto
						.getKey());
				deviceStatus.setAutoModeFromText(dString);
			}

			// optJSONObject returns null when the key is absent, so a response without it still
			// delivers the camera status.
			JSONObject iPCOdlObject = rootObject
					.optJSONObject("_niOdlT");
			if (null != iPCOdlObject) {
				// The hardware version string is stored through setName, the software version
				// through setImagePath and the new version through setShareKey.
				if (iPCOdlObject.has(DeviceInfoKey.niHardwareVersion.getKey())) {
					String dString = iPCOdlObject
							.getString(DeviceInfoKey.niHardwareVersion.getKey());
					deviceStatus.setName(dString);
				}
				if (iPCOdlObject.has(DeviceInfoKey.niSoftwareVersion.getKey())) {
					String dString = iPCOdlObject
							.getString(DeviceInfoKey.niSoftwareVersion.getKey());
					deviceStatus.setImagePath(dString);
				}
				if (iPCOdlObject.has(DeviceInfoKey.niHasNewVersion.getKey())) {
					String dString = iPCOdlObject
							.getString(DeviceInfoKey.niHasNewVersion.getKey());
					deviceStatus.setHasNewFromText(dString);
				}
				if (iPCOdlObject.has(DeviceInfoKey.niNewVersion.getKey())) {
					String dString = iPCOdlObject
							.getString(DeviceInfoKey.niNewVersion.getKey());
					deviceStatus.setShareKey(dString);
				}
				if (iPCOdlObject.has(DeviceInfoKey.niNewdescription.getKey())) {
					String dString = iPCOdlObject
							.getString(DeviceInfoKey.niNewdescription.getKey());
					// The description is URL-decoded as UTF-8, so "a%20b" and "a+b" both become "a
					// b"; a broken percent escape throws IllegalArgumentException, which fails the
					// whole status.
					deviceStatus.setFirmware(URLDecoder.decode(dString, "UTF-8"));
				}
				if (iPCOdlObject.has(DeviceInfoKey.niState.getKey())) {
					String dString = iPCOdlObject
							.getString(DeviceInfoKey.niState.getKey());
					deviceStatus.setStateFromText(dString);
				}
				if (iPCOdlObject.has(DeviceInfoKey.niShared.getKey())) {
					String dString = iPCOdlObject
							.getString(DeviceInfoKey.niShared.getKey());
					deviceStatus.setShareFromText(dString);
				}
			}
			// Reached only after every present field parsed without an exception.
			EventDispatcher.getInstance().onStatusResult(
							nid, did, deviceStatus);
		} catch (HttpException e) {
			e.printStackTrace();
			code = "" + e.getMessage();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			code = "" + e.getMessage();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			code = "" + e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			code = "" + e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			code = "" + e.getMessage();
		}

		// Non-null only when a handler ran, so this error follows any exception after the early
		// returns.
		if (code != null) {
			EventDispatcher
					.getInstance()
					.onStatusError(
							nid,
							did,
							this.manager.context
									.getString(R.string.get_ipc_status_failure));
		}
	}
}
