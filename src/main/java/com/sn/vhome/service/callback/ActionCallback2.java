/*
 * Declares callbacks for an action finishing, with a code, or failing.
 */
package com.sn.vhome.service.callback;

public interface ActionCallback2 {
    void onActionDone(String type, String detail, String result, String code);
    void onActionFailed(String type, String detail, String result);
}
