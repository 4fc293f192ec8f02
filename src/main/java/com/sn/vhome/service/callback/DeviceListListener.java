/*
 * Declares callbacks for loading devices: a DeviceKey list on success, an error string on failure.
 */
package com.sn.vhome.service.callback;



import java.util.List;
import com.sn.vhome.model.DeviceKey;

public interface DeviceListListener {

    void onDevicesLoaded(List<DeviceKey> devices);

    void onDeviceLoadFailed(String error);

}
