/*
 * Models a sensor linkage rule and turns it into user-facing text from Android string resources.
 * The rule is a trigger condition on one sensor (options, read according to sensorType) plus
 * actions encoded in one string (linkActions). Conditions go through describeOptions, which reads
 * threshold expressions for temperature, humidity and beam sensors and value=state pairs for the
 * rest. Actions are split by parseLinkActions into ChannelInfo entries, and buildDescription
 * renders them line by line, looking up device names in DeviceDataManager. getActions caches the
 * parsed list on the instance for describeActions and copyFrom.
 */
package com.sn.vhome.model.sensor;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.constants.ClientKind;
import com.sn.vhome.constants.PushEventType;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SensorLinkage implements Serializable {

    /**
     * Log tag for the debug output of raw options and linkActions.
     */
    private static final String TAG = SensorLinkage.class.getCanonicalName();
    private String name;
    private String sceneId;
    /**
     * Condition text such as temp>=200&&temp<=300 or a value=state pair; it is only interpreted by
     * describeOptions through describe(Context).
     */
    private String options;
    /**
     * Encoded action list; getActions parses it into actions the first time it is needed.
     */
    private String linkActions;
    private String deviceId;
    private String mode;
    private SensorType sensorType;
    /**
     * alias, label and remark are only stored and copied in this class; no description logic reads
     * them.
     */
    private String alias;
    private String label;
    private String remark;

    /**
     * Parses the given string fresh on every call and never touches an instance cache. It returns
     * null when nothing could be parsed, so callers can leave the action text out.
     */
    public static String describe(Context context, String linkActions) {
        List<ChannelInfo> actions = parseLinkActions(linkActions);
        if (actions == null || actions.size() == 0)
            return null;
        return buildDescription(context, actions);
    }

    /**
     * Static form of describe(Context) for callers that only have the type's string value; null or
     * unknown type strings end in the unsupported-type text or null.
     */
    public static String describeSensor(Context context, String options,
                                        String sensorType) {
        return describeOptions(context, options, sensorType);
    }

    /**
     * Always begins with the execute text, then adds lines for each action according to its source
     * type. GW and NCS actions add nothing, and neither does any source type outside the four
     * checked. Device names come from the DeviceDataManager singleton on every call.
     */
    private static String buildDescription(Context context,
                                           List<ChannelInfo> actions) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.execute));
        for (ChannelInfo action : actions) {
            // For APP actions, an alert with no name first adds a warning line. The device label
            // is then the stored display text when it is non-blank, and otherwise the raw target.
            if (ClientKind.APP.equals(action.getSourceType())) {
                if(PushEventType.ALERT.equals(action.getAction())
                        && action.getName() == null){
                    builder.append(context.getString(R.string.send_warm_notify));
                    builder.append("\n");
                }
                // findDevice is keyed by the action's name and target; a null result falls back to
                // the target as the label.
                DeviceInfo2 device = DeviceDataManager.getInstance(context).findDevice(
                        action.getName(), action.getTarget());

                String deviceName = null;
                if(device != null && device.getDisplayText() != null
                        && !"".equals(device.getDisplayText().trim())){
                    deviceName = device.getDisplayText();
                }else{
                    deviceName = action.getTarget();
                }
                // viewId takes precedence: when both flags are "1" only the direct-look text is
                // added. When neither flag is "1", only the newline below is added for this
                // action.
                if(action.getViewId() != null && action.getViewId().trim().equals("1")){
                    builder.append(String.format(context.getString(R.string.send_warm_notify_direct_look),deviceName));
                }else if(action.getRingId() != null && action.getRingId().trim().equals("1")){
                    builder.append(String.format(context.getString(R.string.send_warm_notify_remind_look), deviceName));
                }
                builder.append("\n");
            } else if (ClientKind.NS.equals(action.getSourceType())) {
                // NS actions resolve the device by its key, which is the action name. An unknown
                // key skips the action entirely and adds no line.
                Device2 device = DeviceDataManager.getInstance(context).getDeviceByKey(action.getName());
                if (device != null) {
                    String deviceName = null;
                    if(device.deviceName != null && !"".equals(device.deviceName.trim())){
                        deviceName = device.deviceName ;
                    }else{
                        deviceName = action.getName();
                    }
                    // Only a link value of "1" after trimming means on; null or any other value
                    // renders the off text.
                    if(action.getLinkValue() != null && action.getLinkValue().trim().equals("1")){
                        builder.append(String.format(context.getString(R.string.ns_option_des_on),deviceName));
                    }else{
                        builder.append(String.format(context.getString(R.string.ns_option_des_off),deviceName));

                    }
                    builder.append("\n");
                }
            } else if (ClientKind.GW.equals(action.getSourceType())) {

            } else if (ClientKind.NCS.equals(action.getSourceType())) {

            }
        }

        // Removes exactly one trailing newline so the last line has no terminator. With no
        // matching actions the result is just the execute text.
        String info = builder.toString();
        if (info.endsWith("\n")) {
            info = info.substring(0, info.length() - 1);
        }
        return info;
    }

    /**
     * Returns null when options is null, when the type and keyword combination is not handled, or
     * when the expression shape is not recognised. Thresholds are stored in tenths, and each
     * number is divided by 10 before formatting, so 255 is shown as 25.5.
     */
    private static String describeOptions(Context context, String options,
                                          String type) {
        LogUtils.debug(TAG, "options : " + options);
        if (options != null) {
            options = options.trim();
            // Only these two types use threshold expressions. Every other type, null included,
            // goes to the value=state branch at the end.
            if (SensorType.humitureSensor.getValue().equals(type) || SensorType.beamSensor.getValue().equals(type)) {
                int kind = 0;
                // 1: temperature, 2: humidity, 3: beam value
                if (options.contains("temp")) {
                    kind = 1;
                } else if (options.contains("humidity")) {
                    kind = 2;
                }else if (options.contains("value") && (SensorType.beamSensor.getValue().equals(type))) {
                    kind = 3;
                }
                // A && range must split into exactly two parts, and any other count ends in null.
                // The part containing > supplies the lower bound RS, and the part containing <
                // supplies the upper bound RE. Example: temp>=200&&temp<=300 gives RS 200 and RE
                // 300, shown as 20.0 and 30.0.
                if (options.contains("&&")) {
                    String[] contents = options.split("&&");
                    if (contents.length == 2) {
                        String RS = null;
                        String RE = null;
                        for (String content : contents) {
                            // > is checked before <, so a part containing both is taken as a lower
                            // bound. When >= is present both characters are skipped before the
                            // number is cut.
                            int gtIndex = content.indexOf(">");
                            if (gtIndex != -1) {
                                int indexEq = content.indexOf(">=");
                                if (indexEq != -1) {
                                    RS = content.substring(gtIndex + 2,
                                            content.length()).trim();
                                } else {
                                    RS = content.substring(gtIndex + 1,
                                            content.length()).trim();
                                }
                                continue;
                            }
                            int ltIndex = content.indexOf("<");
                            if (ltIndex != -1) {
                                int indexEq = content.indexOf("<=");
                                if (indexEq != -1) {
                                    RE = content.substring(ltIndex + 2,
                                            content.length()).trim();
                                } else {
                                    RE = content.substring(ltIndex + 1,
                                            content.length()).trim();
                                }
                                continue;
                            }
                        }
                        // Both bounds must have been found. The smaller one is always formatted
                        // first, so a reversed range such as >300&&<200 still prints 20.0 then
                        // 30.0. A non-numeric bound makes Integer.valueOf throw
                        // NumberFormatException, which is not caught in this method.
                        if (RS != null && RE != null) {
                            switch (kind) {
                                case 1:
                                    int tempS = Integer.valueOf(RS);
                                    int tempE = Integer.valueOf(RE);
                                    if (tempS > tempE) {
                                        return String.format(context
                                                        .getString(R.string.ns_temp_des_and),
                                                tempE * 1.0 / 10,
                                                tempS * 1.0 / 10);
                                    } else {
                                        return String.format(context
                                                        .getString(R.string.ns_temp_des_and),
                                                tempS * 1.0 / 10,
                                                tempE * 1.0 / 10);
                                    }
                                case 2:
                                    tempS = Integer.valueOf(RS);
                                    tempE = Integer.valueOf(RE);
                                    if (tempS > tempE) {
                                        return String
                                                .format(context
                                                                .getString(R.string.ns_humidity_des_and),
                                                        tempE * 1.0 / 10,
                                                        tempS * 1.0 / 10);
                                    } else {
                                        return String
                                                .format(context
                                                                .getString(R.string.ns_humidity_des_and),
                                                        tempS * 1.0 / 10,
                                                        tempE * 1.0 / 10);
                                    }
                                case 3:
                                    // Beam ranges are parsed as long, so bounds outside the int
                                    // range are accepted here, unlike the single-bound beam case
                                    // further down, which uses Integer.
                                    long tempSS = Long.valueOf(RS);
                                    long tempEE = Long.valueOf(RE);
                                    if (tempSS > tempEE) {
                                        return String
                                                .format(context
                                                                .getString(R.string.ns_beam_des_and),
                                                        tempEE * 1.0 / 10,
                                                        tempSS * 1.0 / 10);
                                    } else {
                                        return String
                                                .format(context
                                                                .getString(R.string.ns_beam_des_and),
                                                        tempSS * 1.0 / 10,
                                                        tempEE * 1.0 / 10);
                                    }
                                default:
                                    break;
                            }
                        }
                    }
                } else if (options.contains("||")) {
                    // split takes a regex, so the pipes are escaped; an unescaped || would match
                    // the empty string and split between every character.
                    String[] contents = options.split("\\|\\|");
                    if (contents.length == 2) {
                        String RS = null;
                        String RE = null;
                        for (String content : contents) {

                            int gtIndex = content.indexOf(">");
                            if (gtIndex != -1) {
                                int indexEq = content.indexOf(">=");
                                if (indexEq != -1) {
                                    RS = content.substring(gtIndex + 2,
                                            content.length()).trim();
                                } else {
                                    RS = content.substring(gtIndex + 1,
                                            content.length()).trim();
                                }
                                continue;
                            }
                            int ltIndex = content.indexOf("<");
                            if (ltIndex != -1) {
                                int indexEq = content.indexOf("<=");
                                if (indexEq != -1) {
                                    RE = content.substring(ltIndex + 2,
                                            content.length()).trim();
                                } else {
                                    RE = content.substring(ltIndex + 1,
                                            content.length()).trim();
                                }
                                continue;
                            }
                        }
                        // Bounds are handled as in the && case but formatted with the _or strings.
                        // Example: temp<100||temp>350 gives RE 100 and RS 350; RS is larger, so
                        // they print as 10.0 then 35.0.
                        if (RS != null && RE != null) {
                            switch (kind) {
                                case 1:
                                    int tempS = Integer.valueOf(RS);
                                    int tempE = Integer.valueOf(RE);
                                    if (tempS > tempE) {
                                        return String
                                                .format(context
                                                                .getString(R.string.ns_temp_des_or),
                                                        tempE * 1.0 / 10,
                                                        tempS * 1.0 / 10);
                                    } else {
                                        return String
                                                .format(context
                                                                .getString(R.string.ns_temp_des_or),
                                                        tempS * 1.0 / 10,
                                                        tempE * 1.0 / 10);
                                    }
                                case 2:
                                    tempS = Integer.valueOf(RS);
                                    tempE = Integer.valueOf(RE);
                                    if (tempS > tempE) {
                                        return String
                                                .format(context
                                                                .getString(R.string.ns_humidity_des_or),
                                                        tempE * 1.0 / 10,
                                                        tempS * 1.0 / 10);
                                    } else {
                                        return String
                                                .format(context
                                                                .getString(R.string.ns_humidity_des_or),
                                                        tempS * 1.0 / 10,
                                                        tempE * 1.0 / 10);
                                    }
                                case 3:
                                    long tempSS = Long.valueOf(RS);
                                    long tempEE = Long.valueOf(RE);
                                    if (tempSS > tempEE) {
                                        return String
                                                .format(context
                                                                .getString(R.string.ns_beam_des_or),
                                                        tempEE * 1.0 / 10,
                                                        tempSS * 1.0 / 10);
                                    } else {
                                        return String
                                                .format(context
                                                                .getString(R.string.ns_beam_des_or),
                                                        tempSS * 1.0 / 10,
                                                        tempEE * 1.0 / 10);
                                    }
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    // A single condition is checked for > first, then <, then a plain =, so at
                    // most one of RS_data, RE_data and R_data is set. Example: humidity>=600 sets
                    // RS_data to 600 and renders the humidity greater-than text with 60.0.
                    int RS = options.indexOf(">");
                    String RS_data = null;
                    String RE_data = null;
                    String R_data = null;
                    if (RS != -1) {
                        int indexEq = options.indexOf(">=");
                        if (indexEq != -1) {
                            RS_data = options.substring(RS + 2,
                                    options.length()).trim();
                        } else {
                            RS_data = options.substring(RS + 1,
                                    options.length()).trim();
                        }
                    } else {
                        int RE = options.indexOf("<");
                        if (RE != -1) {
                            int indexEq = options.indexOf("<=");
                            if (indexEq != -1) {
                                RE_data = options.substring(RE + 2,
                                        options.length()).trim();
                            } else {
                                RE_data = options.substring(RE + 1,
                                        options.length()).trim();
                            }
                        } else {
                            // Reached only when there is neither > nor <. The number is everything
                            // after the first =.
                            int R = options.indexOf("=");
                            if (R != -1) {
                                R_data = options.substring(R + 1,
                                        options.length()).trim();
                            }
                        }
                    }
                    // A kind of 0, or a kind whose expected data is null, breaks out here and ends
                    // in the final return null. Non-numeric data throws NumberFormatException from
                    // Integer.valueOf.
                    switch (kind) {
                        case 1:
                            if (RS_data == null && RE_data != null) {
                                return String
                                        .format(context
                                                        .getString(R.string.ns_temp_des_lt),
                                                (Integer.valueOf(RE_data)) * 1.0 / 10);
                            } else if (RS_data != null && RE_data == null) {
                                return String
                                        .format(context
                                                        .getString(R.string.ns_temp_des_gt),
                                                (Integer.valueOf(RS_data)) * 1.0 / 10);
                            } else if (RS_data == null && RE_data == null
                                    && R_data != null) {
                                return String
                                        .format(context
                                                        .getString(R.string.ns_temp_des_zz),
                                                (Integer.valueOf(R_data)) * 1.0 / 10);
                            }
                            break;
                        case 2:
                            if (RS_data == null && RE_data != null) {
                                return String
                                        .format(context
                                                        .getString(R.string.ns_humidity_des_lt),
                                                (Integer.valueOf(RE_data)) * 1.0 / 10);
                            } else if (RS_data != null && RE_data == null) {
                                return String
                                        .format(context
                                                        .getString(R.string.ns_humidity_des_gt),
                                                (Integer.valueOf(RS_data)) * 1.0 / 10);
                            } else if (RS_data == null && RE_data == null
                                    && R_data != null) {
                                return String
                                        .format(context
                                                        .getString(R.string.ns_humidity_des_zz),
                                                (Integer.valueOf(R_data)) * 1.0 / 10);
                            }
                            break;
                        case 3:
                            if (RS_data == null && RE_data != null) {
                                return String
                                        .format(context
                                                        .getString(R.string.ns_beam_des_lt),
                                                (Integer.valueOf(RE_data)) * 1.0 / 10);
                            } else if (RS_data != null && RE_data == null) {
                                return String
                                        .format(context
                                                        .getString(R.string.ns_beam_des_gt),
                                                (Integer.valueOf(RS_data)) * 1.0 / 10);
                            } else if (RS_data == null && RE_data == null
                                    && R_data != null) {
                                return String
                                        .format(context
                                                        .getString(R.string.ns_beam_des_zz),
                                                (Integer.valueOf(R_data)) * 1.0 / 10);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }else{
                // Other sensors expect value=state, and a missing = or nothing after it returns
                // null. A state that fails to parse is printed and left at 0, so it renders the
                // closed or disabled text. Example: x=1 on a door sensor gives the open text, and
                // x=0 gives the closed text.
                int index = options.indexOf("=");
                if (index != -1 && (index + 1) < options.length()) {
                    int value = 0;
                    try {
                        value = (Integer.valueOf(options.substring(index + 1, options.length())));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Any non-zero state counts as open or enabled. A type matching none of these,
                    // null included, gets the unsupported-type text whatever the state is.
                    if (SensorType.doorSensor.getValue().equals(type)) {
                        return (value == 0) ? context.getString(R.string.door_sensor_des_close)
                                : context.getString(R.string.door_sensor_des_open);
                    } else if (SensorType.emergencyBtnSensor.getValue().equals(type)) {
                        return (value == 0) ? context.getString(R.string.emergency_btn_sensor_des_close)
                                : context.getString(R.string.emergency_btn_sensor_des_open);
                    } else if (SensorType.infraredSensor.getValue().equals(type)) {
                        return (value == 0) ? context.getString(R.string.infrared_sensor_des_unenable)
                                : context.getString(R.string.infrared_sensor_des_enable);
                    } else if (SensorType.smogSensor.getValue().equals(type)) {
                        return (value == 0) ? context.getString(R.string.smog_sensor_des_unenable)
                                : context.getString(R.string.smog_sensor_des_enable);
                    } else if (SensorType.doorbellSensor.getValue().equals(type)) {
                        return (value == 0) ? context.getString(R.string.doorbell_sensor_des_close)
                                : context.getString(R.string.doorbell_sensor_des_open);
                    } else if (SensorType.telecontrolSensor.getValue().equals(type)) {
                        return (value == 0) ? context.getString(R.string.telecontrol_sensor_des_unable)
                                : context.getString(R.string.telecontrol_sensor_des_able);
                    } else if (SensorType.unknow.getValue().equals(type)) {
                        return (value == 0) ? context.getString(R.string.unknow_sensor_des_close)
                                : context.getString(R.string.unknow_sensor_des_open);
                    } else {
                        return context.getString(R.string.sensor_unable_type);
                    }
                }
            }
        }
        return null;
    }

    // Entries are separated by ";", each shaped like
    // sourceType#action|kind$name-target:link[, kind$name-target:link...]
    private static List<ChannelInfo> parseLinkActions(String linkActions) {
        // Null or blank input returns null. Otherwise a list is returned, which may be empty when
        // no entry contains #, because such entries are skipped without notice.
        LogUtils.debug(TAG, "linkActions : " + linkActions);
        if (linkActions == null || linkActions.trim().length() == 0)
            return null;
        List<ChannelInfo> actions = null;
        try {
            actions = new ArrayList<ChannelInfo>();
            String[] eachs = linkActions.trim().split(";");
            for (String each : eachs) {
                ChannelInfo action = new ChannelInfo();
                int delimEach = each.indexOf("#");
                if (delimEach != -1) {
                    action.setSourceType(each.substring(0, delimEach).trim());
                    // Without a | the entry carries only source type and action: S#A gives
                    // sourceType S and action A, with no kind, name, target or link.
                    int delim1 = each.indexOf("|");
                    if (delim1 == -1) {
                        action.setAction(each
                                .substring(delimEach + 1, each.length()).trim());
                        actions.add(action);
                    } else {
                        action.setAction(each
                                .substring(delimEach + 1, delim1).trim());
                        // The whole entry is split on commas. With a single piece, the fields are
                        // cut at the first $, - and : in the entry: S#A|K$N-T:L gives kind K, name
                        // N, target T and link L.
                        String[] oneEachs = each.split(",");
                        if (oneEachs.length != 0) {
                            if (oneEachs.length == 1) {
                                int dollarEach = each.indexOf("$");
                                action.setKind(each
                                        .substring(delim1 + 1, dollarEach).trim());
                                int smallEach = each.indexOf("-");
                                action.setName(each.substring(
                                        dollarEach + 1, smallEach).trim());
                                int colonEach = each.indexOf(":");
                                action.setTarget(each.substring(
                                        smallEach + 1, colonEach).trim());
                                action.setLink(each
                                        .substring(colonEach + 1, each.length())
                                        .trim());
                                actions.add(action);
                            } else {
                                // With several comma pieces, each piece becomes its own
                                // ChannelInfo. The first is cut like the single case. Later pieces
                                // take kind from their own start up to $ and reuse the entry's
                                // source type and action, so S#A|K1$N1-T1:L1,K2$N2-T2:L2 yields
                                // two actions, both with S and A.
                                for (int i = 0; i < oneEachs.length; i++) {
                                    oneEachs[i] = oneEachs[i].trim();
                                    if (i == 0) {
                                        int dollarEach = oneEachs[0]
                                                .indexOf("$");
                                        action.setKind(oneEachs[0]
                                                .substring(delim1 + 1,
                                                        dollarEach).trim());
                                        int smallEach = oneEachs[0]
                                                .indexOf("-");
                                        action.setName(oneEachs[0]
                                                .substring(dollarEach + 1,
                                                        smallEach).trim());
                                        int colonEach = oneEachs[0]
                                                .indexOf(":");
                                        action.setTarget(oneEachs[0].substring(
                                                smallEach + 1, colonEach).trim());
                                        action.setLink(oneEachs[0]
                                                .substring(colonEach + 1,
                                                        oneEachs[0].length())
                                                .trim());
                                        actions.add(action);
                                    } else {

                                        // delim1 is recomputed on the full entry, so every later
                                        // piece gets the same action text as the first one.
                                        action = new ChannelInfo();
                                        action.setSourceType(each
                                                .substring(0, delimEach).trim());
                                        delim1 = each.indexOf("|");
                                        action.setAction(each.substring(
                                                delimEach + 1, delim1).trim());

                                        int dollarEach = oneEachs[i]
                                                .indexOf("$");
                                        action.setKind(oneEachs[i]
                                                .substring(0, dollarEach).trim());

                                        int smallEach = oneEachs[i]
                                                .indexOf("-");
                                        action.setName(oneEachs[i].substring(
                                                dollarEach + 1, smallEach).trim());
                                        int colonEach = oneEachs[i]
                                                .indexOf(":");
                                        action.setTarget(oneEachs[i].substring(
                                                smallEach + 1, colonEach).trim());
                                        action.setLink(oneEachs[i]
                                                .substring(colonEach + 1,
                                                        oneEachs[i].length())
                                                .trim());
                                        actions.add(action);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // When a delimiter is missing, indexOf returns -1 and substring throws. The error is
            // only printed and parsing stops. The actions added before the failure are still
            // returned, and the rest of the string is dropped.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actions;
    }

    public String getName() {
        return name;
    }

    // 由sensorType的类型决定如何描述内容
    public String describe(Context context) {
        // A null sensorType passes a null type, which describeOptions treats as an unsupported
        // type.
        if (sensorType != null) {
            return describeOptions(context, options, sensorType.getValue());
        } else {
            return describeOptions(context, options, null);
        }
    }

    public void setSensorType(SensorType sensorType) {
        this.sensorType = sensorType;
    }

    /**
     * Copies every field as the same reference. actions comes from other.getActions(), which first
     * parses other's linkActions if needed and returns null for an empty list, so both objects can
     * end up sharing one cached list.
     */
    public void copyFrom(SensorLinkage other) {
        this.name = other.getName();
        this.remark = other.getRemark() ;
        this.actions = other.getActions();
        this.deviceId = other.getDeviceId();
        this.sceneId = other.getSceneId();
        this.options = other.getOptions();
        this.linkActions = other.getLinkActions();
        this.alias = other.getAlias();
        this.mode = other.getMode();
        this.sensorType = other.getSensorType();
        this.label = other.getLabel();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSceneId() {
        return sceneId;
    }

    /**
     * Cache filled by getActions. setLinkActions does not clear it, so once filled it keeps the
     * earlier parse.
     */
    private List<ChannelInfo> actions;

    /**
     * Unlike the static describe(Context, String), this uses the cached list, so it reflects
     * linkActions as they stood when the list was first parsed.
     */
    public String describeActions(Context context) {
        List<ChannelInfo> actions = getActions();
        if (actions == null)
            return null;
        return buildDescription(context, actions);
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getLinkActions() {
        return linkActions;
    }

    /**
     * Does not reset the actions cache. A new value is only seen by getActions while actions has
     * not been parsed yet or is still null.
     */
    public void setLinkActions(String linkActions) {
        this.linkActions = linkActions;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }


    /**
     * Null and any unmatched name fall back to unknow, so sensorType is never null after this
     * call.
     */
    public void setSensorTypeByName(String name) {
        if (SensorType.beamSensor.getValue().equals(name)) {
            sensorType = SensorType.beamSensor;
        } else if (SensorType.doorSensor.getValue().equals(name)) {
            sensorType = SensorType.doorSensor;
        } else if (SensorType.emergencyBtnSensor.getValue().equals(name)) {
            sensorType = SensorType.emergencyBtnSensor;
        } else if (SensorType.humitureSensor.getValue().equals(name)) {
            sensorType = SensorType.humitureSensor;
        } else if (SensorType.infraredSensor.getValue().equals(name)) {
            sensorType = SensorType.infraredSensor;
        } else if (SensorType.smogSensor.getValue().equals(name)) {
            sensorType = SensorType.smogSensor;
        } else if (SensorType.doorbellSensor.getValue().equals(name)) {
            sensorType = SensorType.doorbellSensor;
        } else if (SensorType.telecontrolSensor.getValue().equals(name)) {
            sensorType = SensorType.telecontrolSensor;
        } else if (SensorType.unknow.getValue().equals(name)) {
            sensorType = SensorType.unknow;
        } else {
            sensorType = SensorType.unknow;
        }
    }

    /**
     * Parses on first use and keeps the result. A null parse is retried on the next call, while an
     * empty list stays cached and is reported as null every time.
     */
    public List<ChannelInfo> getActions() {
        if (actions == null) {
            actions = parseLinkActions(linkActions);
        }
        if (actions != null && actions.size() == 0)
            return null;
        return actions;
    }

}
