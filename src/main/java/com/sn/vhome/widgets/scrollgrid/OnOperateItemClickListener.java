/*
 * A single callback; the item carries the name, type and icon.
 */
package com.sn.vhome.widgets.scrollgrid;

/**
 * Receives the item a user tapped in the operate grid.
 */
public interface OnOperateItemClickListener {

    void onGridItemClick(OperateItem item);
}
