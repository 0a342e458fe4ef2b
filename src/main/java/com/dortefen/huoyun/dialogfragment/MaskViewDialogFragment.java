/*
 * Shows a full-screen, frameless dialog with a text message passed in the arguments and a close
 * button that dismisses it.
 */
package com.dortefen.huoyun.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;

public class MaskViewDialogFragment extends BaseDialogFragment {

    private Button closeButton;
    private TextView contentView;
    private String content;

    public static MaskViewDialogFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        MaskViewDialogFragment fragment = new MaskViewDialogFragment();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for STYLE_NO_FRAME and the
        // translucent theme to take effect.
        setStyle(STYLE_NO_FRAME, R.style.Alpha_Dialog_Fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // In a DialogFragment the dialog is already built when onCreateView runs, so its window
        // can be sized here to fill the screen.
        Window window = getDialog().getWindow();
        // The window's content view is passed only so the root's layout params resolve;
        // attachToRoot is false because the fragment attaches the returned view itself.
        View content = inflater.inflate(R.layout.layout_alpha_dialog, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.MATCH_PARENT);

        contentView = (TextView) content.findViewById(R.id.tv1);
        this.content = getArguments().getString("content");
        // A null or empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(this.content)) {
            contentView.setText(this.content);
        }

        closeButton = (Button) content.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Allowing state loss lets the close button work even after the host has saved its
                // state.
                MaskViewDialogFragment.this.dismissAllowingStateLoss();

            }
        });
        return content;
    }
}
