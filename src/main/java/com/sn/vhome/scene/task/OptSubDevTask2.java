/*
 * Sends one set command to a sub-device through the `_swSubDevT` table and reports the result. run
 * calls sendSubDevOpt, which builds form arguments from whichever of sub-device id, code, key and
 * value were given and always marks the request for execution. Success and failure events carry
 * the same ids, key and value so listeners can match them.
 */
package com.sn.vhome.scene.task;

import android.content.pm.PackageManager.NameNotFoundException;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class OptSubDevTask2 extends BaseTask {
    
    private static final String TAG = OptSubDevTask2.class.getCanonicalName();

    private String location;

    private String value;

    private String subDeviceId;

    private String keyId;

    private String deviceId;

    private String deviceCode;

    private TaskManager host;

    private String networkId;

    public OptSubDevTask2(TaskManager mHost, String nId,String did, String sdid,String deviceCode, String kid, String val, String location) {
        // Unlike the list task, the key includes the sub-device id, and the task is marked queued.
        tag = TextHelper.sha1Key(OptSubDevTask2.class, nId,did, sdid, location);
        this.setQueued(true);

        this.networkId = nId;
        this.deviceId = did;

        this.subDeviceId = sdid;
        this.deviceCode = deviceCode;
        this.location = location;

        this.keyId = kid;
        this.value = val;

        host = mHost;
    }

    private void sendSubDevOpt() throws NameNotFoundException, HttpException, IOException,
            JSONException {

        Map<String, String> args = new HashMap<String, String>();

        if (subDeviceId != null) {
            args.put(Ne500Defines.SubDevT.swDeviceID.getKey(), subDeviceId);
        }
        
        if (deviceCode != null) {
            args.put(Ne500Defines.SubDevT.swDeviceCode.getKey(), deviceCode);
        }

        // The execute flag is always sent as "1", whatever else is present.
        args.put(Ne500Defines.SubDevT.swExecute.getKey(), "1");

        // A key id is wrapped as a one-element JSON array holding a SubKeyRecord and URL-encoded
        // as UTF-8. The value then goes both inside that record and, if non-null, as its own value
        // argument.
        if (keyId != null) {
            SubKeyRecord knd = new SubKeyRecord();
            knd.setKid(keyId);
            knd.setVal(value);
            JSONArray jArr = new JSONArray();
            jArr.put(knd.getRecrodJson());
            args.put(Ne500Defines.SubDevT.swSubKey.getKey(), URLEncoder.encode(jArr.toString(), "UTF-8"));
        }

        if(value != null){
            args.put(Ne500Defines.SubDevT.swValue.getKey(),value);
        }
        HttpRequester hr = new HttpRequester(host.getContext());
        hr.postToUrl("_swSubDevT", "set", location, args);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "HTTPTask : OptSubDevTask.run");

        try {
            sendSubDevOpt();

            // Reached only when the post did not throw.
            EventDispatcher3.getInstance().notifyStrategyCtlD(networkId,deviceId, subDeviceId, keyId,value);
        }
        catch (HttpException e) {
            e.printStackTrace();

            String tip = host.getErrorMessage(e);

            EventDispatcher3.getInstance().notifyHostSixArgs(networkId,deviceId, subDeviceId, keyId,value,tip);
        }
        catch (Exception e) {
            e.printStackTrace();

            // Non-HTTP exceptions, including JSON and encoding errors from building the arguments,
            // get their text from NetErrorMessages.
            String tip = NetErrorMessages.getErrorMessage(host.getContext(), e);

            EventDispatcher3.getInstance().notifyHostSixArgs(networkId,deviceId, subDeviceId, keyId,value, tip);
        }
        finally {
            // Runs on success and on every failure, so the host always learns the task ended.
            host.onTaskEnd(TAG);
        }
    }
}
