// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.filter.PacketFilter;

/** Collects the stanzas that its filter accepts until cancelled. */
public class m {
	private static final int MAX_PACKETS = 5000;

	private final PacketFilter filter;
	private final ArrayBlockingQueue<org.jivesoftware.smack.c.m> queue =
			new ArrayBlockingQueue<org.jivesoftware.smack.c.m>(MAX_PACKETS);
	private final d_2 connection;
	private volatile boolean cancelled = false;

	protected m(d_2 connection, PacketFilter filter) {
		this.connection = connection;
		this.filter = filter;
	}

	/** Stops collecting and unregisters from the connection. */
	public void a() {
		if (!cancelled) {
			cancelled = true;
			connection.removePacketCollector(this);
		}
	}

	/** The next stanza, waiting at most timeout ms; null when none came. */
	public org.jivesoftware.smack.c.m a(long timeout) {
		try {
			return queue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** Queues the stanza if the filter accepts it; the oldest goes when the queue is full. */
	void a(org.jivesoftware.smack.c.m packet) {
		if (packet == null || cancelled) {
			return;
		}
		if (filter == null || filter.accept(packet)) {
			while (!queue.offer(packet)) {
				queue.poll();
			}
		}
	}
}
