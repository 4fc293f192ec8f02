/*
 * Fills the owning CheckMember's member list from a message with what 0, then resets the selection
 * and refreshes both the member adapter and the selected adapter.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class CheckMemberHandler extends Handler {

    final CheckMember owner;

    CheckMemberHandler(CheckMember owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Accepts only the first non-null list; once members is non-empty, later
                // deliveries are ignored.
                if (msg.obj != null && owner.members.size() <= 0) {
                    owner.members.clear();
                    owner.members.addAll((List) msg.obj);
                    owner.memberAdapter.setItems(owner.members);
                    owner.resetSelection();
                    owner.selectedAdapter.setItems(owner.selectedItems);
                }
                break;
            default:
                break;
        }
    }
}
