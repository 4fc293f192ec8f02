/*
 * Declares callbacks for a nickname change and a new state text.
 */
package com.sn.vhome.service.callback;

public interface StateListener {
    void onNickChanged(String account,String nick);
    void onStateText(String newVal);
}
