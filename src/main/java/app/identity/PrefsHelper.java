/*
 * Opens the private "app_identity" shared preferences where InstallIdProvider stores its id.
 */
package app.identity;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("app_identity", Context.MODE_PRIVATE);
	}
}
