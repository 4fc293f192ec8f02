/*
 * Maps codes 0 to 32 onto set points of 16 to 48 degrees Celsius, each label being the code plus
 * 16; fromCode finds an entry by its code.
 */
package app.aircon.state;

public enum Temperature 
{
	TEMPERTURE_0(0,"16摄氏度"),
	TEMPERTURE_1(1,"17摄氏度"),
	TEMPERTURE_2(2,"18摄氏度"),
	TEMPERTURE_3(3,"19摄氏度"),
	TEMPERTURE_4(4,"20摄氏度"),
	TEMPERTURE_5(5,"21摄氏度"),
	TEMPERTURE_6(6,"22摄氏度"),
	TEMPERTURE_7(7,"23摄氏度"),
	TEMPERTURE_8(8,"24摄氏度"),
	TEMPERTURE_9(9,"25摄氏度"),
	TEMPERTURE_10(10,"26摄氏度"),
	TEMPERTURE_11(11,"27摄氏度"),
	TEMPERTURE_12(12,"28摄氏度"),
	TEMPERTURE_13(13,"29摄氏度"),
	TEMPERTURE_14(14,"30摄氏度"),
	TEMPERTURE_15(15,"31摄氏度"),
	TEMPERTURE_16(16,"32摄氏度"),
	TEMPERTURE_17(17,"33摄氏度"),
	TEMPERTURE_18(18,"34摄氏度"),
	TEMPERTURE_19(19,"35摄氏度"),
	TEMPERTURE_20(20,"36摄氏度"),
	TEMPERTURE_21(21,"37摄氏度"),
	TEMPERTURE_22(22,"38摄氏度"),
	TEMPERTURE_23(23,"39摄氏度"),
	TEMPERTURE_24(24,"40摄氏度"),
	TEMPERTURE_25(25,"41摄氏度"),
	TEMPERTURE_26(26,"42摄氏度"),
	TEMPERTURE_27(27,"43摄氏度"),
	TEMPERTURE_28(28,"44摄氏度"),
	TEMPERTURE_29(29,"45摄氏度"),
	TEMPERTURE_30(30,"46摄氏度"),
	TEMPERTURE_31(31,"47摄氏度"),
	TEMPERTURE_32(32,"48摄氏度");
	
	private int code;
	private String label;
	/**
	 * Shared by all fromCode calls and updated only on a match, so an unknown code returns the
	 * previous match, or null if nothing has matched yet.
	 */
	private static Temperature cachedValue = null;
	/**
	 * Equals 33, one for each code from 0 to 32.
	 */
	public static int valueCount = Temperature.values().length;

	private Temperature(int code, String description) {
		this.code = code;
		this.label = description;
	}
	
	//通过code返回枚举
	public static Temperature fromCode(int nCode)
	{
		for(Temperature t : Temperature.values())
		{
			if(t.getCode() == nCode)
			{
				// Example: fromCode(9) stores and returns TEMPERTURE_9 (25 degrees); a later
				// fromCode(40) matches nothing and returns TEMPERTURE_9 again.
				cachedValue = t;
				break;
			}
		}
		return cachedValue;
	}
	
	public int getCode() 
	{
		return code;
	}

	public int getValue()
	{
		return getCode();
	}
}
