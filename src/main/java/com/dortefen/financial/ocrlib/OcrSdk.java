/*
 * Opens IDCardDetectActivity for one side of an identity card and returns the captured card image
 * as Base64 text through OcrSdkCallback. recognize builds the intent and passes it, with the image
 * type and callback, to a headless ResultFragment. That fragment starts the scan and encodes the
 * returned bytes when the result arrives. The image type given to recognize is echoed back in both
 * onSuccess and onFailure.
 */
package com.dortefen.financial.ocrlib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Base64;

import com.dortefen.financial.ocrlib.ui.IDCardDetectActivity;

/**
 * 身份证识别：打开扫描页拍指定的一面（imageType 1 人像面，其他 国徽面），返回截取的卡面图片
 */
public class OcrSdk {
    private static final String TAG = "OcrSdkResultFragment";
    private static final int REQUEST_OCR = 0x4c;

    private final FragmentActivity activity;

    private OcrSdk(FragmentActivity activity) {
        this.activity = activity;
    }

    public static OcrSdk init(FragmentActivity activity) {
        return new OcrSdk(activity);
    }

    public void recognize(int imageType, String orderId, String businessId, OcrSdkCallback callback) {
        Intent intent = new Intent(activity, IDCardDetectActivity.class);
        // imageType 1 maps to side 1; every other value maps to side 0.
        intent.putExtra("side", imageType == 1 ? 1 : 0);
        intent.putExtra("isvertical", true);
        FragmentManager manager = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // Attached synchronously so that startActivityForResult in launch runs on an attached
            // fragment.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.launch(intent, imageType, callback);
    }

    public static class ResultFragment extends Fragment {
        private int imageType;
        private OcrSdkCallback callback;

        void launch(Intent intent, int imageType, OcrSdkCallback callback) {
            this.imageType = imageType;
            this.callback = callback;
            startActivityForResult(intent, REQUEST_OCR);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_OCR || callback == null) {
                return;
            }
            OcrSdkCallback cb = callback;
            // Cleared first so one scan never triggers the callback twice.
            callback = null;
            byte[] image = data == null ? null : data.getByteArrayExtra("idcardimg_bitmap");
            // Any non-OK result or missing image byte array, including a null intent, is reported
            // with the cancel message.
            if (resultCode == Activity.RESULT_OK && image != null) {
                // NO_WRAP keeps the Base64 text on a single line.
                cb.onSuccess(imageType, Base64.encodeToString(image, Base64.NO_WRAP));
            } else {
                cb.onFailure(imageType, "身份证识别已取消");
            }
        }
    }
}
