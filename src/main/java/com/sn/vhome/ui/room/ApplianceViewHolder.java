/*
 * Caches the row views that ElemAppliancesAdapter finds in initViews and fills in bindItem.
 */
package com.sn.vhome.ui.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ApplianceViewHolder {
    ImageView iconImage;
    TextView nameText;
    View layout;

}
