/*
 * Constant order matters: the commands send ordinal() cast to byte as the key value.
 */
package app.remote.keys;

public enum RemoteKey {
	POWER, TUP, TDOWN, MODE, FANLEV, AFANDIR, MFANDIR, TIMEON, TIMEOFF, TIMECL, SLEEP, HEAT, STRONG, LIGHT, AIRCLEAR, ECONOMIC;

	private KeyCode keyCode = new KeyCode(ordinal());

}
