/*
 * Retrofit description of the two questionnaire endpoints. Both are form-encoded POSTs whose
 * FieldHashMap entries are sent as form fields through @FieldMap, and each answer arrives wrapped
 * in a DataBean inside an Observable.
 */
package unnamed;

import com.eldabex.app.lib.common.bean.DataBean;
import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.protocol.user.domain.bean.QuestionAnswerBean;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The satisfaction questionnaire of a finished order: its questions, and the answers given.
 */
public interface QuestionnaireApi {

    @FormUrlEncoded
    @POST("api/guest/questionnaire/list")
    Observable<DataBean<QuestionAnswerBean>> getQuestions(@FieldMap FieldHashMap<String, Object> params);

    @FormUrlEncoded
    @POST("api/guest/questionnaire/submit")
    Observable<DataBean<String>> submitAnswers(@FieldMap FieldHashMap<String, Object> params);
}
