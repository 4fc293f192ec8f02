package org.telnevio.vsip.events;

/**
 * How a transfer was started, reported with its state.
 */
public enum VsipTransferEventTypes {
	BLIND_TRANSFER,//无人增值业务转接
	ATTENDED_TRANSFER,//有人增值业务转接
	CALL_TRANSFER//callflow过程的转接
}
