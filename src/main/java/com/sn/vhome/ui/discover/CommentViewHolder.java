/*
 * Caches a comment row's avatar, name, content and time views, plus its clickable layout, in the
 * row tag.
 */
package com.sn.vhome.ui.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
    ImageView avatar;
    TextView nameText;
    TextView contentText;
    TextView timeText;

    View layout;

}
