/*
 * Converts byte arrays to uppercase hex strings, two characters per byte, and parses such strings
 * back into bytes.
 */
package app.aircon.state;

public class HexCodec 
{
	//对字节数组的每一个字节进行16进制处理，得到一个大写的十六进制字符串
	public static String encode(byte[] data)
	{
		String str  = "";
		StringBuilder sb = new StringBuilder(str);
		// Null or empty input yields null rather than an empty string.
		if((data == null) || (data.length <= 0))
		{
			str = null;
		}
		else
		{
			for(int i=0; i<data.length; i++)
			{
				int v = data[i]&0xFF;
				String hv = Integer.toHexString(v).toUpperCase();
				// Single-digit values get a leading zero, so byte 0x0A becomes "0A", not "A".
				if(hv.length() < 2)	//填充0
				{
					sb.append(0); 
				}
				sb.append(hv);
			}
			
			str = sb.toString();
		}
		
		return str;
	}
	
	//encode的另一个名字
	public static String toHex(byte[] data)
	{
		return encode(data);
	}
	
	//把十六进制串转为字节数组
	public static byte[] toBytes(String hex)
	{
		byte[] value = new byte[hex.length()/2]; 
		String high;
		
		Integer temp; 
		
		for(int i=0,len=hex.length(); i<len; i+=2)
		{
			//每两个字符描述一个字节
			high = "" + hex.charAt(i) + hex.charAt(i+1);
			temp = Integer.parseInt(high,16);
			// byteValue wraps values above 127, so "FF" parses to 255 and is stored as -1.
			value[i/2] = temp.byteValue();	//十六进制转字节
		} 
		
		return value;
	}
	
}
