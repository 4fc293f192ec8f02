/*
 * Fetches one camera's defence and media settings by posting a get request under the _niDefT key
 * with the device id. It turns the nested _niDefT object of the JSON reply into a ChannelSettings
 * and publishes it with notifyDefenceResult. Any exception during the request or parsing ends in
 * one notifyGetDefenceFailed with a localized message. It runs on the thread that
 * DeviceHttpClient.getDefence starts.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.LogUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

class GetDefenceTask implements Runnable {

	final String location;
	final String deviceId;
	final DeviceHttpClient owner;
	/**
	 * Holds the callback id given to the constructor; run posts the request to this value.
	 */
	final String server;


	GetDefenceTask(DeviceHttpClient owner, String location, String callbackid, String deviceid) {
		this.owner = owner;
		this.location = location;
		this.server = callbackid;
		this.deviceId = deviceid;
	}

	@Override
	public void run() {

		// A null location or target reports failure but does not return, so the request is still
		// attempted.
		if(null==location ||null==server ) {
			EventDispatcher.getInstance().notifyGetDefenceFailed(location,deviceId,owner.context.getString(R.string.get_ipc_defence_failure));
		}

		String exception = null;
		try {
			HttpRequester httpRequester = new HttpRequester(owner.context);
			Map<String, String> params =new HashMap<String, String>();
			params.put(CameraParamKey.niDid.getKey(),deviceId);
			StringBuilder response = httpRequester.postToUrl("_niDefT", "get", server, params);
			if(null ==response) {
				EventDispatcher.getInstance().notifyGetDefenceFailed(location,deviceId,owner.context.getString(R.string.get_ipc_defence_failure));
			}
			LogUtils.debug(DeviceHttpClient.TAG, "Http Nma result: " + response.toString());
			// The settings sit one level down, under the same _niDefT key used for the request. A
			// reply without that key throws and ends in the failure event.
			JSONObject obj = (JSONObject) (new JSONObject(response.toString()).get("_niDefT"));

			ChannelSettings cs = new ChannelSettings();
			cs.setSubDid(deviceId);
			if(obj.has(CameraParamKey.niAlarm.getKey())) {
				String v = obj.getString(CameraParamKey.niAlarm.getKey());
				cs.setAlarm(v);
			}

			if(obj.has(CameraParamKey.niIsReport.getKey())) {
				String isReport = obj.getString(CameraParamKey.niIsReport.getKey());
				cs.setReport(isReport);
			}

			if(obj.has(CameraParamKey.niMode.getKey())) {
				String mode = obj.getString(CameraParamKey.niMode.getKey());
				cs.setMode(mode);
			}

			if(obj.has(CameraParamKey.niInputVolume.getKey())) {
				String devInputVolumeStr = obj.getString(CameraParamKey.niInputVolume.getKey());
				cs.setInputVolume(devInputVolumeStr);
			}

			if(obj.has(CameraParamKey.niOutputVolume.getKey())) {
				String deviceVolumeStr = obj.getString(CameraParamKey.niOutputVolume.getKey());
				cs.setOutputVolume(deviceVolumeStr);
			}

			if(obj.has(CameraParamKey.niVideoQuality.getKey())) {
				String deviceQualityStr = obj.getString(CameraParamKey.niVideoQuality.getKey());
				cs.setQuality(deviceQualityStr);
			}

			if(obj.has(CameraParamKey.niSensitivity.getKey())) {
				String cameraSensitvity = obj.getString(CameraParamKey.niSensitivity.getKey());
				cs.setChannel(cameraSensitvity);
			}

			if(obj.has(CameraParamKey.niTimer.getKey())) {
				String cameraTimerSwitch = obj.getString(CameraParamKey.niTimer.getKey());
				cs.setTimer(cameraTimerSwitch);
			}

			// Period and capability values arrive URL-encoded and are decoded as UTF-8 first, so
			// %2C becomes a comma.
			if(obj.has(CameraParamKey.niPeriod.getKey())) {
				String cameraTimerPeriod = URLDecoder.decode(obj.getString(CameraParamKey.niPeriod.getKey()),"UTF-8");
				cs.setPeriod(cameraTimerPeriod);
			}

			if(obj.has(CameraParamKey.niCapability.getKey())) {
				String cameraFeatureStr = URLDecoder.decode(obj.getString(CameraParamKey.niCapability.getKey()),"UTF-8");
				cs.parseFeatures(cameraFeatureStr);
			}

			// Reached only when every step above succeeded; each absent key leaves its setting at
			// the ChannelSettings default.
			EventDispatcher.getInstance().notifyDefenceResult(location,deviceId,cs);

		}catch(HttpException e) {
			e.printStackTrace();
			exception = "" + e.getMessage();
		}catch(ConnectTimeoutException e){
			e.printStackTrace();
			exception = "" + e.getMessage();
		}catch(MalformedURLException e){
			e.printStackTrace();
			exception = "" + e.getMessage();
		}catch(IOException e){
			e.printStackTrace();
			exception = "" + e.getMessage();
		}catch (Exception e) {
			e.printStackTrace();
			exception = "" + e.getMessage();
		}

		// The message is built as an empty string plus getMessage, so it is never null, even for
		// an exception with no message. Every caught exception therefore reaches this failure
		// event.
		if(null!= exception) {
			EventDispatcher.getInstance().notifyGetDefenceFailed(location,deviceId,owner.context.getString(R.string.get_ipc_defence_failure));
		}
	}
}
