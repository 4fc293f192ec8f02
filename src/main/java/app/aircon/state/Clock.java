/*
 * Reads the current hour (0 to 23) and minute from a fresh calendar, and holds two fixed device
 * types and a shared region that starts as null.
 */
package app.aircon.state;

import com.ds.remote.Device.DEVICE_TYPE;

import java.util.Calendar;

public class Clock 
{
	public final static  DEVICE_TYPE atvDeviceType =DEVICE_TYPE.C_ATV_DEVICE;
	public final static  DEVICE_TYPE ctvDeviceType =DEVICE_TYPE.C_CTV_DEVICE;
	public static Region                  region;
	
	public static int getHour()
	{
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	
	public static int getMinute()
	{
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
}
