/*
 * Both markers use the string "-1" for an absent id or value.
 */
package com.sn.vhome.constants;

/**
 * SW端的各项ID 内容都必须是字符串
 */
public class IdConstants {

    /**  各种无值的表示*/
    public static String NO_SLOT = "-1";
    public static String NO_VALUE = "-1";

}
