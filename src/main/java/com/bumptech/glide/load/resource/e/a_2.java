/*
 * Turns a decoded a_2 wrapper into a single b_2 resource. A bitmap inside the wrapper goes through
 * the given bitmap transcoder. Otherwise the wrapper's GIF resource is returned as is.
 */
package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.y;
import com.bumptech.glide.load.resource.bitmap.m;

public class a_2 implements c<com.bumptech.glide.load.resource.d.a_2, com.bumptech.glide.load.resource.a.b_2> {
    private final c<Bitmap, m> a;

    public a_2(c<Bitmap, m> bitmapDrawableResourceTranscoder) {
        this.a = bitmapDrawableResourceTranscoder;
    }

    @Override
    public y<com.bumptech.glide.load.resource.a.b_2> a(y<com.bumptech.glide.load.resource.d.a_2> toTranscode) {
        com.bumptech.glide.load.resource.d.a_2 gifData = toTranscode.b();
        y<Bitmap> bitmapResource = gifData.b();
        // Both branches cast through the raw y type, so the compiler does not check this cast; a
        // non-null b() always wins over c().
        return bitmapResource != null ? (y<com.bumptech.glide.load.resource.a.b_2>) (y) this.a.a(bitmapResource)
                : (y<com.bumptech.glide.load.resource.a.b_2>) (y) gifData.c();
    }

    @Override
    public String a() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
