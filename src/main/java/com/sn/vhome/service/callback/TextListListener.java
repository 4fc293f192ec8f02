/*
 * Receives string lists from StatusEventHub, optionally with a tag passed as ip.
 */
package com.sn.vhome.service.callback;

import java.util.List;

public interface TextListListener {

    void onTextListTagged(List<String> values, String ip);

    void onTextList(List<String> values);
}
