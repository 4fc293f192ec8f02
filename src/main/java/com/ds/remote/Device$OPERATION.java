package com.ds.remote;

/**
 * Declaration order fixes each ordinal. Reordering changes any value derived from ordinal().
 */
public enum Device$OPERATION {
    HB_IOCTL_INIT,
    HB_IOCTL_TIMER100,
    HB_IOCTL_TIMER500,
    HB_IOCTL_CREATE_IRDevice,
    HB_IOCTL_Delete_Device,
    HB_IOCTL_KeyDn,
    HB_IOCTL_KeyUp,
    HB_IOCTL_Change_Device,
    HB_IOCTL_IRRX_BEGIN,
    HB_IOCTL_ARC_IRRX,
    HB_IOCTL_IRRX_END,
    HB_IOCTL_Send_LenCode,
    HB_IOCTL_Send_ArcLenCode,
    HB_IOCTL_RX_ICVER,
    HB_IOCTL_RX_PRO,
    HB_IOCTL_SEND_Search;
}
