/*
 * Shows a dialog with agreement text in which the two protocol names are clickable links that open
 * web pages, plus an OK button. The OK button dismisses the dialog, logs "click_agreed" and
 * notifies an optional callback. onAttach stores the context that is used for inflation and for
 * opening the pages.
 */
package com.dortefen.huoyun.dialogfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.cordovaweb.WebUtil;
import com.dortefen.huoyun.fragment.AgreementFragment;

import java.util.ArrayList;
import java.util.List;

import com.dortefen.huoyun.utils.ClickableSpanMovement;
import com.dortefen.huoyun.utils.LinkHighlighter;
import com.dortefen.huoyun.utils.AnalyticsTracker;

public class AgreementDialog extends BaseDialogFragment implements View.OnClickListener {

    private Context context;
    private Button confirmButton;
    private TextView contentText;
    /**
     * Set only through setCallback, so it is lost when the fragment is recreated.
     */
    private AgreementFragment.AgreementCallback callback;

    public AgreementDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Custom_Dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_agreement_fragment_dialog, null, false);
        confirmButton = (Button)rootView.findViewById(R.id.btn_ok);
        contentText = (TextView)rootView.findViewById(R.id.tv_content);
        StringBuilder text = new StringBuilder();
        // Holds the two protocol titles that serve as link keywords, not addresses. The click
        // handler matches them by index 0 and 1.
        final List<String> urls = new ArrayList<>();
        urls.add(getString(R.string.login_agreement_protocol1));
        urls.add(getString(R.string.login_agreement_protocol2));
        // Builds the text as the prefix, title 1, the middle part, title 2 and the ending, so each
        // title appears inside the sentence.
        text.append(getString(R.string.login_agreement_dialog_pre)).append(urls.get(0)).append
                (getString(R.string.login_agreement_dialog_mid)).append(urls.get(1)).append(getString(R.string
                .login_agreement_dialog_after));
        // Highlights each keyword in the given colour and reports the clicked keyword text to the
        // listener.
        SpannableString linkString = LinkHighlighter.getInstance().highlightKeywords(text.toString(), urls, getResources()
                .getColor(R.color.c0b70bd), new LinkHighlighter.OnLinkClickListener() {
            @Override
            public void onLinkClick(String key) {
                // The clicked keyword is compared with each title to choose which page to open.
                if (TextUtils.equals(urls.get(0), key)) {
                    openWeb(" https://app.example/user-protocal/service.html");
                } else if (TextUtils.equals(urls.get(1), key)) {
                    openWeb(" https://app.example/user-protocal/userPrivate.html");
                }
            }
        });
        contentText.setText(linkString);
        // Below KitKat, a custom movement method handles link taps and the view's own focus, click
        // and long-click are turned off. Newer versions use the standard LinkMovementMethod.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //添加识别超链接
            contentText.setMovementMethod(ClickableSpanMovement.getInstance());
            contentText.setFocusable(false);
            contentText.setClickable(false);
            contentText.setLongClickable(false);
        } else {
            //添加识别超链接
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        confirmButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Dismisses before notifying the callback, so the callback runs after dismissal
                // has been requested.
                dismiss();
                AnalyticsTracker.getInstance().trackEvent("click_agreed");
                if (null != callback) {
                    callback.onClick();
                }
                break;
        }
    }

    public void setCallback(AgreementFragment.AgreementCallback callback) {
        this.callback = callback;
    }

    private void openWeb(String url) {
        WebUtil.startWeb(context, url);
    }

    /**
     * Sets no arguments, so the callback must be set through setCallback after creation.
     */
    public static AgreementDialog newInstance() {
        AgreementDialog fragment = new AgreementDialog();
        return fragment;
    }
}
