/*
 * Splits the requested permissions into held and missing, reports each held one as granted at
 * once, and then asks for the missing ones by one of two routes. A FragmentActivity gets a
 * headless RequestFragment, found or added under TAG, which asks the system and maps each result
 * to granted, deniedCanAsk or deniedNoAsk. Other activities go through the library's
 * PermissionRequestActivity, and when it answers, answer() checks every asked permission again.
 * Only granted has to be implemented, because both denial callbacks do nothing by default.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.eldabex.permissionlib.PermissionRequestActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: each permission already held is granted at once, the others are asked for
 * and each answer goes to the callback (denied, and whether the user can still be asked again).
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void granted(String permission);

        default void deniedCanAsk(String permission) {
        }

        default void deniedNoAsk(String permission) {
        }
    }

    public interface GrantListener extends PermissionCallback {
    }

    public interface PermissionListener extends PermissionCallback {
    }

    /**
     * Fragment tag that lets repeated requests on the same activity reuse one RequestFragment.
     */
    private static final String TAG = "permission_utils2";

    public static void requestPermissions(Activity activity, PermissionCallback callback, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                callback.granted(permission);
            } else {
                missing.add(permission);
            }
        }
        // When every permission is already held, no prompt is shown and no further callbacks
        // follow.
        if (missing.isEmpty()) {
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            // No fragment can hear the answers here: the relay activity asks, and then each
            // permission's state goes to the callback.
            final String[] asked = missing.toArray(new String[0]);
            // All three outcomes are handled alike: answer() reads the current grant state of each
            // permission instead of relying on which callback fired.
            PermissionRequestActivity.permissionRequest(activity, asked, 0, new com.eldabex.permissionlib.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    answer(activity, callback, asked);
                }

                @Override
                public void permissionCanceled(int requestCode) {
                    answer(activity, callback, asked);
                }

                @Override
                public void permissionDenied(int requestCode, List<String> denyList) {
                    answer(activity, callback, asked);
                }
            });
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so request() below runs on an
            // attached fragment, and allowing state loss lets this run after onSaveInstanceState.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.request(callback, missing.toArray(new String[0]));
    }

    /**
     * Sorts each permission by its current state: granted; denied but the rationale may still be
     * shown (deniedCanAsk); or denied with no rationale, as after "don't ask again" (deniedNoAsk).
     */
    private static void answer(Activity activity, PermissionCallback callback, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                callback.granted(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callback.deniedCanAsk(permission);
            } else {
                callback.deniedNoAsk(permission);
            }
        }
    }

    /**
     * Alias of requestPermissions with the same arguments and behaviour.
     */
    public static void request(Activity activity, PermissionCallback callback, String[] permissions) {
        requestPermissions(activity, callback, permissions);
    }

    public static class RequestFragment extends Fragment {
        /**
         * Callbacks indexed by request code. Entries are never removed, so the index each call
         * received stays valid for the fragment's life.
         */
        private final List<PermissionCallback> pending = new ArrayList<>();

        void request(PermissionCallback callback, String[] permissions) {
            pending.add(callback);
            // The request code is this callback's index, e.g. the third request uses code 2.
            requestPermissions(permissions, pending.size() - 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // A code with no matching entry in the list is ignored, e.g. a result reaching a
            // fragment whose list is empty.
            if (requestCode < 0 || requestCode >= pending.size()) {
                return;
            }
            PermissionCallback callback = pending.get(requestCode);
            // Bounded by both arrays, so an empty grantResults, as when the request was
            // interrupted, yields no callbacks instead of an index error.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.granted(permissions[i]);
                } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                    callback.deniedCanAsk(permissions[i]);
                } else {
                    callback.deniedNoAsk(permissions[i]);
                }
            }
        }
    }
}
