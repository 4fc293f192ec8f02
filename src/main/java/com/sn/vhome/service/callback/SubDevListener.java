/*
 * Callback contract keyed by an Ne500Defines.SubDev value plus four Strings; the extended method
 * takes one more String.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.Ne500Defines;

public interface SubDevListener {
    void onSubDev(Ne500Defines.SubDev subDev, String id, String key, String value, String text);

    void onSubDevExtended(Ne500Defines.SubDev subDev, String id, String key, String value, String text, String extra);
}
