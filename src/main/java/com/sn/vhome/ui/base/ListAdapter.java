/*
 * Generic view-holder adapter over a List. For a new row, getView inflates getLayoutRes, builds a
 * holder with createHolder, lets bindHolder's hooks find the row views, and stores the holder as
 * the view's tag; recycled rows reuse the tagged holder. Each getView call then runs fillItem's
 * hooks with the position. Subclasses override only the hook names they use; the rest are empty.
 */
package com.sn.vhome.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.ui.callback.ItemLongClickListener;

import java.util.List;

public abstract class ListAdapter<T, V> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Held by reference and must be non-null, since getCount calls size on it.
     */
    public List<T> items;
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;

    public ListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    /*
     * The row steps. Adapters name each step in one of several ways; each step runs the names an
     * adapter may give it.
     */
    protected V createHolder() {
        V holder = newHolder();
        // If both return null, the holder is null and is still passed to every hook and set as the
        // view's tag.
        return holder != null ? holder : createHolder16();
    }

    protected V newHolder() {
        return null;
    }

    protected V createHolder16() {
        return null;
    }

    /** Finds the row's views for the holder. */
    protected void bindHolder(View view, V holder) {
        // All eight hooks run in this fixed order, once per newly inflated row.
        initViews(view, holder);
        initView(view, holder);
        initHolder(view, holder);
        initHolderViews(view, holder);
        bindView(view, holder);
        bindHolderViews(view, holder);
        fillHolder(view, holder);
        findItemViews(view, holder);
    }

    protected void initViews(View view, V holder) {
    }

    protected void initView(View view, V holder) {
    }

    protected void initHolder(View view, V holder) {
    }

    protected void initHolderViews(View view, V holder) {
    }

    protected void bindView(View view, V holder) {
    }

    protected void bindHolderViews(View view, V holder) {
    }

    protected void fillHolder(View view, V holder) {
    }

    protected void findItemViews(View view, V holder) {
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /** Shows the item at position in the holder's views. */
    protected void fillItem(V holder, int position) {
        bindItem(holder, position);
        bindItemAt(holder, position);
        bindView(holder, position);
        bindViews(holder, position);
        bindData(holder, position);
        bindHolder(holder, position);
    }

    protected void bindItem(V holder, int position) {
    }

    protected void bindItemAt(V holder, int position) {
    }

    protected void bindView(V holder, int position) {
    }

    protected void bindViews(V holder, int position) {
    }

    protected void bindData(V holder, int position) {
    }

    protected void bindHolder(V holder, int position) {
    }

    protected abstract int getLayoutRes();

    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> items) {
        // The unchecked cast stores the caller's list itself; notifyDataSetChanged makes the list
        // view ask getCount and getView again.
        this.items = (List<T>) items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        // Positions at or past the end return null instead of throwing.
        return (i < items.size()) ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        V holder;

        if (view == null) {
            // With no parent given, the XML root's layout params are not applied when inflating.
            view = inflater.inflate(getLayoutRes(), null);
            holder = createHolder();
            bindHolder(view, holder);
            view.setTag(holder);
        } else {
            // A recycled row carries, in its tag, the holder made in the branch above; the cast is
            // unchecked.
            holder = (V) view.getTag();
        }
        // Runs for both new and recycled rows, so the item hooks must overwrite every view they
        // set.
        fillItem(holder, position);
        return view;
    }
}
