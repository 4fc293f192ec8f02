/*
 * Plain data holder for one kitchen list row; checked starts false.
 */
package com.sn.vhome.ui.kitchen;

public class KitchenItem {
    public String title;
    public String path;
    public String description;
    public boolean checked = false;
}
