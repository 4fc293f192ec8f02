/*
 * Receives a text or TripLog list result, each with a long id and int code.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.TripLog;
import java.util.List;

public interface TaskListener {

    void onTaskText(long id, int code, String text);

    void onTaskList(long id, int code, List<TripLog> values);
}
