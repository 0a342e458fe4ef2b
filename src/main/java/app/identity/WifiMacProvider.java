/*
 * Supplies the "wifi_mac" identifier from the Wi-Fi connection info, requiring ACCESS_WIFI_STATE
 * and returning null for a missing service or info, any thrown error, or one fixed address.
 */
package app.identity;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** MAC address reported by the Wi-Fi service. */
public class WifiMacProvider extends IdProvider {
	private Context context;

	public WifiMacProvider(Context context) {
		super("wifi_mac");
		this.context = context;
	}

	@Override
	public String getImei() {
		try {
			if (!PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
				return null;
			}
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			// That fixed address is returned as null, the same as when no address could be read.
			return "02:00:00:00:00:00".equals(mac) ? null : mac;
		} catch (Exception e) {
			return null;
		}
	}
}
