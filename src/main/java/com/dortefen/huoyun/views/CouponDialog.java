/*
 * Single-choice coupon dialog kept as one static instance per page. getInstance makes a new
 * instance when asked for another context, and for an Activity it registers lifecycle callbacks
 * that drop the instance when that Activity is destroyed. The caller sets the listener and the
 * coupon list, then calls show; the list gets an extra first row meaning no coupon. The chosen row
 * is remembered so the next show preselects it.
 */
package com.dortefen.huoyun.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.model.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon picker of the older place-order page: one dialog per page, filled with the user's
 * coupons; the first row takes no coupon. The choice goes to the listener.
 */
public class CouponDialog {

    public interface OnCouponSelectedListener {
        /**
         * coupon is null when the user chose to use none.
         */
        void onCouponSelected(Coupon coupon);
    }

    /**
     * Static, so without the destroy hook it would keep a finished Activity reachable.
     */
    private static CouponDialog instance;

    private final Context context;
    private final List<Coupon> coupons = new ArrayList<Coupon>();
    private OnCouponSelectedListener listener;
    private int checkedIndex = 0;

    private CouponDialog(Context context) {
        this.context = context;
    }

    /**
     * The dialog belongs to the page given; another page gets a new one.
     */
    public static CouponDialog getInstance(Context context) {
        // Contexts are compared by identity; a new instance starts with no listener and no
        // coupons, so both must be set again after a page change.
        if (instance == null || instance.context != context) {
            instance = new CouponDialog(context);
            if (context instanceof Activity) {
                // Each new instance made for an Activity registers its own callback, and that
                // callback removes itself when its Activity is destroyed.
                clearOnDestroy((Activity) context);
            }
        }
        return instance;
    }

    private static void clearOnDestroy(final Activity activity) {
        final Application app = activity.getApplication();
        // Without an Application no cleanup is registered, and the instance stays until another
        // page replaces it.
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The callbacks receive every Activity's events, so all but the one bound here are
                // ignored.
                if (a != activity) {
                    return;
                }
                // Another page may already own the instance, so it is cleared only if it still
                // belongs to this Activity.
                if (instance != null && instance.context == activity) {
                    instance = null;
                }
                app.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    public CouponDialog setOnCouponSelectedListener(OnCouponSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void setCoupons(List<Coupon> list) {
        coupons.clear();
        if (list != null) {
            coupons.addAll(list);
        }
        // A new list resets the choice to row 0, the no-coupon row.
        checkedIndex = 0;
    }

    public void show() {
        // A dialog needs a live window, so nothing is shown while the page is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Rows are shifted by one: with 2 coupons there are 3 rows, and row 2 maps to
        // coupons.get(1).
        String[] items = new String[coupons.size() + 1];
        items[0] = context.getString(R.string.legacyorder_no_coupon);
        for (int i = 0; i < coupons.size(); i++) {
            items[i + 1] = coupons.get(i).getDescription();
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.legacyorder_choose_coupon)
                .setSingleChoiceItems(items, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before dismissing so the next show opens with this row checked.
                        checkedIndex = which;
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCouponSelected(which == 0 ? null : coupons.get(which - 1));
                        }
                    }
                })
                .show();
    }
}
