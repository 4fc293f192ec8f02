/*
 * Translates remote-control keys between three forms: the view id of a tapped button, a numeric
 * key code, and a localized label. getKeyCode picks the key enum from the remote type and maps a
 * view id to its code. getKeyName parses a type code string and maps a key code to text through
 * the Context. toIndex and isCustomKey work on codes alone, assuming codes start at 1 and that
 * codes 1 and 2 are the Custom type's custom keys.
 */
package com.sn.vhome.ui.sn;

import android.content.Context;

import com.sn.vhome.remotecontrol.RemoteControlType;

/**
 * 遥控器编码工具类
 */
public class RcKeyUtils {

    /**
     * 遥控器按键编码转成从0开始的索引
     */
    public static int toIndex(int code) {
        // Code 1, the first key of every enum shown here, gives index 0; a code of 0 would give
        // -1.
        return code - 1;
    }

    /**
     * 获取View Id 对应的按键编码
     */
    public static int getKeyCode(RemoteControlType type, int keyId) {
        // Stays -1 unless a lookup below succeeds.
        int keyCode = -1;
        try {
            // A null type makes this switch throw, which also ends in -1.
            switch (type) {
                case TV: {
                    keyCode = RemoteAvKey.fromIdRes(keyId).getCode();
                    break;
                }
                case Projector: {
                    keyCode = RemoteBasicKey.fromIdRes(keyId).getCode();
                    break;
                }
                case SLR: {
                    keyCode = RemoteShutterKey.fromIdRes(keyId).getCode();
                    break;
                }
                case STB: {
                    keyCode = RemoteFullKey.fromIdRes(keyId).getCode();
                    break;
                }
                case Custom: {
                    keyCode = CustomKey.fromViewId(keyId).getCode();
                    break;
                }
                case AirConditioning:{
                    keyCode = AirConditioningKey.fromViewId(keyId).getCode();
                    break;
                }
                case Amplifier:{
                    keyCode = AmplifierKey.fromViewId(keyId).getCode();
                    break;
                }
                case Box:{
                    keyCode = BoxKey.fromViewId(keyId).getCode();
                    break;
                }
                case CableTV:{
                    keyCode = CableTvKey.fromViewId(keyId).getCode();
                    break;
                }
                case DVD:{
                    keyCode = DvdKey.fromViewId(keyId).getCode();
                    break;
                }
                case Fan:{
                    keyCode = FanKey.fromViewId(keyId).getCode();
                    break;
                }
                // Any type without its own case above is looked up in CustomKey.
                default:{
                    keyCode = CustomKey.fromViewId(keyId).getCode();
                    break;
                }
            }
        } catch (Exception ex) {

        }
        // A failed lookup returns null, so the getCode call throws a NullPointerException that the
        // empty catch absorbs, leaving -1. For example, the rc_home view id with type Fan gives
        // -1.
        return keyCode;
    }

    /**
     * 根据设备类型及按键ID获取文字描述
     *
     * @param context
     * @param code    设备类型编码
     * @param keyCode 按键编码
     * @return 返回文字描述
     */
    public static String getKeyName(Context context, String code, int keyCode) {
        String name = null;
        // If this lookup returns null, the switch below throws a NullPointerException, and this
        // method does not catch it.
        RemoteControlType type = RemoteControlType.fromCode(code);
        // Unlike getKeyCode, there is no default branch, so a type without a case leaves name
        // null.
        switch (type) {
            case TV: {
                RemoteAvKey avKey = RemoteAvKey.fromCode(keyCode);
                // Each branch checks the lookup result for null, so an unknown key code yields
                // null rather than an exception.
                if (avKey != null) {
                    name = context.getString(avKey.getStringRes());
                }
                break;
            }
            case Projector: {
                RemoteBasicKey basicKey = RemoteBasicKey.fromCode(keyCode);
                if (basicKey != null) {
                    name = context.getString(basicKey.getStringRes());
                }
                break;
            }
            case SLR: {
                RemoteShutterKey shutterKey = RemoteShutterKey.fromCode(keyCode);
                if (shutterKey != null) {
                    name = context.getString(shutterKey.getStringRes());
                }
                break;
            }
            case STB: {
                RemoteFullKey fullKey = RemoteFullKey.fromCode(keyCode);
                if (fullKey != null) {
                    name = context.getString(fullKey.getStringRes());
                }
                break;
            }
            case Custom:{
                CustomKey customKey = CustomKey.fromCode(keyCode);
                if(customKey != null){
                    name = context.getString(customKey.getNameRes());
                }
                break;
            }
            case AirConditioning:{
                AirConditioningKey airKey = AirConditioningKey.fromCode(keyCode);
                if(airKey != null){
                    name = context.getString(airKey.getNameRes());
                }
                break;
            }
            case Amplifier:{
                AmplifierKey amplifierKey = AmplifierKey.fromCode(keyCode);
                if(amplifierKey != null){
                    name = context.getString(amplifierKey.getNameRes());
                }
                break;
            }
            case Box:{
                BoxKey boxKey = BoxKey.fromCode(keyCode);
                if(boxKey != null){
                    name = context.getString(boxKey.getNameRes());
                }
                break;
            }
            case CableTV:{
                CableTvKey tvKey = CableTvKey.fromCode(keyCode);
                if(tvKey != null){
                    name = context.getString(tvKey.getNameRes());
                }
                break;
            }
            case DVD:{
                DvdKey dvdKey = DvdKey.fromCode(keyCode);
                if(dvdKey != null){
                    name = context.getString(dvdKey.getNameRes());
                }
                break;
            }
            case Fan:{
                FanKey fanKey = FanKey.fromCode(keyCode);
                if(fanKey != null){
                    name = context.getString(fanKey.getNameRes());
                }
                break;
            }
        }
        // Null means either the type has no case here or the key code is unknown; callers must
        // handle it.
        return name;
    }

    public static boolean isCustomKey(RemoteControlType type,int code){
        // Only the Custom type has custom keys. For it, codes 1 and 2 (Custom1 and Custom2) return
        // true, while the direction and confirm codes 3 to 7 return false.
        if(RemoteControlType.Custom == type){
            return (code == CustomKey.Custom1.getCode())
                    || (code == CustomKey.Custom2.getCode());
        } else{
            return false;
        }
    }
}
