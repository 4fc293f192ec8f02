/*
 * Forwards the device-info screen's two toggles to the nexus service. The sound checkbox sets
 * sound for the device JID, and the stick checkbox sets stick for the conversation id. Each change
 * is logged; nothing is sent when the service is not bound, and the checkbox keeps its new state
 * anyway.
 */
package com.sn.vhome.ui.conversation;

import android.widget.CompoundButton;

import com.sn.vhome.R;
import com.sn.vhome.utils.Logger;

class DeviceInfoCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ConversationDeviceInfo deviceInfo;

    DeviceInfoCheckListener(ConversationDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheckedChanged(CompoundButton attachedButton, boolean buttonState) {
        // Dispatches on the view id, so one listener instance serves both checkboxes.
        switch (attachedButton.getId()) {
            case R.id.conversation_device_info_sound_checkbox:
                Logger.debug(ConversationDeviceInfo.TAG, "ui:set sounds on-off:" + buttonState);
                if (this.deviceInfo.nexusService != null) {
                    this.deviceInfo.nexusService.setSound(this.deviceInfo.deviceJid, buttonState);
                }
                break;
            case R.id.conversation_device_info_stick_checkbox:
                Logger.debug(ConversationDeviceInfo.TAG, "ui:set stick on-off:" + buttonState);
                if (this.deviceInfo.nexusService != null) {
                    this.deviceInfo.nexusService.setStick(this.deviceInfo.conversationId, buttonState);
                }
                break;
        }
    }
}
