// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.d;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Stand-in for the Glide image loader's maker of buffered streams (shortened name d): a(stream,
 * buffer) wraps stream in one that buffers into buffer and supports mark and reset.
 */
class d {

    InputStream a(InputStream stream, final byte[] buffer) {
        return new BufferedInputStream(stream, buffer.length) {
            {
                buf = buffer;
            }
        };
    }
}
