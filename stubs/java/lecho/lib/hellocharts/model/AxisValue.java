// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.model;

/**
 * Stand-in for the HelloCharts library's axis mark: a value on the axis and the label shown there.
 */
public class AxisValue {

    public final float value;
    public String label;

    public AxisValue(float value) {
        this.value = value;
        this.label = String.valueOf(value);
    }

    /** Sets the label. */
    public AxisValue a(String label) {
        this.label = label;
        return this;
    }

}
