// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.c;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * Stand-in for the Glide image loader's image source (shortened name j): a stream, a file
 * descriptor, or both.
 */
public class j {

    private final InputStream stream;
    private final ParcelFileDescriptor fileDescriptor;

    public j(InputStream stream, ParcelFileDescriptor fileDescriptor) {
        this.stream = stream;
        this.fileDescriptor = fileDescriptor;
    }

    public InputStream a() {
        return stream;
    }

    public ParcelFileDescriptor b() {
        return fileDescriptor;
    }
}
