/*
 * Callback contract that reports a page index through onPageChanged.
 */
package com.sn.vhome.widgets.scrollgrid;

public interface PageListener {

    void onPageChanged(int page);

}
