/*
 * Caches the single ImageView of a selected-member row for reuse.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.widget.ImageView;

class CheckedImageViewHolder {

    //avatar
    ImageView image;

    CheckedImageViewHolder() {
        super();
    }
}
