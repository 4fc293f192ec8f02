/*
 * Single listener taking a list of Integer values and a boolean flag.
 */
package com.sn.vhome.service.callback;

import java.util.List;

public interface IntListCallback {
    void onIntListLoaded(List<Integer> values, boolean enabled);
}
