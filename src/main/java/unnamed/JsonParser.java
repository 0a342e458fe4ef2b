/*
 * Creates the Retrofit service on each call and maps the raw body to the requested class. No
 * schedulers are set here, so the caller chooses the threads.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.retrofit.ApiRetrofit;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Posts a form to a full url and parses the JSON answer into the given class.
 */
public class JsonParser {

    interface FormService {
        @FormUrlEncoded
        @POST
        Observable<String> post(@Url String url, @FieldMap Map<String, String> params);
    }

    public static <T> Observable<T> request(String url, Map<String, String> params, final Class<T> type) {
        return ApiRetrofit.getInstance().create(FormService.class).post(url, params)
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String body) {
                        // A body that fastjson cannot parse throws here, and the subscriber
                        // receives it as an error.
                        return JSON.parseObject(body, type);
                    }
                });
    }
}
