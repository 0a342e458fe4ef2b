/*
 * Collects the permissions the activity lacks and passes only that subset to
 * ActivityCompat.requestPermissions, under the caller's request code.
 */
package org.dortefen.photolib.customCamera;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	/**
	 * 权限都已授予时返回true；否则申请缺少的权限并返回false，结果回到onRequestPermissionsResult
	 */
	public static boolean checkPermissionFirst(Activity activity, int requestCode, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// An empty permissions array leaves nothing missing, so the method returns true without
		// asking.
		if (missing.isEmpty()) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
		return false;
	}
}
