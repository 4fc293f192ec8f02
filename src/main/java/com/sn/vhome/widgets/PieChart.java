/*
 * Custom view that draws a pie chart: first a full circle in the blank colour, then one filled
 * sector per slice value, each value being its sweep in degrees. Slices are drawn clockwise from
 * startAngle, one after another, each coloured by the matching entry of sliceColors. A slice with
 * no matching colour uses the blank paint. If the values add up to more than 360, only the blank
 * circle is drawn. With showPercentage on, each slice gets a label showing its share of 360
 * degrees.
 */
package com.sn.vhome.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.sn.vhome.utils.Logger;

@SuppressLint("NewApi")
public class PieChart extends View {

    private int backgroundColor = Color.TRANSPARENT;

    private float startAngle = 0;

    private int blankColor = 0xf0ffffff;

    private float textSize = 12;

    private int textColor = Color.BLACK;

    private boolean showPercentage = false;

    private int[] sliceColors;

    private static final String TAG = PieChart.class.getCanonicalName();

    private float[] sliceValues;

    public PieChart(Context context) {
        super(context);
        // From API level 11, the view draws through a software layer.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private String formatPercent(float value) {
        // Turns a sweep in degrees into a percentage of 360, truncated to two decimals: 90 gives
        // 2500 and then 25.0%, and 100 gives 2777 (from 2777.7) and then 27.77%.
        int i = (int) (value * 10000 / 360);
        float percent = (float) i / 100;
        return percent + "%";
    }

    private boolean exceedsFullCircle(float[] values) {
        float totalAngle = 0;
        for (int i = 0; i < values.length; i++) {
            totalAngle += values[i];
        }

        // A total of exactly 360 passes; only a larger total is refused.
        if (totalAngle > 360) {
            return true;
        }
        return false;
    }

    public void setLabelStyle(float size, int color) {
        this.textColor = color;
        this.textSize = size;
    }

    /**
     * Values are sweeps in degrees, not raw amounts; the arrays are stored as given and read on
     * every draw.
     */
    public void setSlices(int[] colors, float[] values) {
        this.sliceColors = colors;
        this.sliceValues = values;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        Paint paint = new Paint();
        paint.setColor(blankColor);
        paint.setAntiAlias(true);

        Paint textPaint = new Paint();
        textPaint.setColor(textColor);
        // The label paint uses the STROKE style.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);

        // Integer division, so the centre and the radius are whole pixels.
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        float radius;
        // The radius comes from the shorter side minus its padding: 300x200 with 10 padding at top
        // and bottom gives (200-20)/2 = 90.
        if (getWidth() > getHeight()) {
            radius = (getHeight() - this.getPaddingBottom() - this
                    .getPaddingTop()) / 2;
        } else {
            radius = (getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2;
        }
        canvas.drawCircle(centerX, centerY, radius, paint);

        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY
                + radius);

        ArcPointCalculator apc = new ArcPointCalculator(this);
        // Labels sit at half the radius, inside their slice.
        float vradius = radius / 2;

        float baseAngle = startAngle;
        if (sliceValues != null && sliceValues.length > 0) {
            // 总角度超过360时不绘制扇区
            if (exceedsFullCircle(sliceValues)) {
                Logger.warn(TAG, "pie large than 360");
                // The blank circle has already been drawn when this returns.
                return;
            }
            Paint[] slicePaints = null;
            // Paints are built only for the colours given; a null or empty colour array leaves
            // every slice on the blank paint.
            if (sliceColors != null && sliceColors.length > 0) {
                slicePaints = new Paint[sliceColors.length];
                for (int i = 0; i < slicePaints.length; i++) {
                    Paint P = new Paint();
                    P.setColor(sliceColors[i]);
                    P.setStyle(Paint.Style.FILL);
                    P.setAntiAlias(true);
                    slicePaints[i] = P;
                }
            }

            for (int i = 0; i < sliceValues.length; i++) {
                Paint p = paint;
                // Slices beyond the end of the colour array fall back to the blank paint.
                if (slicePaints != null && i < slicePaints.length) {
                    p = slicePaints[i];
                }
                canvas.drawArc(oval, baseAngle, sliceValues[i], true, p);
                if (this.showPercentage) {
                    // Middle angle of the slice, so the label sits on the line that halves it.
                    float l = baseAngle + sliceValues[i] / 2;
                    apc.computePoint(centerX, centerY, vradius, l);
                    canvas.drawText(formatPercent(sliceValues[i]), apc.getX(), apc.getY(), textPaint);
                }
                // Each slice starts where the previous one ended.
                baseAngle += sliceValues[i];
            }
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBlankColor(int blankColor) {
        this.blankColor = blankColor;
    }

    public void setShowPercentage(boolean showPercentage) {
        this.showPercentage = showPercentage;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }
}
