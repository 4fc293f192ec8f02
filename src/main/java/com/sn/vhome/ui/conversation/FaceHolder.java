/*
 * Caches the face cell's image view so a recycled cell needs no second findViewById.
 */
package com.sn.vhome.ui.conversation;

import android.widget.ImageView;

class FaceHolder {
	
	public ImageView image;

}
