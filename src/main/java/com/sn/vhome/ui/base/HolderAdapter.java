/*
 * Fixes the item type to Object, so subclasses name only their holder type.
 */
package com.sn.vhome.ui.base;

import android.content.Context;

import java.util.List;

/**
 * ListAdapter whose rows are given only by their holder type; items are handed out as Object.
 */
public abstract class HolderAdapter<H> extends ListAdapter<Object, H> {

    /**
     * The cast changes only the static type, so a list of any element type can be passed.
     */
    @SuppressWarnings("unchecked")
    public HolderAdapter(Context context, List<?> items) {
        super(context, (List<Object>) items);
    }
}
