package com.ds.remote;

/**
 * Ordinals are stored in Device.m_device, so the order must stay stable.
 */
public enum Device$DEVICE_TYPE {
    C_AUX_DEVICE,
    C_DVB_DEVICE,
    C_STB_DEVICE,
    C_ATV_DEVICE,
    C_CTV_DEVICE,
    C_DVD_DEVICE,
    C_ARC_DEVICE;
}
