package com.sn.vhome.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.ui.callback.ItemLongClickListener;

import java.util.List;

/**
 * Adapter that inflates a layout per row once and reuses its holder through the view tag.
 */
public abstract class ListAdapter<T, V> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    public List<T> items;
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;

    public ListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    protected abstract V createHolder();

    protected abstract void bindHolder(View view, V holder);

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    protected abstract void fillItem(V holder, int position);

    protected abstract int getLayoutRes();

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must not be null; an empty list shows no rows.
        return items.size();
    }

    @Override
    public T getItem(int i) {
        // Out-of-range positions past the end give null instead of throwing.
        return (i < items.size()) ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        V holder;

        if (view == null) {
            view = inflater.inflate(getLayoutRes(), null);
            holder = createHolder();
            bindHolder(view, holder);
            view.setTag(holder);
        } else {
            // Recycled views always carry the holder set when they were inflated.
            holder = (V) view.getTag();
        }
        fillItem(holder, position);
        return view;
    }
}
