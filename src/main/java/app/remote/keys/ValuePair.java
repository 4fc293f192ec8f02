package app.remote.keys;

/**
 * Plain holder of two strings; the fields are public, so the getters and setters are not the only
 * way to change them.
 */
public class ValuePair {

	public String first;
	public String second;

	/**
	 * 
	 * @return The first
	 */
	public String getFirst() {
		return first;
	}

	/**
	 * 
	 * @param first
	 *            The first
	 */
	public void setFirst(String first) {
		this.first = first;
	}

	/**
	 * 
	 * @return The second
	 */
	public String getSecond() {
		return second;
	}

	/**
	 * 
	 * @param second
	 *            The second
	 */
	public void setSecond(String second) {
		this.second = second;
	}

}
