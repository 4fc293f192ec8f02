/*
 * Decodes a j source into an a_2 wrapper that holds either a bitmap resource or a multi-frame GIF
 * resource. The public a(j, int, int) borrows a byte buffer and passes it down. When source.a() is
 * non-null, a stream is built from it and that buffer, and its header type is read. GIF-typed data
 * tries the GIF decoder first; other types, and a GIF decode that yields null, fall back to the
 * bitmap decoder. The buffer is handed back in a finally block, and the id joins both decoders'
 * ids.
 */
package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.y;
import com.bumptech.glide.load.c.j;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;

public class c implements com.bumptech.glide.load.e<j, a_2> {
    /**
     * Shared defaults used by the public constructor, so every instance built that way uses the
     * same header reader and stream builder.
     */
    private static final e a = new e();
    private static final d b = new d();
    private final com.bumptech.glide.load.e<j, Bitmap> c;
    private final com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b_2> d;
    private final com.bumptech.glide.load.b.a.e e;
    private final e f;
    private final d g;
    /**
     * Cached id: null until a() first builds it.
     */
    private String h;

    public c(com.bumptech.glide.load.e<j, Bitmap> bitmapDecoder, com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b_2> gifDecoder, com.bumptech.glide.load.b.a.e provider) {
        this(bitmapDecoder, gifDecoder, provider, a, b);
    }

    /**
     * Package-private so the header reader and stream builder can be supplied in place of the
     * static defaults.
     */
    c(com.bumptech.glide.load.e<j, Bitmap> bitmapDecoder, com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b_2> gifDecoder, com.bumptech.glide.load.b.a.e provider, e parser, d streamProvider) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = provider;
        this.f = parser;
        this.g = streamProvider;
    }

    private a_2 a(j source, int width, int height, byte[] bufferBytes) throws IOException {
        if (source.a() != null) {
            return b(source, width, height, bufferBytes);
        }
        return b(source, width, height);
    }

    private a_2 a(InputStream is, int width, int height) throws IOException {
        // A null result ends the GIF attempt, and the caller then tries the bitmap decoder
        // instead.
        y<com.bumptech.glide.load.resource.c.b_2> result = this.d.a(is, width, height);
        if (result == null) {
            return null;
        }
        com.bumptech.glide.load.resource.c.b_2 drawable = result.b();
        // Only when e() exceeds 1 is the GIF resource kept, with the bitmap slot left null.
        if (drawable.e() > 1) {
            return new a_2(null, result);
        }
        // A single-frame GIF is handed on as a plain bitmap
        com.bumptech.glide.load.resource.bitmap.c bitmapResource = new com.bumptech.glide.load.resource.bitmap.c(drawable.b(), this.e);
        return new a_2(bitmapResource, null);
    }

    private a_2 b(j source, int width, int height) throws IOException {
        // A null from the bitmap decoder makes the whole decode return null, which the public
        // method passes on as null.
        y<Bitmap> bitmapResource = this.c.a(source, width, height);
        return bitmapResource != null ? new a_2(bitmapResource, null) : null;
    }

    private a_2 b(j source, int width, int height, byte[] bufferBytes) throws IOException {
        InputStream bis = this.g.a(source.a(), bufferBytes);
        // Peek at the header, then rewind so the chosen decoder sees the whole stream
        bis.mark(2048);
        ImageHeaderParser$ImageType type = this.f.a(bis);
        bis.reset();
        a_2 result = null;
        if (type == ImageHeaderParser$ImageType.GIF) {
            result = a(bis, width, height);
        }
        // Reached both for non-GIF types and for a GIF decode that returned null; the bitmap
        // decoder then gets a new j over the same stream, with source.b() carried over.
        if (result == null) {
            return b(new j(bis, source.b()), width, height);
        }
        return result;
    }

    @Override
    public y<a_2> a(j source, int width, int height) throws IOException {
        com.bumptech.glide.i.a_2 pool = com.bumptech.glide.i.a_2.a();
        // The bytes from b() go back through a(tempBytes) in the finally block, even when decoding
        // throws.
        byte[] tempBytes = pool.b();
        a_2 wrapper;
        try {
            wrapper = a(source, width, height, tempBytes);
            if (wrapper != null) {
                return new b_2(wrapper);
            }
            return null;
        } finally {
            pool.a(tempBytes);
        }
    }

    @Override
    public String a() {
        if (this.h == null) {
            // GIF decoder id first, then bitmap decoder id: ids "G" and "B" give "GB".
            this.h = this.d.a() + this.c.a();
        }
        return this.h;
    }
}
