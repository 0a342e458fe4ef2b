/*
 * Shows a routed CommonDialog over an otherwise empty activity, using text and link URLs that
 * arrive as autowired extras. initContentView looks up an existing dialog by tag, so a restored
 * fragment is reused rather than duplicated. It attaches both button listeners on every call, and
 * it only shows the dialog when it has just been created. Either button finishes the activity and
 * then, if that button's URL is non-empty, routes to it through SYRouter. Back presses only close
 * the activity when cancelable is true.
 */
package com.dortefen.huoyun.activity;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.dialogfragment.CommonDialog;
import com.dortefen.huoyun.utils.DialogManager;

@Route(path = "/show/dialog")
public class GeneralDialogActivity extends BaseActivity {
    @Autowired
    String title = "";
    @Autowired
    String content = "";
    @Autowired
    String okButtonText = "";
    @Autowired
    String okButtonUrl = "";
    @Autowired
    String cancelButtonText = "";
    @Autowired
    String cancelButtonUrl = "";
    @Autowired
    int gravity = Gravity.NO_GRAVITY;
    @Autowired
    boolean cancelable = true;

    @Override
    protected void initContentView() {
        super.initContentView();

        FragmentManager fm = getSupportFragmentManager();
        if ( fm != null ) {
            // A fragment manager can already hold a dialog under this tag, for example one
            // restored after recreation; in that case it is reused instead of a second one being
            // created.
            CommonDialog dialog = (CommonDialog) fm.findFragmentByTag("generalDialog");
            boolean isNew = dialog == null;
            if (isNew) {
                // Only the value 1 selects left alignment; anything else, including the default
                // NO_GRAVITY (0), centres the text.
                int dialogGravity = (gravity == 1) ? Gravity.LEFT : Gravity.CENTER;
                dialog = CommonDialog.newInstance(title,content,0,okButtonText,cancelButtonText,dialogGravity);
                dialog.setCancelable(cancelable);
            }
                // Listeners are set even on a reused dialog, because the old ones captured the
                // previous activity instance.
                dialog.setPositiveListener(new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String tag) {
                        // The activity is finished first; the same activity is still passed as the
                        // context for routing to okButtonUrl.
                        finish();
                        if ( !TextUtils.isEmpty(okButtonUrl) ) {
                            SYRouter.getInstance().autoLink(GeneralDialogActivity.this, okButtonUrl);
                        }
                    }
                });
                dialog.setNegativeListener(new DialogManager.NegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClicked(String tag) {
                        finish();
                        if ( !TextUtils.isEmpty(cancelButtonUrl) ) {
                            SYRouter.getInstance().autoLink(GeneralDialogActivity.this, cancelButtonUrl);
                        }
                    }
                });
            // A reused dialog is already attached to the fragment manager, so showing it again is
            // skipped.
            if (isNew) {
                try {
                    // Dialogs that are DialogFragments are shown through VdsAgent, which wraps the
                    // show call; any others call show directly. Both paths use the same tag.
                    if (!(dialog instanceof DialogFragment)) {
                        dialog.show(fm, "generalDialog");
                    } else {
                        VdsAgent.showDialogFragment((DialogFragment) dialog, fm, "generalDialog");
                    }
                } catch (IllegalStateException e) {
                    // the dialog cannot be shown once the activity state is saved
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the dialog is not cancelable, back is swallowed, so a button is the only way to
        // leave.
        if (cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources remove the exit transition, so the dialog disappears without
        // the activity animating away.
        overridePendingTransition(0, 0);
    }
}
