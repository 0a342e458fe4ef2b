/*
 * Collects runtime permissions with a required flag, asks the system only for the ones not yet
 * granted, and reports the outcome through Callback. request stores the callback and the missing
 * list, then either asks at once or first shows a tips dialog. The headless PermissionsFragment
 * performs the request and calls done, which re-checks each requested permission and builds the
 * denied set. If a required permission is denied with no rationale and the callback does not
 * handle it, a second dialog offers the app's settings page. permission must be called before
 * request, because request checks only what the map already holds.
 */
package com.dortefen.financial.borrow.permission;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运行时权限申请。permission()可传权限组名，会展开成组内权限；结果经Callback返回
 */
public class PermissionHelper {
    private static final String TAG = "BorrowPermissionsFragment";

    public interface Callback {
        void onGranted();

        /**
         * @return true 表示已自行处理；返回false且权限为必需时，提示去系统设置打开
         */
        boolean onDenied(PermissionHelper helper, Set<String> deniedPermissions, boolean neverAskAgain);
    }

    private final FragmentActivity activity;
    /**
     * Insertion-ordered map from each permission to its required flag; adding the same permission
     * twice keeps its first position but takes the later flag.
     */
    private final Map<String, Boolean> permissions = new LinkedHashMap<String, Boolean>();
    private Callback callback;
    /**
     * Permissions still missing when request ran; done re-checks only these.
     */
    private String[] requesting;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * @param required 必需的权限被永久拒绝且回调未处理时，提示去设置页打开
     */
    public PermissionHelper permission(String permissionOrGroup, boolean required) {
        for (String permission : expand(permissionOrGroup)) {
            permissions.put(permission, required);
        }
        return this;
    }

    /**
     * Three group names expand to their member permissions, so the STORAGE group becomes the read
     * and write external storage pair; any other string is returned alone.
     */
    private static String[] expand(String name) {
        if ("android.permission-group.LOCATION".equals(name)) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        if ("android.permission-group.CAMERA".equals(name)) {
            return new String[]{Manifest.permission.CAMERA};
        }
        if ("android.permission-group.STORAGE".equals(name)) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{name};
    }

    /**
     * @param showTips 为true时先弹窗说明用途，用户同意后再申请
     */
    public void request(boolean showTips, Callback callback) {
        this.callback = callback;
        // Below API 23 the callback succeeds without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
            return;
        }
        final PermissionsFragment fragment = fragment();
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions.keySet()) {
            if (!fragment.isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        requesting = missing.toArray(new String[missing.size()]);
        if (showTips) {
            new PermissionTipsDialog().setPermissions(missing)
                    .setLeftBtnClickListener("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel reports a denial with shouldShowRationale true, so
                            // neverAskAgain is false and the settings dialog is never offered.
                            done(false, true);
                        }
                    })
                    .setRightBtnClickListener("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.requestPermissions(PermissionHelper.this, requesting);
                        }
                    })
                    .show(activity.getSupportFragmentManager(), "permission_tips");
        } else {
            fragment.requestPermissions(this, requesting);
        }
    }

    /**
     * Reuses the headless fragment by tag, adding it with commitNow so it is attached before
     * isGranted or requestPermissions runs on it.
     */
    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * PermissionsFragment 收到申请结果后调用
     */
    void done(boolean granted, boolean shouldShowRationale) {
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        PermissionsFragment fragment = fragment();
        Set<String> denied = new LinkedHashSet<String>();
        boolean required = false;
        for (String permission : requesting) {
            if (!fragment.isGranted(permission)) {
                denied.add(permission);
                // One denied required permission makes the whole denial required; for example,
                // CAMERA required and STORAGE optional, both denied, gives required true.
                required |= Boolean.TRUE.equals(permissions.get(permission));
            }
        }
        boolean handled = callback.onDenied(this, denied, !shouldShowRationale);
        // The settings dialog needs all three conditions: the callback returned false, a required
        // permission was denied, and the system would show no rationale.
        if (!handled && required && !shouldShowRationale) {
            new PermissionTipsDialog().setPermissions(new ArrayList<String>(denied))
                    .setRightBtnClickListener("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings, where the user can
                            // turn the permission on by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(intent);
                        }
                    })
                    .show(activity.getSupportFragmentManager(), "permission_settings");
        }
    }
}
