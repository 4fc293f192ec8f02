/*
 * Two-state on/off setting whose code is 0 for off and 1 for on; getValue returns that code.
 */
package app.aircon.state;

public enum StrongMode
{
	STRONG_OFF(0,"关"),
	STRONG_ON(1,"开");

	private int code;
	private String label;
	private static StrongMode cachedValue = null;
	public static int valueCount = StrongMode.values().length;

 
	private StrongMode(int code, String description) {
		this.label = description;
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}

	public int getValue() {
		return getCode();
	}
}
