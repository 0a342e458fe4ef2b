/*
 * Supplies the "install_id" identifier: a random UUID made on the first read and committed to
 * shared preferences, so later reads return the same value until that preference is removed.
 */
package app.identity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Random id made once per installation. */
public class InstallIdProvider extends IdProvider {
	private Context context;

	public InstallIdProvider(Context context) {
		super("install_id");
		this.context = context;
	}

	@Override
	public String getImei() {
		SharedPreferences prefs = PrefsHelper.getPrefs(context);
		String uuid = prefs.getString("install_id", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("install_id", uuid).commit();
		}
		return uuid;
	}
}
