// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.model;

import java.util.List;

/**
 * Stand-in for the HelloCharts library's column: its parts, drawn side by side.
 */
public class Column {

    public final List<SubcolumnValue> values;

    public Column(List<SubcolumnValue> values) {
        this.values = values;
    }
}
