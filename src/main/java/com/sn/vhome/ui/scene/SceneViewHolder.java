/*
 * Caches the header, background, name, icon, pin and on/off views of one scene row, so
 * SceneListAdapter looks them up once per inflated row.
 */
package com.sn.vhome.ui.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SceneViewHolder {
	
	View itemView;
	
	TextView nameText;
	
	TextView onOffText;
	
	ImageView typeImage;
	
	ImageView favImage;
	
	View titleLayout;
	
	TextView titleText;

}
