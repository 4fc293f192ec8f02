// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for the HelloCharts library's line: its points and how they are drawn (colour, point
 * shape, points, line, value labels, curved or straight, area filled).
 */
public class Line {

    public final List<PointValue> values;
    public int color = Color.DKGRAY;
    public ValueShape shape = ValueShape.CIRCLE;
    public boolean hasPoints = true;
    public boolean hasLines = true;
    public boolean hasLabels;
    public boolean hasLabelsOnlyForSelected;
    public boolean cubic;
    public boolean filled;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    /** Sets the colour. */
    public Line a(int color) {
        this.color = color;
        return this;
    }

    /** Sets the point shape. */
    public Line a(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    /** Sets whether points are drawn. */
    public Line a(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    /** Sets whether the line between points is drawn. */
    public Line b(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    /** Sets whether every point shows its value. */
    public Line c(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    /** Sets whether only the selected point shows its value. */
    public Line d(boolean onlyForSelected) {
        this.hasLabelsOnlyForSelected = onlyForSelected;
        return this;
    }

    /** Sets whether the line is curved through its points. */
    public Line e(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    /** Sets whether the area under the line is filled. */
    public Line g(boolean filled) {
        this.filled = filled;
        return this;
    }
}
