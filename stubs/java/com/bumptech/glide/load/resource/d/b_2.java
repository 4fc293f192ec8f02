// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.d;

import com.bumptech.glide.load.b.y;

/**
 * Stand-in for the Glide image loader's resource of a still-or-GIF image (shortened name b_2):
 * given back, it gives back whichever resource the image holds.
 */
public class b_2 implements y<a_2> {

    private final a_2 data;

    public b_2(a_2 data) {
        this.data = data;
    }

    @Override
    public a_2 b() {
        return data;
    }

    @Override
    public void d() {
        if (data.b() != null) {
            data.b().d();
        }
        if (data.c() != null) {
            data.c().d();
        }
    }
}
