package app.identity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One device identifier: its current entry and the values it held before.
 */
public abstract class IdProvider {
	private final String id;
	private IdEntry entry;
	private List<IdRecord> records;
	private boolean valid = true;

	public IdProvider(String id) {
		this.id = id;
	}

	/** Reads the identifier's current value from the device. */
	public abstract String getImei();

	public String getId() {
		return id;
	}

	public boolean isValid() {
		return valid;
	}

	public IdEntry getEntry() {
		return entry;
	}

	public List<IdRecord> getRecords() {
		return records;
	}

	public void setRecords(List<IdRecord> records) {
		this.records = records;
	}

	/**
	 * Reads the value again. A value that cannot be read makes the provider invalid; a changed
	 * value moves the old entry into the records. Returns whether anything changed.
	 */
	public boolean needsRefresh() {
		String value = getImei();
		if (TextUtils.isEmpty(value)) {
			valid = false;
			return true;
		}
		if (entry != null && value.equals(entry.getValue())) {
			return false;
		}
		if (entry != null) {
			if (records == null) {
				records = new ArrayList<IdRecord>();
			}
			records.add(new IdRecord(id, entry.getValue(), entry.getTimestamp()));
		}
		entry = new IdEntry(value, System.currentTimeMillis());
		return true;
	}

	public void updateSnapshot(IdSnapshot snapshot) {
		entry = snapshot.getEntries() == null ? null : snapshot.getEntries().get(id);
		records = null;
		if (snapshot.getRecords() != null) {
			for (IdRecord record : snapshot.getRecords()) {
				if (id.equals(record.getId())) {
					if (records == null) {
						records = new ArrayList<IdRecord>();
					}
					records.add(record);
				}
			}
		}
		needsRefresh();
	}
}
