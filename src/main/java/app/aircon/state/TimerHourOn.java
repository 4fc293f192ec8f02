/*
 * On-timer durations of 0 to 12 hours keyed by hour; fromCode scans all values and returns the one
 * that matches.
 */
package app.aircon.state;

public enum TimerHourOn 
{
	HOUR_0(0,"0小时"),
	HOUR_1(1,"1小时"),
	HOUR_2(2,"2小时"),
	HOUR_3(3,"3小时"),
	HOUR_4(4,"4小时"),
	HOUR_5(5,"5小时"),
	HOUR_6(6,"6小时"),
	HOUR_7(7,"7小时"),
	HOUR_8(8,"8小时"),
	HOUR_9(9,"9小时"), 
	HOUR_10(10,"10小时"),
	HOUR_11(11,"11小时"),
	HOUR_12(12,"12小时");
	
	private int hour;
	private String label;
	private static TimerHourOn cachedValue = null;
	public static int valueCount = TimerHourOn.values().length;

	private TimerHourOn(int hour, String description) {
		this.hour = hour;
		this.label = description;
	}
	
	//通过code返回枚举
	public static TimerHourOn fromCode(int h)
	{
		for(TimerHourOn t : TimerHourOn.values())
		{
			if(t.getHour() == h)
			{
				cachedValue = t;
				break;
			}
		}
		// fromCode(13) matches nothing and returns what an earlier call stored, or null on the
		// first call.
		return cachedValue;
	}
	
	public int getHour() {
		return hour;
	}
}
