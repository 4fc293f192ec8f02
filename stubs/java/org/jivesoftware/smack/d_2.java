// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * The part of a connection that does not depend on the transport: collectors, packet listeners
 * and connection listeners, and the delivery of each incoming stanza to them.
 */
public abstract class d_2 {
	protected final g_2 config;
	protected final CopyOnWriteArrayList<m> collectors = new CopyOnWriteArrayList<m>();
	protected final Map<PacketListener, PacketFilter> recvListeners = new ConcurrentHashMap<PacketListener, PacketFilter>();
	protected final CopyOnWriteArrayList<k> connectionListeners = new CopyOnWriteArrayList<k>();
	private final ExecutorService listenerExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "Smack Listener Processor");
		t.setDaemon(true);
		return t;
	});

	protected d_2(g_2 config) {
		this.config = config;
	}

	/** The domain of the service. */
	public String b() {
		return config.a();
	}

	/** The full address the session is bound to, or null before login. */
	public abstract String p();

	public abstract boolean f();

	public abstract boolean g();

	/** Sends a stanza; throws IllegalStateException when not connected. */
	public abstract void a(org.jivesoftware.smack.c.m packet);

	/** Closes the connection. */
	public abstract void k();

	/** A collector for the stanzas that the filter accepts; cancel it when done. */
	public PacketCollector a(PacketFilter filter) {
		PacketCollector collector = new PacketCollector(this, filter);
		collectors.add(collector);
		return collector;
	}

	void removePacketCollector(m collector) {
		collectors.remove(collector);
	}

	public void addPacketListener(PacketListener listener, PacketFilter filter) {
		if (listener == null) {
			throw new NullPointerException("Packet listener is null.");
		}
		recvListeners.put(listener, filter == null ? p -> true : filter);
	}

	public void a(PacketListener listener, PacketFilter filter) {
		addPacketListener(listener, filter);
	}

	public void a(k listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	/** Hands an incoming stanza to the collectors at once and to the listeners on their own thread. */
	protected void processPacket(final org.jivesoftware.smack.c.m packet) {
		if (packet == null) {
			return;
		}
		for (m collector : collectors) {
			collector.a(packet);
		}
		if (packet instanceof Packet) {
			listenerExecutor.submit(() -> {
				for (Map.Entry<PacketListener, PacketFilter> e : recvListeners.entrySet()) {
					if (e.getValue().accept(packet)) {
						try {
							e.getKey().processPacket((Packet) packet);
						} catch (RuntimeException ex) {
							ex.printStackTrace();
						}
					}
				}
			});
		}
	}
}
