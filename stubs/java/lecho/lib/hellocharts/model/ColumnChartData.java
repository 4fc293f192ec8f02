// Stands in for the HelloCharts library (line and column charts), drawn plainly.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HelloCharts library's column chart content: column i stands at x = i.
 */
public class ColumnChartData {

    private List<Column> columns = new ArrayList<Column>();

    public void setColumns(List<Column> columns) {
        this.columns = columns != null ? columns : new ArrayList<Column>();
    }

    public List<Column> getColumns() {
        return columns;
    }
}
