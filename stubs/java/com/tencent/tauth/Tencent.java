// Stand-in for Tencent QQ Connect's entry point: shareToQQ hands the link card (title, summary,
// target URL) to the QQ app with a plain send intent; the result that comes back through
// onActivityResult reaches the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private static final int REQUEST_SHARE = 10103;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private IUiListener shareListener;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context argument is ignored in this stub, while QQ Connect's createInstance uses it to
     * set up the instance.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String title = params.getString("title");
        String summary = params.getString("summary");
        String targetUrl = params.getString("targetUrl");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (summary == null ? "" : summary + "\n") + targetUrl);
        intent.putExtra("appId", appId);
        intent.putExtra("imageUrl", params.getString("imageUrl"));
        try {
            activity.startActivityForResult(intent, REQUEST_SHARE);
            shareListener = listener;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, e.getMessage(), QQ_PACKAGE));
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || shareListener == null) {
            return false;
        }
        IUiListener listener = shareListener;
        shareListener = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
