/*
 * Keeps the failure test for submitted requests identical to ResultCodes.isError.
 */
package com.sn.vhome.utils;

/**
 * 提交请求的返回码，与 ResultCodes 相同
 */
public class RequestResultCode {

	public static boolean isFailure(int code) {
		return ResultCodes.isError(code);
	}
}
