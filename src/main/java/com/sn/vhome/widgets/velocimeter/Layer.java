/*
 * Contract for gauge pieces: setSize with the view dimensions, then draw onto a canvas.
 */
package com.sn.vhome.widgets.velocimeter;

import android.graphics.Canvas;

public interface Layer {

    void setSize(int w, int h);


    void draw(Canvas canvas);

}
