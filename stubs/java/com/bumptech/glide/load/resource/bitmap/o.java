// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.b.a.e;
import com.bumptech.glide.load.b.y;

/**
 * Stand-in for the Glide image loader's resource of a bitmap drawable (shortened name o): given
 * back, the drawable's bitmap goes to the pool, or is recycled when the pool does not keep it.
 */
public class o implements y<m> {

    private final m drawable;
    private final e pool;

    public o(m drawable, e pool) {
        this.drawable = drawable;
        this.pool = pool;
    }

    @Override
    public m b() {
        return drawable;
    }

    @Override
    public void d() {
        if (pool == null || !pool.a(drawable.bitmap)) {
            drawable.bitmap.recycle();
        }
    }
}
