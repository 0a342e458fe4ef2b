/*
 * Uploads a single file and turns the server's reply into the uploaded file's URL. The file
 * travels as multipart form field "file" under its own name, through UploadService.uploadFiles.
 * The request runs on the io scheduler and results arrive on the Android main thread.
 */
package com.dortefen.huoyun.helper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import com.dortefen.huoyun.retrofit.ApiRetrofit;
import okhttp3.MediaType;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import okhttp3.MultipartBody;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import unnamed.UploadService;

public class FileUploadHelp {

    public static Observable<String> uploadImage(File file) {
        // The part is labelled image/jpeg whatever the file's actual format.
        final RequestBody fileRq = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileRq);

        ArrayList<MultipartBody.Part> partBodyList = new ArrayList<MultipartBody.Part>();
        partBodyList.add(part);

        return ApiRetrofit.getInstance().create(UploadService.class).uploadFiles(partBodyList).map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Reads the "url" field of the JSON reply. If the reply is not JSON or
                        // lacks "url", the exception reaches the subscriber as an error.
                        return new JSONObject(s).getString("url");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
