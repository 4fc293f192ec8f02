// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.a.e;
import com.bumptech.glide.load.b.y;

/**
 * Stand-in for the Glide image loader's bitmap resource (shortened name c): given back, the bitmap
 * goes to the pool, or is recycled when the pool does not keep it.
 */
public class c implements y<Bitmap> {

    private final Bitmap bitmap;
    private final e pool;

    public c(Bitmap bitmap, e pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    @Override
    public Bitmap b() {
        return bitmap;
    }

    @Override
    public void d() {
        if (pool == null || !pool.a(bitmap)) {
            bitmap.recycle();
        }
    }
}
