// Stands in for the animation library that the app imports under shortened names (com.a.a, a back-port of android.animation): b_2 is its animator listener.
package com.a.a;

/**
 * Animator listener of the shortened animation library, as implemented by
 * com.sn.vhome.widgets.loading.LoadingAnimListener. a_2 hands android.animation's four events on here.
 */
public interface b_2 {

    /** The animation started. */
    void a(a_2 animator);

    /** The animation ended. */
    void b(a_2 animator);

    /** The animation was cancelled. */
    void c(a_2 animator);

    /** The animation repeated. */
    void d(a_2 animator);
}
