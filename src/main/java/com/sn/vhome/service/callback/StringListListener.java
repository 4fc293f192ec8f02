/*
 * Receives string lists from StatusEventHub, optionally paired with an id tag.
 */
package com.sn.vhome.service.callback;

import java.util.List;

public interface StringListListener {

    void onStringListTagged(List<String> values, String id);

    void onStringList(List<String> values);
}
