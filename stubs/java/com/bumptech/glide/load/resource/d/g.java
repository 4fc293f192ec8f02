// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.d;

import com.bumptech.glide.load.b.y;
import com.bumptech.glide.load.c.j;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Glide image loader's stream decoder of still-or-GIF images (shortened name g):
 * it hands the stream, as a j source, to the j decoder.
 */
class g implements com.bumptech.glide.load.e<InputStream, a_2> {

    private final com.bumptech.glide.load.e<j, a_2> decoder;

    g(com.bumptech.glide.load.e<j, a_2> decoder) {
        this.decoder = decoder;
    }

    @Override
    public y<a_2> a(InputStream source, int width, int height) throws IOException {
        return decoder.a(new j(source, null), width, height);
    }

    @Override
    public String a() {
        return decoder.a();
    }
}
