/*
 * Sends the questionnaire requests for a view. Each call adds the user's uid to the given form
 * fields, runs the request on the io scheduler and handles the result on the main thread. There
 * the view is told to show the questions or an error, or a toast reports a failed submission.
 */
package unnamed;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.ordercomplete.questionnaire.QuestionnaireView;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.utils.ToastUtils;
import com.eldabex.app.lib.common.bean.DataBean;
import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.protocol.user.domain.bean.QuestionAnswerBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads an order's questionnaire into its card and sends the answers once.
 */
public class QuestionnairePresenter {
    private final QuestionnaireView view;

    public QuestionnairePresenter(QuestionnaireView view) {
        this.view = view;
    }

    /**
     * Builds a fresh proxy from the shared Retrofit instance on every call; nothing is cached
     * here.
     */
    private static QuestionnaireApi api() {
        return ApiRetrofit.getInstance().create(QuestionnaireApi.class);
    }

    public void getQuestions(FieldHashMap<String, Object> params) {
        // Writes into the caller's map, so a map reused later already carries uid.
        params.put("uid", UserHelper.newInstance().getUid());
        api().getQuestions(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DataBean<QuestionAnswerBean>>() {
                    @Override
                    public void accept(DataBean<QuestionAnswerBean> bean) throws Exception {
                        // A response with code 0 but no data counts as an error, the same as a
                        // non-zero code.
                        if (bean.code == 0 && bean.data != null) {
                            view.showQuestions(bean);
                        } else {
                            view.showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showError();
                    }
                });
    }

    public void submitAnswers(FieldHashMap<String, Object> params) {
        params.put("uid", UserHelper.newInstance().getUid());
        api().submitAnswers(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DataBean<String>>() {
                    @Override
                    public void accept(DataBean<String> bean) throws Exception {
                        // Success is silent. A non-zero code shows the server message, and the
                        // call stays silent when that message is null.
                        if (bean.code != 0 && bean.message != null) {
                            ToastUtils.showToast(bean.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or response-conversion failures get a generic network-failure
                        // toast.
                        ToastUtils.showToast(R.string.net_work_fail);
                    }
                });
    }
}
