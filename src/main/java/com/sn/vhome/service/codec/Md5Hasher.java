package com.sn.vhome.service.codec;

import java.security.MessageDigest;

public class Md5Hasher {
	
	private static Md5Hasher instance = null;
	private static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	
	
	public static Md5Hasher getInstance(){
		if(instance == null){
			instance = new Md5Hasher();
		}
		return instance;
	}
	
	/** 
	 * Convert bytes to a hex string
	 * 
	 * @param bytes
	 *            the bytes. 
	 * @return the string.
	 */
	private String toHex(byte[] bytes) {
		char[] chars = new char[32];
		int k = 0;

		for (int i = 0; i < 16; i++) {
			byte b = bytes[i];
			chars[k++] = HEX_DIGITS[b >>> 4 & 0xF];
			chars[k++] = HEX_DIGITS[b & 0xF];
		}

		return new String(chars);
	}
	
	/** 
	 * Digest for string. 
	 * 
	 * @param s the string.
	 * @return the hex string.
	 */
	public String md5(String s) {
		try {
			byte[] btInput = s.getBytes();
			// 获得摘要算法的 MessageDigest对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] bytes = mdInst.digest();
			return toHex(bytes);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
}
