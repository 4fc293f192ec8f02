// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.gesture;

/**
 * Stand-in for the HelloCharts library's zoom directions.
 */
public enum ZoomType {
    /**
     * HORIZONTAL and VERTICAL, found in HelloCharts, are missing here.
     */
    HORIZONTAL_AND_VERTICAL
}
