// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.e.e;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Stand-in for the HelloCharts library's line chart view. It draws plainly: the bottom, left and
 * right axes with their labels (a label that would overlap the one before is left out) and grid
 * lines, then each line's path, filled area, points and value labels. A tap near a point selects it
 * and tells the value listener; a tap elsewhere deselects.
 */
public class LineChartView extends AbstractChartView {

    private LineChartData data;
    private LineChartOnValueSelectListener selectListener;
    private e shortListener;
    private int selectedLine = -1;
    private int selectedPoint = -1;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null data throws here at data.lines, where HelloCharts shows dummy data instead.
     */
    public void setLineChartData(LineChartData data) {
        this.data = data;
        selectedLine = -1;
        selectedPoint = -1;
        Viewport bounds = null;
        for (Line line : data.lines) {
            for (PointValue p : line.values) {
                if (bounds == null) {
                    bounds = new Viewport(p.x, p.y, p.x, p.y);
                }
                bounds.left = Math.min(bounds.left, p.x);
                bounds.right = Math.max(bounds.right, p.x);
                bounds.bottom = Math.min(bounds.bottom, p.y);
                bounds.top = Math.max(bounds.top, p.y);
            }
        }
        calculateViewport(bounds);
        invalidate();
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnValueTouchListener(e listener) {
        this.shortListener = listener;
    }

    private float textSize(Axis axis) {
        return axis.textSize * getResources().getDisplayMetrics().scaledDensity;
    }

    private float axisWidth(Axis axis) {
        if (axis == null) {
            return 0;
        }
        textPaint.setTextSize(textSize(axis));
        return textPaint.measureText("0") * axis.maxLabelChars + 4 * density;
    }

    @Override
    void drawChart(Canvas canvas) {
        if (data == null) {
            return;
        }
        float pad = 4 * density;
        float bottom = 0;
        // Only the bottom, left and right axes take room, while HelloCharts also lays out a top
        // axis.
        if (data.axisXBottom != null) {
            textPaint.setTextSize(textSize(data.axisXBottom));
            bottom = textPaint.getFontSpacing() + pad;
        }
        content.set((int) (getPaddingLeft() + axisWidth(data.axisYLeft) + pad), (int) (getPaddingTop() + pad),
                (int) (getWidth() - getPaddingRight() - axisWidth(data.axisYRight) - pad),
                (int) (getHeight() - getPaddingBottom() - bottom));
        if (content.isEmpty()) {
            return;
        }
        drawXAxis(canvas, data.axisXBottom);
        drawYAxis(canvas, data.axisYLeft, true);
        drawYAxis(canvas, data.axisYRight, false);
        canvas.save();
        canvas.clipRect(content);
        for (int l = 0; l < data.lines.size(); l++) {
            drawLine(canvas, data.lines.get(l), l);
        }
        canvas.restore();
    }

    private void drawXAxis(Canvas canvas, Axis axis) {
        if (axis == null) {
            return;
        }
        textPaint.setTextSize(textSize(axis));
        textPaint.setColor(axis.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(axis.lineColor);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        float baseline = content.bottom + textPaint.getFontSpacing();
        float lastRight = Float.NEGATIVE_INFINITY;
        Viewport v = currentViewport;
        for (AxisValue value : axis.values) {
            if (value.value < v.left || value.value > v.right || value.label == null) {
                continue;
            }
            float x = pixelX(value.value);
            float half = textPaint.measureText(value.label) / 2;
            if (x - half < lastRight + 2 * density) {
                continue;
            }
            lastRight = x + half;
            canvas.drawText(value.label, x, baseline, textPaint);
            if (axis.hasLines) {
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, Axis axis, boolean left) {
        if (axis == null) {
            return;
        }
        textPaint.setTextSize(textSize(axis));
        textPaint.setColor(axis.textColor);
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(axis.lineColor);
        float edge = left ? content.left : content.right;
        canvas.drawLine(edge, content.top, edge, content.bottom, linePaint);
        float textX = left ? edge - 2 * density : edge + 2 * density;
        float spacing = textPaint.getFontSpacing();
        float lastY = Float.POSITIVE_INFINITY;
        Viewport v = currentViewport;
        for (AxisValue value : axis.values) {
            if (value.value < v.bottom || value.value > v.top || value.label == null) {
                continue;
            }
            float y = pixelY(value.value);
            if (Math.abs(lastY - y) < spacing) {
                continue;
            }
            lastY = y;
            canvas.drawText(value.label, textX, y + spacing / 3, textPaint);
            if (axis.hasLines) {
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
        }
    }

    private void drawLine(Canvas canvas, Line line, int index) {
        List<PointValue> points = line.values;
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < points.size(); i++) {
            float x = pixelX(points.get(i).x);
            float y = pixelY(points.get(i).y);
            if (i == 0) {
                path.moveTo(x, y);
            } else if (line.cubic) {
                // The control points sit halfway between the two neighbours at their heights,
                // which gives a plainer curve than the cubic smoothing in HelloCharts.
                float midX = (prevX + x) / 2;
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (line.filled) {
            float base = data.baseValue == Float.NEGATIVE_INFINITY ? content.bottom : pixelY(data.baseValue);
            Path area = new Path(path);
            area.lineTo(prevX, base);
            area.lineTo(pixelX(points.get(0).x), base);
            area.close();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(line.color);
            fillPaint.setAlpha(64);
            canvas.drawPath(area, fillPaint);
        }
        if (line.hasLines) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(2 * density);
            linePaint.setColor(line.color);
            canvas.drawPath(path, linePaint);
        }
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(line.color);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(line.color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < points.size(); i++) {
            PointValue p = points.get(i);
            float x = pixelX(p.x);
            float y = pixelY(p.y);
            boolean selected = index == selectedLine && i == selectedPoint;
            if (line.hasPoints || selected) {
                // Points are always circles here, while HelloCharts also draws squares and
                // diamonds by the line's shape.
                canvas.drawCircle(x, y, (selected ? 6 : 3) * density, fillPaint);
            }
            if (line.hasLabels || (line.hasLabelsOnlyForSelected && selected)) {
                float value = p.y;
                String label = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                canvas.drawText(label, x, y - 8 * density, textPaint);
            }
        }
    }

    @Override
    void onTap(float x, float y) {
        if (data == null) {
            return;
        }
        float best = 24 * density;
        int line = -1;
        int point = -1;
        for (int l = 0; l < data.lines.size(); l++) {
            List<PointValue> points = data.lines.get(l).values;
            for (int i = 0; i < points.size(); i++) {
                float d = (float) Math.hypot(pixelX(points.get(i).x) - x, pixelY(points.get(i).y) - y);
                if (d < best) {
                    best = d;
                    line = l;
                    point = i;
                }
            }
        }
        selectedLine = line;
        selectedPoint = point;
        invalidate();
        if (line >= 0) {
            PointValue value = data.lines.get(line).values.get(point);
            if (selectListener != null) {
                selectListener.onValueSelected(line, point, value);
            }
            if (shortListener != null) {
                shortListener.a(line, point, value);
            }
        } else {
            if (selectListener != null) {
                selectListener.onValueDeselected();
            }
            if (shortListener != null) {
                shortListener.a();
            }
        }
    }
}
