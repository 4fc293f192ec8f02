// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.b;

/**
 * Stand-in for the Glide image loader's resource (shortened name y): b() gives what it holds, d()
 * gives it back when no longer used.
 */
public interface y<Z> {

    Z b();

    void d();
}
