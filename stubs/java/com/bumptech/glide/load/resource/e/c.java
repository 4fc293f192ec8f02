// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.e;

import com.bumptech.glide.load.b.y;

/**
 * Stand-in for the Glide image loader's transcoder (shortened name c): a(resource) turns a
 * resource of one type into one of another; a() is its id.
 */
public interface c<Z, R> {

    y<R> a(y<Z> resource);

    String a();
}
