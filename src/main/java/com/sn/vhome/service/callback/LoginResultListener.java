/*
 * Single-method callback receiving a message string and a GwUserRole.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.gateway.GwUserRole;

public interface LoginResultListener {

    void onLoginResult(String message, GwUserRole gwUserRole);

}
