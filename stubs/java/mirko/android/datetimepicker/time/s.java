// Stands in for the date-time picker library's time picker, on the platform TimePicker.
package mirko.android.datetimepicker.time;

/**
 * Stand-in for the date-time picker library's listener for a chosen time (shortened name s), as
 * com.sn.vhome.ui.strategy.strategymodify.StrategyTimingTimeSetListener implements it.
 */
public interface s {

    void a(RadialPickerLayout view, int hourOfDay, int minute);
}
