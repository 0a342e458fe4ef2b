/*
 * Mutable container that SnapshotReader fills and SnapshotWriter serializes: current entries keyed
 * by identifier id, one flat list of past records for all ids, and a dirty flag.
 */
package app.identity;

import java.util.List;
import java.util.Map;

public class IdSnapshot {
	private Map<String, IdEntry> entries;
	private List<IdRecord> records;
	private boolean dirty;

	public Map<String, IdEntry> getEntries() {
		return entries;
	}

	public void setEntries(Map<String, IdEntry> entries) {
		this.entries = entries;
	}

	public List<IdRecord> getRecords() {
		return records;
	}

	public void setRecords(List<IdRecord> records) {
		this.records = records;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
