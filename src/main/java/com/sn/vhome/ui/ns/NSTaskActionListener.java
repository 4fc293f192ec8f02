/*
 * Callbacks for the four task-row actions, each given the row position and its list item.
 */
package com.sn.vhome.ui.ns;

public interface NSTaskActionListener {
    void onEdit(int position,Object item);
    void onStart(int position,Object item);
    void onDelete(int position,Object item);
    void onStop(int position,Object item);
}
