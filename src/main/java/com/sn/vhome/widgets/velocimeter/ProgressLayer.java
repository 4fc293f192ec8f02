/*
 * Layer that also takes a value, as SweepArc does to set its progress.
 */
package com.sn.vhome.widgets.velocimeter;

public interface ProgressLayer extends Layer {

    public void setValue(float value);

}
