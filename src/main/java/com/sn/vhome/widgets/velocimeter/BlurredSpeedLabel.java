/*
 * SpeedLabel variant whose value text is drawn blurred with a radius-6 normal mask filter, while
 * the unit text stays sharp.
 */
package com.sn.vhome.widgets.velocimeter;

import android.content.Context;
import android.graphics.BlurMaskFilter;

public class BlurredSpeedLabel extends SpeedLabel {

    public BlurredSpeedLabel(int color, Context context, int textOffset,int textSize,String unit) {
        super(color, context, textOffset,textSize,unit);
        // valuePaint already exists at this point because the super constructor builds both
        // paints.
        valuePaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
    }
}
