/*
 * Reports a password change with a label and icon data, or a reset with its error.
 */
package com.sn.vhome.service.callback;

public interface PasswordListener {
    void onPasswordChanged(String label, String iconData);
    void onPasswordReset(String result, String error);
}
