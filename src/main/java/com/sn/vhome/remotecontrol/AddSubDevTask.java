/*
 * Registers a sub-device described by a Ne500Defines.SubDev on a panel, retrying when the server
 * answers with code 309. Each attempt in run calls sendAddRequest, which posts an "add" on
 * "_swSubDevT" with a newly drawn random device id. On success, EventDispatcher3 is told of the
 * new sub-device and NexucService resyncs favorites. Other failures send the event to
 * EventDispatcher3 with an error message, and serviceHost.onTaskEnd is called once after the loop.
 */
package com.sn.vhome.remotecontrol;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AddSubDevTask extends BaseTask
{

    private static final String logTag = AddSubDevTask.class.getCanonicalName();
    private String address;
    private String deviceId;
    private String name;
    private String panelId;
    private Ne500Defines.SubDev subDevice;
    private String token;
    private TaskManager serviceHost;

    /**
     * Argument order is s panel id, s1 address, s2 name and s3 token.
     */
    public AddSubDevTask(TaskManager taskmanager, Ne500Defines.SubDev subdev, String s, String s1, String s2, String s3)
    {
        // Only the address feeds the tag, so two tasks for the same address share a tag regardless
        // of panel or sub-device.
        tag = TextHelper.sha1Key(AddSubDevTask.class, new String[] {
            s1
        });
        panelId = s;
        address = s1;
        name = s2;
        subDevice = subdev;
        token = s3;
        serviceHost = taskmanager;
    }

    private String sendAddRequest()
        throws PackageManager.NameNotFoundException, HttpException, IOException
    {
        Map<String, String> hashmap = new HashMap<>();
        if (address != null)
            hashmap.put(Ne500Defines.SubDevT.swAddress.getKey(), URLEncoder.encode(address, "UTF-8"));
        // Code and type come from the SubDev as a pair and are left out together when it is null.
        if (subDevice != null)
        {
            hashmap.put(Ne500Defines.SubDevT.swDeviceCode.getKey(), subDevice.getCode());
            hashmap.put(Ne500Defines.SubDevT.swDeviceType.getKey(), subDevice.getType());
        }
        if (name != null)
            hashmap.put(Ne500Defines.SubDevT.swDeviceName.getKey(), URLEncoder.encode(name, "UTF-8"));
        // nextInt(3000) yields 0 to 2999, so the id falls in 1 to 3000. It is redrawn on every
        // attempt, so a retry after a 309 sends a different id.
        deviceId = String.valueOf((new Random()).nextInt(3000) + 1);
        hashmap.put(Ne500Defines.SubDevT.swDeviceID.getKey(), deviceId);
        return (new HttpRequester(serviceHost.getContext())).postToUrl("_swSubDevT", "add", token, hashmap).toString();
    }

    @Override
    public void run()
    {
        LogUtils.debug(logTag, "HTTPTask : AddSubDevTask.run");
        // Attempt budget: at most five calls to sendAddRequest.
        int i = 5;
        while (i > 0)
        {
            try
            {
                sendAddRequest();
                EventDispatcher3.getInstance().notifyHostSubDevEvent(subDevice, panelId, deviceId, address, name);
                NexucService nexucservice = serviceHost.getService();
                if (nexucservice != null)
                    nexucservice.syncFavoriteDevices(DeviceDataManager.getInstance(serviceHost.getContext()).getDeviceAddress(panelId), panelId);
            }
            catch (HttpException httpexception)
            {
                httpexception.printStackTrace();
                // Code 309 is retried while attempts remain
                if (309 == httpexception.getCode())
                {
                    // continue skips the break below and starts another attempt. After five 309
                    // replies, i reaches 0 and the loop ends without a dispatcher call.
                    i--;
                    continue;
                }
                String s = serviceHost.getErrorMessage(httpexception);
                EventDispatcher3.getInstance().notifyHostSubDevEventWithExtra(subDevice, panelId, deviceId, address, name, s);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                String s = NetErrorMessages.getErrorMessage(serviceHost.getContext(), exception);
                EventDispatcher3.getInstance().notifyHostSubDevEventWithExtra(subDevice, panelId, deviceId, address, name, s);
            }
            // Reached after a success or a failure other than 309; either way there is no further
            // attempt.
            break;
        }
        serviceHost.onTaskEnd(logTag);
    }
}
