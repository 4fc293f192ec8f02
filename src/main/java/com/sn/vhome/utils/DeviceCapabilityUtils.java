/*
 * Answers yes-or-no questions about numeric device type codes, maps those codes to icon, label and
 * border-colour resources, picks file icons from extensions, and infers a terminal type code from
 * a brand and model. Many int-taking methods turn the code into text and defer to a String twin.
 * The String checks compare against String.valueOf literals or scan deviceTypeCodes through
 * isKnownCode, so a code counts only when its decimal text matches exactly. Firmware and binding
 * checks look the device up through DeviceDataManager. checkCapability either asks NexucService or
 * falls back to the local type checks, and many methods near the end are thin aliases of earlier
 * ones.
 */
package com.sn.vhome.utils;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.capability.PortType;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.service.NexucService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DeviceCapabilityUtils {

    /**
     * Tag given to Logger.debug in checkCapability, taken from the class's canonical name so those
     * log lines can be filtered by it.
     */
    private static final String logTag = DeviceCapabilityUtils.class.getCanonicalName();

    /**
     * Master list of recognised type codes, held as decimal strings so isKnownCode can match them
     * with String.equals; a padded form such as "02" is not found. The array order is also the
     * order getSelectableTypeList returns. Adding a code here widens isKnownCode and every check
     * built on it: availability, cloud, behaviour, binding and border colour.
     */
    public static final String[] deviceTypeCodes = new String[]{String.valueOf(2), String.valueOf(1),
            String.valueOf(5), String.valueOf(4), String.valueOf(61), String.valueOf(62),
            String.valueOf(31), String.valueOf(41), String.valueOf(3), String.valueOf(6), String.valueOf(7),
            String.valueOf(8), String.valueOf(12), String.valueOf(9), String.valueOf(23), String.valueOf(10),
            String.valueOf(20009), String.valueOf(20012), String.valueOf(20014)};

    /**
     * Plain int source for getSpecialTypeList; no other method in this class reads it.
     */
    public static final int[] specialDeviceTypes = {9, 23, 8, 12, 20009, 20012, 20014};

    /**
     * Converts to text and goes through isControllableCode, so the result is true for any code in
     * deviceTypeCodes except 23; e.g. 1 gives true, while 23 and 11 give false.
     */
    public static boolean isAvailableType(int type) {
        return isControllableCode(String.valueOf(type));
    }

    /**
     * True for a known code other than "6"; e.g. "7" passes, while "6" and the unlisted "11" fail.
     * isIrRepeaterCode delegates here.
     */
    public static boolean isAvailableCode(String type) {
        return isKnownCode(type) && !String.valueOf(6).equals(type);
    }

    /**
     * Routed through isInternetManagedCode, so it is true for known codes except 31, 41 and 10;
     * e.g. 6 and 7 pass and 10 fails.
     */
    public static boolean isControllableType(int type) {
        return isInternetManagedCode(String.valueOf(type));
    }

    /**
     * Known code that is not 23; this is the body behind isAvailableType.
     */
    public static boolean isControllableCode(String type) {
        return isKnownCode(type) && !isSnType(type);
    }

    /**
     * Works on the int directly without consulting deviceTypeCodes. 1, 2, 3, the NE codes 4, 5 and
     * 9, the NR codes 8 and 12, 23 and the AP codes 20009, 20012 and 20014 qualify; 61, 62, 6 and
     * 7 do not, so e.g. 62 gives false.
     */
    public static boolean isInternetManaged(int type) {
        return 3 == type || 1 == type || 2 == type
                || isNeTypeCode(type) || isNrTypeCode(type) || isSnTypeCode(type) || isSnOrHybridCode(type);
    }

    /**
     * Known code minus 31, 41 and 10; an unlisted code such as "11" yields false through
     * isKnownCode.
     */
    public static boolean isInternetManagedCode(String type) {
        return isKnownCode(type) && !isRemoteType(type) && !isMobileType(type);
    }

    /**
     * Maps an id's prefix, after TextHelper.stripQuotes, to a type code and returns -1 when none
     * matches. Matching is case-sensitive and runs in the order written; e.g. "NR_abc" gives 8 and
     * "ne_abc" gives -1.
     */
    public static int getTypeByPrefix(String id) {
        int type = -1;
        if (TextHelper.stripQuotes(id).startsWith("NE_")) {
            type = 4;
        } else if (TextHelper.stripQuotes(id).startsWith("NexHome_")) {
            type = 2;
        } else if (TextHelper.stripQuotes(id).startsWith("NR_")) {
            type = 8;
        } else if (TextHelper.stripQuotes(id).startsWith("SN8002_")) {
            type = 23;
        } else if (TextHelper.stripQuotes(id).startsWith("nx_")) {
            type = 6;
        }
        return type;
    }

    // 支持行为管理的
    public static boolean isBehaviorCapable(int type) {
        // True for a known code that is not 4, 31, 41 or 10; e.g. 5 and 62 pass and 4 fails.
        return isKnownCodeValue(type) && 4 != type
                && !isRemoteTypeCode(type) && !isMobileTypeCode(type);
    }

    public static boolean isNe433Capable(int type) {
        // Fixed set 1, 2, 8, 12, 61 and 62, tested on the int without deviceTypeCodes.
        return (1 == type || 2 == type
                || isNrTypeCode(type) || 62 == type || 61 == type);
    }

    /**
     * 是否为子设备类型
     */
    public static boolean isSubDeviceCode(String type) {
        // Matches by exact string equality against the getCode values of six Ne500Defines.SubDev
        // entries; a new sub-device kind needs its own clause here.
        return Ne500Defines.SubDev.CurtainSwitch.getCode().equals(type)
                || Ne500Defines.SubDev.SwitchPanel.getCode().equals(type)
                || Ne500Defines.SubDev.Lights.getCode().equals(type)
                || Ne500Defines.SubDev.ColorLights.getCode().equals(type)
                || Ne500Defines.SubDev.SmartSocket.getCode().equals(type)
                || Ne500Defines.SubDev.AirQuality.getCode().equals(type);
    }

    public static boolean isCloudCapable(int type) {
        // Known code that is not one of the gateway codes 1, 2, 3, 61 or 62. checkCapability uses
        // this to choose between asking the service and using local rules. E.g. 4 gives true, 2
        // gives false and the unlisted 0 gives false.
        return isKnownCodeValue(type) && !isGatewayTypeCode(type);
    }

    /**
     * 返回当前设备的默认头像
     */
    public static int getDefaultIconRes(int type, BorderStyle borderStyle) {
        // The int's text form goes to getDefaultIconResByCode, so int and String callers resolve
        // the same drawable.
        return getDefaultIconResByCode(String.valueOf(type), borderStyle);
    }

    /**
     * Tests run in priority order: local-only codes first, then 6, the NE codes, 7, and finally a
     * gateway fallback whose switch refines 2, 8 and 12 for long labels. E.g. 9 with shortFlag
     * true yields ne200_abbreviation, and 12 with shortFlag false yields nr200.
     */
    public static int getTypeLabelRes(int type, boolean shortFlag) {
        int resId;

        // Local-only covers 11, 32, 42, 33 and the numeric range 51 to 99, so third-party camera
        // codes get the ipc label.
        if (isLocalOnlyTypeCode(type)) {
            resId = R.string.ipc;
        } else if (isNxTypeCode(type)) {
            resId = R.string.ns;
        } else if (isNeTypeCode(type)) {
            resId = shortFlag ? R.string.ne200_abbreviation : R.string.ne200;
        } else if (isSwTypeCode(type)) {
            resId = R.string.sw;
        } else {
            // Default for every code not matched above, unknown ones such as 0 included; the
            // switch only overrides it.
            resId = R.string.gw;
            switch (type) {
                case 2:
                    resId = shortFlag ? R.string.gw : R.string.gwu;
                    break;
                case 8:
                case 12:
                    resId = shortFlag ? R.string.gw : R.string.nr200;
                    break;
                default:
                    break;
            }
        }

        return resId;
    }

    public static int getBorderColorForType(Context context, int type) {
        return getBorderColorByCode(context, String.valueOf(type));
    }

    /**
     * An offline device gets one shared colour whatever its type; only an online one gets the
     * per-code colour.
     */
    public static int getBorderColor(Context context, int type, boolean isOnline) {
        return isOnline ? getBorderColorByCode(context, String.valueOf(type))
                : context.getResources().getColor(R.color.circle_image_border_offline);
    }

    /**
     * Takes the text after the last dot, lowercases it, then tests the extension groups in the
     * order written, and the first group containing it wins. E.g. "Report.PDF" gives "pdf" and
     * file_icon_pdf, and "movie.mp4" gives file_icon_video. A null name, a name without a dot or
     * one ending in a dot keeps file_icon_unknow.
     */
    public static int getFileIconRes(Context context, String filename) {
        int fileIcon = R.drawable.file_icon_unknow;
        if (filename != null) {
            // lastIndexOf finds the final dot, so "a.tar.zip" is judged by "zip".
            int idx = filename.lastIndexOf(".");
            String extension = "";
            // An empty extension, from a trailing dot, is skipped so it never reaches the group
            // lookups.
            if (idx >= 0 && (extension = filename.substring(idx + 1, filename.length()).toLowerCase()) != null
                    && !extension.equals("")) {
                if (Arrays.asList(audioExtensions).contains(extension)) {
                    fileIcon = R.drawable.file_icon_mp3;
                } else if (Arrays.asList(imageExtensions).contains(extension)) {
                    fileIcon = R.drawable.file_icon_jpg;
                } else if (Arrays.asList(docExtensions).contains(extension)) {
                    fileIcon = R.drawable.file_icon_doc;
                } else if (Arrays.asList(textExtensions).contains(extension)) {
                    fileIcon = R.drawable.file_icon_txt;
                } else if ("pdf".equals(extension)) {
                    fileIcon = R.drawable.file_icon_pdf;
                } else if ("apk".equals(extension)) {
                    fileIcon = R.drawable.file_icon_apk;
                } else if ("html".equals(extension)) {
                    fileIcon = R.drawable.file_icon_html;
                } else if (Arrays.asList(pptExtensions).contains(extension)) {
                    fileIcon = R.drawable.file_icon_ppt;
                } else if (Arrays.asList(videoExtensions).contains(extension)) {
                    fileIcon = R.drawable.file_icon_video;
                } else if (Arrays.asList(excelExtensions).contains(extension)) {
                    fileIcon = R.drawable.file_icon_xls;
                } else if (Arrays.asList(archiveExtensions).contains(extension)) {
                    fileIcon = R.drawable.file_icon_zip;
                }
            }

        }
        return fileIcon;
    }

    /**
     * getFileIconRes compares these groups after lowercasing, so entries must be lowercase to
     * match there; isImageFile compares imageExtensions ignoring case.
     */
    public static String[] audioExtensions = new String[]{"acc", "ogg", "mp3", "wma", "ape", "flac", "wav", "m4a",
            "m4r", "mmf", "amr", "mp2"};
    public static String[] docExtensions = new String[]{"docx", "doc"};
    public static String[] imageExtensions = new String[]{"bmp", "gif", "jpeg", "png", "jpg", "ico", "tif",
            "pcx", "tga"};
    public static String[] pptExtensions = new String[]{"ppt", "pps", "pptx", "ppsx", "pptm", "potx", "potm", "ppam"};
    public static String[] videoExtensions = new String[]{"3gp", "avi", "mp4", "mkv", "mpg", "vob", "flv", "swf", "mov"};
    public static String[] excelExtensions = new String[]{"xls", "xlsx"};
    public static String[] archiveExtensions = new String[]{"zip", "rar"};
    /**
     * The trailing comma in the initializer adds no element, so the array holds four entries.
     */
    public static String[] textExtensions = new String[]{"xml", "txt", "rc", "prop",};

    /**
     * Walks an ordered chain of code tests and returns the 160 drawable when borderStyle is
     * bigNoBorder, otherwise the 96 one. Code "255" gives default_icon_n96 and an unmatched code
     * gives default_icon_device160 whatever the style. The other branches call borderStyle.equals,
     * so borderStyle must not be null for them. E.g. "12" reaches the isNrType branch and gives
     * nr200160 for bigNoBorder and nr20096 for any other style.
     */
    public static int getDefaultIconResByCode(String code, BorderStyle borderStyle) {
        if (String.valueOf(1).equals(code) || String.valueOf(61).equals(code)) {// #1, #61
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_gw160
                    : R.drawable.default_icon_gw96;

        } else if (String.valueOf(62).equals(code)) {// #62
            // Resolves to the same drawables as codes 1 and 61 above.
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_gw160
                    : R.drawable.default_icon_gw96;

        } else if (String.valueOf(2).equals(code)) {
            // #2
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_gwu160
                    : R.drawable.default_icon_gwu96;

        } else if (isNeType(code)) {
            // NE200*
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_ne200160
                    : R.drawable.default_icon_ne20096;

        } else if (String.valueOf(0).equals(code)) {// 0#
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_user160
                    : R.drawable.default_icon_user96;
        } else if (String.valueOf(255).equals(code)) {
            // #255
            return R.drawable.default_icon_n96;
        } else if (String.valueOf(6).equals(code)) {// #6
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_switch160
                    : R.drawable.default_icon_switch96;
        } else if (String.valueOf(3).equals(code)) {
            // #3
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_gwsh160
                    : R.drawable.default_icon_gwsh96;
        } else if (String.valueOf(7).equals(code)) {
            // #7
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_sw160
                    : R.drawable.default_icon_sw96;
        } else if (isNrType(code)) {
            //#8, #12
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_nr200160
                    : R.drawable.default_icon_nr20096;
        } else if (isSnType(code)) {
            //23
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_sn160
                    : R.drawable.default_icon_sn96;
        } else if (isApType(code)) {
            //20009, 20012, 20014
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_ap160
                    : R.drawable.default_icon_ap96;
        } else if (isDefaultType(code)) {
            //#11
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_ipc160
                    : R.drawable.default_icon_ipc96;
        } else if (isCameraCode(code)) {
            //#51 - 99
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_third_camera160
                    : R.drawable.default_icon_third_camera96;
        } else if (isRemoteType(code) || isSensorType(code)) {
            //#31,#41,#32,#42
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_livecam160
                    : R.drawable.default_icon_livecam96;
        } else if (isMobileType(code) || isSmartLockType(code)) {//#10，#33
            return borderStyle.equals(BorderStyle.bigNoBorder) ? R.drawable.default_icon_ni200160
                    : R.drawable.default_icon_ni20096;
        } else {
            // The fallback ignores borderStyle; e.g. "100" or "abc" land here.
            return R.drawable.default_icon_device160;
        }
    }

    /**
     * Picks a small icon by group in priority order: gateway, NE, NR, 23, then hybrid. Because 23
     * is caught by the isSnTypeCode test, the hybrid branch serves only 20009, 20012 and 20014.
     * Any other code, e.g. 6 or 7, gets ne_icon_device_device.
     */
    public static int getNeIconRes(int type) {

        int deviceIcon;

        if (isGatewayTypeCode(type)) {
            deviceIcon = R.drawable.ne_icon_device_gw;
        } else if (isNeTypeCode(type)) {
            deviceIcon = R.drawable.ne_icon_device_ne;
        } else if (isNrTypeCode(type)) {
            deviceIcon = R.drawable.ne_icon_device_nr;
        } else if (isSnTypeCode(type)) {
            deviceIcon = R.drawable.ne_icon_device_sn8002;
        } else if (isSnOrHybridCode(type)) {
            deviceIcon = R.drawable.ne_icon_device_ap;
        } else {
            deviceIcon = R.drawable.ne_icon_device_device;
        }
        return deviceIcon;
    }

    /**
     * 判断是否是摄像头
     */
    public static boolean isCameraCode(String strCode) {
        // Parses the text as an int and tests the 51 to 99 range. Null gives false, and for a
        // non-numeric string such as "abc" the parse exception is caught and false stays. E.g.
        // "75" gives true and "100" gives false.
        boolean isCamera = false;
        try {
            if (strCode != null) {
                isCamera = isInCameraRange(Integer.valueOf(strCode).intValue());
            }
        } catch (Exception e) {
        }
        return isCamera;
    }

    public static boolean isInCameraRange(int code) {
        // Inclusive on both ends: 51 and 99 are in range, while 50 and 100 are not.
        return code <= 99 && code >= 51;
    }


    /**
     * Matches brand names ignoring case against a fixed table and returns the vendor code as text,
     * or null for a null or unlisted brand. The codes returned are 100 and 106 to 137.
     * resolveDeviceType uses a returned code as the final type and also lists these codes as
     * already resolved.
     */
    public static String getVendorCode(String brand) {
        String vendorCode = null;
        if (brand != null) {
            if (brand.equalsIgnoreCase("Apple")) {
                vendorCode = "100";
            } else if (brand.equalsIgnoreCase("Huawei")) {
                vendorCode = "110";
            } else if (brand.equalsIgnoreCase("Samsung")) {
                vendorCode = "106";
            } else if (brand.equalsIgnoreCase("Zte")) {
                vendorCode = "112";
            } else if (brand.equalsIgnoreCase("Lenovo")) {
                vendorCode = "113";
            } else if (brand.equalsIgnoreCase("Htc")) {
                vendorCode = "108";
            } else if (brand.equalsIgnoreCase("Yulong")) {
                vendorCode = "111";
            } else if (brand.equalsIgnoreCase("Xiaomi")) {
                vendorCode = "107";
            } else if (brand.equalsIgnoreCase("Meizu")) {
                vendorCode = "109";
            } else if (brand.equalsIgnoreCase("Sony")) {
                vendorCode = "114";
            } else if (brand.equalsIgnoreCase("Nokia")) {
                vendorCode = "115";
            } else if (brand.equalsIgnoreCase("OPPO")) {
                vendorCode = "116";
            } else if (brand.equalsIgnoreCase("Vivo")) {
                vendorCode = "117";
            } else if (brand.equalsIgnoreCase("Letv")) {
                vendorCode = "118";
            } else if (brand.equalsIgnoreCase("Hisense")) {
                vendorCode = "119";
            } else if (brand.equalsIgnoreCase("Skyworth")) {
                vendorCode = "120";
            } else if (brand.equalsIgnoreCase("Changhong")) {
                vendorCode = "121";
            } else if (brand.equalsIgnoreCase("Tcl")) {
                vendorCode = "122";
            } else if (brand.equalsIgnoreCase("LG")) {
                vendorCode = "123";
            } else if (brand.equalsIgnoreCase("Motorola")) {
                vendorCode = "124";
            } else if (brand.equalsIgnoreCase("TelneVio")) {
                vendorCode = "125";
            } else if (brand.equalsIgnoreCase("Asus")) {
                vendorCode = "126";
            } else if (brand.equalsIgnoreCase("Sharp")) {
                vendorCode = "127";
            } else if (brand.equalsIgnoreCase("Konka")) {
                vendorCode = "136";
            } else if (brand.equalsIgnoreCase("Ibm")) {
                vendorCode = "128";
            } else if (brand.equalsIgnoreCase("Haier")) {
                vendorCode = "129";
            } else if (brand.equalsIgnoreCase("Fujitsu")) {
                vendorCode = "130";
            } else if (brand.equalsIgnoreCase("Dell")) {
                vendorCode = "131";
            } else if (brand.equalsIgnoreCase("Hp")) {
                vendorCode = "132";
            } else if (brand.equalsIgnoreCase("Acer")) {
                vendorCode = "133";
            } else if (brand.equalsIgnoreCase("Benq")) {
                vendorCode = "134";
            } else if (brand.equalsIgnoreCase("Toshiba")) {
                vendorCode = "135";
            } else if (brand.equalsIgnoreCase("Smartisan")) {
                vendorCode = "137";
            }
        }
        return vendorCode;
    }

    /**
     * 已知类型直接返回；否则根据品牌和型号推断终端类型
     */
    public static String resolveDeviceType(String model, String type, String brand) {
        // A null type becomes "255" but is not returned yet, so the brand inference below may
        // still replace it.
        if (type == null) {
            type = "255";
        } else if (type.equals("7") || type.equals("5") || type.equals("6") || type.equals("4") || type.equals("8")
                || type.equals("9") || type.equals("100") || type.equals("101") || type.equals("102")
                || type.equals("105") || type.equals("106") || type.equals("107") || type.equals("108")
                || type.equals("109") || type.equals("110") || type.equals("111") || type.equals("112")
                || type.equals("113") || type.equals("114") || type.equals("115") || type.equals("116")
                || type.equals("117") || type.equals("118") || type.equals("119") || type.equals("120")
                || type.equals("121") || type.equals("122") || type.equals("123") || type.equals("124")
                || type.equals("125") || type.equals("126") || type.equals("127") || type.equals("128")
                || type.equals("129") || type.equals("130") || type.equals("131") || type.equals("132")
                || type.equals("133") || type.equals("134") || type.equals("135") || type.equals("136")
                || type.equals("256") || type.equals("137") || type.equals("257")) {
            // Types in this list are final and come back untouched, so inference never overrides
            // them; any other non-null type, e.g. "3", still goes through brand inference.
            return type;
        }
        // With an unknown brand the type changes only when the model starts with "android", giving
        // "105"; otherwise the caller's type, or "255" for null, is returned. With a known brand
        // its vendor code replaces the type; e.g. type null and a brand mapping to "107" yields
        // "107".
        String vendorCode = getVendorCode(brand);
        if (vendorCode == null) {
            // Lowercasing with Locale.ENGLISH keeps the prefix test independent of the device's
            // default locale.
            if (model != null && model.toLowerCase(Locale.ENGLISH).startsWith("android")) {
                type = "105";
            }
        } else {
            // Only for vendor code "100", two model prefixes refine the result to "101" or "102"
            // before the vendor code is used; a null model skips this and yields "100".
            if (vendorCode.equals("100") && model != null) {
                String lowerModel = model.toLowerCase(Locale.ENGLISH);
                if (lowerModel.startsWith("iphone")) {
                    return "101";
                }
                if (lowerModel.startsWith("ipad")) {
                    return "102";
                }
            }
            type = vendorCode;
        }
        return type;
    }

    /**
     * Thresholds are inclusive: 70 and above is high, 20 to 69 mid, 0 to 19 low. A negative
     * strength passes none of the tests and returns high.
     */
    public static ScoreLevel getSignalLevel(int signalStrength) {
        if (signalStrength >= 70) {
            return ScoreLevel.high;
        }
        if (signalStrength >= 20) {
            return ScoreLevel.mid;
        }
        if (signalStrength >= 0) {
            return ScoreLevel.low;
        }
        return ScoreLevel.high;
    }

    /**
     * Codes 32 and 42 only; they are part of the local-only group and get the livecam icon.
     */
    public static boolean isSensorType(String code) {
        return String.valueOf(32).equals(code)
                || String.valueOf(42).equals(code);
    }

    public static boolean isSensorTypeCode(int code) {
        return isSensorType(String.valueOf(code));
    }

    /**
     * Codes 31 and 41; getSelectableTypeList, isInternetManagedCode and isBehaviorCapable all
     * exclude them.
     */
    public static boolean isRemoteType(String code) {

        return String.valueOf(31).equals(code)
                || String.valueOf(41).equals(code);
    }

    public static boolean isRemoteTypeCode(int code) {
        return isRemoteType(String.valueOf(code));
    }

    /**
     * Only "10"; like 31 and 41 it is dropped from the selectable list and from the
     * internet-managed and behaviour checks.
     */
    public static boolean isMobileType(String code) {
        return String.valueOf(10).equals(code);
    }

    public static boolean isMobileTypeCode(int code) {
        return isMobileType(String.valueOf(code));
    }

    /**
     * Same single code 33 as isDoorLockType. getDefaultIconResByCode uses this one and
     * isLocalOnlyType the other, so both must change together.
     */
    public static boolean isSmartLockType(String code) {
        return String.valueOf(33).equals(code);
    }

    public static boolean isSmartLockTypeCode(int code) {
        return isSmartLockType(String.valueOf(code));
    }

    public static boolean isDoorLockType(String code) {
        return String.valueOf(33).equals(code);
    }

    /**
     * Gateway codes 1, 2, 3, 61 and 62 plus NR 8 and 12, 23 and the AP codes 20009, 20012 and
     * 20014; the NE codes 4, 5 and 9 are not included.
     */
    public static boolean isDirectlyManaged(String type) {
        return String.valueOf(1).equals(type)
                || String.valueOf(2).equals(type)
                || String.valueOf(3).equals(type)
                || String.valueOf(61).equals(type)
                || String.valueOf(62).equals(type)
                || isNrType(type)
                || isSnType(type)
                || isApType(type);
    }

    public static boolean isDirectlyManagedCode(int code) {
        return isDirectlyManaged(String.valueOf(code));
    }

    /**
     * The five codes isCloudCapable excludes, which sends them down the local branch of
     * checkCapability.
     */
    public static boolean isGatewayType(String code) {
        return String.valueOf(1).equals(code)
                || String.valueOf(2).equals(code)
                || String.valueOf(3).equals(code)
                || String.valueOf(61).equals(code)
                || String.valueOf(62).equals(code);
    }

    public static boolean isGatewayTypeCode(int code) {
        return isGatewayType(String.valueOf(code));
    }

    /**
     * Codes 4, 5 and 9. 5 also satisfies isNsType and 9 satisfies isNe433Type, so these sets
     * overlap.
     */
    public static boolean isNeType(String type) {
        return String.valueOf(4).equals(type)
                || String.valueOf(5).equals(type)
                || String.valueOf(9).equals(type);
    }

    public static boolean isNeTypeCode(int code) {
        return isNeType(String.valueOf(code));
    }

    public static boolean isNrType(String type) {
        return String.valueOf(8).equals(type)
                || String.valueOf(12).equals(type);
    }

    public static boolean isNrTypeCode(int code) {
        return isNrType(String.valueOf(code));
    }

    /**
     * 23 also belongs to isHybridType, isNe433Type and isDirectlyManaged.
     */
    public static boolean isSnType(String type) {
        return String.valueOf(23).equals(type);
    }

    public static boolean isSnTypeCode(int code) {
        return isSnType(String.valueOf(code));
    }

    /**
     * Only "6"; isAvailableCode excludes this code, and getTypeLabelRes gives it the ns label.
     */
    public static boolean isNxType(String type) {
        return String.valueOf(6).equals(type);
    }

    public static boolean isNxTypeCode(int code) {
        return isNxType(String.valueOf(code));
    }

    /**
     * Only "11"; getDefaultIconResByCode draws it with the ipc artwork, and isIpc relies on it.
     */
    public static boolean isDefaultType(String type) {
        return String.valueOf(11).equals(type);
    }

    public static boolean isDefaultTypeCode(int code) {
        return isDefaultType(String.valueOf(code));
    }

    /**
     * Union of 11, 32, 42, 33 and the numeric range 51 to 99. getTypeLabelRes tests it first, and
     * getBorderColorByCode uses it to give these codes the device colour even when isKnownCode
     * rejects them.
     */
    public static boolean isLocalOnlyType(String code) {
        return isDefaultType(code) || isSensorType(code) || isCameraCode(
                code) || isDoorLockType(code);
    }

    public static boolean isLocalOnlyTypeCode(int code) {
        return isLocalOnlyType(String.valueOf(code));
    }

    public static boolean isSwType(String type) {
        return String.valueOf(7).equals(type);
    }

    public static boolean isSwTypeCode(int code) {
        return isSwType(String.valueOf(code));
    }

    /**
     * Only "5", which is also an NE code; isSensorHub and the ne433 branch of checkCapability use
     * it.
     */
    public static boolean isNsType(String type) {
        return String.valueOf(5).equals(type);
    }

    public static boolean isNsTypeCode(int code) {
        return isNsType(String.valueOf(code));
    }

    /**
     * 9, 23 and the AP codes; the zigbee branch of checkCapability uses this set.
     */
    public static boolean isNe433Type(String type) {
        return String.valueOf(9).equals(type)
                || isSnType(type)
                || isApType(type);
    }

    public static boolean isNe433TypeCode(int code) {
        return isNe433Type(String.valueOf(code));
    }

    /**
     * 23 plus the AP codes, the same set isSnOrHybridCode tests.
     */
    public static boolean isHybridTypeCode(int code) {
        return isHybridType(String.valueOf(code));
    }

    public static boolean isHybridType(String type) {
        return isSnType(type)
                || isApType(type);
    }

    /**
     * The same three codes also close deviceTypeCodes and specialDeviceTypes.
     */
    public static boolean isApType(String type) {
        return String.valueOf(20009).equals(type)
                || String.valueOf(20012).equals(type)
                || String.valueOf(20014).equals(type);
    }
    /**
     * Same test as isHybridTypeCode, so 23 passes here as well as the AP codes.
     */
    public static boolean isSnOrHybridCode(int code) {
        return isHybridType(String.valueOf(code));
    }

    /**
     * Exact match against the codes of three Ne500Defines.SubDev entries.
     */
    public static boolean isNp86Type(String type) {
        return Ne500Defines.SubDev.NP86A.getCode().equals(type)
                || Ne500Defines.SubDev.NP86B.getCode().equals(type)
                || Ne500Defines.SubDev.NP86C.getCode().equals(type);
    }

    /**
     * Delegates to isAvailableCode, so it is true for any known code except 6; the ipc branch of
     * checkCapability uses it.
     */
    public static boolean isIrRepeaterCode(int code) {
        return isAvailableCode(String.valueOf(code));
    }

    /**
     * Exact match against the codes of two Ne500Defines.SubDev entries.
     */
    public static boolean isIrRepeaterType(String code) {
        return Ne500Defines.SubDev.WirelessIRRepeater.getCode().equals(code)
                || Ne500Defines.SubDev.WiredIRRepeater.getCode().equals(code);
    }

    /**
     * Only the exact text "0" gets the not_gw background; every other value, null included, gets
     * the gw one.
     */
    public static int getCircleBgRes(String code) {
        return String.valueOf(0).equals(code) ? R.drawable.device_shape_circle_bg_not_gw : R.drawable.device_shape_circle_bg_gw;
    }

    public static boolean isChineseLocale(Context context) {
        // Only the language of the resources' configured locale is compared, so a Chinese-language
        // locale for any region returns true.
        Locale currentLocal = context.getResources().getConfiguration().locale;
        if (currentLocal.getLanguage().endsWith(Locale.CHINA.getLanguage())) {
            return true;
        }
        return false;
    }

    /**
     * 可选择的设备类型列表（不含31、41、10）
     *
     * @return 设备列表
     */
    public static List<Integer> getSelectableTypeList() {
        // Builds a fresh list on each call in deviceTypeCodes order and parses each kept code to
        // Integer; with the current array it returns 16 of the 19 codes.
        List<Integer> list = new ArrayList<Integer>();
        for (String code : deviceTypeCodes) {
            if (!isRemoteType(code) && !isMobileType(code)) {
                list.add(Integer.valueOf(code));
            }

        }
        return list;
    }

    public static List<Integer> getSpecialTypeList() {
        // Copies specialDeviceTypes into a new mutable list, so changes to the list never touch
        // the array.
        List<Integer> list = new ArrayList<Integer>();
        for (int type : specialDeviceTypes) {
            list.add(type);
        }
        return list;
    }

    public static boolean isOfflineCode(int code) {
        // True for every code from 2 to 11 inclusive; getOfflineStringRes has messages for only
        // some of them.
        return 3 == code
                || 2 == code
                || 4 == code
                || 6 == code
                || 5 == code
                || 7 == code
                || 9 == code
                || 8 == code
                || 10 == code
                || 11 == code;


    }

    /**
     * Relations 0 and 1 are the devices kept in the device list (see DeviceDataManager).
     */
    public static boolean isCountableState(int status) {
        // Any status other than 0 or 1, negative ones included, gives false.
        return status == 1 || status == 0;
    }

    public static boolean isLocallyManaged(int code) {
        // Same set as isOfflineCode without 6: codes 2 to 5 and 7 to 11.
        return 3 == code
                || 2 == code
                || 4 == code
                || 5 == code
                || 7 == code
                || 9 == code
                || 8 == code
                || 10 == code
                || 11 == code;
    }

    /**
     * 判断固件版本是否是需要的
     */
    public static boolean isFirmwareUpToDate(Context context, String devName, String deviceId) {
        // Needs a context and at least one of id or name; without them, or when no device or no
        // version is stored, the result is false. The version floor depends on deviceType: 1, 2,
        // 3, 8 and 12 share one, 4, 5, 6, 61 and 62 another. An exact string match counts as up to
        // date; otherwise the answer comes from Version.isNewerThan.
        boolean ret = false;
        if ((deviceId != null || devName != null)
                && context != null) {
            DeviceDataManager manager = DeviceDataManager.getInstance(context);
            Device2 device = manager.getDeviceByIdOrName(deviceId, devName);

            if (device == null) {
                ret = false;
            } else if (device.version == null) {
                ret = false;
            } else {
                String minVersion = null;
                switch (device.deviceType) {
                    case 1:
                    case 2:
                    case 3:
                    case 8:
                    case 12:
                        minVersion = "2.6.2.11";
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 61:
                    case 62:
                        minVersion = "2.6.2.12";
                        break;
                    default:
                        // Types outside both groups return as up to date right away, skipping the
                        // lookup result's version comparison.
                        return true;
                }
                // Equal strings are accepted here before any Version objects are built.
                if (device.version.equals(minVersion)) {
                    ret = true;
                } else {
                    Version deviceVersion = new Version(device.version);
                    Version version = new Version(minVersion);

                    ret = deviceVersion.isNewerThan(version);
                }
            }

        }
        return ret;
    }

    /**
     * 至少是某个版本
     */
    public static boolean isFirmwareAtLeast(Context context, String devName, String deviceId, String minVer) {
        // Same lookup and comparison as isFirmwareUpToDate, but the floor is the caller's minVer
        // for every device type.
        boolean ret = false;
        if ((deviceId != null || devName != null)
                && context != null) {
            DeviceDataManager manager = DeviceDataManager.getInstance(context);
            Device2 device = manager.getDeviceByIdOrName(deviceId, devName);

            if (device == null) {
                ret = false;
            } else if (device.version == null) {
                ret = false;
            } else {
                String minVersion = minVer;

                if (device.version.equals(minVersion)) {
                    ret = true;
                } else {
                    Version deviceVersion = new Version(device.version);
                    Version version = new Version(minVersion);

                    ret = deviceVersion.isNewerThan(version);
                }
            }

        }
        return ret;
    }


    public static boolean isGwBound(Context context, String type, String did, String key) {
        // Only the exact, case-sensitive type "GW" is checked further; any other type, a null type
        // or a null context returns false.
        if (context != null && type != null
                && (key != null || did != null)) {
            if (type.equals("GW")) {
                return isDeviceBound(context, did, key);
            }
        }
        return false;
    }

    public static boolean isDeviceBound(Context context, String did, String key) {
        boolean ret = false;
        // Looks the device up with key first and did second. A device whose deviceType is 1 counts
        // as bound only once it has a version; any other type counts when it is in
        // deviceTypeCodes. An unknown type or a missing device gives false.
        if (context != null
                && (key != null || did != null)) {
            DeviceDataManager manager = DeviceDataManager.getInstance(context);
            Device2 device = manager.getDeviceByIdOrName(key, did);

            if (device != null && device.deviceType == 1) {
                if (device.version != null) {
                    ret = true;
                }
            } else if (device != null && isKnownCodeValue(device.deviceType)) {
                ret = true;
            }
        }
        return ret;
    }

    public static int getOfflineStringRes(int type) {
        // Returns -1 for codes without a message, including 3 and 6, which isOfflineCode accepts,
        // so callers must check before using the result as a resource id.
        int id = -1;
        switch (type) {
            case 2:
                id = R.string.network_disabled;
                break;
            case 4:
                id = R.string.gw_version_lower;
                break;
            case 5:
                id = R.string.gw_offline;
                break;
            case 7:
                id = R.string.ns_offline;
                break;
            case 8:
                id = R.string.sw_offline;
                break;
            case 9:
                id = R.string.ne200_offline;
                break;
            case 10:
                id = R.string.mobile_offline;
                break;
            case 11:
                id = R.string.default_offline;
                break;
        }
        return id;
    }

    public static String getFileExtension(String filename) {
        String extension = null;
        // Returns the text after the last dot with its case kept, or null when the name is null,
        // has no dot or ends with a dot; e.g. "a.b.PNG" gives "PNG" and "file." gives null.
        if (filename != null && filename.contains(".") && filename.lastIndexOf(".") < filename.length() - 1) {
            extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
        }
        return extension;
    }

    public static boolean isImageFile(String filename) {
        // Matches imageExtensions ignoring case, so "photo.JPG" counts as an image; a null
        // extension means false.
        String extension = getFileExtension(filename);
        if (extension != null) {
            for (String imageExtension : imageExtensions) {
                if (extension.equalsIgnoreCase(imageExtension)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getSmallIconRes(int deviceType) {
        // smallNoBorder picks the 96 drawables in every styled branch of getDefaultIconResByCode.
        return getDefaultIconResByCode(String.valueOf(deviceType), BorderStyle.smallNoBorder);
    }

    public static boolean hasSubDevices(NexucService nexucService, String did, PortType portType) {
        // A null service gives false; otherwise the result is whether getPortList returns any
        // entries for the device and port type.
        return nexucService != null && nexucService.getPortList(did, portType).size() != 0;
    }

    public static boolean checkCapability(NexucService nexucService, String devName, String did, int devType,
                                          ModuleType capEnum) {
        // Types that pass isCloudCapable are answered by the service's own capability data. The
        // rest, gateway codes 1, 2, 3, 61 and 62 plus any unknown type, use the local switch,
        // which maps each ModuleType to one of this class's type checks. E.g. devType 1 with wifi
        // runs isAvailableType(1), true because 1 is known and not 23, while devType 1 with
        // ir_study runs isHybridTypeCode(1), which is false.
        boolean isCapAvailable = false;
        boolean flag = false;
        if (nexucService != null) {
            // Used only by the nat branch, for the database lookup in isFirmwareUpToDate.
            Context applicationContext = nexucService.getApplicationContext();
            isCapAvailable = isCloudCapable(devType);
            if (isCapAvailable) {
                flag = nexucService.isCapabilitySupported(did, capEnum);
            } else {
                switch (capEnum) {
                    case usb_TF:
                        // usb_TF is reported as supported for every type that takes this branch.
                        flag = true;
                        break;
                    case nat:
                        flag = isFirmwareUpToDate(applicationContext, devName, did);
                        break;
                    case wifi_uplink:
                        flag = isAvailableType(devType);
                        break;
                    case internet_behavior:
                        flag = isBehaviorCapable(devType);
                        break;
                    case wifi:
                        flag = isAvailableType(devType);
                        break;
                    case internet_management:
                        flag = isInternetManaged(devType);
                        break;
                    case ir_study:
                        flag = isHybridTypeCode(devType);
                        break;
                    case zigbee:
                        flag = isNe433TypeCode(devType);
                        break;
                    case ne433:
                        flag = isNsTypeCode(devType);
                        break;
                    case ipc:
                        flag = isIrRepeaterCode(devType);
                        break;
                    default:
                        // Any ModuleType not listed is unsupported on this branch.
                        flag = false;
                        break;
                }

            }
            // Logged for every call with a non-null service, whichever branch produced the flag.
            Logger.debug(
                    logTag,
                    "check____isSupportCap isCapAvailable=" + isCapAvailable + ",capEnum=" + capEnum + ",flag="
                            + flag + ",did=" + did);

            return flag;
        }
        return false;
    }

    public static boolean isKnownCodeValue(Integer code) {
        // Concatenation turns a null Integer into "null", which matches no entry, so null yields
        // false.
        return isKnownCode("" + code);
    }

    public static boolean isKnownCode(String typeCode) {
        boolean ret = false;
        // An empty string returns false at once; otherwise a linear scan over deviceTypeCodes
        // looks for the exact text.
        if (typeCode.isEmpty() || deviceTypeCodes == null) {
            return ret;
        }
        for (int i = 0; i < deviceTypeCodes.length; i++) {
            if (deviceTypeCodes[i].equals(typeCode)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static int getBorderColorByCode(Context context, String code) {
        // Code "3" is tested first and gets its own colour even though it is also a known code.
        // After that, known codes, local-only codes and "255" get the device colour, and anything
        // else, e.g. "0", gets the plain border colour.
        int color =
                String.valueOf(3).equals(code) ? context.getResources().getColor(R.color.circle_image_border_gwsh) : (isKnownCode(code) || isLocalOnlyType(code) || String.valueOf(255).equals(code))
                        ? context.getResources().getColor(R.color.circle_image_border_device) : context.getResources().getColor(R.color.circle_image_border);
        return color;
    }

    public static int getCircleBgResForType(int code) {
        // Concatenation gives "0" for 0, the only value that selects the not_gw background.
        return getCircleBgRes(code + "");
    }

    /**
     * 设备类别（与 getDeviceIconRes 的分组相同）：直播摄像机 #31、#41
     */
    public static boolean isLiveCam(int code) {
        return isRemoteTypeCode(code);
    }

    /**
     * 网络摄像机 #11
     */
    public static boolean isIpc(int code) {
        return isDefaultTypeCode(code);
    }

    /**
     * 传感器主机 #5
     */
    public static boolean isSensorHub(int code) {
        return isNsTypeCode(code);
    }

    /**
     * 网关 #1、#2、#3、#61、#62
     */
    public static boolean isGateway(int code) {
        return isGatewayTypeCode(code);
    }

    /**
     * 其它网关：NE、NR、NX、SN
     */
    public static boolean isOtherGateway(int code) {
        return isNeTypeCode(code) || isNrTypeCode(code) || isNxTypeCode(code) || isSnTypeCode(code);
    }

    public static boolean isIpcSubDevice(int code) {
        // Same test as isIpc, so only 11 matches.
        return isIpc(code);
    }

    /**
     * 第三方摄像头 #51 - 99
     */
    public static boolean isCameraSubDevice(int code) {
        return isInCameraRange(code);
    }

    public static boolean isLiveCamSubDevice(int code) {
        // Same test as isLiveCam, so 31 and 41 match.
        return isLiveCam(code);
    }

    /**
     * AP 子设备 #20009、#20012、#20014
     */
    public static boolean isApSubDevice(int code) {
        return isApType(String.valueOf(code));
    }

    /**
     * 提交任务的返回码：0 为成功，其余为失败（见 getOfflineStringRes）
     */
    public static boolean isFailure(int code) {
        return code != 0;
    }

    /**
     * Alias of isFailure: any nonzero code gives true.
     */
    public static boolean isFailed(int code) {
        return isFailure(code);
    }

    public static boolean isErrorCode(int code) {
        return isFailure(code);
    }

    public static boolean isEmpty(int code) {
        // Gives true for any nonzero code and false for zero, exactly like isFailure.
        return isFailure(code);
    }

    public static boolean isFailed(boolean ok) {
        // Boolean overload; Java picks it over isFailed(int) by argument type, and it returns the
        // negation.
        return !ok;
    }

    public static boolean isSuccess(int code) {
        // Only 0 is success, the exact complement of isFailure for every int.
        return code == 0;
    }

    public static boolean isSuccessCode(int code) {
        // Alias of isSuccess.
        return isSuccess(code);
    }

    public static boolean isTaskSubmitted(int code) {
        // Alias of isSuccess, so only 0 gives true.
        return isSuccess(code);
    }

    public static int getDeviceIcon(int type, BorderStyle borderStyle) {
        // This method and getDeviceIconRes are aliases of getDefaultIconRes, so both resolve
        // through getDefaultIconResByCode.
        return getDefaultIconRes(type, borderStyle);
    }

    public static int getDeviceIconRes(int type, BorderStyle borderStyle) {
        return getDefaultIconRes(type, borderStyle);
    }

    public static int getDeviceColor(Context context, int type) {
        // Alias of getBorderColorForType.
        return getBorderColorForType(context, type);
    }

    public static int getDeviceBorderColor(Context context, int type, boolean isOnline) {
        // Alias of getBorderColor, so offline devices get the shared offline colour here too.
        return getBorderColor(context, type, isOnline);
    }

    public static String resolveVendorType(String model, String type, String brand) {
        // Alias of resolveDeviceType with the same argument order.
        return resolveDeviceType(model, type, brand);
    }

    public static boolean isNe200Type(int code) {
        // Matches 4, 5 and 9, the same as isNeTypeCode.
        return isNeTypeCode(code);
    }

    /**
     * Whether the gateway takes its log by chat: no rule for it is known yet, so none does.
     */
    public static boolean isChatCapable(Device2 device) {
        // The device argument is not read, so any value, null included, gives false.
        return false;
    }
}
