/*
 * Enum of two outcome values, passed to ToggleCallback.onToggleResult.
 */
package com.sn.vhome.service.callback;

public enum RequestResult {
    getUrlSuccess,
    downloadLogSuccess
}
