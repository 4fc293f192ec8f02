/*
 * Stops the native app control first, then sends it one buffer of the form name;value;username
 * with the given command.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import org.calmebex.config.AppControl;

public class SendBufferRunnable implements Runnable {
    final DeviceSetupManager outer;
    final String value;
    final int command;
    final String name;

    public SendBufferRunnable(DeviceSetupManager manager, String name, String value, int command) {
        this.outer = manager;
        this.name = name;
        this.value = value;
        this.command = command;
    }

    @Override
    public void run() {
        Logger.debug(DeviceSetupManager.TAG, "ni200 app_terminate()");
        AppControl.terminate();

        // A null value becomes empty: name "dev", value null and username "u1" give "dev;;u1". A
        // null name sends an empty string with no username.
        StringBuffer buffer = new StringBuffer();
        if (this.name != null) {
            buffer.append(this.name);
            buffer.append(";");
            if (this.value == null) {
                buffer.append("");
            } else {
                buffer.append(this.value);
            }

            buffer.append(";");

            // The username is read from the stored preferences at send time and is empty when
            // absent.
            String username = PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "");
            buffer.append(username);
        } else {
            buffer.append("");
        }

        String bufString = buffer.toString();
        Logger.debug(DeviceSetupManager.TAG, "ni200 app_sendbuf(" + bufString + "," + this.command + ",200000)");
        AppControl.sendBuffer(bufString, this.command, 200000);
    }
}
