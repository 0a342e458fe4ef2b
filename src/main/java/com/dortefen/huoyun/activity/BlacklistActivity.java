/*
 * Paged list of drivers the user has blacklisted, with a header row and a remove button per
 * driver. loadData, refreshData and openOrderList all lead to loadFirstPage, which resets page to
 * 1; XListView's load-more calls onLoadMore, which advances the page. requestBlacklist delivers
 * results on the main thread and drops them if page has changed since. handleBlacklistResult then
 * shows a failure, or calls showBlacklist to replace or append rows, and refreshAdapter switches
 * between the list and the empty view. Retry and remove clicks pass through ClickAspect and a
 * ClickGuard gate; removal asks for confirmation and then posts uid, sid and orderId.
 */
package com.dortefen.huoyun.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.app.lib.common.bean.DataBean;
import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.protocol.user.domain.bean.BlacklistBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.views.XListView;
import com.dortefen.huoyun.views.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import com.dortefen.huoyun.retrofit.ApiRetrofit;
import unnamed.BlacklistApi;
import io.reactivex.schedulers.Schedulers;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.views.RequestLoadingController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.helper.UserHelper;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.dortefen.huoyun.utils.DialogUtils;

public class BlacklistActivity extends BaseActivity implements XListView.OnXListViewListener {

    /**
     * Window-wide loading and failure overlay; RetryClickListener reloads only when its getState()
     * returns 2.
     */
    RequestLoadingController loadingView;

    private XListView listView;
    private LinearLayout emptyView;

    /**
     * Adapter backing list. After a successful first page, index 0 holds a placeholder bean for
     * the header row and the drivers follow.
     */
    private List<BlacklistBean> blacklist = new ArrayList<>();

    private BlacklistAdapter adapter;

    /**
     * Page being requested. onLoadMore increments it before the request, and failures step it back
     * so the next load-more asks for the same page.
     */
    private int page = 1;

    private static final int INIT_PAGE = 1;

    /**
     * Lets ConfirmRemoveListener, which only holds the activity reference, run the removal for its
     * bean.
     */
    static void accessRemoveFromBlacklist(BlacklistActivity activity, BlacklistBean bean) {
        activity.removeFromBlacklist(bean);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_blacklist);
        listView = (XListView) findViewById(R.id.order_list);
        listView.setAdapter(adapter = new BlacklistAdapter());
        // Enables pull-to-load, so XListView calls onLoadMore at the end of the list.
        listView.setPullLoadEnable(true);
        emptyView = (LinearLayout) findViewById(R.id.noorder_view);

        loadingView = new RequestLoadingController(getWindow());
        listView.setXListViewListener(this);
        // The retry listener keeps the activity so it can call refreshData.
        loadingView.setRetryListener(new RetryClickListener(this));
    }

    @Override
    protected void initTitle() {
        titleTv.setText("黑名单司机");
    }

    @Override
    protected void loadData() {
        refreshData();
    }

    public void refreshData() {
        // The empty view is hidden right after the request is sent, because the reply arrives
        // later on the main thread; any exception here is printed and swallowed.
        try {
            loadingView.showLoading();
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            openOrderList();
            emptyView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * XListView's refresh callback, also reached from refreshData; it always restarts from page 1.
     */
    @Override
    public void openOrderList() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        page = INIT_PAGE;
        requestBlacklist();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request because requestBlacklist reads page when it is called.
        page++;
        requestBlacklist();
    }


    private void requestBlacklist() {
        // Captures the page this request is for, so late replies can be recognised. E.g. page 2 is
        // in flight when a pull-to-refresh sets page back to 1; the page-2 reply then sees 2 != 1
        // and is ignored. Pages are fixed at 20 rows.
        final int requestPage = page;
        ApiRetrofit.getInstance().create(BlacklistApi.class).getBlacklist(UserHelper.newInstance().getUid(), page, 20).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DataBean<List<BlacklistBean>>>() {
            @Override
            public void accept(DataBean<List<BlacklistBean>> value) throws Exception {
                onSuccess(value);
            }

            public void onSuccess(DataBean<List<BlacklistBean>> value) throws Exception {
                // A stale reply leaves the list and refresh indicators to the newer request.
                if (requestPage != page) {
                    return;
                }
                stopListRefresh();
                handleBlacklistResult(value);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable value) throws Exception {
                onError(value);
            }

            public void onError(Throwable throwable) throws Exception {
                if (requestPage != page) {
                    return;
                }
                // A failed load-more steps back one page, so the next onLoadMore retries it; page
                // 1 never drops below INIT_PAGE.
                if (page > INIT_PAGE) {
                    page--;
                }
                stopListRefresh();
                // The failure overlay is shown for both first-page and load-more errors.
                loadingView.showLoadFailed();
            }
        });
    }

    private void handleBlacklistResult(DataBean<List<BlacklistBean>> dataBean) {
        // A null body or a non-zero code is a failure. On page 1 the list is cleared and the
        // overlay shows failure. On later pages the page steps back, rows already loaded stay, and
        // a toast shows the network text for a null body or the request-failed text otherwise.
        if (dataBean == null || dataBean.code != 0) {
            if (page == INIT_PAGE) {
                loadingView.showLoadFailed();
                listView.setVisibility(View.GONE);
                blacklist.clear();
                refreshAdapter();
            } else {
                page--;
                loadingView.hideLoading();
                listView.setVisibility(View.VISIBLE);
                ToastUtils.show(dataBean == null ? getString(R.string.net_work_fail) : getString(R.string.requestloading_fail));
            }
        } else {
            loadingView.hideLoading();
            showBlacklist(dataBean.data);
        }
    }

    private void stopListRefresh() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime("刚刚");
        }
    }

    private void showBlacklist(List<BlacklistBean> list) {
        // The first page replaces the contents, e.g. 3 drivers give 4 rows with the header at 0.
        // Later pages append; an empty later page only shows a toast, and page is not stepped
        // back, so the next load-more asks for the following page.
        if (page == INIT_PAGE) {
            blacklist.clear();
            // placeholder for the header row
            blacklist.add(new BlacklistBean());
            blacklist.addAll(list);
            refreshAdapter();
        } else {
            blacklist.addAll(list);
            refreshAdapter();
            if (list.size() <= 0) {
                ToastUtils.show("没有更多数据了");
            }
        }
    }

    private void refreshAdapter() {
        // only the header placeholder is left
        if (blacklist.size() == 1) {
            blacklist.clear();
        }
        // Notified before the visibility switch, so the list shows current rows when made visible.
        adapter.notifyDataSetChanged();
        if (blacklist.size() > 0) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
        }
    }

    private void setEmptyState(boolean hasData) {
        if (hasData) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }


    class BlacklistAdapter extends BaseAdapter {

        /**
         * Only position 0 is a header. Declaring 2 view types keeps header and item views in
         * separate recycle pools, so a recycled item view always carries a ViewHolder tag.
         */
        final int TYPE_HEADER = 0;
        final int TYPE_ITEM = 1;

        @Override
        public int getCount() {
            return blacklist.size();
        }

        @Override
        public Object getItem(int position) {
            return blacklist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {

            // A new header is inflated without a holder and never rebound. A new item gets a
            // holder stored as its tag; a recycled item reuses that holder and is rebound to its
            // new position.
            if (convertView == null) {
                if (getItemViewType(position) == TYPE_HEADER) {
                    convertView = LayoutInflater.from(BlacklistActivity.this).inflate(R.layout.item_blacklist_header, null);
                } else {
                    convertView = LayoutInflater.from(BlacklistActivity.this).inflate(R.layout.item_blacklist, null);
                    ViewHolder viewHolder = new ViewHolder(convertView);
                    bindItemView(viewHolder, position);
                    convertView.setTag(viewHolder);
                }
            } else {
                if (getItemViewType(position) == TYPE_ITEM) {
                    ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                    bindItemView(viewHolder, position);
                }
            }

            return convertView;
        }
    }

    /**
     * No loading overlay is shown. On code 0 the bean is removed with List.remove(Object) and
     * refreshAdapter runs; removing the last driver leaves only the placeholder, which
     * refreshAdapter clears to show the empty view. Other codes show the server message, and
     * network errors show the failure toast.
     */
    private void removeFromBlacklist(final BlacklistBean blacklistBean) {
        FieldHashMap<String, String> hashMap = new FieldHashMap<String, String>();

        hashMap.put("uid", UserHelper.newInstance().getUid());
        hashMap.put("sid", blacklistBean.getSid());
        hashMap.put("orderId", blacklistBean.getOrderId());
        ApiRetrofit.getInstance().create(BlacklistApi.class).removeBlacklist(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DataBean<String>>() {
            @Override
            public void accept(DataBean<String> value) throws Exception {
                onSuccess(value);
            }

            public void onSuccess(DataBean<String> value) throws Exception {
                if (value.code == 0) {
                    ToastUtils.show("移除黑名单成功");
                    blacklist.remove(blacklistBean);
                    refreshAdapter();
                } else {
                    ToastUtils.show(value.message);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable value) throws Exception {
                onError(value);
            }

            public void onError(Throwable value) throws Exception {
                ToastUtils.showRes(R.string.net_work_fail);
            }
        });

    }

    /**
     * The time shows the appointment flag followed by the create time. The end address is the last
     * entry of endAddress, and the multi-stop mark appears only with more than one entry, e.g. [A,
     * B] shows B with the mark. With no avatar URL a white drawable is loaded, so a recycled view
     * never keeps the previous driver's image.
     */
    private void bindItemView(final ViewHolder viewHolder, int position) {
        final BlacklistBean bean = blacklist.get(position);
        viewHolder.timeTv.setText(bean.getIsAppointment() +" "+ bean.getOrderCreateTime());
        viewHolder.driverNameTv.setText(bean.getDriverName());
        viewHolder.startAddressTv.setText(bean.getStartAddress());
        List<String> endAddress = bean.getEndAddress();
        if(endAddress != null && endAddress.size() > 0){
            viewHolder.endAddressTv.setText(endAddress.get(endAddress.size() - 1));
        }else{
            viewHolder.endAddressTv.setText("");
        }
        if(endAddress != null && endAddress.size() > 1){
            viewHolder.multiplePositionMark.setVisibility(View.VISIBLE);
        }else{
            viewHolder.multiplePositionMark.setVisibility(View.GONE);
        }
        String driverHeadImgUrl = bean.getDriverHeadImgUrl();
        if (!TextUtils.isEmpty(driverHeadImgUrl)) {
            GlideImageLoader.with(HuoYunApplication.getHuoYunApplicationContext()).loadUrl(driverHeadImgUrl).into(viewHolder.driverImage);

        } else {
            GlideImageLoader.with(HuoYunApplication.getHuoYunApplicationContext()).loadResource(Integer.valueOf(R.drawable.white_bg)).into(viewHolder.driverImage);
        }
        viewHolder.feeTv.setText("费用: ¥ " + bean.getPrice());
        // A new listener on each bind, so a recycled row removes the bean it now shows.
        viewHolder.removeBtn.setOnClickListener(new RemoveClickListener(this, bean));
    }

    class ViewHolder {

        /**
         * Cached per holder, with -1 meaning not yet computed: the screen width in pixels minus
         * 119dp converted by ToastUtils.dip2px.
         */
        private int maxAddressWidth = -1;
        TextView timeTv;
        TextView driverNameTv;
        TextView startAddressTv;
        TextView endAddressTv;
        TextView feeTv;
        TextView removeBtn;
        RoundedImageView driverImage;
        View multiplePositionMark;

        ViewHolder(View convertView) {
            timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            driverNameTv = (TextView) convertView.findViewById(R.id.tv_driver_name);
            startAddressTv = (TextView) convertView.findViewById(R.id.tv_position_start);
            startAddressTv.setMaxWidth(getAddressMaxWidth());
            endAddressTv = (TextView) convertView.findViewById(R.id.tv_position_end);
            endAddressTv.setMaxWidth(getAddressMaxWidth());
            feeTv = (TextView) convertView.findViewById(R.id.tv_fee);
            removeBtn = (TextView) convertView.findViewById(R.id.btn_remove);
            driverImage = (RoundedImageView) convertView.findViewById(R.id.iv_driver_image);
            multiplePositionMark =  convertView.findViewById(R.id.mark_multiple_position);
        }

        private int getAddressMaxWidth() {
            if (maxAddressWidth == -1) {
                maxAddressWidth = getResources().getDisplayMetrics().widthPixels - ToastUtils.dip2px(BlacklistActivity.this, 119.0F);
            }
            return maxAddressWidth;
        }
    }

    /**
     * Retry button of the loading overlay; it is static and reaches the activity through its
     * field.
     */
    public static class RetryClickListener implements View.OnClickListener {

        final BlacklistActivity activity;

        RetryClickListener(BlacklistActivity activity) {
            this.activity = activity;
        }

        private static final void doClick(RetryClickListener listener, View arg0, JoinPoint jp) {
            // When the overlay's state is 2, it hides the overlay and calls refreshData, which
            // shows loading again and restarts from page 1.
            if (listener.activity.loadingView.getState() == 2) {
                listener.activity.loadingView.hideLoading();
                listener.activity.refreshData();
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            try {
                // The analytics hook runs first. The join point and arguments are then wrapped in
                // a closure and passed to ClickAspect.
                VdsAgent.onClick(this, v);
                JoinPoint jp = Factory.makeJP(staticPart, this, this, v);

                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] objects = {this, v, jp};

                aspect.OnClickListener((new BlacklistRetryClickClosure(objects)).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                // Any throwable, checked ones included, is rethrown unchanged.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * The generic cast lets a checked throwable leave a method that declares none. The
         * RuntimeException return type only lets callers write "throw".
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }


        /** Aspect Class Variables */
        private static JoinPoint.StaticPart staticPart = null;


        /** Aspect Statics **/
        static {
            // Built once when the class loads, before any onClick reads staticPart.
            initStaticPart();
        }

        /** Aspect Initialization method for Pointcut **/
        private static void initStaticPart() {
            Factory jpFactory = new Factory("BlacklistActivity.java", RetryClickListener.class);
            staticPart = jpFactory.makeSJP("method-execution",jpFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.activity.BlacklistActivity$RetryClickListener", "android.view.View", "arg0", "", "void"), 60);
        }


        /** Aspect OnClick Advices **/
        public static final void onClickAdvice(RetryClickListener listener, View arg0, JoinPoint jp) {
    
            ClickGuard aspectOf = ClickGuard.aspectOf();
            ProceedingJoinPoint proceedingJp = (ProceedingJoinPoint) jp;
    
            aroundClick(listener, arg0, jp, aspectOf, proceedingJp);
        }


        /** Runs the click unless it is a fast repeated click. */
        private static final void aroundClick(RetryClickListener listener, View arg0, JoinPoint jp, ClickGuard aspectOf, ProceedingJoinPoint proceedingJp) {
    
            // Runs the click when the guard's allowed flag is set or isFastClick returns false,
            // then clears the flag so later clicks depend on isFastClick alone.
            if( ClickGuard.isClickAllowed(aspectOf)|| !ClickGuard.isFastClick()) {
                /** proceed() **/
                doClick(listener, arg0, proceedingJp);
    
                ClickGuard.setClickAllowed(aspectOf, false);
            }
        }
    }

    public static class RemoveClickListener implements View.OnClickListener {

        final BlacklistActivity activity;
        final BlacklistBean bean;

        RemoveClickListener(BlacklistActivity activity, BlacklistBean bean) {
            this.activity = activity;
            this.bean = bean;
        }

        private static final void doClick(RemoveClickListener listener, View v, JoinPoint jp) {
            DialogUtils instance = DialogUtils.getInstance();
            BlacklistActivity blacklistActivity = listener.activity;
            // Confirm runs the removal for the captured activity and bean; cancel does nothing.
            instance.showConfirm(blacklistActivity, "将司机从黑名单中移出？", "移出后，平台将不再为您屏蔽该司机", "确定", new ConfirmRemoveListener(listener), "取消", new CancelRemoveListener(listener));
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            try {
                VdsAgent.onClick(this, v);
                JoinPoint jp = Factory.makeJP(staticPart, this, this, v);

                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] objects = {this, v, jp};

                aspect.OnClickListener((new BlacklistRemoveClickClosure(objects)).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }


        /** Aspect Class Variables */
        private static JoinPoint.StaticPart staticPart = null;


        /** Aspect Statics **/
        static {
            initStaticPart();
        }

        /** Aspect Initialization method for Pointcut **/
        private static void initStaticPart() {
            Factory jpFactory = new Factory("BlacklistActivity.java", RemoveClickListener.class);
            staticPart = jpFactory.makeSJP("method-execution",jpFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.activity.BlacklistActivity$RemoveClickListener", "android.view.View", "v", "", "void"), 306);
        }


        /** Aspect OnClick Advices **/
        public static final void onClickAdvice(RemoveClickListener listener, View v, JoinPoint jp) {
    
            ClickGuard aspectOf = ClickGuard.aspectOf();
            ProceedingJoinPoint proceedingJp = (ProceedingJoinPoint) jp;
    
            aroundClick(listener, v, jp, aspectOf, proceedingJp);
        }


        /** Runs the click unless it is a fast repeated click. */
        private static final void aroundClick(RemoveClickListener listener, View v, JoinPoint jp, ClickGuard aspectOf, ProceedingJoinPoint proceedingJp) {
    
            // Same gate as RetryClickListener.aroundClick, applied to remove clicks.
            if( ClickGuard.isClickAllowed(aspectOf)|| !ClickGuard.isFastClick()) {
                /** proceed() **/
                doClick(listener, v, proceedingJp);
    
                ClickGuard.setClickAllowed(aspectOf, false);
            }
        }

        static class ConfirmRemoveListener implements DialogUtils.PositiveListener {

            /**
             * Gives the confirm access to the activity and the bean of the row that was clicked.
             */
            final RemoveClickListener owner;

            ConfirmRemoveListener(RemoveClickListener listener) {
                this.owner = listener;
            }

            @Override
            public void onPositiveButtonClicked(String str) {
                BlacklistActivity.accessRemoveFromBlacklist(this.owner.activity, this.owner.bean);
            }

        }

        static class CancelRemoveListener implements DialogUtils.NegativeListener {

            final RemoveClickListener owner;

            CancelRemoveListener(RemoveClickListener listener) {
                this.owner = listener;
            }

            /**
             * Cancelling leaves the list as it is.
             */
            @Override
            public void onNegativeButtonClicked(String str) {

            }
        }
    }
}
