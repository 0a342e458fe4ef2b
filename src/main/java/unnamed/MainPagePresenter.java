/*
 * Two independent loaders, each writing its result into the AddressCache session, where other
 * parts of the page read it. loadOrderConfig reads the config centre synchronously on the calling
 * thread. requestOrderInfo fetches the balance over the network and also reports it through the
 * callback, and it registers its request with the inherited addDisposable.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.main.MainPageNewFragment;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.eldabex.app.framework.base.BasePresenter;
import com.eldabex.app.protocol.user.constants.ConfigCenterConstants;
import com.eldabex.app.protocol.user.domain.bean.OrderConfigBean;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Order data of the card home page: the pay-mode configuration (config centre module orderInfo,
 * key orderConfig) and the account info the order-confirm card shows.
 */
public class MainPagePresenter extends BasePresenter {

    public static final String KEY_ORDER_CONFIG = "orderConfig";

    private final MainPageNewFragment page;

    public MainPagePresenter(MainPageNewFragment page) {
        this.page = page;
    }

    /**
     * An absent or unreadable configuration leaves the session without one, which hides the
     * payment row.
     */
    public void loadOrderConfig() {
        // Returns only the JSON text of the data part; this method wraps it in an OrderConfigBean.
        String json = ConfigCenterManager.getInstance().getModuleContentByKey(
                ConfigCenterConstants.MODULE_ORDER_INFO, KEY_ORDER_CONFIG);
        OrderConfigBean config = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                OrderConfigBean.DataBean data = JSON.parseObject(json, OrderConfigBean.DataBean.class);
                if (data != null) {
                    config = new OrderConfigBean();
                    config.setData(data);
                }
            } catch (Exception e) {
                // A parse failure leaves config null.
                e.printStackTrace();
            }
        }
        // Written even when null, so an older configuration is replaced rather than kept.
        AddressCache.getSession().setOrderConfig(config);
    }

    /**
     * Loads the user's balance for the order being confirmed into the session. Without a login
     * the balance is 0 and no request is made.
     */
    public void requestOrderInfo(final ResultCallback<String> callback) {
        // In this branch the callback runs synchronously, before the method returns.
        if (!UserHelper.newInstance().isLogin()) {
            AddressCache.getSession().setUserBalance("0");
            callback.onSuccess("0");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserHelper.newInstance().getUid());
        params.put("mobile", UserHelper.newInstance().getMobile());
        addDisposable(ApiRetrofit.getInstance().create(OrderApi.class).getBalanceInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        CommonBean bean = RequestHelper.parseResponse(s);
                        // A null body or a non-zero code goes to onFailure with the server's code
                        // and message, and the session balance keeps its previous value.
                        if (bean.isNull() || bean.getCode() != 0) {
                            callback.onFailure(bean.getCode(), bean.getCodeMsg());
                            return;
                        }
                        // The balance stays text: for example, "12.50" is stored and passed on as
                        // that String. A missing field gives null, which is stored and passed on
                        // unchanged.
                        String balance = JSON.parseObject(bean.getDataString()).getString("user_balance");
                        AddressCache.getSession().setUserBalance(balance);
                        callback.onSuccess(balance);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parse errors reach the callback as code -1 with the
                        // exception's message.
                        callback.onFailure(-1, throwable.getMessage());
                    }
                }));
    }
}
