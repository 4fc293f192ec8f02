// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries (dropping the least recently used) and forgets an
 * entry maxLifetime ms after it was put.
 */
public class Cache<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;

	private final int maxSize;
	private final long maxLifetime;
	private final Map<Object, Long> putTimes = new LinkedHashMap<Object, Long>();

	public Cache(int maxSize, long maxLifetime) {
		super(16, 0.75f, true);
		this.maxSize = maxSize;
		this.maxLifetime = maxLifetime;
	}

	@Override
	public synchronized V put(K key, V value) {
		putTimes.put(key, System.currentTimeMillis());
		return super.put(key, value);
	}

	@Override
	public synchronized V get(Object key) {
		Long time = putTimes.get(key);
		// Only this key's age is checked here, whereas the library purges every expired entry on
		// each call, including size.
		if (time != null && maxLifetime > 0 && System.currentTimeMillis() - time > maxLifetime) {
			remove(key);
			return null;
		}
		return super.get(key);
	}

	@Override
	public synchronized V remove(Object key) {
		putTimes.remove(key);
		return super.remove(key);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		if (maxSize >= 0 && size() > maxSize) {
			putTimes.remove(eldest.getKey());
			return true;
		}
		return false;
	}
}
