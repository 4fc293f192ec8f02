/*
 * Checked exception for failed HTTP calls, carrying an integer code that stays -1 unless the
 * two-argument constructor sets it.
 */
package com.sn.vhome.data;

/**自定义异常*/
public class HttpException extends Exception {
	private int code = -1;
	public HttpException() {
		super();
	}
	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(String detailMessage, int code) {
		super(detailMessage);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
