/*
 * Four main tabs, each bound to a fixed integer id from 0 to 3, which getId returns.
 */
package com.sn.vhome.ui.rw7620;

public enum MainTab {
    
    message(0),
    homepage(1),
    discover(2), 
    myself(3);
    
    private int value;
    
    private MainTab(int value) {
        this.value = value;
    }
    
    public int getId() {
        return value;
    }
}
