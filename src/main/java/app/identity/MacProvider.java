/*
 * Supplies the "mac" identifier by formatting the wlan0 hardware address as two-digit lowercase
 * hex pairs joined by colons, returning null when the interface or address is absent or the lookup
 * throws.
 */
package app.identity;

import android.content.Context;

import java.net.NetworkInterface;

/** Hardware address of the wlan0 interface. */
public class MacProvider extends IdProvider {
	private Context context;

	public MacProvider(Context context) {
		super("mac");
		this.context = context;
	}

	@Override
	public String getImei() {
		try {
			NetworkInterface ni = NetworkInterface.getByName("wlan0");
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			if (mac == null || mac.length == 0) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				sb.append(String.format("%02x:", b));
			}
			// Cuts the final colon: six bytes build 18 characters, and 17 are returned.
			return sb.substring(0, sb.length() - 1);
		} catch (Exception e) {
			return null;
		}
	}
}
