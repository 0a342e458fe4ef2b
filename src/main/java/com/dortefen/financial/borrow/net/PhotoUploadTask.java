/*
 * Uploads one local picture in the background. doInBackground reads the whole file at strings[1]
 * into memory and POSTs it as image/jpeg to strings[0] through NetWork.request. onPostExecute then
 * hands the trimmed response to the callback.
 */
package com.dortefen.financial.borrow.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 上传一张本地图片：参数依次为 地址、图片路径；服务端返回文件名
 */
public class PhotoUploadTask extends AsyncTask<String, Integer, String> {
    private final RequestCallback<String> callback;

    public PhotoUploadTask(RequestCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Any exception here becomes a null result, whether from a missing file, too few
            // arguments or the request, and onPostExecute reports null as a failure.
            InputStream in = new FileInputStream(strings[1]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return NetWork.request("POST", strings[0], null, "image/jpeg", out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String fileName) {
        if (callback == null) {
            return;
        }
        // Null, empty or blank responses fail; otherwise the name is trimmed, so " a.jpg\n"
        // arrives as "a.jpg".
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileName.trim())) {
            callback.onFailure("上传图片失败");
        } else {
            callback.onSuccess(fileName.trim());
        }
    }
}
