/*
 * Writes an LED status map for one device through HomeController.buildSetRequest and reports to
 * owner.commandHandler. Success calls notifySettingPair with the requested status; any exception
 * calls notifySettingCleared with an on- or off-specific failure text.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class SetLedStatusTask implements Runnable {
    final String subDid;
    final Map led;
    final String location;

    final HomeController owner;

    SetLedStatusTask(HomeController owner, String id, Map map, String location) {
        this.owner = owner;
        this.subDid = id;
        this.led = map;
        this.location = location;
    }

    @Override
    public void run() {
        String errMsg = null;
        try {
            owner.buildSetRequest("_swDevinf", subDid, led);
            owner.commandHandler.notifySettingPair(location, (String) led.get(DeviceInfoKey.swLEDStatus.getValue()));

        } catch (HttpException e) {
            e.printStackTrace();
            // "" + getMessage() is never null, so any caught exception reaches the failure branch
            // below.
            errMsg = "" + e.getMessage();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "" + e.getMessage();
        }
        if (errMsg != null) {
            final String str = (String) led.get(DeviceInfoKey.swLEDStatus.getValue());
            // The message depends on the requested status: a value equal to BinaryFlag.TRUE's
            // value reports the LED-on failure, and anything else, including a missing status,
            // reports the LED-off failure.
            final String msg4ErrCode = BinaryFlag.TRUE.getValue().equals(str) ? owner.context.getString(R.string.ns_set_led_on_failure) : owner.context.getString(R.string.ns_set_led_off_failure);
            owner.commandHandler.notifySettingCleared(location, msg4ErrCode);
        }
    }
}
