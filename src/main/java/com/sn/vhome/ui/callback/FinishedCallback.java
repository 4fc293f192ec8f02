/*
 * Callback with one no-argument notice, onFinished.
 */
package com.sn.vhome.ui.callback;

public interface FinishedCallback {

    void onFinished();

}
