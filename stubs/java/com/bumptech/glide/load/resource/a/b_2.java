// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Glide image loader's drawable base (shortened name b_2): the type both still
 * and GIF images are shown as.
 */
public abstract class b_2 extends Drawable {
}
