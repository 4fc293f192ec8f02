/*
 * Plots a series of values as a polyline over an optional y axis. The constructor fixes the scale
 * (totalValue), the tick spacing and whether the axis shows. setMap, the margin setters and
 * setMstyle only store values, while setLineColorRes also requests a redraw. onDraw sorts the
 * samples by key, spaces them evenly from left to right and maps each value into the band between
 * the margins.
 */
package com.sn.vhome.widgets.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Line chart of (x, y) samples. The vertical axis runs from 0 to totalValue between the top and
 * bottom margins; points are taken in order of x and, in the scroll style, spread evenly across the
 * width. The optional y axis is drawn at the left with a tick every yStep.
 */
public class LineChartView extends View {

    /**
     * Keys are x values, used only for ordering. Drawn positions depend on the number of samples,
     * not on the keys.
     */
    private Map<Double, Double> map;

    private final double totalValue;

    private final double yStep;

    private final boolean showYLine;

    private int marginTop;

    private int marginBottom;

    private LineChartStyle style = LineChartStyle.scroll;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context, Map<Double, Double> map, double totalValue, double yStep,
            String xLabel, String yLabel, boolean showYLine) {
        super(context);
        this.map = map;
        this.totalValue = totalValue;
        this.yStep = yStep;
        this.showYLine = showYLine;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        axisPaint.setColor(0xffcccccc);
    }

    public void setMap(Map<Double, Double> map) {
        this.map = map;
    }

    public void setMargint(int margin) {
        this.marginTop = margin;
    }

    public void setMarginb(int margin) {
        this.marginBottom = margin;
    }

    public void setMstyle(LineChartStyle style) {
        this.style = style;
    }

    public void setLineColorRes(int colorRes) {
        linePaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + marginTop;
        float bottom = getHeight() - getPaddingBottom() - marginBottom;
        if (showYLine) {
            canvas.drawLine(left, top, left, bottom, axisPaint);
            // Ticks start at yStep and stop at totalValue, each 4 px long. A yStep of zero or less
            // draws no ticks, since the loop condition fails at once.
            for (double v = yStep; yStep > 0 && v <= totalValue; v += yStep) {
                float y = (float) (bottom - (bottom - top) * v / totalValue);
                canvas.drawLine(left, y, left + 4, y, axisPaint);
            }
        }
        // An empty series or a non-positive scale draws only the axis, which also avoids dividing
        // by totalValue.
        if (map == null || map.isEmpty() || totalValue <= 0) {
            return;
        }
        // Copying into a TreeMap orders the values by ascending key, whatever the order of the
        // given map.
        List<Double> values = new ArrayList<Double>(new TreeMap<Double, Double>(map).values());
        Path path = new Path();
        int count = values.size();
        for (int i = 0; i < count; i++) {
            // Spacing is even: with 3 values between 0 and 200, x is 0, 100 and 200. A lone value
            // goes at the right edge, which avoids dividing by zero.
            float x = count == 1 ? right : left + (right - left) * i / (count - 1);
            // Out-of-range values are clamped to the axis, so the line never leaves the band.
            double value = Math.max(0, Math.min(totalValue, values.get(i)));
            // A value of 25 with totalValue 100, in a band from 0 to 100, gives y = 75, a quarter
            // of the way up.
            float y = (float) (bottom - (bottom - top) * value / totalValue);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
