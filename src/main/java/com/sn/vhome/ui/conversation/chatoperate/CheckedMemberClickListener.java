/*
 * Tapping a selected-member image removes it from the selected row, unticks the matching entry in
 * the full member list and refreshes the confirm button.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.utils.Logger;

import java.util.Map;

class CheckedMemberClickListener implements AdapterView.OnItemClickListener {

    final CheckMember owner;

    CheckedMemberClickListener(CheckMember owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Map<String, Object> item = (Map<String, Object>) owner.selectedAdapter.getItem(position);
        if (item != null) {
            // Each selected map records its index in the member list under "position"; toggle
            // flips that entry back from checked to unchecked.
            int listPosition = (Integer) item.get("position");
            owner.selectedAdapter.removeItem(position);
            owner.memberAdapter.toggle(listPosition);
            owner.updateConfirmButton();
            Logger.debug(CheckMember.TAG, "remove img:" + position + ";imglist size:" + owner.selectedItems.size());
        }
    }
}
