// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.listener;

import lecho.lib.hellocharts.model.PointValue;

/**
 * Stand-in for the HelloCharts library's listener for a tapped line point.
 */
public interface LineChartOnValueSelectListener {

    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    void onValueDeselected();
}
