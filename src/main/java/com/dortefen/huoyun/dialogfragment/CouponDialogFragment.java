/*
 * A full-screen coupon popup built from a serialized CouponActivityBean. onCreateDialog inflates a
 * layout, fills a RecyclerView with the bean's coupons, and optionally tints the list background
 * and loads a header banner. show adds the fragment with a commit that tolerates state loss and
 * tells the application-wide activityPopWindow that a dialog is up. The close button reverses
 * that, resets the "couponActivityFlag" preference and logs when the popup was created and closed.
 * Without arguments or coupons, onCreateDialog returns null instead of a dialog.
 */
package com.dortefen.huoyun.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CouponAdapter;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.CouponActivityBean;
import com.dortefen.huoyun.bean.CouponDataBean;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.views.CouponLayoutManager;
import com.dortefen.huoyun.views.SpacingItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach; used to inflate the layout and to construct the Dialog.
     */
    private Context context;
    /**
     * Millisecond timestamp taken when the dialog is built; it is reported together with endTime.
     */
    private long startTime;
    /**
     * Millisecond timestamp taken on close, just before logging.
     */
    private long endTime;

    public static CouponDialogFragment newInstance(CouponActivityBean couponActivityBean) {
        CouponDialogFragment fragment = new CouponDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", couponActivityBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No argument bundle means there is nothing to show, so no dialog is built.
        if (getArguments() == null) {
            return null;
        }
        CouponActivityBean couponActivityBean = (CouponActivityBean) getArguments().getSerializable("data");
        List<CouponDataBean> data = null;
        String couponListBGColor = "";
        String couponHeadImgUrl = "";
        if (couponActivityBean != null) {
            couponHeadImgUrl = couponActivityBean.getCouponHeadImgUrl();
            couponListBGColor = couponActivityBean.getCouponListBGColor();
            data = couponActivityBean.getCoupondata();
        }
        // Only a non-empty coupon list builds a dialog; a null bean, null list or empty list all
        // fall through to the null return.
        if (data != null && data.size() > 0) {

            Dialog dialog = null;
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_coupon_activity_dialog, null, false);
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_coupon_activity);
            ImageView iv_banner = (ImageView) contentView.findViewById(R.id.iv_coupon_activity_banner);
            ImageButton imageButtonClose = (ImageButton) contentView.findViewById(R.id.imageButtonClose);
            LinearLayout linearCouponActivity = (LinearLayout) contentView.findViewById(R.id.ll_coupon_activity);
            CouponAdapter couponAdapter = new CouponAdapter();
            recyclerView.setHasFixedSize(false);
            // The layout manager receives the same list the adapter shows.
            recyclerView.setLayoutManager(new CouponLayoutManager(context, data));
            recyclerView.addItemDecoration(new SpacingItemDecoration(context, 1));
            recyclerView.setAdapter(couponAdapter);
            couponAdapter.setCoupons(data);
            if (!TextUtils.isEmpty(couponListBGColor)) {
                // Color.parseColor accepts forms like "#FF5A00" or "#80FF5A00" and throws
                // IllegalArgumentException on any unrecognized string.
                linearCouponActivity.setBackgroundColor(Color.parseColor(couponListBGColor));
            }
            if (!TextUtils.isEmpty(couponHeadImgUrl)) {
                // Without a URL the banner keeps whatever the layout gives it.
                GlideImageLoader.with(getActivity()).load(couponHeadImgUrl).into(iv_banner);
            }
            imageButtonClose.setOnClickListener(this);

            dialog = new Dialog(context, R.style.fadeDialog);
            dialog.setContentView(contentView);
            // Touches outside the dialog don't dismiss it, so closing normally goes through the
            // close button and its bookkeeping.
            dialog.setCanceledOnTouchOutside(false);
            // Stretching the window to match_parent in both directions makes the popup cover the
            // screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Stamped when the dialog object is created, a little before it becomes visible.
            startTime = System.currentTimeMillis();
            return dialog;

        } else {
            return null;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.imageButtonClose) {
            // Dismisses, tells the pop-window tracker, clears the flag, then stamps endTime before
            // logging so the event carries both times.
            dismissAllowingStateLoss();
            HuoYunApplication.activityPopWindow.onDialogDismissed();
            AppPrefs.getInstance().putInt2("couponActivityFlag", 0);
            endTime = System.currentTimeMillis();
            trackCouponEvent("DJLOG_NEW_COUPON_LIST");
        }
    }

    private void trackCouponEvent(String eventid) {
        Map<String, String> map = new HashMap<>();
        // Both times go in as decimal strings of epoch milliseconds.
        map.put("DJLOG_NEW_COUPON_START_TIME", String.valueOf(startTime));
        map.put("DJLOG_NEW_COUPON_END_TIME", String.valueOf(endTime));
        LogReporter.getInstance().logMap(eventid, map);
    }

    /**
     * Replaces DialogFragment's show so the add can be committed with state loss allowed;
     * onDialogShown fires right away, before the queued transaction actually runs.
     */
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction trans = manager.beginTransaction();
        trans.add(this, tag);
        trans.commitAllowingStateLoss();
        HuoYunApplication.activityPopWindow.onDialogShown();
    }

}
