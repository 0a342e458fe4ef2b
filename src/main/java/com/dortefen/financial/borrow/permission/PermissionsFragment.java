/*
 * Runs the platform runtime-permission request from inside a retained fragment and turns the
 * per-permission results into one pair of flags for a PermissionHelper. A caller passes a helper
 * and permission names to requestPermissions; the fragment remembers the helper and issues the
 * request. When the system answers, onRequestPermissionsResult folds the arrays into "all granted"
 * and "any rationale" and calls helper.done. Two other methods query single-permission state and
 * throw if the fragment is detached. Lifecycle and visibility events are forwarded to VdsAgent.
 */
package com.dortefen.financial.borrow.permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * This fragment handles the request and callback of the runtime permissions with in a retained
 * fragment.
 */
@Instrumented
public class PermissionsFragment extends Fragment {
    /**
     * Lets onRequestPermissionsResult ignore results for requests this fragment did not send.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    /**
     * Only the most recent requester is kept, so a new request before an answer arrives takes over
     * the earlier helper's callback.
     */
    private PermissionHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep this fragment instance across configuration changes
        setRetainInstance(true);
    }

    /**
     * Requests the given permissions; the result is passed to the helper. Requires API23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(PermissionHelper helper, @NonNull String[] permissions) {
        // Stored before the request is made, so the helper is in place when the asynchronous
        // result arrives.
        this.helper = helper;

        this.requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }

        // granted ends true only if every permission was granted, and shouldShowRationale is true
        // if any permission wants a rationale. With empty arrays granted is false and
        // shouldShowRationale stays false.
        boolean granted = permissions.length > 0;
        boolean shouldShowRationale = false;
        // For example, permissions [A, B] with grantResults [GRANTED, DENIED] give granted = true
        // & false = false, and shouldShowRationale = rationale(A) | rationale(B).
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            Logger.d("onRequestPermissionsResult  " + permission);
            if (i == 0) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                shouldShowRationale = shouldShowRequestPermissionRationale(permission);
            } else {
                granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
                shouldShowRationale |= shouldShowRequestPermissionRationale(permission);
            }
        }

        // With no helper, the computed result is discarded.
        if (helper != null) {
            helper.done(granted, shouldShowRationale);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity.");
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevoked(String permission) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity.");
        }
        return activity.getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // These overrides call super first and then report the same event to VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }


    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
