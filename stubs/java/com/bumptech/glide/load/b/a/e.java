// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.b.a;

import android.graphics.Bitmap;

/**
 * Stand-in for the Glide image loader's bitmap pool (shortened name e): a(bitmap) takes back a
 * bitmap for reuse, false when the pool does not keep it.
 */
public interface e {

    boolean a(Bitmap bitmap);
}
