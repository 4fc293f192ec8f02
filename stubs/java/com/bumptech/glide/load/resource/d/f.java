// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.y;

import java.io.OutputStream;

/**
 * Stand-in for the Glide image loader's encoder of still-or-GIF images (shortened name f): it
 * writes the bitmap with the bitmap encoder or the GIF with the GIF encoder.
 */
class f implements com.bumptech.glide.load.f<a_2> {

    private final com.bumptech.glide.load.f<Bitmap> bitmapEncoder;
    private final com.bumptech.glide.load.f<com.bumptech.glide.load.resource.c.b_2> gifEncoder;
    private String id;

    f(com.bumptech.glide.load.f<Bitmap> bitmapEncoder, com.bumptech.glide.load.f<com.bumptech.glide.load.resource.c.b_2> gifEncoder) {
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public boolean a(y<a_2> resource, OutputStream out) {
        a_2 data = resource.b();
        if (data.b() != null) {
            return bitmapEncoder.a(data.b(), out);
        }
        return gifEncoder.a(data.c(), out);
    }

    @Override
    public String a() {
        if (id == null) {
            id = bitmapEncoder.a() + gifEncoder.a();
        }
        return id;
    }
}
