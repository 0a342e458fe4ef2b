/*
 * Keeps one shared set of device identifier providers and a cached snapshot of their entries and
 * records, stored in a file in the app's files directory. The constructor loads the set of
 * invalidated ids from preferences first, so addProvider can reject providers whose id was
 * invalidated in an earlier run. init must run after the providers are added: it loads the cached
 * snapshot, passes it to each provider, drops providers that become invalid, and rebuilds the
 * snapshot. refreshIfDue then runs its check at most once per interval and writes both stores only
 * when some provider reported a refresh.
 */
package app.identity;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IdCacheManager {
	private final String cacheFileName = "umeng_it.cache";
	public static IdCacheManager instance;

	private IdSnapshot snapshot = null;
	private Set<IdProvider> providers = new HashSet<IdProvider>();
	private InvalidIdStore idStore = null;
	private File cacheFile;
	private long lastRefreshTime;
	private long refreshIntervalMs;

	IdCacheManager(Context context) {
		cacheFile = new File(context.getFilesDir(), cacheFileName);
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, so the refresh check runs at most once a day.
		refreshIntervalMs = 24 * 60 * 60 * 1000L;
		idStore = new InvalidIdStore(context);
		idStore.load();
	}

	/**
	 * Only the first call builds the instance, so the Context passed on later calls is ignored.
	 */
	synchronized static public IdCacheManager getInstance(Context context) {
		if (null == instance) {
			instance = new IdCacheManager(context);
			instance.addProvider(new ImeiProvider(context));
			instance.addProvider(new MacProvider(context));
			instance.addProvider(new WifiMacProvider(context));
			instance.addProvider(new DialogListener(context));
			instance.addProvider(new SimIdProvider(context));
			instance.addProvider(new AndroidIdProvider(context));
			instance.addProvider(new DeviceInfoProvider());
			instance.addProvider(new InstallIdProvider(context));
			instance.init();
		}
		return instance;
	}

	public boolean addProvider(IdProvider provider) {
		// Returns false both for an id marked invalid and when the set already holds an equal
		// provider.
		if (idStore.isValid(provider.getId())) {
			return providers.add(provider);	
		} 

		return false;
	}

	public void refreshIfDue() {
		long now = System.currentTimeMillis();
		// lastRefreshTime starts at 0, so the first call always passes this check, since the
		// current epoch time is far above 86,400,000.
		if (now - lastRefreshTime >= refreshIntervalMs) {
			boolean changed = false;
			for (IdProvider provider : providers) {
				if (provider.isValid() && provider.needsRefresh()) {
					changed = true;
					// A provider that turns invalid during its refresh stays in the set, but
					// rebuildSnapshot skips it, and its recorded id blocks it in later addProvider
					// calls.
					if (!provider.isValid()) {
						idStore.markInvalid(provider.getId());
					}
				}
			}
			if (changed) {
				rebuildSnapshot();
				idStore.save();
				persist();
			}

			// Updated even when nothing changed, so the next check waits a full interval either
			// way.
			lastRefreshTime = now;
		}
	}

	public IdSnapshot getSnapshot() {
		return snapshot;
	}

	/**
	 * Builds the new snapshot without holding the lock and only swaps the reference under it, so
	 * readers see either the old snapshot or the complete new one.
	 */
	private void rebuildSnapshot() {
		IdSnapshot s = new IdSnapshot();
		Map<String, IdEntry> entries = new HashMap<String, IdEntry>();
		List<IdRecord> records = new ArrayList<IdRecord>();

		for (IdProvider provider : providers) {
			if (provider.isValid()) {
				if (null != provider.getEntry()) {
					// Entries are keyed by provider id, so a later provider with the same id
					// overwrites an earlier one.
					entries.put(provider.getId(), provider.getEntry());
				}
				if (null != provider.getRecords() && !provider.getRecords().isEmpty()) {
					records.addAll(provider.getRecords());
				}
			}
		}
		s.setRecords(records);
		s.setEntries(entries);

		synchronized(this) {
			snapshot = s;
		}
	}

	public void purgeInvalidIds() {
		boolean changed = false;
		for (IdProvider provider : providers) {
			if (provider.isValid()) {
				if (null != provider.getRecords() && !provider.getRecords().isEmpty()) {
					changed = true;
					// Drops the records only from valid providers; the current snapshot is written
					// to the file without being rebuilt.
					provider.setRecords(null);
				}
			}
		}

		if (changed) {
			snapshot.setDirty(false);
			persist();
		}
	}

	public void init() {
		IdSnapshot s = loadFromFile();
		if (null != s) {
			List<IdProvider> removes = new ArrayList<IdProvider>(providers.size());
			synchronized(this) {
				snapshot = s;

				for (IdProvider provider : providers) {
					provider.updateSnapshot(snapshot);
					if (!provider.isValid()) {
						removes.add(provider);
					}
				}

				// Removal happens after the loop, because removing from a HashSet while iterating
				// over it would throw ConcurrentModificationException.
				for (IdProvider r : removes) {
					providers.remove(r);
				}
			}

			// Without a cache file, snapshot stays null until a refresh reports a change.
			rebuildSnapshot();
		}
	}

	public void persist() {
		if (null != snapshot) {
			saveToFile(snapshot);
		}
	}

	private IdSnapshot loadFromFile() {
		if (cacheFile.exists()) {
			FileInputStream isf = null;
			try {
				isf = new FileInputStream(cacheFile);
				byte[] bytes = StreamUtils.readBytes(isf);
				IdSnapshot snapshot = new IdSnapshot();
				SnapshotReader r = new SnapshotReader();
				r.read(snapshot, bytes);
				return snapshot;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				StreamUtils.closeQuietly(isf);
			}
		}

		// Null means either that no cache file exists or that reading it threw.
		return null;
	}

	private void saveToFile(IdSnapshot snapshot) {
		if (null != snapshot) {
			try {
				byte[] bytes = null;
				// Only serialization is locked; the file write happens outside the lock.
				synchronized(this) {
					SnapshotWriter w = new SnapshotWriter();
					bytes = w.write(snapshot);
				}

				if (null != bytes) {
					StreamUtils.writeBytes(cacheFile, bytes);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tracks provider ids that went invalid so they are rejected on later starts.
	 */
	public static class InvalidIdStore {
		private Context context;
		private Set<String> invalidIds;

		public InvalidIdStore(Context context) {
			invalidIds = new HashSet<String>();
			this.context = context;
		}

		public boolean isValid(String id) {
			return !invalidIds.contains(id);
		}

		public void markInvalid(String id) {
			invalidIds.add(id);
		}

		// Stored as a comma-separated list in preferences
		public void save() {
			// An empty set writes nothing, so a list saved earlier stays in preferences.
			if (!invalidIds.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (String id : invalidIds) {
					sb.append(id);
					sb.append(',');
				}
				// Removes the trailing comma: ids a and b become "a,b", in the HashSet's iteration
				// order.
				sb.deleteCharAt(sb.length() - 1);
				PrefsHelper.getPrefs(context).edit().putString("invld_id", sb.toString()).commit();
			}
		}

		public void load() {
			String ss = PrefsHelper.getPrefs(context).getString("invld_id", null);
			if (!TextUtils.isEmpty(ss)) {
				String[] ids = ss.split(",");
				if (null != ids) {
					for (String id : ids) {
						// Skips empty pieces, such as the one produced by two commas in a row.
						if (!TextUtils.isEmpty(id)) {
							invalidIds.add(id);
						}
					}
				}
			}
		}
	}

}
