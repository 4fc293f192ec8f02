// Stands in for the date-time picker library's time picker, on the platform TimePicker.
package mirko.android.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Stand-in for the date-time picker library's time-picker dialog (shortened name l): a dialog
 * holding a RadialPickerLayout, opened at the time given to a(); its OK button hands the chosen
 * hour and minute to the listener.
 */
public class l extends DialogFragment {

    private s listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;

    /** Makes a picker opened at hourOfDay:minute. */
    public static l a(s listener, int hourOfDay, int minute, boolean is24HourMode) {
        // These fields are never saved to a Bundle, so a recreated dialog opens at 0:00 in 12-hour
        // mode, unlike the library's dialog, which restores them.
        l dialog = new l();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity(), hourOfDay, minute, is24HourMode);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        hourOfDay = layout.getHours();
                        minute = layout.getMinutes();
                        if (listener != null) {
                            listener.a(layout, hourOfDay, minute);
                        }
                    }
                })
                .create();
    }
}
