/*
 * Opens the app's dialogs through one entry point. Plain message, confirm and alert dialogs go
 * through DialogManager's common dialog, and the tip and collect-amount dialogs through other
 * DialogManager methods. The services, carry-type and evaluation dialogs are built here directly.
 * Many public methods are aliases that differ only in name, or in which arguments default to an
 * empty title or a null listener. The two fragment dialogs need a FragmentActivity and do nothing
 * for other contexts. Closing goes back to DialogManager, and toasts go through ToastUtils.
 */
package com.dortefen.huoyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dortefen.huoyun.dialogfragment.CarryTypeFragment;
import com.dortefen.huoyun.fragment.BasicSkillDialog;
import com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationDialogFragment;
import com.eldabex.app.protocol.user.domain.bean.BasicSkillBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import java.util.ArrayList;

/**
 * The page dialogs: plain message/confirm dialogs through DialogManager and the order dialogs
 * (tips, services, carry type, collect money, evaluation). Only one of them is tracked at a time.
 */
public class DialogUtils {

    /**
     * Extends DialogManager's listener type so the same object can be handed straight to
     * DialogManager and to the dialogs built here.
     */
    public interface PositiveListener extends DialogManager.PositiveButtonListener {
    }

    public interface NegativeListener extends DialogManager.NegativeButtonListener {
    }

    private static final DialogUtils INSTANCE = new DialogUtils();

    private boolean questionnaireShown;

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    public static DialogUtils instance() {
        return INSTANCE;
    }

    /**
     * The full form: title, message and both buttons with their listeners, passed through
     * unchanged.
     */
    public void showDialog(Context context, CharSequence title, CharSequence message, CharSequence positiveText,
                           PositiveListener positiveListener, CharSequence negativeText, NegativeListener negativeListener) {
        DialogManager.getInstance().showCommonDialog(context, title, message, positiveText, positiveListener,
                negativeText, negativeListener);
    }

    public void showDialog(Context context, CharSequence title, CharSequence message, CharSequence positiveText,
                           PositiveListener positiveListener) {
        // Single-button form that uses DialogManager's shorter overload.
        DialogManager.getInstance().showCommonDialog(context, title, message, positiveText, positiveListener);
    }

    public void showDialog(Context context, CharSequence message, CharSequence positiveText,
                           PositiveListener positiveListener, CharSequence negativeText) {
        // Empty title and a null negative listener: the negative text is passed on with no
        // callback attached here.
        DialogManager.getInstance().showCommonDialog(context, "", message, positiveText, positiveListener, negativeText, null);
    }

    /**
     * Same as the five-argument showDialog with a title, as is showAlert.
     */
    public void showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence positiveText,
                                  PositiveListener positiveListener) {
        showDialog(context, title, message, positiveText, positiveListener);
    }

    /**
     * Same as the full showDialog with an empty title. showConfirm is the variant that takes a
     * title.
     */
    public void showConfirmDialog(Context context, CharSequence message, CharSequence positiveText, PositiveListener positiveListener,
                                  CharSequence negativeText, NegativeListener negativeListener) {
        showDialog(context, "", message, positiveText, positiveListener, negativeText, negativeListener);
    }

    public void showAlert(Context context, CharSequence title, CharSequence message, CharSequence positiveText,
                          PositiveListener positiveListener) {
        showDialog(context, title, message, positiveText, positiveListener);
    }

    public void showConfirm(Context context, CharSequence title, CharSequence message, CharSequence positiveText,
                            PositiveListener positiveListener, CharSequence negativeText, NegativeListener negativeListener) {
        showDialog(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    public void showMessageDialog(Context context, CharSequence title, CharSequence message, CharSequence buttonText, int gravity) {
        // A message dialog with one button: the positive listener is null, the negative text is
        // empty and the negative listener is null, and the gravity is passed on.
        DialogManager.getInstance().showCommonDialog(context, title, message, buttonText, null, "", null, gravity);
    }

    public void showTipDialog(Context context, CharSequence title, CharSequence message, CharSequence buttonText) {
        // Title, message and one button text, with no listener.
        DialogManager.getInstance().showCommonDialog(context, title, message, buttonText);
    }

    /**
     * Lets the user add a tip: the current tip and the amounts to choose from.
     */
    public void showTipDialog(Context context, String tipMoney, ArrayList<String> tips,
                              PositiveListener positiveListener, NegativeListener negativeListener) {
        // Passes the current tip and the amounts to choose from to DialogManager's add-fee dialog.
        DialogManager.getInstance().showAddFeeDialog(context, tipMoney, tips, positiveListener, negativeListener);
    }

    /**
     * The amount of goods payment the driver collects; the flag is the amount chosen so far.
     */
    public void showSelectDialog(Context context, int selectedValue, PositiveListener positiveListener,
                                 NegativeListener negativeListener) {
        // selectedValue is the amount chosen so far, passed to DialogManager's amount dialog.
        DialogManager.getInstance().showAmountDialog(context, selectedValue, positiveListener, negativeListener);
    }

    public void showServiceDialog(Context context, ArrayList<Long> checkedIds, ArrayList<BasicSkillBean> skills,
                                  String[] agreements, int collectMoney, String carryReference, int displayMode,
                                  String chooseDriverEnabled, PositiveListener positiveListener,
                                  NegativeListener negativeListener) {
        // The collect-money amount is stored in AppPrefs before the dialog is built and shown.
        AppPrefs.getInstance().saveSelectedValue(collectMoney);
        BasicSkillDialog dialog = new BasicSkillDialog(context, checkedIds, skills, agreements, 0, carryReference,
                displayMode, chooseDriverEnabled);
        dialog.setPositiveListener(positiveListener);
        dialog.setNegativeListener(negativeListener);
        dialog.show();
    }

    public void showCarryTypeDialog(Context context, Bundle params, CarryTypeFragment.OnSelectListener listener) {
        // The carry-type chooser is a support DialogFragment, so it needs a FragmentActivity's
        // fragment manager. Any other context shows nothing.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        CarryTypeFragment fragment = CarryTypeFragment.newInstance();
        fragment.setArguments(params);
        fragment.setListener(listener);
        // Shown under the tag carryType in that activity's support fragment manager.
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "carryType");
    }

    public void showEvaluationDialog(Context context, OrderDetailsBean order, float score, String comment,
                                     ArrayList<String> labels, boolean isEvaluated, PositiveListener positiveListener,
                                     NegativeListener negativeListener) {
        // Same FragmentActivity requirement as the carry-type dialog. The fragment is shown under
        // the tag evaluation.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        EvaluationDialogFragment fragment = EvaluationDialogFragment.newInstance(order, score, comment, labels, isEvaluated);
        // The positive listener is set as the fragment's state listener and the negative one as
        // its action listener.
        fragment.setStateListener(positiveListener);
        fragment.setActionListener(negativeListener);
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "evaluation");
    }

    public void dismiss() {
        // Closes every dialog through DialogManager's dismissAll. dismissDialog is the same call.
        DialogManager.getInstance().dismissAll();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void onDismiss(DialogInterface dialog) {
        DialogManager.getInstance().removeDialog(dialog);
    }

    public void setQuestionnaireShown(boolean shown) {
        questionnaireShown = shown;
    }

    /**
     * Static, unlike the dialog methods. Both this and showMessage show a toast through ToastUtils
     * rather than a dialog.
     */
    public static void showError(Activity activity, String message) {
        ToastUtils.showToast(activity, message);
    }

    public static void showMessage(Context context, String message) {
        ToastUtils.showToast(context, message);
    }
}
