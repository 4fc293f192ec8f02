/*
 * Receives messages for the calendar pick dialog on the handler's thread. Message 253 closes the
 * dialog and 254 shows an optional error text. Message 255 brings a list of dates to add to the
 * date wheel. Both 254 and 255 clear the dialog's loadingMore flag.
 */
package com.sn.vhome.ui.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

class CalendarPickHandler extends Handler {
    final DialogMediaCalendarPick calendarPickDialog;

    CalendarPickHandler(DialogMediaCalendarPick pick) {
        this.calendarPickDialog = pick;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 253:
                this.calendarPickDialog.finish();
                return;
            case 254:
                this.calendarPickDialog.loadingMore = false;
                if(msg.obj != null) {
                    this.calendarPickDialog.showToastText((String)msg.obj);
                }

                return;
            case 255:
                Bundle data = msg.getData();
                if(msg.obj != null && data != null) {
                    List dateList = (List)msg.obj;
                    if(dateList.size() > 0) {
                        // fillDates returns an index, and the wheel is moved to that item right
                        // after the fill.
                        int endIndex = this.calendarPickDialog.fillDates(dateList, false);
                        this.calendarPickDialog.dateWheel.setCurrentItem(endIndex);
                    } else {
                        // An empty list clears firstLoad instead; a null obj or a missing Bundle
                        // skips both branches.
                        this.calendarPickDialog.firstLoad = false;
                    }
                }

                this.calendarPickDialog.loadingMore = false;
                return;
        }
    }
}
