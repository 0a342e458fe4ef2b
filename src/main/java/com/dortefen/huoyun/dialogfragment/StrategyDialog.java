/*
 * Dialog with an optional title and subtitle. When flag equals FLAG_FEE, it also inflates a fee
 * section: a grid of tip choices and a ring and percentage showing the probability for the chosen
 * tip. A tip list given before the views exist waits in the arguments for readArguments; after
 * that it is applied to the live grid. applyTipList removes the entry whose tip is "0" and keeps
 * its probability as the baseline shown when no tip is checked. The positive button passes the
 * selected tip to the listener, but in fee mode it refuses with a toast while none is chosen.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.android.lib.circleprogresslib.CircleProgressView;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.TipAdapter;
import com.dortefen.huoyun.bean.TipBean;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.CustomAlertDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class StrategyDialog extends CustomDialogFragment {

    /**
     * Only this flag value inflates the fee section and requires a tip before confirming.
     */
    public static int FLAG_FEE = 4;

    private int flag;

    /**
     * The "" defaults are overwritten by readArguments, where getString can yield null; every
     * check uses TextUtils.isEmpty, which covers both.
     */
    private String title = "";

    private String subtitle = "";

    /**
     * The currently chosen tip: it starts from the argument, takes the checked item's value, and
     * becomes "" when an item is unchecked.
     */
    private String tip = "";

    private String positiveText = "";

    private String negativeText = "";

    private TextView titleView;

    private TextView subtitleView;

    private ViewStub feeStub;

    private TextView possibilityView;

    private CircleProgressView progressView;

    /**
     * Baseline probability taken from the "0" entry; null until such an entry is seen.
     */
    private BigDecimal probability;

    /**
     * The tip choices with the "0" entry already removed.
     */
    private List<TipBean> tipList;

    public static StrategyDialog newInstance(int flag, String tip, String title, String subtitle, String positiveText, String negativeText) {
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putString("tip", tip);
        bundle.putString("title", title);
        bundle.putString("subtitle", subtitle);
        bundle.putString("positive", positiveText);
        bundle.putString("negative", negativeText);
        StrategyDialog fragment = new StrategyDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder alertBuilder) {

        alertBuilder.setPositiveButtonText(positiveText, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);

                // In fee mode with no tip chosen, only a toast is shown and the dialog stays open.
                if (flag == FLAG_FEE && TextUtils.isEmpty(tip)) {
                    ToastUtils.showToast(R.string.tip_zero_hint);
                } else {
                    if (positiveListener != null) {
                        // Outside fee mode the tip may still be null or empty and is passed on as
                        // is.
                        positiveListener.onPositiveButtonClicked(tip);
                    }
                    StrategyDialog.this.dismissAllowingStateLoss();
                }
            }
        });

        alertBuilder.setNegativeButtonText(negativeText, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);

                if (negativeListener != null) {
                    negativeListener.onNegativeButtonClicked("");
                }

                StrategyDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void bindContentView(View view) {

        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        subtitleView.setText(subtitle);
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            // The 15dp gap is added only when a title sits above the subtitle.
            if (titleView.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) subtitleView.getLayoutParams();
                layoutParams.topMargin = ToastUtils.dpToPx(context, 15f);
                subtitleView.setLayoutParams(layoutParams);
            }
        }

        feeStub = (ViewStub) view.findViewById(R.id.stub_fee);

        // Outside fee mode the stub is never inflated, so possibilityView and progressView stay
        // null.
        if (flag == FLAG_FEE) {
            initFeeView();
        }

    }

    private void initFeeView() {
        View view = feeStub.inflate();

        // The fee section gets the same 15dp gap when either text line is shown above it.
        if (subtitleView.getVisibility() == View.VISIBLE || titleView.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = ToastUtils.dpToPx(context, 15f);
            view.setLayoutParams(layoutParams);
        }

        possibilityView = (TextView) view.findViewById(R.id.tv_possibility);
        progressView = (CircleProgressView) view.findViewById(R.id.cpv_pro);
        // No baseline is drawn if no "0" entry has been seen yet.
        if (probability != null) {
            updateProbability(probability);
        }
        final TipAdapter adapter = new TipAdapter(context, tipList);
        adapter.setListener(new TipAdapter.OnTipCheckedListener() {
            @Override
            public void onTipChecked(int position, boolean checked) {
                // Checking an item shows that item's probability. Unchecking clears the tip and
                // falls back to the baseline, or to zero when there is none.
                if (checked) {
                    TipBean tipBean = (TipBean) adapter.getItem(position);
                    tip = tipBean.getTip();
                    updateProbability(tipBean.getPro());
                } else {
                    tip = "";
                    if (probability == null) {
                        probability = BigDecimal.ZERO;
                    }
                    updateProbability(probability);
                }
            }
        });
        GridView gridView = (GridView) view.findViewById(R.id.gv_tips);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (adapter != null) {
                    adapter.toggleChecked(position);
                }
            }
        });

        adapter.clearIfTipAbsent(tip);
    }

    private void updateProbability(BigDecimal probability) {
        // Needs the fee views inflated and a non-null value, since floatValue is called directly.
        progressView.setProbability(probability.floatValue());
        possibilityView.setText(formatPercent(probability));
    }

    private String formatPercent(BigDecimal probability) {
        if (probability == null) {
            probability = new BigDecimal("0");
        }
        // Scales to a percentage with one decimal, rounding half up. For example, 0.256 gives
        // "25.6", 0.0125 gives "1.3", and null gives "0.0".
        return probability.multiply(new BigDecimal("100")).setScale(1, RoundingMode.HALF_UP).toString();
    }

    public void setTipList(List<TipBean> tipList) {
        // Before the view exists, the list is stashed in the arguments for readArguments to apply.
        // Afterwards it is applied at once, and in fee mode the shown grid and ring take it.
        if (titleView == null) { //view 未生成
            // The list must really be Serializable, for example an ArrayList, or this cast throws;
            // newInstance guarantees the arguments bundle exists.
            getArguments().putSerializable("tiplist", (Serializable) tipList);
        } else {
            applyTipList(tipList);
            if (flag == FLAG_FEE) {
                // The grid is reached through the ring's root view, so this branch works only in
                // fee mode. The adapter gets the list with the "0" entry already removed.
                TipAdapter adapter = (TipAdapter) ((GridView) progressView.getRootView().findViewById(R.id.gv_tips)).getAdapter();
                adapter.setTips(this.tipList);
                adapter.notifyDataSetChanged();
                if (probability != null) {
                    updateProbability(probability);
                }
            }
        }
    }

    private void applyTipList(List<TipBean> tipList) {
        // A null list leaves the stored list and baseline unchanged.
        if (tipList == null || tipList.size() < 0) {
            return;
        }

        int size = tipList.size();
        for (int i = 0; i < size; i++) {
            TipBean tipBean = tipList.get(i);
            if (tipBean == null) {
                continue;
            }
            // Only the first entry with tip "0" is used: its probability becomes the baseline and
            // it is removed from the passed list itself. For example, tips "0","5","10" leave
            // "5","10" with the baseline from "0".
            if (TextUtils.equals("0", tipBean.getTip())) {
                probability = tipBean.getPro();
                tipList.remove(i);
                break;
            }
        }

        // Stored even when no "0" entry exists; the baseline then keeps its earlier value.
        this.tipList = tipList;
    }

    @Override
    protected void readArguments() {
        // Runs before the views are bound, so every field below is set before bindContentView
        // reads it.
        flag = getArguments().getInt("flag");
        tip = getArguments().getString("tip");
        title = getArguments().getString("title");
        subtitle = getArguments().getString("subtitle");
        positiveText = getArguments().getString("positive");
        negativeText = getArguments().getString("negative");


        // "tiplist" exists only if setTipList was called before the views were created.
        if (getArguments().containsKey("tiplist")) {
            List<TipBean> tipBeanList = ((List<TipBean>) getArguments().getSerializable("tiplist"));
            applyTipList(tipBeanList);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_stratege_dialog;
    }
}
