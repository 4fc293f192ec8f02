// Stands in for a gateway on the phone's network answering the app's NSDP search (a host), for tests only.
package host;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Listens on port 1901 of one loopback address (the app's socket holds the port on all of them,
 * so both reuse it) and answers each "M-SEARCH" of the app, to the sender, with
 * "HTTP/1.1 200 OK", its address (HOST), device id (USN), the search's serial number (SN) and its
 * MODEL: name, device type code, hardware and software version, network id and whether it is owned.
 */
public class NsdpDevice {
	private final String address, did, name, nid;
	private final int type;
	private DatagramSocket socket;
	/** host:port of the device's HTTP interface that HOST names; its search port until web() tells it */
	private String web;
	private boolean owned = true;

	public NsdpDevice(String address, String did, String name, int type, String nid) {
		this.address = address;
		this.did = did;
		this.name = name;
		this.type = type;
		this.nid = nid;
		this.web = address + ":1901";
	}

	/** The host:port of the device's HTTP interface (e.g. a CameraHost's), which its answer names. */
	public void web(String hostPort) {
		this.web = hostPort;
	}

	/** Whether the device answers that it has an owner (a new device has none). */
	public void setOwned(boolean owned) {
		this.owned = owned;
	}

	public void start() throws IOException {
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName(address), 1901));
		final DatagramSocket listening = socket;
		Thread t = new Thread(() -> {
			byte[] buf = new byte[1024];
			while (!listening.isClosed()) {
				try {
					DatagramPacket in = new DatagramPacket(buf, buf.length);
					listening.receive(in);
					String search = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
					if (search.startsWith("M-SEARCH")) {
						byte[] out = answer(search).getBytes(StandardCharsets.UTF_8);
						listening.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "NsdpDevice " + did);
		t.setDaemon(true);
		t.start();
	}

	private String answer(String search) throws IOException {
		String sn = "";
		for (String line : search.split("\r\n")) {
			if (line.toUpperCase().startsWith("SN:")) {
				sn = line.substring(3).trim();
			}
		}
		return "HTTP/1.1 200 OK\r\n" + "HOST: " + web + "\r\n" + "USN: " + did + "\r\n"
				+ "MODEL: dn=" + URLEncoder.encode(name, "UTF-8") + "&dt=" + type + "&hw=G1&sw=V1.0.2&nid=" + nid + "&owned=" + (owned ? 1 : 0) + "\r\n"
				+ "SN: " + sn + "\r\n\r\n";
	}

	private int events;

	/**
	 * An event of the device told on the phone's network (NOTIFY with NTS, its USN and MODEL, e.g.
	 * "ir:study" with "did=<sub-device>&val=<learned code>"), sent to the app's NSDP port here.
	 */
	public synchronized void notify(String nts, String model) throws IOException {
		byte[] out = ("NOTIFY * HTTP/1.1\r\n" + "HOST: " + web + "\r\n" + "NTS: " + nts + "\r\n" + "USN: " + did + "\r\n"
				+ "MODEL: " + model + "\r\n" + "SN: " + (++events) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(out, out.length, InetAddress.getByName("127.0.0.1"), 1901));
	}

	public void stop() {
		if (socket != null) {
			socket.close();
		}
	}
}
