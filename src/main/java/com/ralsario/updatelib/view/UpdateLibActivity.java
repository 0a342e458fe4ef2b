/*
 * Runs the update flow's screens. On creation it reads the shared UpdateOptions, builds a
 * DialogTextResolver for the dialog strings and an UpdatePresenter, and calls onStart on the
 * presenter. The presenter then drives the screen by calling the ErrorListener methods here. Each
 * of these shows a CommonDialog or the ProgressDialogView and maps the chosen button back to a
 * CheckListener method. Title and description from the request bean are preferred where non-empty,
 * with resolver or resource texts as fallback. release drops the config and presenter, after which
 * the button callbacks do nothing.
 */
package com.ralsario.updatelib.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralsario.updatelib.DialogTextResolver;
import com.ralsario.updatelib.R;
import com.ralsario.updatelib.UpdateOptions;
import com.ralsario.updatelib.mvp.UpdateListeners.CheckListener;
import com.ralsario.updatelib.mvp.UpdateListeners.ErrorListener;
import com.ralsario.updatelib.mvp.presenter.UpdatePresenter;
import com.ralsario.updatelib.utlis.ReleaseHelper;

/**
 * Hosts the update dialogs that the presenter asks for through the ErrorListener callbacks. Each
 * callback reuses one CommonDialog, and the activity finishes once onProgressShown is called.
 */
public class UpdateLibActivity extends Activity implements ErrorListener, ReleaseHelper.Releasable {
    /**
     * Created lazily by ensureCommonDialog and shared by every prompt; each show on it builds a
     * fresh Dialog.
     */
    private CommonDialog commonDialog;
    /**
     * Set by onCancelDownload; onDownloadError and onComplete skip their work while it is null.
     */
    private ProgressDialogView progressDialog;
    /**
     * Nulled by release, which is why every button callback checks it before use.
     */
    private CheckListener updateListener;
    private UpdateOptions updateConfig;
    private DialogTextResolver updateHelper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUpdate();
    }

    /**
     * The resolver and presenter are built before onStart because the dialog callbacks use both.
     */
    private void initUpdate() {
        updateConfig = UpdateOptions.getInstance();
        updateHelper = new DialogTextResolver(updateConfig.getUpdateInfo(), this);
        updateListener = new UpdatePresenter(this, updateConfig);
        updateListener.onStart();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UpdateLibActivity.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so a non-Activity context needs the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Back is swallowed, so the user cannot leave mid-flow; the dialog buttons and onProgressShown
     * decide how the flow ends.
     */
    @Override public void onBackPressed() {

    }

    /**
     * Optional-update prompt that uses the request's description and title when non-empty and
     * default texts otherwise. Confirm calls onForceUpdate, and the second button calls
     * onNoUpdate.
     */
    @Override public void onDownloadStart() {
        ensureCommonDialog();
        String remindContent = updateConfig.getRequestBean().getDescription();
        if (TextUtils.isEmpty(remindContent)) {
            remindContent = getString(R.string.updatelib_dialog_choose_update_remind_content);
        }
        String title;
        if (!TextUtils.isEmpty(updateConfig.getRequestBean().getTitle())) {
            title = updateConfig.getRequestBean().getTitle();
        } else {
            title = updateHelper.getUpdateTitleText();
        }
        commonDialog.show(title, remindContent, updateHelper.getSureUpdateText(), updateHelper.getCancelLaterText(),
                new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() {
                        if (updateListener != null) {
                            updateListener.onForceUpdate();
                        }
                    }

                    @Override public void onCancel() {
                        if (updateListener != null) {
                            updateListener.onNoUpdate();
                        }
                    }
                });
    }

    private void ensureCommonDialog() {
        if (commonDialog == null) {
            commonDialog = CommonDialog.create(this);
        }
    }

    /**
     * Two-button network reminder: confirm continues with onUpdateFound, and cancel calls
     * onNoUpdate.
     */
    @Override public void onDownloadFinish() {
        ensureCommonDialog();
        commonDialog.show(updateHelper.getNetworkRemindTitle(), updateHelper.getNowifiContentText(),
                updateHelper.getSureNormalText(), updateHelper.getCancelNormalText(), new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() {
                        if (updateListener != null) {
                            updateListener.onUpdateFound();
                        }
                    }

                    @Override public void onCancel() {
                        if (updateListener != null) {
                            updateListener.onNoUpdate();
                        }
                    }
                });
    }

    /**
     * Same reminder as onDownloadFinish, but "" as the cancel text hides the cancel area, leaving
     * confirm and onUpdateFound as the only way forward.
     */
    @Override public void onPause2() {
        ensureCommonDialog();
        commonDialog.show(updateHelper.getNetworkRemindTitle(), updateHelper.getNowifiContentText(),
                updateHelper.getSureNormalText(), "", new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() {
                        if (updateListener != null) {
                            updateListener.onUpdateFound();
                        }
                    }

                    @Override public void onCancel() {
                    }
                });
    }

    /**
     * Single-button storage notice whose confirm calls onSkip; the empty onCancel cannot fire
     * because the cancel area is hidden.
     */
    @Override public void onSdcardUnavailable() {
        ensureCommonDialog();
        commonDialog.show(updateHelper.getSdcardTitleText(), updateHelper.getSdcardContentText(), updateHelper.getSureKnowText(),
                "", new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() {
                        if (updateListener != null) {
                            updateListener.onSkip();
                        }
                    }

                    @Override public void onCancel() {

                    }
                });

    }

    /**
     * Builds a new ProgressDialogView on each call. Its title is the default progress title
     * followed by the resolver's raw text, else the request title, else nothing. With an empty raw
     * text and a request title of "X", the title is the default string plus "X"; if both are
     * empty, it is the default string alone.
     */
    @Override public void onCancelDownload() {
        progressDialog = ProgressDialogView.create(this);
        String title;
        if (!TextUtils.isEmpty(updateHelper.getRawText())) {
            title = updateHelper.getRawText();
        } else {
            title = updateConfig.getRequestBean().getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        progressDialog.show(TextUtils.concat(getString(R.string.updatelib_dialog_progress_title_default), title).toString());
    }

    /**
     * Forwards progress and info text to the progress dialog; ignored until onCancelDownload has
     * created one.
     */
    @Override public void onDownloadError(int progress, String infoText) {
        if (progressDialog != null) {
            progressDialog.updateProgress(progress, infoText);
        }
    }

    /**
     * Closes the progress dialog if one was created.
     */
    @Override public void onComplete() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Single-button network notice using getNetworkUnsafeContent; confirm reports onFailure.
     */
    @Override public void onRetry() {
        ensureCommonDialog();
        commonDialog.show(updateHelper.getUpdateTitleText(), updateHelper.getNetworkUnsafeContent(), updateHelper.getSureKnowText(),
                "", new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() {
                        if (updateListener != null) {
                            updateListener.onFailure();
                        }
                    }

                    @Override public void onCancel() {

                    }
                });
    }

    /**
     * Download-failure notice whose only button calls onCancel on the presenter.
     */
    @Override public void onDownloadFailed() {
        ensureCommonDialog();
        commonDialog.show(updateHelper.getNetworkRemindTitle(), updateHelper.getDownloadFailureText(), updateHelper.getSureKnowText(),
                "", new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() {
                        if (updateListener != null) {
                            updateListener.onCancel();
                        }
                    }

                    @Override public void onCancel() {

                    }
                });
    }

    /**
     * Mandatory-update prompt with the same title and description rules as onDownloadStart, but
     * with one button, so the user cannot decline; confirm calls onForceUpdate.
     */
    @Override public void onMustUpdate() {
        ensureCommonDialog();
        String remindContent = updateConfig.getRequestBean().getDescription();
        if (TextUtils.isEmpty(remindContent)) {
            remindContent = getString(R.string.updatelib_dialog_choose_update_remind_content);
        }
        String title;
        if (!TextUtils.isEmpty(updateConfig.getRequestBean().getTitle())) {
            title = updateConfig.getRequestBean().getTitle();
        } else {
            title = updateHelper.getUpdateTitleText();
        }
        commonDialog.show(title, remindContent, updateHelper.getSureText(), "",
                new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() {
                        if (updateListener != null) {
                            updateListener.onForceUpdate();
                        }
                    }

                    @Override public void onCancel() {

                    }
                });
    }

    /**
     * Single-button no-network notice; confirm calls onFailure.
     */
    @Override public void onSkipped() {
        ensureCommonDialog();
        commonDialog.show(updateHelper.getNetworkRemindTitle(), updateHelper.getNoNetworkText(), updateHelper.getSureKnowText(), "",
                new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() {
                        if (updateListener != null) {
                            updateListener.onFailure();
                        }
                    }

                    @Override public void onCancel() {

                    }
                });
    }

    /**
     * Two-button prompt with the getHasApkContent text: confirm calls onCancel, and the second
     * button calls onNoUpdate.
     */
    @Override public void onInstall() {
        ensureCommonDialog();
        commonDialog.show(updateHelper.getUpdateTitleText(), updateHelper.getHasApkContent(), updateHelper.getSureNormalText(),
                updateHelper.getCancelNormalText(), new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() {
                        if (updateListener != null) {
                            updateListener.onCancel();
                        }
                    }

                    @Override public void onCancel() {
                        if (updateListener != null) {
                            updateListener.onNoUpdate();
                        }
                    }
                });
    }

    /**
     * Single-button version of onInstall; confirm calls onCancel.
     */
    @Override public void onForceInstall() {
        ensureCommonDialog();
        commonDialog.show(updateHelper.getUpdateTitleText(), updateHelper.getHasApkContent(), updateHelper.getSureNormalText(),
                "", new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() {
                        if (updateListener != null) {
                            updateListener.onCancel();
                        }
                    }

                    @Override public void onCancel() {

                    }
                });
    }

    /**
     * Dismissing first keeps an open prompt from staying attached to the activity that finish is
     * about to close.
     */
    @Override public void onProgressShown() {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        finish();
    }

    /**
     * After this, every dialog button becomes a no-op because the callbacks check updateListener
     * for null.
     */
    @Override public void release() {
        updateConfig = null;
        updateListener = null;
    }

    @Override protected void onPause() {
        super.onPause();
        // Passing 0, 0 turns off the transition animation as the activity leaves the foreground.
        overridePendingTransition(0, 0);
    }
}
