package com.dortefen.huoyun.contract;

import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.views.XRatingBar;

/**
 * The finished-order page as OrderFinishPresenter drives it.
 */
public interface OrderFinishView {
    void onStartTrackingTouch(XRatingBar ratingBar, float rating);

    void showEvaluatedState(OrderDetailsBean orderDetailsBean);

    void showCompletedState(OrderDetailsBean orderDetailsBean);

    void showRedbagState(OrderDetailsBean orderDetailsBean);

    void showEvaluationPreview(float rating, String evaluateText, int scoreCount);

    void shareRedbag(OrderDetailsBean orderDetailsBean);

    void onCommentSubmitted(OrderDetailsBean orderDetailsBean, String shareUrl);

    void navigateToOrderInfo(OrderDetailsBean orderDetailsBean);

    void navigateToPriceList(OrderDetailsBean orderDetailsBean);

    void navigateToElectronicTickets(OrderDetailsBean orderDetailsBean);

    void navigateToBannerPage(OrderDetailsBean orderDetailsBean);

    void navigateToComplaint(OrderDetailsBean orderDetailsBean);

    void navigateToWebPage(String url);

    void callPhone(String phoneNum);

    void showArriveClaimsTip();

    void showElectronicTicketText();
}
