/*
 * Shows a satisfaction questionnaire as a web page inside a dialog, using a ViewPager that holds
 * one web fragment built from the stored questionnaire URL. newInstance stores the application
 * context in a static field, and onCreateView returns no view when that field is null. The setup
 * runs in order: onCreateView inflates the layout and wires the close button, onViewCreated keeps
 * the root view, onActivityCreated builds the page and sizes the pager, and onStart sizes the
 * window. Closing clears the questionnaire-shown flag in DialogUtils and then dismisses.
 */
package com.dortefen.huoyun.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CustomViewpagerAdapter;
import com.dortefen.huoyun.cordovaweb.JsloadHelper;
import com.dortefen.huoyun.cordovaweb.ReWebChromeClient;
import com.dortefen.huoyun.cordovaweb.EldaBexDialogWebFragment;
import com.dortefen.huoyun.cordovaweb.EldaBexJavascriptInterface;
import com.dortefen.huoyun.cordovaweb.EldaBexWebBundleBean;
import com.dortefen.huoyun.cordovaweb.WebManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.dortefen.huoyun.utils.DialogUtils;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.AppPrefs;
import com.veldetra.webmanager.ClassRegistry;

/**
 * 用户满意度调查弹框
 */

public class UserQuestionaireQialog extends BaseDialogFragment implements View.OnClickListener
{
    private static final String TAG = "UserQuestionaireQialog";
    /**
     * This field is static, so every instance shares it, and each call to newInstance replaces it.
     */
    private static Context context;
    private View rootView;

    public static UserQuestionaireQialog newInstance(Context context) {
        // The application context is stored, not the context passed in. A null argument stays
        // null, which later makes onCreateView bail out.
        UserQuestionaireQialog.context = context == null ? null : context.getApplicationContext();
        UserQuestionaireQialog fragment = new UserQuestionaireQialog();
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Custom_Dialog);

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        if (context == null) {
            // Returning null means onViewCreated is not called, rootView stays null, and
            // onActivityCreated returns early.
            return null;
        }
        Log.i(TAG, "onCreateView");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // A fully transparent background, together with the 0.5 dim amount set below, shows only
        // the layout content over a half-darkened screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        View rootView =
                inflater.inflate(R.layout.layout_quesationaire_dialog, container);
        ImageView closeImg = (ImageView) rootView.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(this);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setDimAmount(0.5f);
        return rootView;
    }

    @Override public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The root view is kept because onActivityCreated needs it to find the ViewPager.
        this.rootView = rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rootView == null) {
            return;
        }
        List pagesList =
                buildPages(AppPrefs.getInstance().getQuestionnaireUrl());
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        CustomViewpagerAdapter mainPagerAdapter =
                new CustomViewpagerAdapter(getChildFragmentManager(), pagesList);
        viewPager.setAdapter(mainPagerAdapter);
        // This cast requires the ViewPager's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                viewPager.getLayoutParams();
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The branch is chosen by display width in pixels. A 1080-pixel-wide screen gets a 330 by
        // 400 size, and a 480-pixel-wide screen gets 280 by 325, both converted through
        // ToastUtils.dp.
        if (windowManager.getDefaultDisplay().getWidth() >= 720) {
            layoutParams.width = ToastUtils.dp(context, 330.0F);
            layoutParams.height = ToastUtils.dp(context, 400.0F);
        } else {
            layoutParams.width = ToastUtils.dp(context, 280.0F);
            layoutParams.height = ToastUtils.dp(context, 325.0F);
        }
        viewPager.setLayoutParams(layoutParams);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * The method is protected and non-final, so a subclass can register more names. Both names
     * here map to the same interface class.
     */
    protected void configureWebSettings(ClassRegistry settings) {
        settings.classMap.put("eldabex", EldaBexJavascriptInterface.class);
        settings.classMap.put("CD58UtilsPlugin", EldaBexJavascriptInterface.class);
    }

    /**
     * Builds the single web fragment. It first fills a ClassRegistry whose count field holds a
     * layout resource id, then attaches a bundle carrying the page URL.
     */
    private List buildPages(String quesationaire_url) {

        List pagesList = new ArrayList<>();
        EldaBexDialogWebFragment fragment = new EldaBexDialogWebFragment();

        ClassRegistry settings = new ClassRegistry();
        settings.fourthClass = WebManager.class;
        settings.firstClass = JsloadHelper.class;
        settings.thirdClass = ReWebChromeClient.class;
        settings.count = R.layout.fragment_cordova_questionnaire;
        // The map must exist before configureWebSettings is called, because that method puts
        // entries straight into it.
        settings.classMap = new HashMap<>();
        configureWebSettings(settings);
        fragment.setSettings(settings);

        EldaBexWebBundleBean bundleBean = new EldaBexWebBundleBean();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(quesationaire_url)) {
            try {
                // The URL is decoded from UTF-8 percent-encoding, so "a%3Fb" becomes "a?b". If
                // decoding throws, the raw string is used instead, and an empty URL leaves the
                // bean's URL unset.
                bundleBean.setWeb_url(URLDecoder.decode(quesationaire_url, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                bundleBean.setWeb_url(quesationaire_url);
            }
        }
        // The bean is stored as a Serializable under the key "webkey" in the fragment's arguments.
        bundle.putSerializable("webkey", bundleBean);
        fragment.setArguments(bundle);

        pagesList.add(fragment);
        return pagesList;
    }

    @Override public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // The screen metrics come from the host activity's window manager, not from the static
            // context.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The window is first set to a square 75% of the screen width. For example, a
            // 1080-pixel width gives 810 by 810.
            int width = (int) (metrics.widthPixels * 0.75);
            int height = width * 1;
            dialog.getWindow().setLayout(width, height);

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The attributes applied afterwards set both dimensions to MATCH_PARENT, so the window
            // ends up full size with bottom gravity.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeImg:
                // The shown flag is cleared before dismissing.
                DialogUtils.getInstance().setQuestionnaireShown(false);
                dismissIfShowing();
                break;
        }
    }

}
