/*
 * Serializes an IdSnapshot into the JSON shape SnapshotReader parses: an "entries" object keyed by
 * id, a "records" array and a "dirty" boolean, encoded as UTF-8.
 */
package app.identity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Writes a snapshot as UTF-8 JSON. */
public class SnapshotWriter {

	/**
	 * Null entries or records are written as an empty object or array, so reading back gives empty
	 * collections; every map value must be non-null.
	 */
	public byte[] write(IdSnapshot snapshot) throws JSONException {
		JSONObject root = new JSONObject();
		JSONObject entries = new JSONObject();
		if (snapshot.getEntries() != null) {
			for (Map.Entry<String, IdEntry> e : snapshot.getEntries().entrySet()) {
				entries.put(e.getKey(), new JSONObject().put("value", e.getValue().getValue()).put("ts", e.getValue().getTimestamp()));
			}
		}
		JSONArray records = new JSONArray();
		if (snapshot.getRecords() != null) {
			for (IdRecord r : snapshot.getRecords()) {
				records.put(new JSONObject().put("id", r.getId()).put("value", r.getValue()).put("ts", r.getTimestamp()));
			}
		}
		root.put("entries", entries);
		root.put("records", records);
		root.put("dirty", snapshot.isDirty());
		return root.toString().getBytes(java.nio.charset.Charset.forName("UTF-8"));
	}
}
