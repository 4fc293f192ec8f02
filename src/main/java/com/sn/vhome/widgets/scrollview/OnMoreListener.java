/*
 * Callback a MoreListView invokes when it starts loading more items.
 */
package com.sn.vhome.widgets.scrollview;

/**
 * 上拉加载更多事件监听
 */
public interface OnMoreListener {
    public void onLoadMore();
}
