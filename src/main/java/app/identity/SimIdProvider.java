/*
 * Supplies the "sim_serial" identifier from the telephony service, giving null when
 * READ_PHONE_STATE is missing or any call throws, including on an absent service.
 */
package app.identity;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

/** Serial number of the SIM card. */
public class SimIdProvider extends IdProvider {
	private Context context;

	public SimIdProvider(Context context) {
		super("sim_serial");
		this.context = context;
	}

	@Override
	public String getImei() {
		try {
			if (!PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				return null;
			}
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getSimSerialNumber();
		} catch (Exception e) {
			return null;
		}
	}
}
