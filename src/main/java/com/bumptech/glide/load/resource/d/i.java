/*
 * Builds a provider for j sources from a bitmap provider and a GIF provider. One c decoder
 * combines their b() decoders. It serves j sources directly and File sources through a g wrapped
 * in resource.b.c. An f built from both d() values is the encoder, and the bitmap provider's c()
 * is reused as the source encoder.
 */
package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.c.j;

import java.io.File;
import java.io.InputStream;

public class i implements com.bumptech.glide.f.b_2<j, a_2> {
    private final com.bumptech.glide.load.e<File, a_2> a;
    private final com.bumptech.glide.load.e<j, a_2> b;
    private final com.bumptech.glide.load.f<a_2> c;
    private final com.bumptech.glide.load.b_2<j> d;

    public i(com.bumptech.glide.f.b_2<j, Bitmap> bitmapProvider, com.bumptech.glide.f.b_2<InputStream, com.bumptech.glide.load.resource.c.b_2> gifProvider, com.bumptech.glide.load.b.a.e provider) {
        // This one decoder instance backs both the File decoder and the j decoder, so they share
        // its cached id.
        c decoder = new c(bitmapProvider.b(), gifProvider.b(), provider);
        this.a = new com.bumptech.glide.load.resource.b.c<>(new g(decoder));
        this.b = decoder;
        this.c = new f(bitmapProvider.d(), gifProvider.d());
        this.d = bitmapProvider.c();
    }

    @Override
    public com.bumptech.glide.load.e<File, a_2> a() {
        return this.a;
    }

    @Override
    public com.bumptech.glide.load.e<j, a_2> b() {
        return this.b;
    }

    @Override
    public com.bumptech.glide.load.b_2<j> c() {
        return this.d;
    }

    @Override
    public com.bumptech.glide.load.f<a_2> d() {
        return this.c;
    }
}
