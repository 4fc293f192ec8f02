// Stands in for the support library's RecyclerView and LinearLayoutManager (one view per item, no recycling).
package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager: items in one row (a(0)) or one column
 * (a(1), the default), in reverse order when a(true).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;
    boolean reverseLayout;

    public LinearLayoutManager(Context context) {
    }

    /** Sets the orientation. */
    public void a(int orientation) {
        // Stores any value, where the support library throws IllegalArgumentException for anything
        // but 0 or 1.
        this.orientation = orientation;
    }

    /** Sets whether the items are laid out from the end. */
    public void a(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }
}
