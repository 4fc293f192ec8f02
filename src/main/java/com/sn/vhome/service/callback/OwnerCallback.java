/*
 * Declares one callback receiving AccountInfo, a RoomBgOp, untyped extras and a name, called by
 * SessionDispatcher.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.chat.RoomBgOp;
import com.sn.vhome.task3.AccountInfo;

public interface OwnerCallback {
    void onOwnerSessionChanged(AccountInfo accountInfo, RoomBgOp data, Object extras, String name);
}
