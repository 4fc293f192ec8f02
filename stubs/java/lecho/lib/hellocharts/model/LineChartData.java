// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.model;

import java.util.List;

/**
 * Stand-in for the HelloCharts library's line chart content: the lines, the bottom, left and right
 * axes, and the base value that filled areas reach down to.
 */
public class LineChartData {

    public final List<Line> lines;
    public Axis axisXBottom;
    public Axis axisYLeft;
    public Axis axisYRight;
    public float baseValue;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    /** Sets the bottom axis. */
    public void a(Axis axis) {
        this.axisXBottom = axis;
    }

    /** Sets the left axis. */
    public void b(Axis axis) {
        this.axisYLeft = axis;
    }

    /** Sets the right axis. */
    public void c(Axis axis) {
        this.axisYRight = axis;
    }

    /** Sets the base value; Float.NEGATIVE_INFINITY fills down to the viewport's bottom. */
    public void b(float baseValue) {
        this.baseValue = baseValue;
    }
}
