// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load;

import com.bumptech.glide.load.b.y;

import java.io.IOException;

/**
 * Stand-in for the Glide image loader's decoder (shortened name e): a(source, width, height)
 * decodes a source into a resource, or null; a() is its id.
 */
public interface e<T, Z> {

    y<Z> a(T source, int width, int height) throws IOException;

    String a();
}
