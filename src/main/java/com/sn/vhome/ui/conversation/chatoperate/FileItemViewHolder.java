/*
 * Caches one file row's name, size, modified-time, type icon, checkbox and clickable layout views
 * so getView avoids repeated lookups.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FileItemViewHolder {

    TextView nameText;
    TextView lengthText;
    TextView modifiedText;
    ImageView imageType;
    CheckBox checkBox;
    View itemLayout;

    FileItemViewHolder() {
        super();
    }

}
