// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.y;

/**
 * Stand-in for the Glide image loader's still-or-GIF image (shortened name a_2): it holds a bitmap
 * resource (b()) or a GIF resource (c()), the other null.
 */
public class a_2 {

    private final y<Bitmap> bitmapResource;
    private final y<com.bumptech.glide.load.resource.c.b_2> gifResource;

    public a_2(y<Bitmap> bitmapResource, y<com.bumptech.glide.load.resource.c.b_2> gifResource) {
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif resource, not both");
        }
        if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif resource");
        }
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }

    public y<Bitmap> b() {
        return bitmapResource;
    }

    public y<com.bumptech.glide.load.resource.c.b_2> c() {
        return gifResource;
    }
}
