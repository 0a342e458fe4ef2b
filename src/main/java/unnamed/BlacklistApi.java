/*
 * Form-encoded POST declarations. The list call sends uid, page and pageSize as separate fields
 * and gets a DataBean-wrapped list; removing and adding take their fields from a map.
 */
package unnamed;

import com.eldabex.app.lib.common.bean.DataBean;
import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.protocol.user.domain.bean.BlacklistBean;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The drivers the user has blacklisted: one page of them, and taking one off the list.
 */
public interface BlacklistApi {

    @FormUrlEncoded
    @POST("api/guest/blacklist/list")
    Observable<DataBean<List<BlacklistBean>>> getBlacklist(@Field("uid") String uid, @Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/guest/blacklist/remove")
    Observable<DataBean<String>> removeBlacklist(@FieldMap FieldHashMap<String, String> params);

    /**
     * Unlike the other two calls, the answer comes back as raw text, so the caller has to parse
     * it.
     */
    @FormUrlEncoded
    @POST("api/guest/blacklist/add")
    Observable<String> addBlacklist(@FieldMap HashMap<String, String> params);
}
