/*
 * Parses UTF-8 JSON bytes into an IdSnapshot, replacing its entries, records and dirty flag with
 * collections built from the "entries" object, the "records" array and the "dirty" value.
 */
package app.identity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Reads a snapshot written by SnapshotWriter. */
public class SnapshotReader {

	/**
	 * Absent sections give empty collections, not null, and missing fields take the optString and
	 * optLong defaults; malformed JSON or a non-object item throws JSONException before any setter
	 * runs, leaving the snapshot unchanged.
	 */
	public void read(IdSnapshot snapshot, byte[] bytes) throws JSONException {
		JSONObject root = new JSONObject(new String(bytes, java.nio.charset.Charset.forName("UTF-8")));
		Map<String, IdEntry> entries = new HashMap<String, IdEntry>();
		JSONObject e = root.optJSONObject("entries");
		if (e != null) {
			Iterator<String> keys = e.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				JSONObject o = e.getJSONObject(key);
				entries.put(key, new IdEntry(o.optString("value"), o.optLong("ts")));
			}
		}
		List<IdRecord> records = new ArrayList<IdRecord>();
		JSONArray r = root.optJSONArray("records");
		if (r != null) {
			for (int i = 0; i < r.length(); i++) {
				JSONObject o = r.getJSONObject(i);
				records.add(new IdRecord(o.optString("id"), o.optString("value"), o.optLong("ts")));
			}
		}
		snapshot.setEntries(entries);
		snapshot.setRecords(records);
		snapshot.setDirty(root.optBoolean("dirty"));
	}
}
