/*
 * Declares two callbacks: a user-removal failure and a name pair result.
 */
package com.sn.vhome.service.callback;

public interface NameListener {
    void onUserRemoveFailed(String name, String extra, String extra1);
    void onNamePair(String result, String description);
}
