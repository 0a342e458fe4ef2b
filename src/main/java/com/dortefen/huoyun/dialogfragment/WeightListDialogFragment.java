/*
 * Shows a full-screen, frameless dialog with a wheel picker over a list of weight strings, and
 * reports the chosen entry when OK is tapped. newInstance puts the preset weight and the list into
 * the arguments, and onCreateView reads them back, fills the picker and preselects the preset. OK
 * passes the selection to whichever of the two listeners are set, then dismisses. Cancel and the
 * background mask only dismiss. Both listeners are plain fields set through setters, so they must
 * be set on this instance before OK is tapped.
 */
package com.dortefen.huoyun.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.StringWheelAdapter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.wheel.widget.WuBaNumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WeightListDialogFragment extends BaseDialogFragment {

    /**
     * Argument keys that newInstance writes and onCreateView reads back.
     */
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_WEIGHT_LIST = "list";
    private String weight;
    private List<String> items;
    private OnWeightSelectedListener listener;
    private WuBaNumberPicker picker;
    private StringWheelAdapter adapter;

    /**
     * A null list is allowed: the picker then gets no adapter, and OK returns the preset weight
     * unchanged.
     */
    public static WeightListDialogFragment newInstance(String weight, ArrayList<String> weights){
        Bundle bundle = new Bundle();
        WeightListDialogFragment fragment = new WeightListDialogFragment();
        bundle.putString(KEY_WEIGHT, weight);
        bundle.putStringArrayList(KEY_WEIGHT_LIST, weights);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so that the frameless custom style
        // applies to it.
        setStyle(STYLE_NO_FRAME, R.style.Custom_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is used here because this fragment is meant to be shown as a dialog, where
        // the dialog exists before its view is made.
        Window window = getDialog().getWindow();
        // The content view is passed only so the layout params resolve. attachToRoot is false
        // because the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_weight_list, (ViewGroup) window.findViewById(android.R.id.content), false);
        // The window fills the screen so the mask view covers everything outside the picker panel,
        // and a tap on it dismisses.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.popuStyle);
        ((Button) view.findViewById(R.id.btnOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String selectedWeight = getSelectedWeight();
                if(listener != null) {
                    listener.onWeightSelected(selectedWeight);
                }
                // Both listeners may fire for the same tap. This one also gets the picker's index,
                // for example 2 when the third entry is shown.
                if (weightChoiceListener != null) {
                    weightChoiceListener.onWeightChoiced(selectedWeight, picker.getCurrentItem());
                }
                // Allowing state loss avoids an exception when OK is tapped after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });

        ((Button) view.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissAllowingStateLoss();
            }
        });

        picker = (WuBaNumberPicker) view.findViewById(R.id.np_weight);
        // Converts 17 dp to pixels for this screen's density.
        picker.textSize = ToastUtils.dp2px(getActivity(), 17.0F);
        weight = getArguments().getString(KEY_WEIGHT);
        items = getArguments().getStringArrayList(KEY_WEIGHT_LIST);
        if (items != null) {
            String[] temp = new String[items.size()];
            // The presized array receives the elements directly, so toArray needs no new array.
            temp = items.toArray(temp);
            adapter = new StringWheelAdapter(temp);
            picker.setAdapter(adapter);
            // Preselects the preset weight, which is looked up by value in the same array the
            // picker shows.
            picker.setCurrentItem(adapter.indexOfValue(weight));
        }

        view.findViewById(R.id.view_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    /**
     * Returns the adapter entry at the picker's current position, or the passed weight when
     * onCreateView set no adapter.
     */
    private String getSelectedWeight() {
        if (picker.getAdapter() == null) {
            return weight;
        }
        return picker.getAdapter().getItem(picker.getCurrentItem());
    }

    public void setListener(OnWeightSelectedListener listener) {
        this.listener = listener;
    }

    public void setWeightChoiceListener(WeightChoiceListener listener) {
        this.weightChoiceListener = listener;
    }

    /**
     * The chosen weight and its index in the list.
     */
    public interface WeightChoiceListener {
        void onWeightChoiced(String weight, int select);
    }

    /**
     * Set only through setWeightChoiceListener, and null until then.
     */
    private WeightChoiceListener weightChoiceListener;

    /**
     * Receives only the chosen string, without its index.
     */
    public interface OnWeightSelectedListener {
        void onWeightSelected(String weight);
    }
}
