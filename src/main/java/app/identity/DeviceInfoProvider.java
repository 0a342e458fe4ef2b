package app.identity;

import android.os.Build;

/** Hardware serial number of the device. */
public class DeviceInfoProvider extends IdProvider {

	public DeviceInfoProvider() {
		super("serial");
	}

	@Override
	public String getImei() {
		String serial = Build.SERIAL;
		return Build.UNKNOWN.equals(serial) ? null : serial;
	}
}
