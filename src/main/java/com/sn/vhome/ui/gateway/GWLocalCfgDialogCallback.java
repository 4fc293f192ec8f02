/*
 * Turns a prompt dialog's button presses into sends on the owning local settings screen. The
 * dialog tag carries a Message, and its what code picks the action. On the right button, 251 sends
 * the WAN field map from obj, 252 sends Wi-Fi settings and 253 sends WLAN JSON, both built from
 * the SSID and password in the data Bundle. On the left button, 254 also sends the WAN map. Each
 * button dismisses the dialog first, and a null tag stops there.
 */
package com.sn.vhome.ui.gateway;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;

import com.sn.vhome.gateway.WirelessField;
import com.sn.vhome.widgets.PromptListener;

import java.util.Map;

class GWLocalCfgDialogCallback implements PromptListener {

	final GWLocalCfgSettings settings;

	GWLocalCfgDialogCallback(GWLocalCfgSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
		// do nothing
	}

	@Override
	public void onRightClick(Dialog dialog, Object tag) {
		dialog.dismiss();
		Message message = (Message) tag;
		if (message == null) {
			return;
		}

		switch (message.what) {
			case 251:
				Map fields = (Map) message.obj;
				settings.sendWanConfig(fields);
				break;
			case 252:
				Bundle ssidData = message.getData();
				// Nothing is sent unless both the SSID key and the password key are present; a
				// missing password key alone skips the send.
				if (ssidData != null && ssidData.containsKey(WirelessField.Ssid.getValue())
						&& ssidData.containsKey(WirelessField.SsidPwd.getValue())) {
					this.settings.sendWifiConfig(
							ssidData.getString(WirelessField.Ssid.getValue())
							, ssidData.getString(WirelessField.SsidPwd.getValue()));
				}
				break;
			case 253:
				Bundle pssidData = message.getData();
				if (pssidData != null && pssidData.containsKey(WirelessField.Ssid.getValue())
						&& pssidData.containsKey(WirelessField.SsidPwd.getValue())) {
					this.settings.sendWlanJson(
							pssidData.getString(WirelessField.Ssid.getValue())
							, pssidData.getString(WirelessField.SsidPwd.getValue()));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onLeftClick(Dialog dialog, Object tag) {
		Message message = (Message) tag;
		dialog.dismiss();
		if (message == null) {
			return;
		}
		switch (message.what) {
			case 254:
				Map fields = (Map) message.obj;
				settings.sendWanConfig(fields);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCancel(Dialog dialog, Object tag) {
		// do nothing
	}
}
