/*
 * Caches the views of one remote-type grid cell so RcTypeAdapter can fill them.
 */
package com.sn.vhome.ui.sn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RcTypeViewHolder {
	View rightLine;
	View bottomLine;
	View itemLayout;
	ImageView image;
	TextView name;
}
