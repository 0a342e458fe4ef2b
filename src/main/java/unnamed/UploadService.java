/*
 * Retrofit interface that POSTs a list of multipart parts to v2/file-upload and emits the response
 * body as a String.
 */
package unnamed;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadService {
    @Multipart
    @POST("v2/file-upload")
    Observable<String> uploadFiles(@Part List<MultipartBody.Part> parts);
}
