// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.model;

/**
 * Stand-in for the HelloCharts library's part of a column: a value and its colour.
 */
public class SubcolumnValue {

    public final float value;
    public final int color;

    public SubcolumnValue(float value, int color) {
        this.value = value;
        this.color = color;
    }
}
