/*
 * Single-method callback receiving one string and a list of strings.
 */
package com.sn.vhome.service.callback;

import java.util.List;

public interface TokenListener {

    void onTokensReceived(String item, List<String> value);

}
