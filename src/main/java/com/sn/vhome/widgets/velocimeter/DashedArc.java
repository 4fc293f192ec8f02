/*
 * Draws a fixed dashed arc track. The constructor fixes the dimensions and the paint, setSize
 * builds the bounding rectangle, and draw strokes from startAngle through sweepAngle inside it.
 * setSize must run before draw, because arcBounds stays null until then.
 */
package com.sn.vhome.widgets.velocimeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sn.vhome.utils.DisplayUtils2;

public class DashedArc implements Gauge {
    private Paint paint;
    private RectF arcBounds;
    private float startAngle = 160;
    private float sweepAngle = 222;
    private int width, height;
    private int padding;
    private Context context;
    private int strokeWidth;
    private int dashOn, dashOff;
    private int color;

    public DashedArc(int color, int padding, float startAngle, float sweepAngle,Context context) {
        this.padding = padding;
        this.context = context;
        this.color = color;
        this.startAngle=startAngle;
        this.sweepAngle=sweepAngle;
        initDimens();
        initPaint();
    }

    private void initDimens() {
        // The dash lengths and stroke width are computed before initPaint, because initPaint reads
        // them.
        dashOn = DisplayUtils2.dpToPx(context,6);
        dashOff = DisplayUtils2.dpToPx(context,2);
        strokeWidth = DisplayUtils2.dpToPx(context,20);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, 0));
    }

    private void updateBounds() {
        // Half the stroke is added because the stroke is centred on the arc path. With padding 10
        // and a 40px stroke, pad is 30, so a 300px-wide view gets x bounds from 30 to 270.
        int pad = padding + strokeWidth / 2;
        arcBounds = new RectF();
        arcBounds.set(pad, pad, this.width - pad, height - pad);
    }

    @Override
    public void setSize(int h, int w) {
        // The first argument is stored as height and the second as width.
        this.width = w;
        this.height = h;
        updateBounds();
    }


    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }
}
