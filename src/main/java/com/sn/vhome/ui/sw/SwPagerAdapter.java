/*
 * Feeds a pager whose page views are bound lazily to items. An ItemInfo item is shown with an add
 * button and the string "search" with a search button, while any other item blanks the page.
 * Positions wrap by modulo, so page n uses the view and item at n modulo their counts.
 * setPrimaryItem binds the current page and the one after it, and each bind gives the button a new
 * PagerButtonClickListener that reports to itemListener.
 */
package com.sn.vhome.ui.sw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwPagerAdapter extends ViewPagerAdapter {

    private List<Object> items;
    private Map<Integer, Boolean> loadedPages;
    PagerItemClickListener itemListener;

    public SwPagerAdapter(Context context, List<View> views, List<Object> items) {
        super(context, views);
        this.items = items;
        loadedPages = new HashMap<Integer, Boolean>();
    }

    /**
     * Null positions and positions with no entry count as not loaded.
     */
    private boolean isPageLoaded(Integer position) {
        if (position == null) {
            return false;
        }
        Boolean loaded = loadedPages.get(position);
        if (loaded == null) {
            return false;
        }
        return loaded;
    }

    public Object getItemAt(int index) {
        // An empty item list gives null, which bindPage shows as a blank page. Otherwise the index
        // wraps; for example, index 5 with 3 items gives item 2.
        if (items.size() <= 0) {
            return null;
        }
        return items.get(index % items.size());
    }

    public void setItemListener(PagerItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Overridden to do nothing, so views change only through setItems, which swaps items and views
     * together.
     */
    @Override
    public void setViews(List<View> items) {

    }

    public void setItems(List<View> views, List<Object> items) {
        this.items = items;
        // Load marks are cleared because the old positions may now refer to different items.
        this.loadedPages.clear();
        super.setViews(views);
    }

    public void bindPage(int position) {
        // With a count of zero nothing is bound, which also keeps position % getCount() from
        // dividing by zero.
        if (getCount() > 0) {
            // For example, position 7 with 3 views binds view 1.
            int index = position % getCount();
            View itemView = views.get(index);
            PagerViewHolder holder = null;
            // The item is looked up by the wrapped view index, while the button listener below
            // gets the raw position.
            Object item = getItemAt(index);
            // The holder is stored as the view's tag, so the findViewById lookups happen once per
            // view.
            holder = (PagerViewHolder) itemView.getTag();
            if (holder == null) {
                holder = new PagerViewHolder();
                holder.imageView = (CircleImageView) itemView.findViewById(R.id.page_imageview);
                holder.searchIcon = (ImageView) itemView.findViewById(R.id.page_image_search);
                holder.nameView = (TextView) itemView.findViewById(R.id.page_name);
                holder.actionButton = (Button) itemView.findViewById(R.id.page_btn);
                itemView.setTag(holder);
            }
            // The listener is set on every bind, so it follows the item currently bound
            // to the view, including after setItems with new data.
            holder.actionButton.setOnClickListener(new PagerButtonClickListener(this, position, item));
            if (item != null) {
                if (item instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) item;
                    holder.nameView.setText(info.name);
                    // Each branch sets the visibility of the image, the search icon and the
                    // button, because a view can switch between item kinds across binds.
                    holder.searchIcon.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.add);
                } else if (item instanceof String) {
                    String action = (String) item;
                    if (action.equals("search")) {
                        // The button is made visible again here after a page was blanked.
                        holder.imageView.setVisibility(View.GONE);
                        holder.searchIcon.setVisibility(View.VISIBLE);
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.actionButton.setText(R.string.search_sw);
                        holder.nameView.setText(null);
                    } else {
                        // Strings other than "search" blank the page the same way null and other
                        // types do; INVISIBLE keeps the layout space.
                        holder.searchIcon.setVisibility(View.INVISIBLE);
                        holder.imageView.setVisibility(View.INVISIBLE);
                        holder.actionButton.setVisibility(View.INVISIBLE);
                        holder.nameView.setText(null);
                    }
                } else {
                    holder.searchIcon.setVisibility(View.INVISIBLE);
                    holder.imageView.setVisibility(View.INVISIBLE);
                    holder.actionButton.setVisibility(View.INVISIBLE);
                    holder.nameView.setText(null);
                }
            } else {
                holder.searchIcon.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.nameView.setText(null);
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCount() > 0) {
            bindPage(position);
            // The next page is pre-bound only if it is below the count. It is not wrapped, so the
            // last page does not pre-bind the first.
            if (getCount() > position + 1 && !isPageLoaded(position + 1)) {
                bindPage(position + 1);
            }
        }
        // super.setPrimaryItem runs after binding in every case, including an empty pager.
        super.setPrimaryItem(container, position, object);
    }

}
