/*
 * Shows the app's dialog fragments from any Context and keeps them in one static list so they can
 * be closed together. A single instance, created lazily through a holder class, offers one show
 * method per dialog kind. Each method gets a support FragmentManager from getFragmentManager2,
 * looks its dialog up by a fixed tag, and usually creates and shows a new one only when none is
 * found. Every dialog a show method displays is then passed to addDialog. dismissAll walks that
 * list to close them, and removeDialog takes one out by matching a DialogInterface. All
 * showCommonDialog overloads and showCommonDialog2 lead into the nine-argument version, filling
 * the missing parts with empty text, icon 0, null listeners or centered gravity.
 */
package com.dortefen.huoyun.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.dortefen.huoyun.bean.TipBean;
import com.dortefen.huoyun.dialogfragment.AddFavDriverDialog;
import com.dortefen.huoyun.dialogfragment.AddFeeDialog;
import com.dortefen.huoyun.dialogfragment.AddRouteDialog;
import com.dortefen.huoyun.dialogfragment.AmountDialog;
import com.dortefen.huoyun.dialogfragment.BaseDialogFragment;
import com.dortefen.huoyun.dialogfragment.CancelOrderTipDialogFragment;
import com.dortefen.huoyun.dialogfragment.CommonDialog;
import com.dortefen.huoyun.dialogfragment.CustomDialogFragment;
import com.dortefen.huoyun.dialogfragment.DynamicPriceDialog;
import com.dortefen.huoyun.dialogfragment.ImageCodeDialogFragment;
import com.dortefen.huoyun.dialogfragment.MaskViewDialogFragment;
import com.dortefen.huoyun.dialogfragment.StrategyDialog;
import com.dortefen.huoyun.dialogfragment.UnPaidDialog;
import com.dortefen.huoyun.views.RequestLoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DialogManager {
    /**
     * Each show method stores the instance it found or created in its own field, replacing the
     * previous one. Dismissing works from the dialogs list, not from these fields.
     */
    private RequestLoadingDialog requestLoadingDialog;
    private CommonDialog commonDialog;

    // 增减路线
    AddRouteDialog addRouteDialog;

    // 增加常用货车司机
    AddFavDriverDialog addFavDriverDialog;

    // 输入订单金额
    AmountDialog amountDialog;

    // 未支付订单
    UnPaidDialog unPaidDialog;

    // 添加费用
    AddFeeDialog addFeeDialog;

    // 动态定价弹框对话框
    DynamicPriceDialog dynamicPriceDialog;

    /**
     * Like the fields above, each of these holds only the instance from the latest call of its
     * show method.
     */
    StrategyDialog strategyDialog;

    MaskViewDialogFragment maskViewDialog;

    ImageCodeDialogFragment imageCodeDialog;

    CancelOrderTipDialogFragment cancelOrderTipDialog;

    /**
     * Holds every object passed to addDialog, oldest first. It is typed as Object so that it can
     * hold both dialog fragments and plain Dialog instances, which dismissAll tells apart. It is
     * static and shared by all callers.
     */
    private volatile static List<Object> dialogs;

    // 执行成员变量的初始化
    private DialogManager() {
        // The list is created only if it does not exist yet. The holder class makes this
        // constructor run a single time.
        if (dialogs == null) {
            dialogs = new ArrayList<Object>();
        }
    }

    /**
     * The first call initializes SingletonHolder, which builds the instance. JVM class
     * initialization makes that happen exactly once, even across threads.
     */
    public static DialogManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 单例操作
     */
    private static class SingletonHolder {
        private static final DialogManager instance = new DialogManager();
    }

    /**
     * This class only hands these callbacks to the dialogs' setters. PositiveDismissListener calls
     * the positive one with an empty string.
     */
    public interface PositiveButtonListener {
        public void onPositiveButtonClicked(String str);
    }

    public interface NegativeButtonListener {
        public void onNegativeButtonClicked(String str);
    }

    public void showCommonDialog(final Context context, final CharSequence title, final CharSequence message) {
        showCommonDialog(context, title, "", 0, message, null, "", null, Gravity.CENTER);
    }

    public void showCommonDialog(final Context context, final CharSequence title, final CharSequence message, final CharSequence positiveBtnText) {
        showCommonDialog(context, title, message, 0, positiveBtnText, null, "", null, Gravity.CENTER);
    }

    public void showCommonDialog(final Context context, final CharSequence title, final CharSequence message, final CharSequence positiveBtnText, final PositiveButtonListener positiveListener) {
        showCommonDialog(context, title, message, 0, positiveBtnText, positiveListener, "", null, Gravity.CENTER);
    }

    public void showCommonDialog(final Context context, final CharSequence title, final CharSequence message, final CharSequence positiveBtnText, final PositiveButtonListener positiveListener,
                                 final CharSequence negativeBtnText, final NegativeButtonListener negativeListener) {
        showCommonDialog(context, title, message, 0, positiveBtnText, positiveListener, negativeBtnText, negativeListener, Gravity.CENTER);
    }

    public void showCommonDialog(final Context context, final CharSequence title, final CharSequence positiveBtnText, final PositiveButtonListener positiveListener,
                                 final CharSequence negativeBtnText) {
        // Title-only variant with no message. The negative button text is passed on, but its
        // listener is null.
        showCommonDialog(context, title, "", 0, positiveBtnText, positiveListener, negativeBtnText, null, Gravity.CENTER);
    }

    /**
     * 普通Dialog
     *
     * @param context          Context上下文
     * @param title            标题
     * @param positiveBtnText  positive按钮文案
     * @param positiveListener 点击positive按钮回调
     * @param negativeBtnText  negative按钮文案
     * @param negativeListener 点击negative按钮回调
     */
    public void showCommonDialog(final Context context, final CharSequence title, final CharSequence positiveBtnText, final PositiveButtonListener positiveListener,
                                 final CharSequence negativeBtnText, final NegativeButtonListener negativeListener) {
        showCommonDialog(context, title, "", 0, positiveBtnText, positiveListener, negativeBtnText, negativeListener, Gravity.CENTER);
    }

    /**
     * 普通Dialog
     *
     * @param context          Context上下文
     * @param title            标题
     * @param message          消息
     * @param positiveBtnText  positive按钮文案
     * @param positiveListener 点击positive按钮回调
     * @param negativeBtnText  negative按钮文案
     * @param negativeListener 点击negative按钮回调
     */
    public void showCommonDialog(final Context context, final CharSequence title, final CharSequence message, final CharSequence positiveBtnText, final PositiveButtonListener positiveListener,
                                 final CharSequence negativeBtnText, final NegativeButtonListener negativeListener, int gravity) {
        showCommonDialog(context, title, message, 0, positiveBtnText, positiveListener, negativeBtnText, negativeListener, gravity);
    }

    public void showCommonDialog2(final Context context, final CharSequence title, final CharSequence message, final CharSequence positiveBtnText, final PositiveButtonListener positiveListener,
                                  final CharSequence negativeBtnText, final NegativeButtonListener negativeListener) {
        // Gives the same result as the seven-argument showCommonDialog above: icon 0 and centered
        // gravity.
        showCommonDialog(context, title, message, 0, positiveBtnText, positiveListener, negativeBtnText, negativeListener, Gravity.CENTER);
    }

    /**
     * 普通Dialog
     *
     * @param context          Context上下文
     * @param title            标题
     * @param message          消息
     * @param icon             图标id
     * @param positiveBtnText  positive按钮文案
     * @param positiveListener 点击positive按钮回调
     * @param negativeBtnText  negative按钮文案
     * @param negativeListener 点击negative按钮回调
     */
    public void showCommonDialog(final Context context, final CharSequence title, final CharSequence message, int icon, final CharSequence positiveBtnText, final PositiveButtonListener positiveListener,
                                 final CharSequence negativeBtnText, final NegativeButtonListener negativeListener, int gravity) {
        // The result is null when the context cannot host a fragment. The method then returns
        // without showing anything and gives the caller no signal.
        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }

        // The lookup by the fixed tag "common" keeps a second common dialog from being added while
        // the first is still found. The cast assumes that whatever is stored under this tag is a
        // CommonDialog.
        commonDialog = (CommonDialog) fragmentManager.findFragmentByTag("common");
        if (commonDialog == null) {
            // Title, message, icon, button texts and gravity go into the factory. The listeners
            // are set on the new instance before it is shown.
            commonDialog = CommonDialog.newInstance(title, message, icon, positiveBtnText, negativeBtnText, gravity);
            commonDialog.setPositiveListener(positiveListener);
            commonDialog.setNegativeListener(negativeListener);
            // DialogFragment.show commits a fragment transaction, and a commit after the activity
            // has saved its state throws IllegalStateException. That exception is caught and
            // dropped, which also skips addDialog, so the dialog is neither shown nor tracked.
            try {
                if (commonDialog instanceof DialogFragment) {
                    // DialogFragment instances are shown through VdsAgent.showDialogFragment with
                    // the same manager and tag instead of a direct show call. The later methods
                    // follow the same pattern.
                    VdsAgent.showDialogFragment((DialogFragment) commonDialog, fragmentManager, "common");
                } else {
                    commonDialog.show(fragmentManager, "common");
                }
                addDialog(commonDialog);
            } catch (IllegalStateException e) {

            }
        }

    }

    /**
     * Follows the same find-or-create pattern under the tag "addRoute", with only a positive
     * callback.
     */
    public void showAddRouteDialog(final Context context, final PositiveButtonListener positiveListener) {

        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }

        addRouteDialog = (AddRouteDialog) fragmentManager.findFragmentByTag("addRoute");
        if (addRouteDialog == null) {
            addRouteDialog = AddRouteDialog.newInstance();
            addRouteDialog.setPositiveListener(positiveListener);
            try {
                if (addRouteDialog instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) addRouteDialog, fragmentManager, "addRoute");
                } else {
                    addRouteDialog.show(fragmentManager, "addRoute");
                }
                addDialog(addRouteDialog);
            } catch (IllegalStateException e) {

            }
        }

    }


    public void showAddFavDriverDialog(final Context context, final PositiveButtonListener positiveListener, final NegativeButtonListener negativeListener) {

        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }

        // The tag "addFavDriver" keeps this dialog apart from the others, so it can be open at the
        // same time as them.
        addFavDriverDialog = (AddFavDriverDialog) fragmentManager.findFragmentByTag("addFavDriver");
        if (addFavDriverDialog == null) {
            addFavDriverDialog = AddFavDriverDialog.newInstance();
            addFavDriverDialog.setPositiveListener(positiveListener);
            addFavDriverDialog.setNegativeListener(negativeListener);
            // Like the other show methods, this runs only when no "addFavDriver" fragment already
            // exists. An existing one keeps the listeners it was created with, and any
            // IllegalStateException is swallowed.
            try {
                if (addFavDriverDialog instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) addFavDriverDialog, fragmentManager, "addFavDriver");
                } else {
                    addFavDriverDialog.show(fragmentManager, "addFavDriver");
                }
                addDialog(addFavDriverDialog);
            } catch (IllegalStateException e) {

            }
        }


    }

    /**
     * 显示金额dialog
     *
     * @param context
     */
    public void showAmountDialog(final Context context, int flag, final PositiveButtonListener positiveListener) {
        // Delegates with no negative listener.
        showAmountDialog(context, flag, positiveListener, null);
    }

    /**
     * 显示金额dialog
     *
     * @param context
     */
    public void showAmountDialog(final Context context, int flag, final PositiveButtonListener positiveListener, final NegativeButtonListener negativeListener) {

        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }

        amountDialog = (AmountDialog) fragmentManager.findFragmentByTag("amount");
        if (amountDialog == null) {
            amountDialog = AmountDialog.newInstance(flag);
            amountDialog.setPositiveListener(positiveListener);
            amountDialog.setNegativeListener(negativeListener);
        } else {
            // An existing "amount" fragment is reused: only its flag is refreshed through
            // setAmount. It keeps the listeners it was created with.
            amountDialog.setAmount(flag);
        }

        // Showing depends on isAdded rather than on whether the fragment was just created, so a
        // reused fragment that is already added is not shown again. Unlike most methods here,
        // there is no catch, so an IllegalStateException from showing reaches the caller.
        if (!amountDialog.isAdded()) {
            if (amountDialog instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) amountDialog, fragmentManager, "amount");
            } else {
                amountDialog.show(fragmentManager, "amount");
            }
            addDialog(amountDialog);
        }

    }

    /**
     * 显示未支付订单dialog
     *
     * @param context
     */
    public void showUnPaidDialog(final Context context, int num, final PositiveButtonListener positiveListener, final NegativeButtonListener negativeListener) {

        FragmentManager fragmentManager = getFragmentManager2(context);
        // A count of zero or below shows nothing. For example, num 0 returns here even when the
        // activity is valid.
        if (fragmentManager == null || num <= 0) {
            return;
        }

        unPaidDialog = (UnPaidDialog) fragmentManager.findFragmentByTag("nopay");
        if (unPaidDialog == null) {
            unPaidDialog = UnPaidDialog.newInstance(num);
            unPaidDialog.setPositiveListener(positiveListener);
            unPaidDialog.setNegativeListener(negativeListener);
            try {
                if (unPaidDialog instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) unPaidDialog, fragmentManager, "nopay");
                } else {
                    unPaidDialog.show(fragmentManager, "nopay");
                }
                addDialog(unPaidDialog);
            } catch (IllegalStateException e) {

            }

        }


    }

    /**
     * 显示Loading dialog
     *
     * @param context
     * @param message
     * @param cancelAble
     * @param cancelListener
     */
    public void showLoadingDialog(final Context context, final String message, boolean cancelAble, final DialogInterface.OnCancelListener cancelListener) {

        // getFragmentManager2 also returns null for a null context, so this check only makes the
        // return happen earlier.
        if (context == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }
        requestLoadingDialog = (RequestLoadingDialog) fragmentManager.findFragmentByTag("loading");
        if (requestLoadingDialog == null) {
            // The message, the cancel flag and the cancel callback apply only to a newly created
            // loader. A "loading" fragment that is already present keeps its own.
            requestLoadingDialog = RequestLoadingDialog.newInstance(message, cancelAble, false);
            requestLoadingDialog.setCancelCallback(cancelListener);
            try {
                // The loader is added with a plain transaction and commitAllowingStateLoss instead
                // of show, so adding it after the activity has saved its state does not throw. Any
                // other Exception is printed, and the dialog is then not tracked.
                fragmentManager.beginTransaction().add(requestLoadingDialog, "loading").commitAllowingStateLoss();
                addDialog(requestLoadingDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void showAddFeeDialog(final Context context, final String haulageTip, final List<String> feeTips, final PositiveButtonListener positiveListener,
                                 final NegativeButtonListener negativeListener) {
        // Delegates with flag 0.
        showAddFeeDialog(context, haulageTip, feeTips, 0, positiveListener, negativeListener);
    }

    /**
     * 添加费用
     *
     * @param context
     * @param haulageTip
     * @param feeTips
     * @param flag
     * @param positiveListener
     * @param negativeListener
     */
    public void showAddFeeDialog(final Context context, final String haulageTip, final List<String> feeTips, int flag, final PositiveButtonListener positiveListener,
                                 final NegativeButtonListener negativeListener) {

        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }
        addFeeDialog = (AddFeeDialog) fragmentManager.findFragmentByTag("addFee");
        if (addFeeDialog == null) {
            // The dialog gets its own copy: the caller's list changes when new tips come in, which
            // would change the tip picked under the user's eyes.
            addFeeDialog = AddFeeDialog.newInstance(haulageTip, feeTips == null ? null : new ArrayList<String>(feeTips), flag);
            addFeeDialog.setPositiveListener(positiveListener);
            addFeeDialog.setNegativeListener(negativeListener);
            try {
                if (addFeeDialog instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) addFeeDialog, fragmentManager, "addFee");
                } else {
                    addFeeDialog.show(fragmentManager, "addFee");
                }
                addDialog(addFeeDialog);
            } catch (IllegalStateException e) {

            }

        }
    }


    public void showDynamicPriceDialog(final Context context, final String title, final String advice, final String waitingDistTip, final BigDecimal floatingRatio,
                                       final BigDecimal realPayPrice, final PositiveButtonListener positiveListener, final NegativeButtonListener negativeListener) {

        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }
        // This field is shared with showHandlePriceDialog, but the two use different tags,
        // "dynamicPrice" and "handlePrice". One of each can therefore be open at once, and the
        // field holds whichever was looked up last.
        dynamicPriceDialog = (DynamicPriceDialog) fragmentManager.findFragmentByTag("dynamicPrice");
        if (dynamicPriceDialog == null) {
            // The leading true sets this call apart from showHandlePriceDialog, which passes
            // false, an empty waiting-distance tip and no negative listener.
            dynamicPriceDialog = DynamicPriceDialog.newInstance(true, title, advice, waitingDistTip, floatingRatio, realPayPrice);
            dynamicPriceDialog.setPositiveListener(positiveListener);
            dynamicPriceDialog.setNegativeListener(negativeListener);
            try {
                if (dynamicPriceDialog instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) dynamicPriceDialog, fragmentManager, "dynamicPrice");
                } else {
                    dynamicPriceDialog.show(fragmentManager, "dynamicPrice");
                }
                addDialog(dynamicPriceDialog);
            } catch (IllegalStateException e) {

            }

        }
    }


    public void showHandlePriceDialog(final Context context, final String title, final String advice, final BigDecimal floatingRatio, final BigDecimal realPayPrice,
                                       final PositiveButtonListener positiveListener) {

        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }
        dynamicPriceDialog = (DynamicPriceDialog) fragmentManager.findFragmentByTag("handlePrice");
        if (dynamicPriceDialog == null) {
            dynamicPriceDialog = DynamicPriceDialog.newInstance(false, title, advice, "", floatingRatio, realPayPrice);
            dynamicPriceDialog.setPositiveListener(positiveListener);
            try {
                if (dynamicPriceDialog instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) dynamicPriceDialog, fragmentManager, "handlePrice");
                } else {
                    dynamicPriceDialog.show(fragmentManager, "handlePrice");
                }
                addDialog(dynamicPriceDialog);
            } catch (IllegalStateException e) {

            }

        }
    }

    /**
     * 策略dialog
     *
     * @param context
     * @param tipsList
     */
    public void showStrategyDialog(final Context context, int flag, final String advice, final ArrayList<TipBean> tipsList,
                                   final String freightTips, final String freightAdvice, final String positiveBtnText, final PositiveButtonListener positiveListener,
                                   final String negativeBtnText, final NegativeButtonListener negativeListener) {


        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }
        strategyDialog = (StrategyDialog) fragmentManager.findFragmentByTag("strategy");
        // A dialog already under "strategy" is not reused; it is dismissed, and each call builds
        // and shows a new one with the given data.
        if (strategyDialog != null) {
            ((DialogFragment) strategyDialog).dismissAllowingStateLoss();
            strategyDialog = null;
        }
        if (strategyDialog == null) {
            strategyDialog = StrategyDialog.newInstance(flag, advice, freightTips, freightAdvice, positiveBtnText, negativeBtnText);
            // The tip list is passed through a setter after newInstance, unlike the other values,
            // which go to the factory.
            strategyDialog.setTipList(tipsList);
            strategyDialog.setPositiveListener(positiveListener);
            strategyDialog.setNegativeListener(negativeListener);
            try {
                if (strategyDialog instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) strategyDialog, fragmentManager, "strategy");
                } else {
                    strategyDialog.show(fragmentManager, "strategy");
                }
                addDialog(strategyDialog);
            } catch (IllegalStateException e) {

            }

        }
    }


    public void showMaskViewDialog(final Context context, final String descriptions) {
        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }
        maskViewDialog = (MaskViewDialogFragment) fragmentManager.findFragmentByTag("maskViewDialog");
        // A fragment found here is only dropped from the field, not dismissed. The code below then
        // creates and shows a new one under the same tag on every call, with no catch around the
        // show step.
        if (maskViewDialog != null) {
            maskViewDialog = null;
        }
        if (maskViewDialog == null) {
            maskViewDialog = MaskViewDialogFragment.newInstance(descriptions);
            if (maskViewDialog instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) maskViewDialog, fragmentManager, "maskViewDialog");
            } else {
                maskViewDialog.show(fragmentManager, "maskViewDialog");
            }
            addDialog(maskViewDialog);

        }
    }


    public void showImageCodeDialog(final Context context, final String bizId, final ImageCodeDialogFragment.ConfirmListener listener) {
        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }

        imageCodeDialog = (ImageCodeDialogFragment) fragmentManager.findFragmentByTag("imagecode");
        // A fragment is created only when none is stored under "imagecode". There is no catch, so
        // an IllegalStateException from showing reaches the caller.
        if (imageCodeDialog == null) {
            imageCodeDialog = ImageCodeDialogFragment.newInstance(bizId);
            imageCodeDialog.setConfirmListener(listener);
            if (imageCodeDialog instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) imageCodeDialog, fragmentManager, "imagecode");
            } else {
                imageCodeDialog.show(fragmentManager, "imagecode");
            }
            addDialog(imageCodeDialog);
        }


    }

    /**
     * Returns the support FragmentManager of a live FragmentActivity. It returns null for a null
     * context, for a context that is not an Activity (such as an application context), for an
     * Activity that is not a FragmentActivity, and for a finishing or destroyed activity.
     */
    private FragmentManager getFragmentManager2(Context context) {
        FragmentManager fragmentManager = null;

        if (context == null) {
            return fragmentManager;
        }


        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return fragmentManager;
            }

            // Activity.isDestroyed exists only from API 17, so older devices skip this check and
            // rely on isFinishing alone.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                if (((Activity) context).isDestroyed()) {
                    return fragmentManager;
                }
            }

            if (context instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            }
        }


        return fragmentManager;
    }


    /**
     * 是否有Dialog
     *
     * @return
     */
    public Boolean hasDialogs() {
        // Returns true as soon as one non-null entry is found. A null list, an empty list or a
        // list holding only nulls gives false. Entries stay until removeDialog takes them out, so
        // calling dismissAll alone does not make this false.
        if (dialogs != null) {
            boolean flag = false;
            for (int i = 0, size = dialogs.size(); i < size; i++) {
                if (dialogs.get(i) != null) {
                    flag = true;
                    break;
                }
            }

            return flag;
        } else {
            return false;
        }
    }

    /**
     * 添加dialog
     *
     * @param dialog
     */
    public void addDialog(Object dialog) {
        // Appends without checking for null or duplicates. For example, a reused "amount" fragment
        // that was not added yet is recorded again.
        if (dialogs != null) {
            dialogs.add(dialog);
        }
    }

    /**
     * 注销dialog列表中的dialog
     */
    public void dismissAll() {
        if (dialogs != null && dialogs.size() > 0) {
            // Goes from the newest entry to the oldest. The list itself is not emptied.
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                Object dialog = dialogs.get(i);
                if (dialog != null) {
                    // A fragment entry is removed from its own FragmentManager with
                    // commitAllowingStateLoss, which does not throw after the state is saved, and
                    // dismissIfShowing is called as well. A fragment whose manager is null gets
                    // only the dismissIfShowing step.
                    if (dialog instanceof BaseDialogFragment) {
                        FragmentManager fragmentManager = ((BaseDialogFragment) dialog).getFragmentManager();
                        if (fragmentManager != null) {
                            fragmentManager.beginTransaction().remove((BaseDialogFragment) dialog).commitAllowingStateLoss();
                        }
                        ((BaseDialogFragment) dialog).dismissIfShowing();
                    } else {
                        // Any entry that is not a BaseDialogFragment is cast to Dialog and
                        // dismissed only while it is showing.
                        if (((Dialog) dialog).isShowing()) {
                            ((Dialog) dialog).dismiss();
                        }
                    }
                }
            }
        }
    }

    public void removeDialog(DialogInterface dialog) {
        if (dialogs != null && dialogs.size() > 0) {
            boolean flag = false;
            Object result = null;
            // Searches from the newest entry and stops at the first match. A CustomDialogFragment
            // matches when its getAlertDialog() is the given dialog; any other entry matches when
            // it is the same object. With no match the list is unchanged.
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                result = dialogs.get(i);
                if (result != null) {
                    if (result instanceof CustomDialogFragment) {
                        if (((CustomDialogFragment) result).getAlertDialog() == dialog) {
                            flag = true;
                            break;
                        }
                    } else {
                        if (result == dialog) {
                            flag = true;
                            break;
                        }
                    }

                }

            }

            if (flag) {
                dialogs.remove(result);
            }
        }
    }

    /**
     * 取消订单提示框
     *
     * @param context
     * @param titlte
     * @param message
     * @param icon
     * @param negativeBtnText
     * @param negativeListener
     * @param positiveBtnText
     * @param positiveListener
     */
    public void showCancelOrderTipDialog(final Context context, final CharSequence titlte, final CharSequence message, int icon, final CharSequence negativeBtnText, final NegativeButtonListener negativeListener,
                                         final CharSequence positiveBtnText, final PositiveButtonListener positiveListener) {

        FragmentManager fragmentManager = getFragmentManager2(context);
        if (fragmentManager == null) {
            return;
        }
        cancelOrderTipDialog = (CancelOrderTipDialogFragment) fragmentManager.findFragmentByTag("cancelOrder");
        // A fragment found here is set aside, not dismissed, so every call shows a new one under
        // "cancelOrder".
        if (cancelOrderTipDialog != null) {
            cancelOrderTipDialog = null;
        }
        if (cancelOrderTipDialog == null) {
            // The method takes the negative text before the positive one, but newInstance receives
            // the positive text first.
            cancelOrderTipDialog = CancelOrderTipDialogFragment.newInstance(titlte, message, icon, positiveBtnText, negativeBtnText);
            if (cancelOrderTipDialog instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) cancelOrderTipDialog, fragmentManager, "cancelOrder");
            } else {
                cancelOrderTipDialog.show(fragmentManager, "cancelOrder");
            }
            addDialog(cancelOrderTipDialog);
            // The listeners are set after the show call and addDialog, while the other methods set
            // them before showing.
            cancelOrderTipDialog.setNegativeListener(negativeListener);
            cancelOrderTipDialog.setPositiveListener(positiveListener);
        }

    }




}
