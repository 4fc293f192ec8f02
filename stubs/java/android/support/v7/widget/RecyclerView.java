// Stands in for the support library's RecyclerView and LinearLayoutManager (one view per item, no recycling).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's RecyclerView, as com.sn.vhome.ui.strategy.mode uses it with a
 * LinearLayoutManager. It recycles nothing: each time the adapter or layout manager is set, or the
 * adapter's data changes, it makes and binds one holder per item and lays their views in a
 * scrolling row or column, as the layout manager says.
 */
public class RecyclerView extends FrameLayout {

    /** Lays the items out. */
    public abstract static class LayoutManager {
    }

    /** Holds the view of one item. */
    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Gives the items: their count, a holder for each, and the binding of an item to a holder. */
    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView owner;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            if (owner != null) {
                // Every item view is remade and rebound at once. The support library instead
                // reuses holders during a later layout pass.
                owner.rebuild();
            }
        }

        View createAndBind(ViewGroup parent, int position) {
            // viewType is always 0, since this stub's Adapter has no getItemViewType to override,
            // unlike the support library's.
            VH holder = onCreateViewHolder(parent, 0);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    private boolean hasFixedSize;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.owner = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.owner = this;
        }
        rebuild();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // The flag is stored and never read, and every change rebuilds all item views either way.
        this.hasFixedSize = hasFixedSize;
    }

    void rebuild() {
        removeAllViews();
        // With no layout manager, or one that is not a LinearLayoutManager, the view stays empty.
        // The support library lays out items for any LayoutManager subclass.
        if (adapter == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        boolean horizontal = manager.orientation == LinearLayoutManager.HORIZONTAL;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.createAndBind(list, i);
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            list.addView(item, manager.reverseLayout ? 0 : list.getChildCount());
        }
        FrameLayout scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(list);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
