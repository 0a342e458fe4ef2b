/*
 * Immutable history item: an identifier's id, a value it held before a change, and that value's
 * time stamp as first recorded.
 */
package app.identity;

/** A value an identifier held before it changed. */
public class IdRecord {
	private final String id;
	private final String value;
	private final long timestamp;

	public IdRecord(String id, String value, long timestamp) {
		this.id = id;
		this.value = value;
		this.timestamp = timestamp;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
