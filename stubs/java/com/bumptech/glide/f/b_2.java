// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.f;

import java.io.File;

/**
 * Stand-in for the Glide image loader's set of codecs for one source and resource type (shortened
 * name b_2): a() decodes cached files, b() decodes sources, c() encodes sources, d() encodes
 * resources.
 */
public interface b_2<T, Z> {

    com.bumptech.glide.load.e<File, Z> a();

    com.bumptech.glide.load.e<T, Z> b();

    com.bumptech.glide.load.b_2<T> c();

    com.bumptech.glide.load.f<Z> d();
}
