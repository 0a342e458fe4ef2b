/*
 * Supplies the "android_id" identifier by reading the ANDROID_ID value from the system secure
 * settings through the stored context.
 */
package app.identity;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdProvider extends IdProvider {
	private Context context;

	public AndroidIdProvider(Context context) {
		super("android_id");
		this.context = context;
	}

	@Override
	public String getImei() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
