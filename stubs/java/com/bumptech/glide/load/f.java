// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load;

import com.bumptech.glide.load.b.y;

/**
 * Stand-in for the Glide image loader's encoder of resources (shortened name f).
 */
public interface f<T> extends b_2<y<T>> {
}
