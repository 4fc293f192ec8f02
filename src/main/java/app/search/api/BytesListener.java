/*
 * Callback to which SearchController hands each built search command as raw bytes.
 */
package app.search.api;

public interface BytesListener {
	void onData(byte[] command);
}
