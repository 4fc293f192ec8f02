/*
 * Adds every byte as an unsigned value from 0 to 255, forming a one-byte additive checksum.
 */
package app.aircon.state;

public class Checksum 
{
	public static byte compute(byte[] data)
	{
		Integer sum = 0; 
		Integer v = 0;
		for(byte i : data)
		{
			v = Checksum.unsignedValue(i);
			sum += v;
		}
		
		// Only the low eight bits remain: bytes 200 and 100 sum to 300, returned as 44.
		return sum.byteValue();
	}
	
	public static int unsignedValue(byte b) 
	{
		return b & 0xff; //0xff的作用是把high数据清零，只保留有效数据  
	}
}
