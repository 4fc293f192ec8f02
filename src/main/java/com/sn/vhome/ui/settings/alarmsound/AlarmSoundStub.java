/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.sn.vhome.ui.settings.alarmsound;

class AlarmSoundStub {
}
