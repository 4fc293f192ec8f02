/*
 * Holds the name text and icon image views of one family-user row.
 */
package com.sn.vhome.ui.settings;

import android.widget.ImageView;
import android.widget.TextView;

class FamilyUserHolder{
    TextView nameText;
    ImageView iconImage;
}
