/*
 * Handles the confirm click of the media calendar dialog. It reads the selected date, hour and
 * minute from the dialog's three wheels and turns the time into seconds of the day. It then either
 * reuses the current calendar day or requests playback for another day through the dialog's nexus
 * service, sets an OK result and closes the dialog. All state lives on the dialog; this listener
 * only reads its fields and calls its methods.
 */
package com.sn.vhome.ui.ipc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.text.ParseException;

class CalendarPickClickListener implements View.OnClickListener {
    final DialogMediaCalendarPick calendarDialog;

    CalendarPickClickListener(DialogMediaCalendarPick pick) {
        this.calendarDialog = pick;
    }

    @Override
    public void onClick(View v) {
        // Clicks that checkClickInterval rejects, such as ones that come too soon after the last,
        // do nothing at all.
        if(this.calendarDialog.checkClickInterval()) {
            String date = this.calendarDialog.dateWheel.getAdapter().getItem(this.calendarDialog.dateWheel.getCurrentItem());
            String dateStr = null;

            try {
                // If parsing fails, dateStr stays null, so no request is sent and no result is
                // set, but the dialog still finishes below.
                dateStr = this.calendarDialog.toCompactFormat(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int hour = 0;
            int min = 0;

            int calendarSec;
            try {
                hour = Integer.valueOf(this.calendarDialog.hourWheel.getAdapter().getItem(this.calendarDialog.hourWheel.getCurrentItem())).intValue();
                min = Integer.valueOf(this.calendarDialog.minuteWheel.getAdapter().getItem(this.calendarDialog.minuteWheel.getCurrentItem())).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Seconds since midnight: hour 13 and minute 5 give (13*60+5)*60 = 47100. If the hour
            // item is not numeric, both values stay 0; if only the minute fails, the parsed hour
            // is kept.
            calendarSec = (hour * 60 + min) * 60;
            if(dateStr != null) {
                Intent resultIntent = null;
                int taskRtn;
                // On the day already shown, only the offset in seconds is returned, with the stop
                // flag false. A playback request is sent first only when calendarIndexIsNull is
                // set.
                if(dateStr.equals(this.calendarDialog.calendarDay)) {
                    if(this.calendarDialog.calendarIndexIsNull) {
                        taskRtn = this.calendarDialog.nexusService.requestCalendarPlayback(this.calendarDialog.nid, this.calendarDialog.did, this.calendarDialog.subDid, dateStr, (long)calendarSec);
                        this.calendarDialog.showTaskFailure(taskRtn);
                    }

                    resultIntent = new Intent();
                    resultIntent.putExtra("INTENT_CALENDAR_SEC", calendarSec);
                    resultIntent.putExtra("ON_ACTIVITY_FOR_RESULT_IS_STOP", false);
                    this.calendarDialog.setResult(Activity.RESULT_OK, resultIntent);
                } else {
                    // Another day always needs a new playback request. Its result carries no
                    // seconds extra and sets ON_ACTIVITY_FOR_RESULT_IS_STOP to true.
                    taskRtn = this.calendarDialog.nexusService.requestCalendarPlayback(this.calendarDialog.nid, this.calendarDialog.did, this.calendarDialog.subDid, dateStr, (long)calendarSec);
                    this.calendarDialog.showTaskFailure(taskRtn);
                    resultIntent = new Intent();
                    resultIntent.putExtra("ON_ACTIVITY_FOR_RESULT_IS_STOP", true);
                    this.calendarDialog.setResult(Activity.RESULT_OK, resultIntent);
                }
            }

            this.calendarDialog.finish();
        }
    }
}
