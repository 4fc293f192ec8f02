// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.model;

/**
 * Stand-in for the HelloCharts library's chart point under its shortened name (as
 * com.sn.vhome.ui.ne500.AirQualityChartListener receives it): an x and a y value. PointValue is the
 * same point under its full name.
 */
public class i {

    public final float x;
    public final float y;

    i(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "PointValue [x=" + x + ", y=" + y + "]";
    }
}
