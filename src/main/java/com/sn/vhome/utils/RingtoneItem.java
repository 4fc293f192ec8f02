/*
 * Holds the display name and URI string of one entry in RingtonePlayer's ringtone list.
 */
package com.sn.vhome.utils;

public class RingtoneItem {

    final RingtonePlayer owner;

    public RingtoneItem(RingtonePlayer owner) {
        this.owner = owner;
    }

    public String name;
    public String uri;
}
