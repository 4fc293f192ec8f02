package com.sn.vhome.widgets.dialog;

/**
 * Told which of a dialog's two buttons was pressed.
 */
public interface ConfirmListener {

    void onCancel();

    void onConfirm();
}
