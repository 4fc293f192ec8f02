/*
 * Which timers exist, coded 0 to 3: none, on-timer only, off-timer only, or both; fromCode maps a
 * code back to its entry.
 */
package app.aircon.state;

public enum TimerSlotB {
	T4_NOTIME(0,"没有定时"),
	T4_TIMEON(1,"有定开"),
	T4_TIMEOFF(2,"有定关"),	
	T4_TIMEONOFF(3,"同时有定开定关");
	
	private static TimerSlotB cachedValue = null;
	private int code;
	private String label;
	public static int valueCount = TimerSlotB.values().length;

	private TimerSlotB(int code,String description)
	{
		this.code = code;
		this.label = description; 
	}
	
	//通过code返回枚举
	public static TimerSlotB fromCode(int nCode)
	{
		for(TimerSlotB t : TimerSlotB.values())
		{
			if(t.getCode() == nCode)
			{
				cachedValue = t;
				break;
			}
		}
		// A code outside 0 to 3 yields the last match, or null if none has matched.
		return cachedValue;
	}
	
	public int getCode()
	{
		return this.code;
	}
}
