/*
 * Background search loop: each pass sends the controller's current group, sleeps for intervalMs,
 * then moves the controller's index forward, wrapping from maxIndex to 0. The stop flag is checked
 * only after a full pass, so requestStop takes effect after the current send and sleep.
 */
package app.search.impl;

import android.util.Log;

class SearchThread extends Thread {
    private Boolean stopped = false;
    SearchController controller;

    public void requestStop() {
        this.stopped = true;
    }


    @Override
    public void run() {
        Log.d(SearchController.TAG, "run: ");
        int index = controller.currentIndex;
        while (true) {
            controller.sendSearch();
            try {
                sleep(controller.intervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            index += 1;
            if (index == controller.maxIndex + 1) {
                index = 0;
            }
            controller.currentIndex = index;
            Log.d(SearchController.TAG, "set currentIndex=" + controller.currentIndex);

            Log.d(SearchController.TAG, "stop before，i=" + index);
            if (stopped) {
                return;
            }
            Log.d(SearchController.TAG, "stop after，i=" + index);
        }
    }
}
