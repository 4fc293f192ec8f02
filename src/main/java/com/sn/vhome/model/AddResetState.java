/*
 * Two item states, add or reset, each carrying a label equal to its own constant name.
 */
package com.sn.vhome.model;

public enum AddResetState {
    //添加
    BeAdd("BeAdd"),
    //重置
    BeReset("BeReset");


    private final String label;

    private AddResetState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
