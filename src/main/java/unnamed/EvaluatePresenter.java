/*
 * Calls the order and blacklist endpoints for one finished order and reports results to the
 * EvaluateView. Every call goes through request, which runs it on an IO thread and handles the
 * reply on the main thread. There it dismisses the loading indicator, shows a toast for a failed
 * or non-zero reply, and otherwise passes the reply's data object to a per-call callback.
 * submitEvaluation and addToBlacklist show the loading indicator first; loading the rating does
 * not.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the rating a finished order has, submits a new one (comment state 3 = rated) and puts the
 * driver on the blacklist.
 */
public class EvaluatePresenter {
    private final EvaluateView view;
    private final OrderDetailsBean order;
    private final Context context;

    public EvaluatePresenter(EvaluateView view, OrderDetailsBean order, Context context) {
        this.view = view;
        this.order = order;
        this.context = context;
    }

    private HashMap<String, String> params(OrderDetailsBean orderDetails) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Every call carries the user id and the order id; each caller adds its own fields to this
        // fresh map.
        params.put("uid", UserHelper.newInstance().getUid());
        params.put("orderid", orderDetails.getOrderId());
        return params;
    }

    public void requestEvaluation() {
        loadEvaluation(order, null);
    }

    public void loadEvaluation(OrderDetailsBean orderDetails, Activity activity) {
        request(ApiRetrofit.getInstance().create(OrderApi.class).getComment(params(orderDetails)), new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject data) throws Exception {
                // A score of 0 or a missing score means the order has no rating yet, and the view
                // is left as it is.
                if (data.optInt("score") > 0) {
                    ArrayList<String> labels = new ArrayList<String>();
                    // Labels are split on whitespace runs or commas. For example, "fast, polite"
                    // yields fast, an empty piece and polite, and the empty piece is dropped
                    // below.
                    for (String label : data.optString("labels").trim().split("\\s+|,")) {
                        if (!label.isEmpty()) {
                            labels.add(label);
                        }
                    }
                    view.onRatingDataUpdated(data.optInt("score"), data.optString("content"), labels);
                }
            }
        });
    }

    public void submitEvaluation(int score, final String comment, String labels) {
        HashMap<String, String> params = params(order);
        params.put("score", String.valueOf(score));
        params.put("content", comment);
        params.put("labels", labels);
        // The anonymous flag is read from the view at the moment of submission.
        params.put("anonymous", view.isAnonymousEnabled() ? "1" : "0");
        ToastUtils.showLoading(context);
        request(ApiRetrofit.getInstance().create(OrderApi.class).createComment(params), new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject data) throws Exception {
                // State 3 is set on the local object only after the server accepts, so the caller
                // sees the order as rated without reloading it.
                order.setCommentstate(3);
                view.onSubmitSuccess(order, comment);
            }
        });
    }

    public void addToBlacklist(OrderDetailsBean orderDetails, Activity activity) {
        HashMap<String, String> params = params(orderDetails);
        // The driver's sid is added only when the order has a driver with a non-empty sid;
        // otherwise the request goes without it.
        if (orderDetails.getDriver() != null && !TextUtils.isEmpty(orderDetails.getDriver().getSid())) {
            params.put("sid", orderDetails.getDriver().getSid());
        }
        ToastUtils.showLoading(context);
        request(ApiRetrofit.getInstance().create(BlacklistApi.class).addBlacklist(params), new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject data) throws Exception {
                view.setBlacklistVisible(true);
            }
        });
    }

    /**
     * Hands the data of a code-0 reply to onData; other replies show their message.
     */
    private void request(Observable<String> call, final Consumer<JSONObject> onData) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // Dismissed before parsing, so the loading indicator goes away for successful and
                // error replies alike.
                ToastUtils.dismissLoading();
                CommonBean bean = RequestHelper.parseResponse(result);
                if (bean.isNull() || bean.getCode() != 0) {
                    // A reply that did not parse, or has no message, shows the generic network
                    // failure text.
                    ToastUtils.showToast(bean.isNull() || TextUtils.isEmpty(bean.getCodeMsg())
                            ? context.getString(R.string.net_work_fail) : bean.getCodeMsg());
                    return;
                }
                // Data that is missing or is not a JSON object reaches the callback as an empty
                // JSONObject, so callbacks never receive null.
                Object data = bean.getData() == null ? null : bean.getData().nextValue();
                onData.accept(data instanceof JSONObject ? (JSONObject) data : new JSONObject());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.dismissLoading();
                ToastUtils.showToast(context.getString(R.string.net_work_fail));
            }
        });
    }
}
