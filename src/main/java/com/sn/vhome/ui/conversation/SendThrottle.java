package com.sn.vhome.ui.conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-key send throttle: a key passes on first use or when at least a minute separates calls. The
 * static map is not synchronized.
 */
public class SendThrottle {
  public static Map<String, Long> cache = new HashMap<String, Long>();
  public static final Long INTERVAL_MS = 1000 * 60l;
  
  public static long getElapsed(String key, long now) {
    if (!cache.containsKey(key)) {
      return 0;
    }
    return now - cache.get(key);
  }
  
  /**
   * Clears cache
   */
  public static void clear() {
    while (cache.size() != 0) {
      cache.clear();
    }
  }
  
  /**
   * Returns true if the time since the last call for the key is zero or at least INTERVAL_MS.
   * Always stores the given time in the cache.
   * @param key The key to check in the cache
   * @param now The time at which the event is happening
   */
  public static boolean shouldSend(String key, long now) {
    // The gap is taken as an absolute value, so a time earlier than the stored one is treated the
    // same as a later one.
    long elapsed = Math.abs(getElapsed(key, now));
    cache.put(key, now);
    // A repeated call with the same time gives 0 elapsed and so also passes.
    return elapsed == 0 || elapsed >= INTERVAL_MS;
  }
}
