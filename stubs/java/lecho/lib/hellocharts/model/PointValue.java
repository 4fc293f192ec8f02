// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.model;

/**
 * Stand-in for the HelloCharts library's point of a line: an x and a y value (see i, the same
 * point under its shortened name).
 */
public class PointValue extends i {

    public PointValue(float x, float y) {
        super(x, y);
    }
}
