// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.b;

import com.bumptech.glide.load.b.y;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Glide image loader's file decoder (shortened name c): it opens the file and
 * hands the stream to the stream decoder.
 */
public class c<T> implements com.bumptech.glide.load.e<File, T> {

    private final com.bumptech.glide.load.e<InputStream, T> decoder;

    public c(com.bumptech.glide.load.e<InputStream, T> decoder) {
        this.decoder = decoder;
    }

    @Override
    public y<T> a(File source, int width, int height) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(source));
        try {
            return decoder.a(in, width, height);
        } finally {
            in.close();
        }
    }

    @Override
    public String a() {
        return "";
    }
}
