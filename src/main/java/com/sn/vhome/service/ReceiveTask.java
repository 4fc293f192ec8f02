/*
 * Receive loop that runs on its own thread while the service is not stopped. It takes packets from
 * the shared SsdpClient, parses each into an SsdpResponse, logs it line by line, drops repeats and
 * passes the rest to NsdpService.dispatchMessage. A null packet on a disconnected socket leads to
 * a reopen attempt after 2 seconds. A parse failure skips only that packet. Any other exception
 * ends the loop and, unless the service is stopped, starts ReconnectionThread, which starts a new
 * ReceiveTask once the socket is back.
 */
package com.sn.vhome.service;

import com.sn.vhome.ssdp.SsdpClient;
import com.sn.vhome.ssdp.SsdpParseException;
import com.sn.vhome.ssdp.SsdpParser;
import com.sn.vhome.ssdp.SsdpResponse;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.DatagramPacket;

class ReceiveTask implements Runnable {

	final NsdpService service;

	ReceiveTask(NsdpService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			while (!service.stopped) {

				DatagramPacket packet = NsdpService.nsdpManager.receive();
				if (packet == null) {
					if (!NsdpService.nsdpManager.isConnected()) {

						Logger.debug(NsdpService.TAG,
								"recreate Nsdp isConnected false");
						// The connection is checked again 2 s later, so it gets a chance to
						// recover before the socket is reopened.
						Thread.sleep(2000);

						if (!NsdpService.nsdpManager.isConnected()) {
							SsdpClient.open();
							Logger.debug(NsdpService.TAG,
									"recreate Nsdp Socket");
							service.onNetworkReset();
						}
					}
					continue;
				}

				SsdpResponse response;

				try {
					response = SsdpParser.parse(packet);
				} catch (SsdpParseException parseError) {
					parseError.printStackTrace();
					continue;
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				// Decoded with the platform default charset and used only for logging; the parsed
				// response is what gets dispatched.
				String receivemessage = new String(packet.getData(), 0,
						packet.getLength());
				if (receivemessage != null) {
					for (String s : receivemessage.split("\n")) {
						Logger.debug(NsdpService.TAG, "receiveMessage : " + s);
					}
				}

				if (service.isRepeatedMessage(response)) {
					Logger.debug(NsdpService.TAG, "isRepetitionMsg： true");
					continue;
				}
				Logger.debug(NsdpService.TAG, "isRepetitionMsg： false");
				service.dispatchMessage(response);
			}
		} catch (IOException e) {
			if (!service.stopped)
				service.startReconnectionThread();
			e.printStackTrace();

		} catch (Exception e) {
			if (!service.stopped)
				service.startReconnectionThread();
			e.printStackTrace();
		}
	}
}
