/*
 * Declares an empty class with only a no-argument constructor and no state.
 */
package com.sn.vhome.ui.ipc;

class IpcEmptyHolder {

    IpcEmptyHolder() {
    }
}
