/*
 * Single-method callback contract that hands an OperateItem to onItemSelected.
 */
package com.sn.vhome.widgets.scrollgrid;

public interface OnOperateBtnClickListener {
    
    public void onItemSelected(OperateItem item);

}
