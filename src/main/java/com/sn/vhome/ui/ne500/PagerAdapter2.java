/*
 * Pager adapter that fills page views from a parallel ItemInfo list, wrapping positions by modulo
 * and caching each view's children in a PageViewHolder tag. Pages are bound in setPrimaryItem: the
 * shown page, and ahead of time the next one. Views and items change together only through
 * setItems.
 */
package com.sn.vhome.ui.ne500;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.AddResetState;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagerAdapter2 extends ViewPagerAdapter {

    private List<ItemInfo> items;
    /**
     * A true entry for a position stops setPrimaryItem from pre-binding that page; setItems clears
     * all entries.
     */
    private Map<Integer, Boolean> checkedState;

    public PagerAdapter2(Context context, List<View> views, List<ItemInfo> items) {
        super(context, views);
        this.items = items;
        this.checkedState = new HashMap<Integer, Boolean>();
    }

    private boolean isChecked(Integer position) {
        if (position == null) {
            return false;
        } else {
            Boolean b = checkedState.get(position);
            return b == null ? false : b;
        }
    }


    public ItemInfo getItem(int position) {
        // Wraps the position; for example, with 3 items position 7 reads index 1. An empty list
        // gives null rather than an index error.
        return items.size() <= 0 ? null : items.get(position % items.size());
    }

    @Override
    public void setViews(List<View> views) {
        // A no-op, so outside callers cannot swap views without items; setItems reaches the
        // superclass version directly.
        return;
    }

    public void setItems(List<View> views, List<ItemInfo> items) {
        this.items = items;
        this.checkedState.clear();
        super.setViews(views);
        return;
    }

    public void bindPage(int position) {
        if (getCount() <= 0)  {
            return;
        }
        // For example, position 7 with three pages binds view 1.
        position = position % getCount();
        View v = views.get(position);
        ItemInfo value = getItem(position);
        PageViewHolder holder = (PageViewHolder) v.getTag();
        if (holder == null) {
            holder = new PageViewHolder();
            holder.title = (TextView) v.findViewById(R.id.page_name);
            holder.tagLayout = v.findViewById(R.id.page_tag_layout);
            holder.icon = (ImageView) v.findViewById(R.id.page_imageview);
            v.setTag(holder);
        }
        if (value != null) {
            // set title
            holder.title.setText(value.name);

            // set tag
            if (value.state == AddResetState.BeReset) {
                holder.tagLayout.setVisibility(View.VISIBLE);
            } else {
                holder.tagLayout.setVisibility(View.INVISIBLE);
            }

            // set image
            if (value.selected) {
                holder.icon.setImageResource(R.drawable.default_icon_third_camera96);
            } else {
                holder.icon.setImageResource(R.drawable.default_icon_ipc96);
            }
        } else {
            // Without an item the page is blanked: no title, a hidden tag and the default IPC
            // icon.
            holder.tagLayout.setVisibility(View.INVISIBLE);
            holder.title.setText(null);
            holder.icon.setImageResource(R.drawable.default_icon_ipc96);
        }

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCount() > 0) {
            bindPage(position);
            // The last position has no next page to pre-bind.
            if (getCount() > position + 1) {
                if (!isChecked(position + 1)) {
                    bindPage(position + 1);
                }
            }
        }
        super.setPrimaryItem(container, position, object);
    }

}
