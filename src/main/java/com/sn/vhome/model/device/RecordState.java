/*
 * Recording states parsed from the text codes 0, 1 and 2; other or unparsable input becomes none.
 */
package com.sn.vhome.model.device;

public enum RecordState {

    none, recording, waiting

}
