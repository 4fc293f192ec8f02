/*
 * Holds the int code given at construction; RemoteKey passes each ordinal.
 */
package app.remote.keys;

public class KeyCode {
	private int code;

	public KeyCode(int code) {
		this.code = code;
	}
	
	
}
