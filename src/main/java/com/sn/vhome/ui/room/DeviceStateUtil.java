/*
 * Turns a sub-device's code and its raw reported value into the text and icon shown for it on room
 * screens, and decides which appliance kinds may be paired with which sub-device kinds.
 * describeState does the code-to-text mapping through the value lookups in Ne500Defines.
 * describeStateWithTime adds a time prefix to that text, and bindRecordText adds the record name
 * in front and writes the result to a TextView. setApplianceImage repeats the same code dispatch
 * to choose between an appliance's normal and selected image. The ResRecord predicates first check
 * whether the record has a sub-device id and only then look at its code.
 */
package com.sn.vhome.ui.room;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.ui.ne500.SensorAp;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;

public class DeviceStateUtil {

    /**
     * Builds a localized state label by testing the code against each sub-device kind in turn and
     * turning the value into an enum whose name resource is appended. If the code matches no
     * branch or the value has no matching enum, the result is an empty string, never null.
     * RemoteControl and SwitchPanel codes always produce an empty string here.
     */
    public static String describeState(Context context, String code, String value) {
        StringBuffer sb = new StringBuffer();
        if (Ne500Defines.SubDev.Magnetometer.getCode().equals(code)) {
            Ne500Defines.MagnetometerValue mv = Ne500Defines.MagnetometerValue.getMagnetometerValue(value);
            if (mv != null) {
                sb.append(context.getString(mv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.Infrared.getCode().equals(code)) {
            Ne500Defines.InfraredValue iv = Ne500Defines.InfraredValue.getInfraredValue(value);
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }

        } else if (Ne500Defines.SubDev.Smoke.getCode().equals(code)) {
            Ne500Defines.SmokeValue sv = Ne500Defines.SmokeValue.getSmokeValue(value);
            if (sv != null) {
                sb.append(context.getString(sv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.Humiture.getCode().equals(code)) {
            // Humiture values are split into two slots. Index 0 holds the temperature and index 1
            // holds the humidity.
            String[] values = Ne500Defines.Humiture.getValues(value);
            if (values != null) {
                // A slot that is null or exactly "-" is skipped, so a missing reading adds
                // nothing. For example, slots {"25","-"} give only the temperature label + "25" +
                // its unit.
                if (values[0] != null && !values[0].equals("-")) {
                    sb.append(context.getString(Ne500Defines.Humiture.Temperature.getNameRes()) + values[0] + context.getString(Ne500Defines.Humiture.Temperature.getUnit()));
                }

                // The humidity text is appended straight after the temperature text with no
                // separator between them.
                if (values[1] != null && !values[1].equals("-")) {
                    sb.append(context.getString(Ne500Defines.Humiture.Humidity.getNameRes()) + values[1] + context.getString(Ne500Defines.Humiture.Humidity.getUnit()));
                }
            }
        } else if (Ne500Defines.SubDev.Flooding.getCode().equals(code)) {
            Ne500Defines.FloodingValue iv = Ne500Defines.FloodingValue.getFloodingValue(value);
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.GasAlarm.getCode().equals(code)) {
            Ne500Defines.GasValue iv = Ne500Defines.GasValue.getGasValue(value);
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.EmergencyBtn.getCode().equals(code)) {
            Ne500Defines.EmergencyValue iv = Ne500Defines.EmergencyValue.getValue(value);
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.DI.getCode().equals(code)) {
            Ne500Defines.DIValue iv = Ne500Defines.DIValue.getValue(value);
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.CommonAlarm.getCode().equals(code)) {
            Ne500Defines.CommonValue iv = Ne500Defines.CommonValue.getValue(value);
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.RemoteControl.getCode().equals(code)) {
        } else if (Ne500Defines.SubDev.Ipc.getCode().equals(code)) {
            Ne500Defines.IpcValue iv = Ne500Defines.IpcValue.getIpcValue(value);
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }
        } else if (DeviceCapabilityUtils.isNp86Type(code)) {
            // Codes for which isNp86Type is true look up the switch state from
            // SensorAp.splitValue(0, value) rather than from the whole value. This test comes
            // before the Lights branch, so any code it accepts never reaches the later branches.
            Ne500Defines.SwitchValue iv = Ne500Defines.SwitchValue.getSwitchValue(SensorAp.splitValue(0, value));
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.Lights.getCode().equals(code)
                || Ne500Defines.SubDev.ColorLights.getCode().equals(code)) {
            // Lights and ColorLights values are split into fields, and only the trimmed field at
            // index 0 is mapped to an on/off label.
            Ne500Defines.SwitchValue iv = Ne500Defines.SwitchValue.getSwitchValue(SubDevUtil.getTrimmedItem(0, SubDevUtil.splitFields(value)));
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.AudibleAndVisualAlarm.getCode().equals(code)) {
            Ne500Defines.AudibleAndVisualAlarmValue iv = Ne500Defines.AudibleAndVisualAlarmValue.getAudibleAndVisualAlarmValue(value);
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.SmartSocket.getCode().equals(code)) {
            Ne500Defines.SocketValue iv = Ne500Defines.SocketValue.getSocketValue(value);
            if (iv != null) {
                sb.append(context.getString(iv.getNameRes()));
            }
        } else if (Ne500Defines.SubDev.SwitchPanel.getCode().equals(code)) {
        }

        return sb.toString();
    }

    /**
     * Returns describeState's text, with a date prefix only for codes that SubDevUtil does not
     * report as supported sub-devices. For supported codes the plain state is returned even when
     * logT is set.
     */
    public static String describeStateWithTime(Context context, String code, String value, long logT) {
        String state = describeState(context, code, value);
        if (!SubDevUtil.isSupportedSubDev(code)) {
            String dateStr = null;
            // A logT of zero or less means there is no timestamp, so no date is added.
            if (logT > 0) {
                dateStr = DateTimeUtil.formatDate(logT, "MM-dd HH:mm");
            }
            if (dateStr != null && state != null) {
                // The date is joined to the state with no separator. For example, a formatted
                // "03-07 14:05" and a state "Open" become "03-07 14:05Open".
                state = dateStr + state;
            }
        }

        return state;
    }

    public static float product(float left, float right) {
        return left * right;
    }
    public static float multiply(float left, float right) {
        return left * right;
    }
    public static float divide(float left, float right) {
        return (right / left);
    }
    public static float quotient(float left, float right) {
        return (right / left);
    }
    /**
     * Writes the record's label followed by its state text to the given view. The code used for
     * the state comes from the record, not from the caller.
     */
    public static void bindRecordText(Context context, TextView tv, ResRecord record, String value, long logT) {
        String text = describeStateWithTime(context, record.getCode(), value, logT);
        String prefix = record.getName();
        // The label falls back from the record name to the name resource of its electrics type,
        // and then to "".
        if (prefix == null && record.getElectricsType() != null) {
            prefix = context.getString(record.getElectricsType().getResName());
        }
        if (prefix == null) {
            prefix = "";
        }
        // This keeps a null state from being rendered as the text "null".
        if (text != null) {
            text = prefix + text;
        } else {
            text = prefix;
        }
        tv.setText(text);
    }

    /**
     * Decides whether the appliance is drawn in its selected state by running the same code
     * dispatch as describeState, but it yields a boolean instead of text. Codes with no rule, such
     * as Humiture, RemoteControl and Ipc, stay unselected.
     */
    public static void setApplianceImage(ImageView iv, Ne500Defines.LoadAppliance la, String code, String value) {
        boolean selected = false;
        // Here the value is compared directly against the constant's raw value. An unknown value
        // simply does not match.
        if (Ne500Defines.SubDev.Magnetometer.getCode().equals(code)) {
            selected = Ne500Defines.MagnetometerValue.open.getValue().equals(value);
        } else if (Ne500Defines.SubDev.Infrared.getCode().equals(code)) {
            selected = Ne500Defines.InfraredValue.trigger.getValue().equals(value);
        } else if (Ne500Defines.SubDev.Smoke.getCode().equals(code)) {
            selected = Ne500Defines.SmokeValue.trigger.getValue().equals(value);
        } else if (Ne500Defines.SubDev.Humiture.getCode().equals(code)) {
        } else if (Ne500Defines.SubDev.Flooding.getCode().equals(code)) {
            // The lookup returns an enum constant that is compared by identity. An unrecognized
            // value gives a lookup result that cannot equal trigger, so selected stays false.
            selected = Ne500Defines.FloodingValue.trigger == Ne500Defines.FloodingValue.getFloodingValue(value);
        } else if (Ne500Defines.SubDev.GasAlarm.getCode().equals(code)) {
            selected = Ne500Defines.GasValue.trigger == Ne500Defines.GasValue.getGasValue(value);
        } else if (Ne500Defines.SubDev.EmergencyBtn.getCode().equals(code)) {
            selected = Ne500Defines.EmergencyValue.trigger == Ne500Defines.EmergencyValue.getValue(value);
        } else if (Ne500Defines.SubDev.DI.getCode().equals(code)) {
            selected = Ne500Defines.DIValue.trigger == Ne500Defines.DIValue.getValue(value);
        } else if (Ne500Defines.SubDev.CommonAlarm.getCode().equals(code)) {
            selected = Ne500Defines.CommonValue.trigger == Ne500Defines.CommonValue.getValue(value);
        } else if (Ne500Defines.SubDev.RemoteControl.getCode().equals(code)) {
        } else if (Ne500Defines.SubDev.Ipc.getCode().equals(code)) {
        } else if (DeviceCapabilityUtils.isNp86Type(code)) {
            selected = Ne500Defines.SwitchValue.isOpen(SensorAp.splitValue(0, value));
        } else if (Ne500Defines.SubDev.ColorLights.getCode().equals(code)
                || Ne500Defines.SubDev.Lights.getCode().equals(code)) {
            selected = Ne500Defines.SwitchValue.isOpen(SubDevUtil.getTrimmedItem(0, SubDevUtil.splitFields(value)));
        } else if (Ne500Defines.SubDev.AudibleAndVisualAlarm.getCode().equals(code)) {
            selected = Ne500Defines.AudibleAndVisualAlarmValue.open == Ne500Defines.AudibleAndVisualAlarmValue.getAudibleAndVisualAlarmValue(value);
        } else if (Ne500Defines.SubDev.SmartSocket.getCode().equals(code)) {
            // SmartSocket and SwitchPanel test the whole raw value with isOpen and do not split it
            // into fields.
            selected = Ne500Defines.SocketValue.isOpen(value);
        } else if (Ne500Defines.SubDev.SwitchPanel.getCode().equals(code)) {
            selected = Ne500Defines.SwitchValue.isOpen(value);
        }

        // With no appliance the view is left untouched, whatever the computed state.
        if (la != null) {
            if (selected)
                iv.setImageResource(la.getSelectedRes());
            else iv.setImageResource(la.getRes());
        }
    }

    /**
     * Reports whether an appliance kind may be bound to the sub-device kind named by code. The
     * outer switch picks the sub-device kind and the inner switch lists the appliance kinds it
     * accepts. Any pair not listed, and any sub-device kind without a case (for example Ipc),
     * gives false.
     */
    public final static boolean isApplianceCompatible(Ne500Defines.LoadAppliance la, String code) {
        boolean compatible = false;
        // Other accepts every code. It is returned before the code lookup, so it does not depend
        // on the code resolving to a SubDev.
        if (la == Ne500Defines.LoadAppliance.Other)
            return true;

        Ne500Defines.SubDev sd = Ne500Defines.SubDev.getSubDev(code);
        switch (sd) {
            case EmergencyBtn:
                switch (la) {
                    case EmergencyBtn:
                        compatible = true;
                        break;
                }
                break;
            // For example, Humiture with Heater gives true, while Infrared with Bathtub gives
            // false because Bathtub appears only under Flooding.
            case Humiture:
                switch (la) {
                    case AirConditioning:
                    case Heater:
                    case Humidifier:
                    case Thermostat:
                    case Humiture:
                        compatible = true;
                        break;
                }
                break;
            case Infrared:
                switch (la) {
                    case Bed:
                    case Door:
                    case Window:
                    case Safa:
                    case Infrared:
                    case Cabinet:
                        compatible = true;
                        break;
                }
                break;
            case Smoke:
                switch (la) {
                    case Smoke:
                        compatible = true;
                        break;
                }
                break;
            case GasAlarm:
                switch (la) {
                    case GasAlarm:
                        compatible = true;
                        break;
                }
                break;
            case Flooding:
                switch (la) {
                    case Flooding:
                    case Bathtub:
                        compatible = true;
                        break;
                }
                break;
            case Magnetometer:
                switch (la) {
                    case Cabinet:
                    case BedsideTable:
                    case Door:
                    case Window:
                    case Magnetometer:
                        compatible = true;
                        break;
                }
                break;
            case Lights:
            case ColorLights:
                switch (la) {
                    case Lights:
                    case ColorLights:
                        compatible = true;
                        break;
                }
                break;
            case RemoteControl:
                switch (la) {
                    case RemoteControl:
                        compatible = true;
                        break;
                }
                break;
            case AirConditioner:
                switch (la) {
                    case AirConditioner:
                    case AirConditioning:
                        compatible = true;
                        break;
                }
                break;
            case NP86A:
            case NP86B:
            case NP86C:
                switch (la) {
                    case NP86A:
                    case NP86B:
                    case NP86C:
                        compatible = true;
                        break;
                }
                break;
            case CurtainSwitch:
                switch (la) {
                    case Window:
                    case CurtainSwitch:
                        compatible = true;
                        break;
                }
                break;
            case DI:
                switch (la) {
                    case DI:
                        compatible = true;
                        break;
                }
                break;
            case CommonAlarm:
                switch (la) {
                    case CommonAlarm:
                        compatible = true;
                        break;
                }
                break;
            case AudibleAndVisualAlarm:
                switch (la) {
                    case AudibleAndVisualAlarm:
                        compatible = true;
                        break;
                }
                break;
            // SmartSocket and SwitchPanel share one list of powered household appliances, so
            // either kind can stand in for those loads.
            case SmartSocket:
            case SwitchPanel:
                switch (la) {
                    case AirConditioning:
                    case Thermostat:
                    case Humidifier:
                    case Heater:
                    case SmartSocket:
                    case Switches:
                    case SwitchPanel:
                    case DeskLamp:
                    case Chandelier:
                    case ElectricKettle:
                    case ElectricCooker:
                    case SoybeanMilkMachine:
                    case Fan:
                    case Dispenser:
                    case BreadMaker:
                    case CoffeeMachine:
                    case Refrigerator:
                        compatible = true;
                        break;
                }
                break;
            case AirQuality:
                switch (la) {
                    case AirQuality:
                        compatible = true;
                        break;
                }
                break;
            case ScencePanel:
                switch (la) {
                    case ScencePanel:
                        compatible = true;
                        break;
                }
                break;
        }
        return compatible;
    }

    /**
     * A record with a sub-device id is controllable only when its code is one of the five kinds
     * listed. Every other code returns false.
     */
    public static boolean isControllable(ResRecord record) {
        if (record.getSubDid() != null) {
            Ne500Defines.SubDev sd = Ne500Defines.SubDev.getSubDev(record.getCode());
            switch (sd) {
                case Ipc:
                case Lights:
                case ColorLights:
                case SwitchPanel:
                case SmartSocket:
                    return true;
                default:
                    return false;
            }
        }
        // Records without a sub device count as controllable
        return true;
    }

    /**
     * True only when the record has a sub-device id and its code resolves to NP86A. NP86B and
     * NP86C records give false.
     */
    public static boolean isNp86(ResRecord record) {
        if (record.getSubDid() != null) {
            Ne500Defines.SubDev sd = Ne500Defines.SubDev.getSubDev(record.getCode());
            switch (sd) {
                case NP86A:
                    return true;
            }
        }
        return false;
    }

    /**
     * True only when the record has a sub-device id and its code resolves to Humiture. Records
     * without a sub-device id always give false.
     */
    public static boolean isHumiture(ResRecord record) {
        if (record.getSubDid() != null) {
            Ne500Defines.SubDev sd = Ne500Defines.SubDev.getSubDev(record.getCode());
            switch (sd) {
                case Humiture:
                    return true;
            }
        }
        return false;
    }
}
