package com.dortefen.huoyun.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dortefen.huoyun.R;

public class InsureViewDialogFragment extends BaseDialogFragment {

    private Button closeButton;

    public static InsureViewDialogFragment newInstance() {
        // An empty Bundle is attached so getArguments() returns a Bundle rather than null.
        Bundle bundle = new Bundle();
        InsureViewDialogFragment fragment = new InsureViewDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Alpha_Dialog_Fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getDialog() is set only while the fragment is shown as a dialog. Embedded use would fail
        // at this line.
        Window window = getDialog().getWindow();
        // attachToRoot is false, so the content view only supplies layout params and the view is
        // not added twice.
        View view = inflater.inflate(R.layout.layout_intrue_dialog, (ViewGroup) window.findViewById(android.R.id.content), false);
        // The window is resized after inflation so the frameless dialog fills the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closeButton = (Button) view.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new InsureViewDialogFragment$1(this));
        return view;
    }

    public void closeDialog() {
        dismissAllowingStateLoss();
    }
}
