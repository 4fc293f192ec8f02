/*
 * Transcodes a bitmap resource into an m drawable resource, using the stored Resources and bitmap
 * pool for each call.
 */
package com.bumptech.glide.load.resource.e;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.b.y;
import com.bumptech.glide.load.resource.bitmap.m;
import com.bumptech.glide.load.resource.bitmap.o;

public class b_2 implements c<Bitmap, m> {
    private final Resources a;
    private final com.bumptech.glide.load.b.a.e b;

    public b_2(Resources resources, com.bumptech.glide.load.b.a.e bitmapPool) {
        this.a = resources;
        this.b = bitmapPool;
    }

    @Override
    public y<m> a(y<Bitmap> toTranscode) {
        // Wraps the bitmap in an m, then wraps that in an o that keeps the pool, so each call
        // creates a new resource.
        return new o(new m(this.a, toTranscode.b()), this.b);
    }

    @Override
    public String a() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
