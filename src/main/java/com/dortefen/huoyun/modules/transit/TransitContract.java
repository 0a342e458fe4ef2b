/*
 * Declares the view and presenter interfaces for the in-transit order screen, both package-private
 * inside a holder class with no members of its own. TransitView gathers the screen's UI
 * operations: action items, order details, dialogs, waiting, empty and cancelled states, driver
 * location tracking, route drawing and panel visibility. TransitPresenter gathers map operations
 * on SYMapLatLng points, order operations keyed by a bean or an order id, polling start and stop,
 * and user messages.
 */
package com.dortefen.huoyun.modules.transit;

import android.widget.TextView;

import com.eldabex.lib.map.bean.OverlayConfig;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.dortefen.huoyun.bean.ActionItem;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.modules.ModuleMarker;
import com.dortefen.huoyun.modules.ValueCallback;

import java.util.List;

public class TransitContract {

    /**
     * Implementations must also satisfy ModuleMarker.
     */
    interface TransitView extends ModuleMarker {
        void addActionItem(ActionItem item);

        void setInfoView(TextView tipView);

        void showOrderDetails(OrderDetailsBean orderDetailsBean);

        void showDialog(String message, String id);

        void showWaitingView();
        void hideWaitingView();
        /**
         * Takes a float x position together with the tip text.
         */
        void showMarkerTip(float x, String tip);

        /**
         * The only query on the view; every other TransitView method returns void.
         */
        List<ActionItem> getActionItems();

        void showCancelDialog();

        void hideOrderInfo();

        void showEmptyView();

        void showEvaluate();

        void showCallDriver();
        void showOrderCancelled();

        void showPaySuccess();

        void showRefresh();

        void startDriverLocate();

        void stopDriverLocate();

        void showNavigation();

        void updateLocation();

        void showRouteLine();

        void showEmptyPanel();

        void hidePayPanel();

        void initOrderState();

        void setOrderBean(OrderDetailsBean orderDetailsBean);
    }

    /**
     * The presenter is typed to TransitView through ValueCallback. Most methods act on an
     * OrderDetailsBean passed in by the caller.
     */
    interface TransitPresenter extends ValueCallback<TransitView> {
        void detachView();
        
        /**
         * drivingMode, a message and an isRePlan flag travel with the target point.
         */
        void drawRoute(SYMapLatLng latLng, int drivingMode, String msg, boolean isRePlan);

        /**
         * In each map method that has it, isWgs84 states whether the point is given in WGS84
         * coordinates.
         */
        void moveMarker(SYMapLatLng latLng, long duration, boolean isWgs84);

        void addMarker(SYMapLatLng latLng, String tag, boolean isWgs84);

        void locateTo(SYMapLatLng latLng, boolean isWgs84);

        /**
         * Camera moves can be animated or not, drop a marker or not, and carry a duration.
         */
        void animateCamera(SYMapLatLng latLng, boolean withAnim, boolean withMarker, long duration, boolean isWgs84);

        /**
         * Unlike setPlace, this also takes an int time argument.
         */
        void searchPlace(OverlayConfig overlayConfig, int time, boolean isWgs84);

        void setPlace(OverlayConfig overlayConfig, boolean isWgs84);

        void loadOrder(OrderDetailsBean orderDetailsBean);

        void reportState(OrderDetailsBean orderDetailsBean, String state);

        void showToast(CharSequence text);

        void showMessage(String text);

        void moveTo(SYMapLatLng currLatLng, boolean b);

        void confirmOrder(OrderDetailsBean orderDetailsBean);

        /**
         * Takes a free-form string rather than an order bean or id.
         */
        void queryOrder(String extraInfo);

        void zoomTo(SYMapLatLng currLatLng, boolean b);

        void cancelOrder(OrderDetailsBean orderDetailsBean);

        /**
         * These order calls take a bare order id string, not the whole bean.
         */
        void requestPrice(String orderId);

        void sendComment(String orderId, String star);

        void panTo(SYMapLatLng currLatLng, boolean b);

        void payOrder(OrderDetailsBean orderDetailsBean);

        void checkCoupon(String orderId);

        void rateDriver(OrderDetailsBean orderDetailsBean);

        /**
         * Paired with stopPolling below.
         */
        void startPolling();

        void callDriver(OrderDetailsBean orderDetailsBean);

        void shareOrder(OrderDetailsBean orderDetailsBean);

        void reorder(OrderDetailsBean orderDetailsBean);

        void stopPolling();

        void contactDriver(OrderDetailsBean orderDetailsBean);

        void refreshOrder(OrderDetailsBean orderDetailsBean);

        void showTip(String tip);
    }

}
