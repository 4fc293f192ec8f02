/*
 * Two timer states: code 0 means no timer, 1 means a timer is set; valueCount is 2.
 */
package app.aircon.state;

public enum TimerMode 
{
	TIME_OFF(0,"无定时"),
	TIME_ON(1,"有定时");
	
	private int code;
	private String label;
	private static TimerMode cachedValue = null;
	public static int valueCount = TimerMode.values().length;

	private TimerMode(int code, String description) {
		this.label = description;
		this.code = code;
	}
}
