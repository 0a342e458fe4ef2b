/*
 * Sits between the finished-order view and OrderHelper. It owns one OrderHelper, registers itself
 * as that helper's reply listener, and routes every server reply through onServiceDataReceived,
 * which tells the comment fetch from the comment submit by api path. initView must run first to
 * pick the view state. commitComment and checkClaimsStatus show a loading dialog that their
 * replies dismiss. The other methods pass the held order to the view or to FavoriteDriverManager.
 */
package com.dortefen.huoyun.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.contract.OrderFinishView;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.FavoriteDriverManager;
import com.dortefen.huoyun.utils.ToastUtils;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Drives the finished-order page: picks its state from the comment state (read as the order list
 * reads it: 2 and 3 are a done comment, anything else leaves the rating open), loads a given
 * rating, submits a new one and runs the page's actions.
 */
public class OrderFinishPresenter implements BaseHelper.IServiceDataReceived {
    private final OrderFinishView view;
    private final OrderDetailsBean order;
    private final Context context;
    private final OrderHelper orderHelper;

    public OrderFinishPresenter(OrderFinishView view, OrderDetailsBean order, Context context) {
        this.view = view;
        this.order = order;
        this.context = context;
        // OrderHelper.newInstance gives a new helper each time, so this listener only receives
        // replies to this presenter's own requests.
        orderHelper = OrderHelper.newInstance();
        orderHelper.setServiceDataListener(this);
    }

    public void initView() {
        if (order.getCommentstate() != 2 && order.getCommentstate() != 3) {
            // Any state other than 2 or 3, including 0, shows this state at once with no request.
            view.showEvaluatedState(order);
        } else {
            // the given rating is previewed before the completed state locks the stars
            orderHelper.getEvaluateScore(context, order.getOrderId());
        }
        // Checked in both branches, so the ticket text shows whenever the order has an electronic
        // ticket address.
        if (!TextUtils.isEmpty(order.getElectronicTicketsUrl())) {
            view.showElectronicTicketText();
        }
    }

    public void commitComment(int score, String comment, String labels) {
        ToastUtils.showLoading(context);
        // The current comment state is sent with the score; the loading dialog stays up until
        // onServiceDataReceived runs.
        orderHelper.evaluateDriver(context, order.getCommentstate(), order.getOrderId(), score, comment, labels);
    }

    @Override
    public void onServiceDataReceived(CommonBean data) {
        // Dismissed for every reply, including the comment fetch, which showed no loading.
        ToastUtils.dismissLoading();
        if (data.isNull() || data.getCode() != 0) {
            // A failed fetch still moves the page to the completed state, only without a preview.
            if (data.urlEquals("api/guest/comment/get")) {
                view.showCompletedState(order);
            } else if (data.urlEquals("api/guest/comment/create")) {
                // A failed submit leaves the comment state unchanged, so the user can submit
                // again.
                ToastUtils.showIconToast(R.drawable.alert_image_evaluate_failed, context.getString(R.string.net_work_fail));
            }
            return;
        }
        JSONObject json;
        try {
            // Data that is missing or not a JSON object falls back to an empty object, so
            // optString gives "" and optInt gives 0 below.
            json = (JSONObject) data.getData().nextValue();
        } catch (Exception e) {
            json = new JSONObject();
        }
        if (data.urlEquals("api/guest/comment/create")) {
            // Set to 3 so that a later initView treats the order as commented and fetches the
            // rating.
            order.setCommentstate(3);
            view.onCommentSubmitted(order, json.optString("shareRedbagText"));
        } else if (data.urlEquals("api/guest/comment/get")) {
            // A score of 0 or a missing score skips the preview; the completed state is shown
            // either way.
            if (json.optInt("score") > 0) {
                view.showEvaluationPreview(json.optInt("score"), json.optString("content"), 1);
            }
            view.showCompletedState(order);
        }
    }

    public void showShareDialog() {
        view.shareRedbag(order);
    }

    public void navigateToWebActivity() {
        view.navigateToBannerPage(order);
    }

    public void navigateToPriceList() {
        view.navigateToPriceList(order);
    }

    public void navigateToElectronicTickets() {
        view.navigateToElectronicTickets(order);
    }

    public void navigateToOrderInfo() {
        view.navigateToOrderInfo(order);
    }

    public void navigateToComplaint() {
        view.navigateToComplaint(order);
    }

    public void onFavDriverClick(ImageView favIcon) {
        // The favourite toggle is left to FavoriteDriverManager, given the icon and the held
        // order.
        FavoriteDriverManager.getInstance().toggleFavorite(context, favIcon, order);
    }

    public void callDriver() {
        view.callPhone(order.getDriver().getMobile());
    }

    public int getOrderState() {
        return order.getOrderState();
    }

    /**
     * Opens the claim report page the insurer answers with; without one the claim time is over.
     */
    public void checkClaimsStatus() {
        ToastUtils.showLoading(context);
        ApiRetrofit.getInstance().create(OrderApi.class).reportInsurance(order.getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean bean = RequestHelper.parseResponse(s);
                        String url = null;
                        // A null reply, a non-zero code or an empty reportUrl all end in the tip;
                        // only a reportUrl opens the web page.
                        if (!bean.isNull() && bean.getCode() == 0) {
                            url = ((JSONObject) bean.getData().nextValue()).optString("reportUrl");
                        }
                        if (TextUtils.isEmpty(url)) {
                            view.showArriveClaimsTip();
                        } else {
                            view.navigateToWebPage(url);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error only hides the loading dialog; neither the tip nor a
                        // page is shown.
                        ToastUtils.dismissLoading();
                    }
                });
    }
}
