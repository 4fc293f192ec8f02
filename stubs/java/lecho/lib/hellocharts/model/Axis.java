// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for the HelloCharts library's axis: its marks, label colour and size, the widest label
 * in characters, the colour of its line, and whether grid lines cross the chart at its marks.
 */
public class Axis {

    public final List<AxisValue> values;
    public int textColor = Color.LTGRAY;
    public int lineColor = Color.LTGRAY;
    public int textSize = 12;
    public int maxLabelChars = 3;
    public boolean hasLines;

    public Axis(List<AxisValue> values) {
        this.values = values;
    }

    /** Sets the label colour. */
    public Axis a(int color) {
        this.textColor = color;
        return this;
    }

    /** Sets the colour of the axis line and grid lines. */
    public Axis b(int color) {
        this.lineColor = color;
        return this;
    }

    /** Sets the label size in sp. */
    public Axis c(int sp) {
        this.textSize = sp;
        return this;
    }

    /** Sets the number of characters the axis leaves room for. */
    public Axis d(int chars) {
        this.maxLabelChars = chars;
        return this;
    }

    /** Sets whether grid lines are drawn at the marks. */
    public Axis a(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

}
