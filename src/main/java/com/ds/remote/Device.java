/*
 * Holds process-wide static state and constants for an infrared remote controller, plus native
 * entry points it calls. All fields are public static and none are final, so any class can read or
 * reassign them. The tmp_ and m_ fields carry the current selection between callers.
 * set_default_device resets the current device and its group numbers according to Clock.region.
 */
package com.ds.remote;

import app.aircon.state.Clock;
import app.aircon.state.Region;

import android.content.res.AssetManager;

public class Device {
    /**
     * The GROUP_MAX values are per device kind and line up by name with the DEVICE_TYPE constants.
     */
    public static boolean b_learn_mode = false;
    public static int C_ARC_GROUP_MAX = 1000;
    public static int C_ATV_GROUP_MAX = 550;
    public static int C_AUX_GROUP_MAX = 501;
    public static int C_CTV_GROUP_MAX = 360;
    public static int C_DVB_GROUP_MAX = 372;
    public static int C_DVD_GROUP_MAX = 315;
    public static int C_STB_GROUP_MAX = 213;
    /**
     * Command codes 1 to 8, 10, 12 and 13 are all distinct values.
     */
    public static int CMD_ARC_FID = 4;
    public static int CMD_ARC_INDEX = 2;
    public static int CMD_ARC_LEN_DATA = 13;
    public static int CMD_ARC_LEN_START = 12;
    public static int CMD_ARC_VAR = 10;
    public static int CMD_FILE_DATA = 5;
    public static int CMD_IRIC_VER = 8;
    public static int CMD_LEN_DATA = 7;
    public static int CMD_LEN_START = 6;
    public static int CMD_URC_FID = 3;
    public static int CMD_URC_INDEX = 1;
    public static int LENTIMEOUT = 128;
    public static int LEN_DOING = 1;
    public static int LEN_ERROR = 3;
    public static int LEN_OK = 2;
    public static int NO_LEARN_DATA = 0;
    public static int SEND_CODE = 1;
    public static int SEND_END = 17;
    /**
     * Each SYSFLAG value is 1 shifted left by the matching ADSF bit index: ADSF_LIGHT is 5, and 1
     * << 5 gives SYSFLAG_LIGHT 32.
     */
    public static int SYSFLAG_AIRCLEAR = 64;
    public static int SYSFLAG_ECONOMIC = 128;
    public static int SYSFLAG_HEAT = 4;
    public static int SYSFLAG_LIGHT = 32;
    public static int SYSFLAG_POWER = 1;
    public static int SYSFLAG_SLEEP = 2;
    public static int SYSFLAG_STRONG = 16;
    public static int SYSFLAG_TIME = 8;
    public static int UPDATE_ARC_DISP = 240;
    public static DEVICE_TYPE m_device_type;
    public static int m_arc_group;
    public static int m_device;
    public static int m_favorite_id;
    public static int m_group;
    public static int m_keyval;
    public static DEVICE_TYPE tmp_device_type;
    public static String tmp_brand;
    public static boolean tmp_force_exit;
    public static String tmp_group_list;
    /**
     * Together the ADR offsets fill 0 to 13 with no gaps or repeats, which matches ADR_VAR_LEN of
     * 14. ADR_CKMIN is 13, the last slot, even though it is listed beside ADR_CKHOUR.
     */
    public static int ADR_VAR_START = 0;
    public static int ADR_VAR_LEN = 14;
    public static int ADR_MODE = 0;
    public static int ADR_TMP = 1;
    public static int ADR_FANLEV = 2;
    public static int ADR_FANDIR = 3;
    public static int ADR_AFANDIR = 4;
    public static int ADR_MFANDIR = 5;
    public static int ADR_CKHOUR = 6;
    public static int ADR_CKMIN = 13;
    public static int ADR_TIMEON = 7;
    public static int ADR_TIMEOFF = 8;
    public static int ADR_KEYVAL = 9;
    public static int ADR_SYSFLAG = 10;
    public static int ADR_TMSTATE3 = 12;
    public static int ADR_TMSTATE7 = 11;
    public static int ADSF_POWER = 0;
    public static int ADSF_SLEEP = 1;
    public static int ADSF_HEAT = 2;
    public static int ADSF_TIME = 3;
    public static int ADSF_STRONG = 4;
    public static int ADSF_LIGHT = 5;
    public static int ADSF_AIRCLEAR = 6;
    public static int ADSF_ECONOMIC = 7;
    public static String urc_excode_file = "urc_excode.Bin";
    public static String arc_excode_file = "arc_excode.bin";

    /**
     * Calls to these native methods throw UnsatisfiedLinkError unless a library providing them has
     * been loaded into the process.
     */
    public static native int HBFILEClose();

    public static native int HBFILEOpen(AssetManager assetManager, String fileName, int mode);

    public static native int HBioctl(int operation, Object arg);

    public static native byte[] HBioctlGetAdrVar();

    public static native byte[] HBioctlGetArDispData();

    public static native int HBioctlGetArcGroupNum(int[] groupNums);

    public static native int HBioctlGetArcGroupNum2(byte[] data, int[] groupNums);

    public static native short[] HBioctlGetRemoteRxData();

    public static native int HBioctlSetAdrVar(Object var);

    public static native int HBioctlSetAdrVar2(Object var);

    /**
     * Only the america region gets Clock.ctvDeviceType; every other region, including a null
     * Clock.region, gets Clock.atvDeviceType.
     */
    public static DEVICE_TYPE get_default_device_type() {
        if (Clock.region == Region.america) {
            return Clock.ctvDeviceType;
        }
        return Clock.atvDeviceType;
    }

    public static void set_default_device() {
        // Stores the ordinal, so reordering DEVICE_TYPE changes the stored m_device. Group,
        // arc group and favorite all reset to 0.
        m_device = get_default_device_type().ordinal();
        m_group = 0;
        m_arc_group = 0;
        m_favorite_id = 0;
    }

    /**
     * The ordinals run from 0 for C_AUX_DEVICE to 6 for C_ARC_DEVICE.
     */
    public enum DEVICE_TYPE {
        C_AUX_DEVICE,
        C_DVB_DEVICE,
        C_STB_DEVICE,
        C_ATV_DEVICE,
        C_CTV_DEVICE,
        C_DVD_DEVICE,
        C_ARC_DEVICE;
    }

    public enum OPERATION {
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
}
