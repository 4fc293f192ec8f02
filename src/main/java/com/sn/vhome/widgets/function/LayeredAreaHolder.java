/*
 * overlayView sits above contentView in the same frame and is set only by ContentFactory's camera
 * builders.
 */
package com.sn.vhome.widgets.function;

import android.view.View;

/**
 * Image area content with a second view over the image, such as the play mark of a camera.
 */
public class LayeredAreaHolder extends IconAreaHolder {

	public View overlayView;
}
