/*
 * Immutable holder pairing an identifier's current value with the time stamp stored alongside it.
 */
package app.identity;

public class IdEntry {
	private final String value;
	private final long timestamp;

	public IdEntry(String value, long timestamp) {
		this.value = value;
		this.timestamp = timestamp;
	}

	public String getValue() {
		return value;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
