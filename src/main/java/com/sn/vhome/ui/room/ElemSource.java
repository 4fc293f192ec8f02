/*
 * Decides whether SaveElemListener takes the appliance from the appliance list or from the
 * record's code.
 */
package com.sn.vhome.ui.room;

enum ElemSource {
    elem, device
}
