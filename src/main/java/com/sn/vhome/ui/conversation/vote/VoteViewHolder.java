/*
 * Caches a vote row's layout, check icon and option text views in the row tag.
 */
package com.sn.vhome.ui.conversation.vote;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class VoteViewHolder {
    LinearLayout layout;
    ImageView checkIcon;
    TextView optionText;
}
