// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.e;

import lecho.lib.hellocharts.model.i;

/**
 * Stand-in for the HelloCharts library's listener for a tapped line point, under its shortened
 * name (as com.sn.vhome.ui.ne500.AirQualityChartListener implements it): a(line, point, value) on
 * selection, a() on deselection.
 */
public interface e {

    void a();

    void a(int lineIndex, int pointIndex, i value);
}
