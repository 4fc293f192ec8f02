/*
 * Builds a numeric range on demand without storing it. Index i maps to min + i, so min 0 and max
 * 59 give 60 items, with index 5 shown as "5", or as "05" with the format "%02d".
 */
package com.sn.vhome.widgets.timeselection;

/**
 * The whole numbers from min to max, each formatted with the given format (plain by default).
 */
public class NumberWheelAdapter implements TimeWheelAdapter<String> {

    private final int min;

    private final int max;

    private final String format;

    public NumberWheelAdapter(int min, int max) {
        this(min, max, null);
    }

    public NumberWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int getItemCount() {
        // Both ends are included, hence the plus one.
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        int value = min + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getMaximumLength() {
        // Only the two end values are measured. With min -5 and max 10 both texts have length 2,
        // and the negative min adds one, giving 3.
        int length = Math.max(getItem(0).length(), getItem(getItemCount() - 1).length());
        return min < 0 ? length + 1 : length;
    }
}
