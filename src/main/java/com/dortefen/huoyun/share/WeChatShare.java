/*
 * Sends share content to WeChat through the OpenSDK, either as plain text or as a webpage card, to
 * a one-to-one chat or to the timeline. The constructor creates and registers the API handle,
 * prepare can swap in a different ShareInfoBean later, and shareBitmap stores an optional
 * thumbnail that the next webpage share attaches and then recycles. share first checks the API
 * level the installed WeChat supports, then picks text or webpage from isSendToFriends and the
 * bean's pure-text flags. After a webpage request is sent, the share uid and a destination code
 * are written to AppPrefs and the base create is called before the Activity is optionally
 * finished.
 */
package com.dortefen.huoyun.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortefen.android.lib.commons.BitmapUtils;
import com.dortefen.huoyun.bean.ShareInfoBean;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ToastUtils;

/**
 * 微信分享
 */
public class WeChatShare extends ShareHandler {
    private IWXAPI api;
    private Activity mActivity;
    private ShareInfoBean mNews;
    private final static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * When true, every request goes to WXSceneTimeline and reads the bean's "wxfriends" fields;
     * when false, as with the two-argument constructor, text goes to WXSceneSession and the bean's
     * "wx" fields are used.
     */
    private boolean isSendToFriends;
    /**
     * Set by shareBitmap and consumed by the next webpage share, which compresses it into
     * thumbData, recycles it and clears the field, so one bitmap is attached to at most one
     * webpage share.
     */
    private Bitmap thumbnail;

    /**
     * Registration happens here, so the handle is ready before share runs; the three-argument
     * constructor passes through this one and only then sets the scene flag.
     */
    public WeChatShare(Activity activity, ShareInfoBean data) {
        mActivity = activity;
        mNews = data;
        initApi();
    }

    @Override
    public void prepare(ShareInfoBean bean) {
        mNews = bean;
    }

    public WeChatShare(Activity activity, ShareInfoBean data, boolean isSendToFriends) {
        this(activity, data);
        this.isSendToFriends = isSendToFriends;
    }

    private void initApi() {
        api = WXAPIFactory.createWXAPI(mActivity, APP_ID);
        api.registerApp(APP_ID);
    }

    @Override
    public void share() {
        // Nothing is sent when the installed WeChat reports an API level below the SDK's minimum
        // constant: a toast appears and the Activity is still finished if the bean asks for it.
        if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            ToastUtils.show("当前微信版本过低！");
            if (mNews.getIsFinishActivity()) {
                mActivity.finish();
            }
            return;
        }

        if (isSendToFriends) {
            if (mNews.isFriendsSharePureText()) {
                sendTextMessage(mNews.getContentwxfriends());
            } else {
                shareWebpageToTimeline();
            }
        } else {
            if (mNews.isWXSharePureText()) {
              sendTextMessage(mNews.getContentwx());
            } else {
                shareWebpageToSession();
            }
        }

    }

    /**
     * 构建一个事务
     */
    private String buildTransaction(final String type) {
        // The ternary binds as (type == null) ? time : (type + time), so "webpage" at time 12345
        // gives "webpage12345" and a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    public void shareBitmap(Bitmap bitmap) {
        thumbnail = bitmap;
    }

    private void sendTextMessage(String text) {
        // Null or empty text sends nothing; this path never writes prefs, recycles the thumbnail
        // or finishes the Activity.
        if (!TextUtils.isEmpty(text)) {
            WXMediaMessage msg = new WXMediaMessage();
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;
            msg.mediaObject = textObj;
            msg.description = text;
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            if (isSendToFriends) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            // 调用api接口发送数据到微信 
            api.sendReq(req);
        }
    }

    private void shareWebpageToTimeline() {
        // 初始化一个WXWebpageObject对象 
        WXWebpageObject webpage = new WXWebpageObject();
        // 填写网页的url 
        webpage.webpageUrl = mNews.getTargetUrlwxfriends();
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象 
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.description = mNews.getContentwxfriends();
        msg.title = mNews.getTitlewxfriends();
        // Thumbnail bytes are attached only when shareBitmap supplied a bitmap before this call.
        if (thumbnail != null) {
            byte[] thumbBmp = BitmapUtils.bmpToByteArray(thumbnail, true);
            msg.thumbData = thumbBmp;
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信 
        api.sendReq(req);
        
        // These steps run after sendReq, inside a catch that swallows any exception, so a failure
        // here cannot skip the recycle and finish steps below; "4" is the value stored on this
        // timeline path.
        try {
			AppPrefs.getInstance().putString2("weixinuid", mNews.getShareuid());
			AppPrefs.getInstance().putString2("weixinshareto", "4");
			super.create("ring", mActivity, mNews);
		} catch (Exception localException) {

		}
        
        // Recycling waits until the bytes have been copied into the request, and nulling the field
        // keeps a later share from touching the recycled bitmap.
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
        if (mNews.getIsFinishActivity()) {
            mActivity.finish();
        }
    }

    /**
     * Same flow as the timeline share but reads the bean's "wx" fields, leaves req.scene at its
     * default field value, stores "3" and passes "weixin" to create.
     */
    private void shareWebpageToSession() {

        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // 填写网页的url
        webpage.webpageUrl = mNews.getTargetUrlwx();

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.description = mNews.getContentwx();
        msg.title = mNews.getTitlewx();

        if (thumbnail != null) {
            byte[] thumbBmp = BitmapUtils.bmpToByteArray(thumbnail, true);
            msg.thumbData = thumbBmp;
            int length = msg.thumbData.length;
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        // 调用api接口发送数据到微信
        api.sendReq(req);
      try {
      AppPrefs.getInstance().putString2("weixinuid", mNews.getShareuid());
	  AppPrefs.getInstance().putString2("weixinshareto", "3");
      super.create("weixin", mActivity, mNews);	
      } catch (Exception localException) {

	  }
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
        if (mNews.getIsFinishActivity()) {
            mActivity.finish();
        }
    }

}
