/*
 * Requests the shareable red envelopes for an order and feeds them to the card view. The form
 * values are turned into strings, and the raw response is parsed on the main thread. Its data is
 * accepted either as a JSON array or as a single object, and both end up as a list in a
 * ListDataBean.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.modules.ordercomplete.redbag.RedbagCardView;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.eldabex.app.lib.common.bean.ListDataBean;
import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.protocol.user.domain.bean.ShareRedbagBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the red envelopes an order can share (one envelope or a list of them) into its card.
 */
public class RedbagPresenter {
    private final RedbagCardView view;

    public RedbagPresenter(RedbagCardView view) {
        this.view = view;
    }

    public void getRedbags(FieldHashMap<String, Object> params) {
        HashMap<String, String> form = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // String.valueOf turns a null value into the text "null" and a number such as 12 into
            // "12".
            form.put(e.getKey(), String.valueOf(e.getValue()));
        }
        ApiRetrofit.getInstance().create(OrderApi.class).getShareRedBag(form)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        CommonBean bean = RequestHelper.parseResponse(result);
                        // An empty parsed response, a non-zero code or missing data each show the
                        // error state.
                        if (bean.isNull() || bean.getCode() != 0 || bean.getDataString() == null) {
                            view.showError();
                            return;
                        }
                        String data = bean.getDataString().trim();
                        ListDataBean<ShareRedbagBean> list = new ListDataBean<ShareRedbagBean>();
                        // A leading "[" after trimming selects array parsing. Otherwise, e.g.
                        // {"title":"x"}, the one object is wrapped in an unmodifiable
                        // single-element list.
                        list.data = data.startsWith("[") ? JSON.parseArray(data, ShareRedbagBean.class)
                                : Collections.singletonList(JSON.parseObject(data, ShareRedbagBean.class));
                        view.showRedbags(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Also reached when parsing throws inside the success consumer, because
                        // RxJava routes that exception to the error consumer.
                        view.showError();
                    }
                });
    }
}
