/*
 * Converts between byte arrays and uppercase hex strings with every byte XORed by 0xaa in both
 * directions, so fromHexString undoes toHexString.
 */
package com.sn.vhome.utils;

public class HexUtils {

	/**
	 * 字符到二进制转换
	 */
	private static byte charToNibble(char c) {
		// Gives the digit's position in the uppercase digit string, or -1 for any other character.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * 转换成16进制字符串
	 */
	public static String toHexString(byte []buf) {
		return toXorHexString(buf, (byte)0xaa);
	}

	/**
	 * 异或后转换成16进制字符串
	 */
	public static String toXorHexString(byte []buf, byte xorValue ) {
		StringBuilder sbuilder = new StringBuilder("");

		// Null or empty input gives null, not an empty string.
		if(buf != null && buf.length > 0){
			for(int i=0;i< buf.length;i++){
				sbuilder.append(String.format("%02X", (byte)(buf[i] ^ xorValue )));
			}
			return sbuilder.toString();
		}

		return null;
	}

	/**
	 * 用十六进制字符串构建数组
	 */
	public static byte[] fromHexString(String s) {
		int len;
		byte[] data = null;
		int i, h, l;

		if(s != null && !s.equals("")){
			s = s.toUpperCase();
			// Only full pairs are read, so an odd trailing character is dropped; e.g. ABC yields
			// one byte.
			len = s.length() / 2;
			char[] chars = s.toCharArray();
			data = new byte[len];

			for (i = 0; i < len; i++) {
				h = (charToNibble(chars[i * 2]) << 4);
				l = charToNibble(chars[i * 2 + 1]);
				data[i] = (byte) ((h | l) ^ 0xaa );
			}
		}

		return data;
	}
	
}
