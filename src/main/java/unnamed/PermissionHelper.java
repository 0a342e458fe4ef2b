/*
 * Wraps a Context and builds, on request, a dialog whose positive button opens the system
 * app-details settings page for this package. The negative button only closes the dialog. get()
 * makes a new helper on every call, and the caller shows the returned dialog and must handle null.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * After a permission was refused for good: a dialog that sends the user to the app's settings.
 */
public class PermissionHelper {
    private final Context context;

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper get(Context context) {
        return new PermissionHelper(context);
    }

    /**
     * Null when the context cannot show a dialog.
     */
    public Dialog getSettingsDialog() {
        // Only a live Activity can host the dialog, so an application context or a finishing
        // Activity gets null.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("请在设置中打开相应权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // NEW_TASK is required because the settings screen is started from the
                        // application context, which is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                    }
                }).create();
    }
}
