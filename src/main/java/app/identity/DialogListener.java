/*
 * Supplies the "line1" identifier from the telephony service, returning null when READ_PHONE_STATE
 * is not granted or any step throws.
 */
package app.identity;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

/** Phone number of the SIM line. */
public class DialogListener extends IdProvider {
	private Context context;

	public DialogListener(Context context) {
		super("line1");
		this.context = context;
	}

	@Override
	public String getImei() {
		try {
			// The grant is checked first, so a missing permission gives null rather than relying
			// on the catch below.
			if (!PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				return null;
			}
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}
}
