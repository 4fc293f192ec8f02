/*
 * Layer that takes a speed value to display; SpeedLabel implements it.
 */
package com.sn.vhome.widgets.velocimeter;

public interface SpeedIndicator extends Layer {

    public void setValue(float value);

}
