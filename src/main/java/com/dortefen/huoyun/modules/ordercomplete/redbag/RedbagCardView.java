/*
 * Shows a horizontal list of share red envelopes for a finished order and handles taps on them.
 * Construction inflates the layout and sets up the RecyclerView with an empty adapter. It then
 * creates the RedbagPresenter and records a popup event before requesting the envelopes with the
 * user's mobile, order id and user id. The result arrives through showRedbags or showError. The
 * shared redbags list drives both the item spacing and the click handling, so it is updated before
 * the adapter receives new data. Tapping the error card repeats the request through
 * RefreshRedbagsClickListener.
 */
package com.dortefen.huoyun.modules.ordercomplete.redbag;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralsario.sharelib.bean.ShareBean;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.eldabex.app.lib.common.bean.ListDataBean;
import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.protocol.user.constants.MineMenuCodeEnum;
import com.eldabex.app.protocol.user.domain.bean.MainMenuBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.eldabex.app.protocol.user.domain.bean.ShareRedbagBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.helper.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.BaseView;
import com.dortefen.huoyun.utils.FeatureFlags;
import unnamed.ItemClickListener;
import unnamed.DataCache;
import com.eldabex.lib.router.SYRouter;
import unnamed.RedbagAdapter;
import unnamed.RedbagItemDecoration;
import unnamed.RedbagPresenter;
import unnamed.ShareBeanConverter;
import com.ralsario.sharelib.ShareEventCallback;
import com.ralsario.sharelib.ShareHelper;
import com.ralsario.sharelib.ShareListener;
import com.dortefen.huoyun.utils.ToastUtils;

public class RedbagCardView extends LinearLayout implements BaseView {
    RedbagPresenter redbagRequest = null;
    /**
     * Starts empty, so the spacing code sees zero items before data arrives, and showRedbags
     * replaces it with the fetched list.
     */
    List<ShareRedbagBean> redbags = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    private View errorView;
    private OrderDetailsBean orderDetails;
    private RedbagAdapter adapter;

    public RedbagCardView(Context context, OrderDetailsBean orderDetailsBean) {
        super(context);
        this.orderDetails = orderDetailsBean;
        this.context = context;

        // initView has to run first because it creates the presenter that getRedbagData uses.
        initView();
        getRedbagData();
    }

    private void initView() {
        View.inflate(context, R.layout.layout_redbag_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyview_redbag);
        errorView = findViewById(R.id.ll_error_card_view);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new RefreshRedbagsClickListener(this));

        setupRecycler();

        redbagRequest = new RedbagPresenter(this);

        AnalyticsTracker.getInstance().track("share_red_envelope_popup");
    }

    /**
     * Package-private so the refresh listener can call it for a retry, and each call reads the
     * mobile and uid from UserHelper again.
     */
    final void getRedbagData() {
        FieldHashMap<String, Object> map = new FieldHashMap<>();
        map.put("mobile", UserHelper.newInstance().getMobile());
        map.put("order_id", orderDetails.getOrderId());
        map.put("user_id", UserHelper.newInstance().getUid());
        redbagRequest.getRedbags(map);
    }

    private void setupRecycler() {
        setLinearLayoutManager();
        initAdapter();
        updateItemDecoration();
        setItemClickListener();
    }

    private void setLinearLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initAdapter() {
        // Starts with no data until showRedbags fills it.
        adapter = new RedbagAdapter(context, null);
        recyclerView.setAdapter(adapter);
        updateItemDecoration();

    }

    // 两个红包时使用更大的左右间距
    private void updateItemDecoration() {
        // For example, one or three envelopes get 24dp on each side, and exactly two get 32dp.
        int padding = ToastUtils.dip2px(context, 24.0F);
        if (redbags.size() == 2) {
            padding = ToastUtils.dip2px(context, 32.0F);
        }
        Rect rect = new Rect();
        rect.left = padding;
        rect.right = padding;

        // This runs from initAdapter, setupRecycler and every showRedbags, so removing the
        // decoration at index 0 first keeps a single decoration installed. When none is installed
        // the lookup may return null or throw, and both cases are tolerated.
        try {
            RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(0);
            if (decoration != null) {
                recyclerView.removeItemDecoration(decoration);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        RedbagItemDecoration decoration = new RedbagItemDecoration(rect);
        recyclerView.addItemDecoration(decoration);
    }

    public void showRedbags(ListDataBean<ShareRedbagBean> bean) {
        // An empty list is treated the same as a failed load.
        if (bean == null || bean.data.size() == 0) {
            errorView.setVisibility(VISIBLE);
            return;
        }
        redbags = bean.data;
        if (FeatureFlags.isEnabled("t20190723_1005")) {
        }

        errorView.setVisibility(GONE);
        // Spacing is recomputed for the new count before the adapter gets the data.
        updateItemDecoration();
        adapter.setData(redbags);
    }

    public void showError() {
        errorView.setVisibility(VISIBLE);
    }

    private void setItemClickListener() {
        ItemClickListener listener = new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An envelope whose pic is R opens the invite-award page instead of sharing, and
                // any other envelope is shared; position indexes the same redbags list the adapter
                // was given.
                if ("R".equals(redbags.get(position).getPic())) {

                    Map<String, String> map = new HashMap<>();
                    map.put("page_type", "order_detail");
                    map.put("page_name", "order_detail");
                    AnalyticsTracker.getInstance().track("invite_friends", map);
                    // The invite event has already been tracked, even when the menu cache is
                    // missing and nothing opens.
                    if (DataCache.getMainMenuData() == null || DataCache.getMainMenuData().getBtnList() == null) {
                        return;
                    }
                    List<MainMenuBean.FirstMenuItem> info = DataCache.getMainMenuData().getBtnList();
                    for (MainMenuBean.FirstMenuItem bean : info) {
                        // Only the first menu item with the invite-award code is used.
                        if (MineMenuCodeEnum.INVITEAWARD.getValue().contentEquals(bean.getMenuCode())) {
                            String jumpUrl = bean.getJumpurl();
                            // Adds entrance=5 as a new or extra query parameter: /invite becomes
                            // /invite?entrance=5, and /invite?a=1 becomes /invite?a=1&entrance=5.
                            String jumpUrl2 = jumpUrl.contains("?") ? jumpUrl + "&entrance=5" : jumpUrl + "?entrance=5";
                            SYRouter.getInstance().autoLink(context, jumpUrl2);
                            break;
                        }
                    }

                } else {
                    ShareBean shareBean = ShareBeanConverter.convert(redbags.get(position));
                    // A null conversion shows the failure toast and returns before the click event
                    // is tracked.
                    if (shareBean == null) {
                        Toast toast = Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT);
                        toast.show();
                        // Each toast is also reported to VdsAgent after it is shown.
                        VdsAgent.showToast(toast);
                        return;
                    }

                    ShareHelper.share(context, shareBean, new ShareListener() {
                        @Override
                        public void onSuccess() {
                            Toast toast = Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }

                        @Override
                        public void onFailed(String msg) {
                            Toast toast = Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }

                        // Cancelling a share shows nothing.
                        @Override
                        public void onCancel() {

                        }
                    }, new ShareEventCallback() {
                        @Override
                        public void onShareEvent(Context context, String action) {

                        }

                        @Override
                        public void onShareEvent(Context context, String type, String shareType) {

                        }
                    });
                    // Tracked right after the share starts, whatever its later outcome.
                    AnalyticsTracker.getInstance().track("click_on_the_red_envelope");
                }
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(int position) {

            }
        };
        adapter.setOnItemClickListener(listener);
    }
}
