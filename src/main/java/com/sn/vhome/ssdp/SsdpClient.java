/*
 * Sends and receives nsdp datagrams over one UDP socket bound to port 1901. The socket, the target
 * address and the connected flag are static fields shared by every caller. getInstance opens the
 * socket on first use and reopens it after close. reset also drops the instance, so the next
 * getInstance builds a new one.
 */
package com.sn.vhome.ssdp;

import com.sn.vhome.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SsdpClient {
	private static final String TAG = SsdpClient.class.getCanonicalName();

	private static SsdpClient instance = null;
	private static DatagramSocket socket = null;
	private static InetAddress multicastAddress;
	private static boolean connected = false;

	private SsdpClient() {
		open();
	}

	public static SsdpClient getInstance() {
		if (instance == null) {
			instance = new SsdpClient();
		} else if (socket == null) {
			open();
		}
		return instance;
	}

	public static boolean open() {
		try {
			// Created unbound so that address reuse can be turned on before bind, which lets other
			// sockets share port 1901.
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(1901));
			LogUtils.debug(TAG, "REUSEADDR is enabled: " + socket.getReuseAddress());
			// Despite the name this is the limited broadcast address, not a multicast group; the
			// property vhome.nsdp.address names another one (the tests: a device on this machine).
			multicastAddress = InetAddress.getByName(System.getProperty("vhome.nsdp.address", "255.255.255.255"));
			connected = true;
		} catch (IOException e) {
			// On failure the partly set up socket is closed and set to null, so the next
			// getInstance call tries open again.
			if (socket != null) {
				socket.close();
				socket = null;
			}
			connected = false;
			LogUtils.error(TAG, e.getMessage());
		} catch (Exception e) {
			if (socket != null) {
				socket.close();
				socket = null;
			}
			connected = false;
			LogUtils.error(TAG, e.getMessage());
		}
		return connected;
	}

	public void send(String messageToSend) throws IOException {
		// Sent to port 1901 at the address chosen in open; a closed client throws a plain
		// IOException instead of sending.
		DatagramPacket sendPacket = new DatagramPacket(messageToSend.getBytes(), messageToSend.length(), multicastAddress, 1901);

		if (connected && socket != null) {
			socket.send(sendPacket);
		} else {
			throw new IOException();
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public DatagramPacket receive() throws IOException {
		DatagramPacket packet = null;
		// Blocks until a datagram arrives and returns null when closed; any part of a datagram
		// beyond 1024 bytes is lost.
		if (connected && socket != null) {
			byte[] recevBuf = new byte[1024];
			packet = new DatagramPacket(recevBuf, recevBuf.length);
			socket.receive(packet);
		}
		return packet;
	}

	public void close() {
		if (socket != null) {
			socket.close();
			socket = null;
			connected = false;
		}
	}
	
	public void reset() {
		if (socket != null) {
			socket.close();
			socket = null;
			connected = false;
		}
		instance = null;
	}

}
