/*
 * Listener for account state results and their completion, called by CallbackHub.
 */
package com.sn.vhome.service.callback;

public interface AccountCallback {

    void onAccountState(String account, AccountType type);
    void onAccountDone();
}
