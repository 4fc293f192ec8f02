/*
 * Grid layout helpers that work from a zero-based item index and a column count. updateVisibility
 * uses them to hide the right spot in the last column and the right line in the last row. A column
 * count of zero throws ArithmeticException.
 */
package com.sn.vhome.utils;

import android.view.View;
import android.widget.EditText;

public class LayoutUtil {

    public static void updateVisibility(int columns, int totalItems, int index, View rightSpot, View rightLine) {
        if (isLastInRow(columns, index)) {
            rightSpot.setVisibility(View.GONE);
        } else {
            rightSpot.setVisibility(View.VISIBLE);
        }
        if (isLastRowItem(columns, totalItems, index)) {
            rightLine.setVisibility(View.GONE);
        } else {
            rightLine.setVisibility(View.VISIBLE);
        }
    }
    
    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    public static boolean isLastInRow(int columns, int index) {
        // Example: with 3 columns, index 2 gives 3 % 3 == 0, so it is last in its row.
        return (index + 1) % columns == 0;
    }

    public static boolean isLastRowItem(int columns, int totalItems, int index) {
        if (totalItems % columns == 0) {
            // Example: 6 items in 3 columns is an exact fit, so indexes 3 to 5 (index + 1 > 3)
            // form the last row.
            return index + 1 > ((totalItems / columns) - 1) * columns ? true : false;
        }
        // Example: 7 items in 3 columns leaves a partial row; only index 6 (index + 1 > 6) is in
        // it.
        return index + 1 > (totalItems / columns) * columns ? true : false;
    }
}
