/*
 * Validates the add wired device form and, if it passes, asks the service to add either an air
 * conditioner or an air quality sub-device. The type is chosen by comparing deviceCode with the
 * two Ne500Defines codes. Each check shows a toast and stops at the first failure. For any other
 * deviceCode nothing is sent after the name checks. With no service bound, valid input sends
 * nothing and shows no progress dialog.
 */
package com.sn.vhome.ui.sn;

import android.view.View;
import android.widget.RadioButton;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

class WiredDeviceSaveClick implements View.OnClickListener {
    final AddWiredDevice2 device;

    WiredDeviceSaveClick(AddWiredDevice2 wiredDevice) {
        this.device = wiredDevice;
    }

    @Override
    public void onClick(View v) {
        int extAddr;
        String name = this.device.nameEdit.getText().toString();
        // The name checks apply to both device types and run first: a blank name is rejected, then
        // a name with non-printable text.
        if (StringUtils.isBlank(name)) {
            this.device.showToastText(this.device.getString(R.string.please_input_s, new Object[]{this.device.getString(R.string.add_wired_tag_name)}));
        } else if (!TextHelper.isPrintableText(name)) {
            this.device.showToastText(this.device.getString(R.string.illeag_string_s, new Object[]{this.device.getString(R.string.add_wired_tag_name)}));
        } else if (Ne500Defines.SubDev.AirConditioner.getCode().equals(this.device.deviceCode)) {
            String inAddrStr = this.device.inAddrEdit.getText().toString();
            if (StringUtils.isBlank(inAddrStr)) {
                this.device.showToastText(this.device.getString(R.string.please_input_s, new Object[]{this.device.getString(R.string.add_wired_tag_inaddr)}));
                return;
            }
            int inAddr;
            try {
                // Integer.valueOf throws on text such as "12a" or on values beyond int range; the
                // catch turns that into the invalid-input toast.
                inAddr = Integer.valueOf(inAddrStr).intValue();
            } catch (Exception e) {
                this.device.showToastText(this.device.getString(R.string.illeag_string_s, new Object[]{this.device.getString(R.string.add_wired_tag_inaddr)}));
                return;
            }
            String extAddrStr = this.device.extAddrEdit.getText().toString();
            if (StringUtils.isBlank(extAddrStr)) {
                this.device.showToastText(this.device.getString(R.string.please_input_s, new Object[]{this.device.getString(R.string.add_wired_tag_extaddr)}));
                return;
            }
            try {
                extAddr = Integer.valueOf(extAddrStr).intValue();
            } catch (Exception e2) {
                this.device.showToastText(this.device.getString(R.string.illeag_string_s, new Object[]{this.device.getString(R.string.add_wired_tag_extaddr)}));
                return;
            }
            String modelStr = null;
            // The model is the tag of the first checked radio button, which WiredDeviceListFiller
            // set to the model string. If no button is checked, the form is rejected.
            for (RadioButton btn : this.device.radioButtons) {
                if (btn.isChecked()) {
                    modelStr = (String) btn.getTag();
                    break;
                }
            }
            if (modelStr == null) {
                this.device.showToast(R.string.params_error);
                return;
            }
            if (this.device.nexusService != null) {
                // Addresses are sent as text rebuilt from the parsed ints, so "007" goes out as
                // "7". The external address is passed before the internal one.
                this.device.nexusService.addAirConditioner(this.device.deviceId, modelStr, name, new StringBuilder(String.valueOf(extAddr)).toString(), new StringBuilder(String.valueOf(inAddr)).toString());
                // WiredDeviceHandler closes this progress dialog when a 254 or 255 message
                // arrives.
                this.device.showProgress(R.string.is_adding);
            }
        } else if (Ne500Defines.SubDev.AirQuality.getCode().equals(this.device.deviceCode)) {
            String channelStr = this.device.channelEdit.getText().toString();
            if (StringUtils.isBlank(channelStr)) {
                this.device.showToastText(this.device.getString(R.string.please_input_s, new Object[]{this.device.getString(R.string.add_wired_tag_channel)}));
                return;
            }
            int channel;
            try {
                // Parsing follows the same rule as the addresses, so "3x" is rejected and "03" is
                // sent as "3".
                channel = Integer.valueOf(channelStr).intValue();
            } catch (Exception e3) {
                this.device.showToastText(this.device.getString(R.string.illeag_string_s, new Object[]{this.device.getString(R.string.add_wired_tag_channel)}));
                return;
            }
            if (this.device.nexusService != null) {
                // With an empty socketTypes list, get(0) would throw, so an empty list is rejected
                // first; only the first socket type is used.
                if (this.device.socketTypes.size() == 0) {
                    this.device.showToast(R.string.params_error);
                    return;
                }
                this.device.nexusService.addAirQuality(this.device.deviceId, this.device.socketTypes.get(0), name, new StringBuilder(String.valueOf(channel)).toString());
                this.device.showProgress(R.string.is_adding);
            }
        }
    }
}
