/*
 * Shows a rating prompt with three choices: rate the app in a market app, open a feedback web
 * page, or keep using the app. Each click first reports an analytics event, then runs its action,
 * then dismisses the dialog. The context saved in onAttach is used by onCreateView and by the
 * click actions, so those actions depend on onAttach having run first.
 */
package com.dortefen.huoyun.dialogfragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.interfaces.PageInfo;

import java.util.HashMap;
import java.util.Map;

import com.eldabex.lib.router.SYRouter;
import unnamed.UrlProvider;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.AnalyticsTracker;

/**
 * 设置分数的弹框
 */
@PageInfo(pageName = "comments_popup_window",
        pageType = "comments_popup_window") public class SettingScoreDialog
        extends BaseDialogFragment implements View.OnClickListener {

    private Context context;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is kept here. goToMarket starts its intent from this context, and
        // openUrl routes through it.
        this.context = activity;
    }

    public boolean isCancelableOnBack() {
        return true;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With STYLE_NO_FRAME, the dialog has no frame of its own, so its look comes from the
        // Floating_Dialog theme.
        setStyle(STYLE_NO_FRAME, R.style.Floating_Dialog);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        View rootView = LayoutInflater.from(context)
                                      .inflate(R.layout.dialog_setting_score, container);
        if (null != window) {
            // The window is stretched to the whole screen, so the inflated layout alone decides
            // where the visible content sits.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        //设置圆角
        GradientDrawable drawable = new GradientDrawable();
        // The fill is opaque white, and the 4-unit corner radius comes from ToastUtils.dp. The
        // drawable is applied only to the button group, so only that group gets the rounded white
        // background.
        drawable.setColor(0xffffffff);
        drawable.setCornerRadius(ToastUtils.dp(context, 4.0F));
        View llBtnGroup = rootView.findViewById(R.id.llBtnGroup);
        llBtnGroup.setBackground(drawable);
        rootView.findViewById(R.id.tvPraise).setOnClickListener(this);
        rootView.findViewById(R.id.tvTuCao).setOnClickListener(this);
        rootView.findViewById(R.id.tvUseMore).setOnClickListener(this);
        // Outside touches and cancel are both turned off, so neither a tap outside nor the back
        // key closes the dialog. Each button branch calls dismissIfShowing itself.
        getDialog().setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        return rootView;
    }

    @Override public void onClick(View v) {
        // In every branch the event is reported before the action runs. Any view id not listed
        // here does nothing.
        switch (v.getId()) {
            case R.id.tvPraise:
                reportEvent("the_five-star_high_praise");
                goToMarket(context);
                dismissIfShowing();
                break;
            case R.id.tvTuCao:
                reportEvent("i_want_to_ridicule");
                openUrl(UrlProvider.getFeedbackUrl());
                dismissIfShowing();
                break;
            case R.id.tvUseMore:
                reportEvent("to_use_the");
                dismissIfShowing();
                break;
        }
    }

    private void openUrl(@Nullable String url) {
        // A null or empty URL is ignored, so nothing is opened.
        if (!TextUtils.isEmpty(url)) {
            String uid = "";
            // The uid stays empty when no user is logged in, which yields a bare "accountId="
            // parameter.
            if (UserHelper.newInstance().isLogin()) {
                uid = UserHelper.newInstance().getUid();
            }
            // The separator is chosen by whether a query already exists. For example, "feedback"
            // becomes "feedback?accountId=42", and "feedback?a=1" becomes
            // "feedback?a=1&accountId=42".
            if (url.contains("?")) {
                url += "&accountId=" + uid;
            } else {
                url += "?accountId=" + uid;
            }
            SYRouter.getInstance().autoLink(context, url);
        }
    }

    /**
     * 跳转到应用市场
     */
    private static void goToMarket(Context context) {
        // The market scheme asks an installed store app to open the details page for the given
        // package id.
        Uri uri = Uri.parse("market://details?id=com.dortefen.huoyun");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no activity can handle the market URI, a long toast is shown and the stack trace
            // is printed. The caller still dismisses the dialog afterwards.
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            //如果没有安装应用市场，则给予提示
            Toast toast = Toast.makeText(context, "跳转应用市场失败，请您手动打开！", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            anfe.printStackTrace();
        }
    }

    /**
     * 上报点击事件
     */
    private static void reportEvent(String event) {
        Map<String, String> map = new HashMap<>();
        // Both fields repeat the values in the @PageInfo annotation, so every event from this
        // dialog is tagged with the same page.
        map.put("page_type", "comments_popup_window");
        map.put("page_name", "comments_popup_window");
        AnalyticsTracker.getInstance().trackEvent(event, map);
    }
}
