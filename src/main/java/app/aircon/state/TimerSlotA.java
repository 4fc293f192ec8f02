/*
 * Seven timer-progress states coded 0 to 6: none, on- or off-timer opened, waiting for on or off,
 * and on or off cancelled.
 */
package app.aircon.state;

public enum TimerSlotA
{
    T7_NOTIME(0, "没有定时"),
    T7_TIMEONP(1, "打开定开"),
    T7_TIMEOFFP(2, "打开定关"),
    T7_TIMEONW(3, "等待定开状态"),
    T7_TIMEOFFW(4, "等待定关状态"),
    T7_TIMEONCL(5, "取消定开"),
    T7_TIMEOFFCL(6, "取消定关");
	
	private int code;
	private String label;
	private static TimerSlotA cachedValue = null;
	public static int valueCount = TimerSlotA.values().length;
	
	private TimerSlotA(int code, String description) 
	{
		this.label = description;
		this.code = code;
	}
 	
	//通过code返回枚举
	public static TimerSlotA fromCode(int nCode)
	{
		for(TimerSlotA t : TimerSlotA.values())
		{
			if(t.getCode() == nCode)
			{
				cachedValue = t;
				break;
			}
		}
		// Codes outside 0 to 6 return the previous match, because cachedValue is shared across
		// calls.
		return cachedValue;
	}
	 
	public int getCode() 
	{
		return code;
	}
	
}
