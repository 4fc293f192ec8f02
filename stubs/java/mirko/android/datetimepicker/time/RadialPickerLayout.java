// Stands in for the date-time picker library's time picker, on the platform TimePicker.
package mirko.android.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * Stand-in for the date-time picker library's clock-face picker. It holds the platform's
 * TimePicker (a clock face on current Android) and reads the hour and minute from it.
 */
public class RadialPickerLayout extends FrameLayout {

    final TimePicker picker;

    RadialPickerLayout(Context context, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);
        // Holds the platform TimePicker instead of drawing the library's own clock face.
        picker = new TimePicker(context);
        picker.setIs24HourView(is24HourMode);
        picker.setHour(hourOfDay);
        picker.setMinute(minute);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public int getHours() {
        return picker.getHour();
    }

    public int getMinutes() {
        return picker.getMinute();
    }
}
