/*
 * Classifies a task result code: only 0 counts as success, so every other code, negative ones
 * included, is an error.
 */
package com.sn.vhome.utils;

/**
 * 提交任务的返回码：0 为成功，其余为错误（2 无网络，3 无服务，6 请求过频，4 及以上为设备状态）
 */
public class ResultCodes {

	public static boolean isError(int code) {
		return code != 0;
	}
}
