/*
 * Caches a member row's name label, avatar image and checkbox so CheckMemberAdapter can rebind
 * recycled views.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MemberViewHolder {

    TextView nameText;
    //avatar
    ImageView avatar;
    CheckBox checkBox;

    MemberViewHolder() {
        super();
    }
}
