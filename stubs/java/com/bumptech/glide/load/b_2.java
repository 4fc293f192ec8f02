// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load;

import java.io.OutputStream;

/**
 * Stand-in for the Glide image loader's encoder (shortened name b_2): a(data, out) writes data,
 * true when it did; a() is its id.
 */
public interface b_2<T> {

    boolean a(T data, OutputStream out);

    String a();
}
