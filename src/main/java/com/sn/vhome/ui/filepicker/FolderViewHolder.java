/*
 * Caches one folder row's image and two text views, so FolderAdapter looks them up only when a row
 * is inflated.
 */
package com.sn.vhome.ui.filepicker;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
    ImageView folderImage;
    TextView folderName;
    TextView folderCount;
    final FolderAdapter owner;

    FolderViewHolder(FolderAdapter folderAdapter) {
        this.owner = folderAdapter;
    }
}
