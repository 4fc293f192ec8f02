// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.model;

/**
 * Stand-in for the HelloCharts library's shape of a line's points.
 */
public enum ValueShape {
    /**
     * HelloCharts also has SQUARE and DIAMOND.
     */
    CIRCLE
}
