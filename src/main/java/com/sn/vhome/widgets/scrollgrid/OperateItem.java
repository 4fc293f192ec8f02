/*
 * An immutable value set once through the constructor. The type is an int chosen by the caller,
 * and iconRes is a drawable resource id.
 */
package com.sn.vhome.widgets.scrollgrid;

/**
 * One cell of the operate grid: its label, the action type passed back on a tap, and its icon.
 */
public class OperateItem {

    private final String name;

    private final int type;

    private final int iconRes;

    public OperateItem(String name, int type, int iconRes) {
        this.name = name;
        this.type = type;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }
}
