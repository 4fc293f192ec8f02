// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Stand-in for the HelloCharts library's column chart view. It draws plainly: column i stands at
 * x = i, three quarters of a step wide, its parts side by side, each from 0 to its value in its
 * colour.
 */
public class ColumnChartView extends AbstractChartView {

    private ColumnChartData data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColumnChartView(Context context) {
        super(context);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null data throws here at getColumns(), where HelloCharts shows dummy data instead.
     */
    public void setColumnChartData(ColumnChartData data) {
        this.data = data;
        List<Column> columns = data.getColumns();
        Viewport bounds = new Viewport(-0.5f, 0, columns.size() - 0.5f, 0);
        for (Column column : columns) {
            for (SubcolumnValue value : column.values) {
                bounds.top = Math.max(bounds.top, value.value);
                bounds.bottom = Math.min(bounds.bottom, value.value);
            }
        }
        calculateViewport(bounds);
        invalidate();
    }

    @Override
    void drawChart(Canvas canvas) {
        // No axes or value labels are drawn, unlike HelloCharts.
        content.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (data == null || content.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.clipRect(content);
        paint.setStyle(Paint.Style.FILL);
        float step = Math.abs(pixelX(1) - pixelX(0));
        float zero = pixelY(0);
        List<Column> columns = data.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            List<SubcolumnValue> values = columns.get(i).values;
            if (values.isEmpty()) {
                continue;
            }
            float width = step * 0.75f / values.size();
            float left = pixelX(i) - step * 0.75f / 2;
            for (int j = 0; j < values.size(); j++) {
                SubcolumnValue value = values.get(j);
                float top = pixelY(value.value);
                paint.setColor(value.color);
                canvas.drawRect(left + j * width, Math.min(top, zero), left + (j + 1) * width, Math.max(top, zero), paint);
            }
        }
        canvas.restore();
    }

    /**
     * Taps do nothing here, while HelloCharts selects the tapped column and tells its listener.
     */
    @Override
    void onTap(float x, float y) {
    }
}
