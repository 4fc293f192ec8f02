/*
 * Callback contract that receives a list of HomeRecord objects.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.HomeRecord;

import java.util.List;

public interface HomeListener {
    void onHomes(List<HomeRecord> homes);
}
