/*
 * Supplies the "imei" identifier, read from the telephony service.
 */
package app.identity;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

public class ImeiProvider extends IdProvider {
	private Context context;

	public ImeiProvider(Context context) {
		super("imei");
		this.context = context;
	}

	@Override
	public String getImei() {
		TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;

		try {
			// Returns null when READ_PHONE_STATE is not granted or when the call throws.
			imei = PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE) ? manager.getDeviceId() : null;
		} catch (Exception e) {
			imei = null;
		}

		return imei;
	}
}
