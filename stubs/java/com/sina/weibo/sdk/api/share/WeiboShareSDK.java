// Stand-in for the Weibo SDK's factory. The API it makes hands the message to the installed Weibo
// app with a send intent, reports the app's version code as its supported API level, and reads a
// response from the extras of the intent that Weibo returns with.
package com.sina.weibo.sdk.api.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

public class WeiboShareSDK {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context, appKey);
    }

    private static final class ShareApi implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;
        private boolean registered;

        ShareApi(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = getWeiboAppSupportAPI() > 0;
            return registered;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return getWeiboAppSupportAPI() > 0;
        }

        @Override
        public int getWeiboAppSupportAPI() {
            try {
                return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }

        @Override
        public boolean sendRequest(BaseRequest request) {
            if (!registered) {
                return false;
            }
            TextObject text = null;
            ImageObject image = null;
            if (request instanceof SendMultiMessageToWeiboRequest) {
                SendMultiMessageToWeiboRequest multi = (SendMultiMessageToWeiboRequest) request;
                text = multi.multiMessage.textObject;
                image = multi.multiMessage.imageObject;
            } else if (request instanceof SendMessageToWeiboRequest) {
                SendMessageToWeiboRequest single = (SendMessageToWeiboRequest) request;
                if (single.message.mediaObject instanceof TextObject) {
                    text = (TextObject) single.message.mediaObject;
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WEIBO_PACKAGE);
            intent.setType(image != null && image.bitmap != null ? "image/*" : "text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text.text);
            if (image != null && image.bitmap != null) {
                intent.putExtra("bitmap", image.bitmap);
            }
            intent.putExtra("appKey", appKey);
            intent.putExtra(EXTRA_TRANSACTION, request.transaction);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            if (handler != null) {
                handler.onResponse(response);
            }
            return true;
        }
    }
}
