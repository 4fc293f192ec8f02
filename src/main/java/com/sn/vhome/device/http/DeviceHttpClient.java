/*
 * Sends HTTP requests to home devices and cameras without blocking the caller. Each public request
 * method returns void and starts a fresh thread running a task object that holds this client as
 * its owner. Results come back as dispatcher notifications, as the tasks in this package show.
 * Tasks reach the shared Android context through the owner and use the parsing helpers here to
 * turn JSON replies into device, discovery-list and stream-source models. One instance is shared
 * process-wide; when first built it registers itself with the message dispatcher and keeps handles
 * on the event dispatcher and a named preference store.
 */
package com.sn.vhome.device.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sn.vhome.R;
import com.sn.vhome.model.AddResetState;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.model.chat.ActionCallback;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.Version;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHttpClient implements ActionCallback {

    /**
     * Log tag shared with the task classes, which log under DeviceHttpClient.TAG.
     */
    static final String TAG = DeviceHttpClient.class.getCanonicalName();

    /**
     * Context the tasks use to build HttpRequester, to load localized failure messages and to look
     * up package info; it is the one passed on the first getInstance call.
     */
    Context context;

    /**
     * Set once to the EventDispatcher singleton in the constructor, while the request methods
     * below call EventDispatcher.getInstance() directly.
     */
    EventDispatcher deviceCache;

    SharedPreferences preferences;

    private static DeviceHttpClient instance;

    /**
     * Registers this client with MessageDispatcher as an ActionCallback first, so the dispatcher
     * can call onComplete on it; the event dispatcher and preferences are looked up once here.
     */
    private DeviceHttpClient(Context ctx) {
        this.context = ctx;
        MessageDispatcher.getInstance().register(this);
        deviceCache = EventDispatcher.getInstance();
        this.preferences =PreferenceUtils.getPreferences("nexuc_preferences");
    }

    /**
     * Builds the single instance on the first call; later calls return it unchanged and ignore
     * their context argument, so the first caller's context is the one every task uses.
     */
    public static DeviceHttpClient getInstance(Context context) {
        if(instance == null) {
            instance = new DeviceHttpClient(context);
        }
        return instance;
    }

    /**
     * Required by ActionCallback; nothing is done when completion is reported.
     */
    @Override
    public void onComplete() {
    }

    /**
     * Copies every recognized key of a device JSON object onto a new DeviceInfo2, and absent keys
     * leave the model's defaults. Integer keys go through getInt, so a value that is not numeric
     * throws JSONException to the caller and no partial device is returned.
     */
    DeviceInfo2 parseDevice(JSONObject jdevice) throws JSONException {
        DeviceInfo2 d = new DeviceInfo2();

        if(jdevice.has(DeviceInfoKey.niDid.getKey())) {
            d.setSubDid(jdevice.getString(DeviceInfoKey.niDid.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niMac.getKey())) {
            d.setMac(jdevice.getString(DeviceInfoKey.niMac.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niName.getKey())) {
            d.setDisplayText(jdevice.getString(DeviceInfoKey.niName.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niDeviceType.getKey())) {
            d.setDeviceType(jdevice.getInt(DeviceInfoKey.niDeviceType.getKey()));
        }

        // Checked after the named device-type key, so when both are present DType wins: a device
        // carrying 3 under the named key and 7 under DType ends with type 7.
        if(jdevice.has("DType")) {
            d.setDeviceType(jdevice.getInt("DType"));
        }

        if(jdevice.has(DeviceInfoKey.niDeviceTypeName.getKey())) {
            d.setDeviceTypeName(jdevice.getString(DeviceInfoKey.niDeviceTypeName.getKey()));
        }

        // Raw version text is reduced by Version.extractVersion before it is stored; the hardware
        // version below goes through the same step.
        if(jdevice.has(DeviceInfoKey.niSoftwareVersion.getKey())) {
            String version = Version.extractVersion(jdevice.getString(DeviceInfoKey.niSoftwareVersion.getKey()));
            d.setSoftwareVersion(version);
        }

        if(jdevice.has(DeviceInfoKey.niIPAddress.getKey())) {
            d.setIpAddress(jdevice.getString(DeviceInfoKey.niIPAddress.getKey()));
        }

        // Only the integer 1 marks a sub-device, and 0, 2 or any other number gives false. The
        // Wi-Fi-synced flag below follows the same rule.
        if(jdevice.has(DeviceInfoKey.niIsSubDevice.getKey())) {
            int b = jdevice.getInt(DeviceInfoKey.niIsSubDevice.getKey());
            d.setSubDevice(b==1 ? true : false);
        }

        if(jdevice.has(DeviceInfoKey.niSharedKey.getKey())) {
            d.setShareKey(jdevice.getString(DeviceInfoKey.niSharedKey.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niWifiParamSynced.getKey())) {
            int b = jdevice.getInt(DeviceInfoKey.niWifiParamSynced.getKey());
            d.setEnabled(b==1 ? true : false);
        }

        if(jdevice.has(DeviceInfoKey.niState.getKey())) {
            d.setTransferTypeFromText(String.valueOf(jdevice.getString(DeviceInfoKey.niState.getKey())));
        }

        if(jdevice.has(DeviceInfoKey.niHardwareVersion.getKey())) {
            String version = Version.extractVersion(jdevice.getString(DeviceInfoKey.niHardwareVersion.getKey()));
            d.setHardwareVersion(version);
        }

        if(jdevice.has(DeviceInfoKey.niShared.getKey())) {
            d.setShareStateFromText(jdevice.getString(DeviceInfoKey.niShared.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niAuto.getKey())) {
            d.setDefenceModeFromText(jdevice.getString(DeviceInfoKey.niAuto.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niDefence.getKey())) {
            d.setAutoUpdateFromText(jdevice.getString(DeviceInfoKey.niDefence.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niRecord.getKey())) {
            d.setRecordStateFromText(jdevice.getString(DeviceInfoKey.niRecord.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niConnUserNum.getKey())) {
            d.setProgressFromText(jdevice.getString(DeviceInfoKey.niConnUserNum.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niHasNewVersion.getKey())) {
            d.setHasNewVersionFromText(jdevice.getString(DeviceInfoKey.niHasNewVersion.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niNewVersion.getKey())) {
            d.setNewVersion(jdevice.getString(DeviceInfoKey.niNewVersion.getKey()));
        }

        if(jdevice.has(DeviceInfoKey.niNewdescription.getKey())) {
            d.setNewDescription(jdevice.getString(DeviceInfoKey.niNewdescription.getKey()));
        }

        return d;
    }

    // 搜索已发现设备
    ArrayList<ItemInfo> parseDeviceList(String type, Map<String, String> response) throws JSONException {
        // Reads the JSON array stored under the given key of the response map; text that is not a
        // JSON array throws JSONException. Each element yields one ItemInfo, in array order,
        // whichever of the two layouts it uses.
        ArrayList<ItemInfo> list = new ArrayList<>();

        JSONArray result = new JSONArray(response.get(type));
        LogUtils.debug(TAG, "Http DiscoveredList result:"+ result.length());

        for(int i = 0; i<result.length(); i++) {
            ItemInfo item = new ItemInfo();

            JSONObject jdevice = result.getJSONObject(i);

            // In the nested layout an element maps a name to an inner object holding the fields.
            // In the flat layout the fields, SSID included, sit directly in the element.
            boolean isOldFormat = false;

            @SuppressWarnings("unchecked")
            Iterator<String> it = jdevice.keys();
            while(it.hasNext()){
                String key = it.next();
                // The flag is reset for every key, so after the loop it reflects only the last key
                // visited. If that key's value is an object the element counts as nested;
                // otherwise the flat branch below runs.
                isOldFormat = false;

                // 旧协议格式
                try {
                    // Set before the object lookup, so in the flat layout name briefly holds a
                    // field key, which the flat branch then replaces with the SSID.
                    item.name = key;
                    // Throws when the value is not an object, which skips the rest of this block;
                    // fields already copied from an earlier key stay on the item.
                    JSONObject obj = jdevice.getJSONObject(key);
                    if(obj.has(DeviceParamKey.niDeviceType.getKey())) {
                        item.type = obj.getInt(DeviceParamKey.niDeviceType.getKey());
                    }
                    if(obj.has("DType")) {
                        item.type = obj.getInt("DType");
                    }
                    if(obj.has(DeviceParamKey.niThirdDevice.getKey())) {
                        item.selected = obj.getInt(DeviceParamKey.niThirdDevice.getKey())==1 ? true : false;
                    }
                    if(obj.has(DeviceParamKey.niAuthenticate.getKey())) {
                        item.busy = obj.getInt(DeviceParamKey.niAuthenticate.getKey())==1 ? true : false;
                    }
                    if(obj.has(DeviceParamKey.niUsername.getKey())) {
                        item.tokenId = obj.getString(DeviceParamKey.niUsername.getKey());
                    }
                    if(obj.has(DeviceParamKey.niPassword.getKey())) {
                        item.duration = obj.getString(DeviceParamKey.niPassword.getKey());
                    }

                    // The label comparison ignores case, and any label other than the reset one,
                    // including an unknown value, falls back to BeAdd.
                    if(obj.has(DeviceParamKey.niDeviceState.getKey())) {
                        String strValue = obj.getString(DeviceParamKey.niDeviceState.getKey());
                        if(strValue != null){
                            if(strValue.equalsIgnoreCase(AddResetState.BeAdd.getLabel())){
                                item.state = AddResetState.BeAdd;
                            }else if (strValue.equalsIgnoreCase(AddResetState.BeReset.getLabel())){
                                item.state = AddResetState.BeReset;
                            }else{
                                item.state = AddResetState.BeAdd;
                            }
                        }else{
                            item.state = AddResetState.BeAdd;
                        }
                    }

                    isOldFormat = true;
                }catch(JSONException e) {
                    //do nothing
                }
            }

            LogUtils.debug(TAG, "http result isOldFormat : "+ isOldFormat);

            // The flat branch needs the SSID key: getString throws if it is absent, and that
            // exception leaves parseDeviceList, so the whole list is lost, not only this element.
            if(!isOldFormat) {
                // SSID不能为空！
                item.name = jdevice.getString(DeviceParamKey.niSSID.getKey());
                if(jdevice.has(DeviceParamKey.niDeviceType.getKey())) {
                    item.type = jdevice.getInt(DeviceParamKey.niDeviceType.getKey());
                }
                if(jdevice.has("DType")) {
                    item.type = jdevice.getInt("DType");
                }
                if(jdevice.has(DeviceParamKey.niThirdDevice.getKey())) {
                    item.selected = jdevice.getInt(DeviceParamKey.niThirdDevice.getKey())==1 ? true : false;
                }
                if(jdevice.has(DeviceParamKey.niAuthenticate.getKey())) {
                    item.busy = jdevice.getInt(DeviceParamKey.niAuthenticate.getKey())==1 ? true : false;
                }
                if(jdevice.has(DeviceParamKey.niUsername.getKey())) {
                    item.tokenId = jdevice.getString(DeviceParamKey.niUsername.getKey());
                }
                if(jdevice.has(DeviceParamKey.niPassword.getKey())) {
                    item.duration = jdevice.getString(DeviceParamKey.niPassword.getKey());
                }
                if(jdevice.has(DeviceParamKey.niDeviceState.getKey())) {
                    String strValue = jdevice.getString(DeviceParamKey.niDeviceState.getKey());
                    if(strValue != null){
                        if(strValue.equalsIgnoreCase(AddResetState.BeAdd.getLabel())){
                            item.state = AddResetState.BeAdd;
                        }else if (strValue.equalsIgnoreCase(AddResetState.BeReset.getLabel())){
                            item.state = AddResetState.BeReset;
                        }else{
                            item.state = AddResetState.BeAdd;
                        }
                    }else{
                        item.state = AddResetState.BeAdd;
                    }

                }
            }

            list.add(item);
        }

        return list;
    }

    /**
     * Closes the reader first, then disconnects; either argument may be null. An IOException from
     * close is printed and swallowed, and because it jumps past disconnect the connection is then
     * left open.
     */
    void closeQuietly(HttpURLConnection connection, BufferedReader reader) {
        try {

            if(reader != null) {
                reader.close();
            }

            if(connection != null) {
                connection.disconnect();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a stream-server JSON object onto a new StreamSource: the three URL keys and the map key
     * fill host, path, token and cover, and the behind-NAT text goes to setStatus. Missing keys
     * leave those fields unset.
     */
    final StreamSource parseServerUrls(JSONObject jurl) throws JSONException {
        StreamSource s = new StreamSource();

        if(jurl.has(UrlKey.niIdlUrl.getKey())) {
            s.host = jurl.getString(UrlKey.niIdlUrl.getKey());
        }

        if(jurl.has(UrlKey.niMap.getKey())) {
            s.cover = jurl.getString(UrlKey.niMap.getKey());
        }

        if(jurl.has(UrlKey.niImlUrl.getKey())) {
            s.path = jurl.getString(UrlKey.niImlUrl.getKey());
        }

        if(jurl.has(UrlKey.niMslUrl.getKey())) {
            s.token = jurl.getString(UrlKey.niMslUrl.getKey());
        }

        if(jurl.has(UrlKey.niIsBehindNat.getKey())) {
            String status = jurl.getString(UrlKey.niIsBehindNat.getKey());
            s.setStatus(status);
        }

        return s;
    }

    /**
     * Reads versionName of this app's own package; a failed lookup throws NameNotFoundException,
     * which this method passes on.
     */
    final String getAppVersion() throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
    }

    final String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

	/**
	 * From here on, each request method starts a new, unpooled thread per call and returns at
	 * once. A null did or location is not checked here; SearchDeviceTask reports it as a pair
	 * failure.
	 */
	public void searchDevice(String did, String location, Integer dtype) {
		new Thread(new SearchDeviceTask(this,did, location, dtype)).start();
	}


	/**
	 * The argument order differs from the task constructor's order (device id, location, type,
	 * callback id). Callers must follow each method's own order, which also varies between the
	 * methods below.
	 */
	public void getIpcList(String callbackid,String deviceid, Integer dtype, String location) {
		new Thread(new GetIpcListTask(this,deviceid, location,dtype, callbackid)).start();
	}


	public void getNmaInfo(String callbackid,String location, String deviceid) {
		new Thread(new GetNmaInfoTask(this,deviceid,location, callbackid)).start();
	}

	
	/**
	 * With a null location or device id, a deletion failure is reported right away on the caller's
	 * thread, and the task is started in either case.
	 */
	public void deleteIpcCalendar(String callbackid,String location, String deviceid,int date) {
		boolean flagInvilidParamas = null==location ||
									null==deviceid;
		if(flagInvilidParamas){
			EventDispatcher.getInstance().notifyIpcCalendarDeleteFailed(location,deviceid,date,context.getString(R.string.loc_delete_ipc_calendar_failure));
		}
		new Thread(new DeleteIpcCalendarTask(this,location,deviceid,date,callbackid)).start();
	}


	public void getMediaResource(String deviceid,String location,String uri, MediaType type,int dtype, String callbackid) {
		new Thread(new GetMediaResourceTask(this,uri,callbackid,deviceid,location,type,dtype)).start();
	}

	public void searchIpc(String callbackid,String location, String deviceid, Integer dtype) {
		new Thread(new SearchIpcTask(this,deviceid, location,dtype, callbackid)).start();
	}

    /**
     * Same pattern as deleteIpcCalendar, with fileid also required: a null in any of the three
     * reports failure at once, and the task still starts.
     */
    public void deleteIpcCalendarDay(String callbackid,String location, String deviceid,String fileid) {
        boolean flagInvalidParams = null==location ||
                                    null==deviceid ||
                                    null==fileid;
        if(flagInvalidParams){
            EventDispatcher.getInstance().notifyIpcCalendarDayDeleteFailed(location,deviceid,fileid,context.getString(R.string.loc_delete_ipc_calendar_failure));
        }
        new Thread(new IpcCalendarDeleteTask(this,location,deviceid,fileid,callbackid)).start();
    }



	public void getIpcCalendar(String callbackid,String location, String deviceid, String fid, int offset) {
		new Thread(new IpcCalendarTask(this,location,deviceid,fid,offset,callbackid)).start();
	}

	public void getIpcMediaIndex(String callbackid,String location, String deviceid, String date, long fid) {
		new Thread(new IpcMediaIndexTask(this,location,deviceid,date,callbackid,fid)).start();
	}


	public void addIpcDevice(String callbackid,String location, String deviceid, String ssid, String authUsername, String authPassword) {
		new Thread(new AddIpcDeviceTask(this,deviceid,location,callbackid,ssid,authUsername,authPassword)).start();
	}

	

	public void setIpcSensitivity(String location, String deviceid, int val, String callbackid) {
		new Thread(new SetIpcSensTask(this,location,deviceid,val,callbackid)).start();
	}



	public void getIpcStatus(String location, String deviceid, String callbackid) {
		new Thread(new IpcStatusTask(this,location,callbackid,deviceid)).start();
	}

	public void setIpcName(String location, String deviceid, String name, String callbackid) {
		new Thread(new SetIpcNameTask(this,location,deviceid,name,callbackid)).start();
	}

	

	
	/**
	 * GetDefenceTask takes the callback id in third position and posts its request to that value.
	 * Here callbackid is the request target, while location only labels the result events.
	 */
	public void getDefence(String location, String deviceid, String callbackid) {
		new Thread(new GetDefenceTask(this,location,callbackid,deviceid)).start();
	}

	public void setQuality(String location, String deviceid, VideoQuality quality, String callbackid) {
		new Thread(new SetQualityTask(this, location, deviceid, quality, callbackid)).start();
	}

	/**
	 * The device id travels inside the ChannelSettings instead of as its own argument.
	 */
	public void setDefence(String location, ChannelSettings cs, String callbackid) {
		new Thread(new SetDefenceTask(this,location,cs,callbackid)).start();
	}
	
	public void setVolume(String location, String deviceid, int val, String callbackid) {
		new Thread(new SetVolumeTask(this, location, deviceid, val, callbackid)).start();
	}

	public void setIpcTimer(String location, String deviceid, SwitchState state, String timer, String callbackid) {
		new Thread(new SetIpcTimerTask(this,location,deviceid,state,timer,callbackid)).start();
	}


	
	/**
	 * Unlike most requests here, this one takes no callback id.
	 */
	public void getDiskInfo(String deviceid, String location) {
		new Thread(new GetDiskInfoTask(this,deviceid,location)).start();
	}

}
