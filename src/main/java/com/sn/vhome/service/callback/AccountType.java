/*
 * Two account states, passed to AccountCallback through CallbackHub.notifyAccountState.
 */
package com.sn.vhome.service.callback;

public enum AccountType {

    accountExist,
    common
}
