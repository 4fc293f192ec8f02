/*
 * Progress of a transfer: completed, still ongoing, or failed.
 */
package org.telnevio.vsip.events;

public enum VsipTransferEventState {
	XFER_TRANSFER_OK,
	XFER_TRANSFER_ONGOING,
	XFER_TRANSFER_Fail
}
