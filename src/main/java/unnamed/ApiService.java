package unnamed;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Shipper-service page requests on the app's ApiRetrofit client.
 */
public interface ApiService {
    /**
     * Banners, service icons and nearby oil stations for the shipper-service tab. The body is
     * returned as text: the page compares it with the previous answer before parsing.
     */
    @FormUrlEncoded
    @POST("api/guest/shipperservice")
    Observable<String> fetchServices(@FieldMap Map<String, String> params);
}
