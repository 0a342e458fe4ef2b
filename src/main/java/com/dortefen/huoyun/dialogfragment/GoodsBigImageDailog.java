package com.dortefen.huoyun.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;

import com.dortefen.android.lib.commons.LogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;

/**
 * Full-screen image preview. A tap on the picture is absorbed and a tap anywhere around it
 * dismisses the dialog.
 */
public class GoodsBigImageDailog extends Dialog {

    public String imageUrl;
    private FrameLayout rootLayout;
    private ImageView goodsImage;

    public GoodsBigImageDailog(@NonNull Context context) {
        this(context, -1);
    }

    public GoodsBigImageDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the findViewById calls below return null until it
        // is.
        setContentView(R.layout.dialog_goods_big_image);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        // MATCH_PARENT in both directions makes the dialog cover the screen, so the root view gets
        // every tap outside the image.
        win.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        rootLayout = (FrameLayout) findViewById(R.id.flRootView);
        goodsImage = (ImageView) findViewById(R.id.goodsImage);
        // The image gets its own listener so taps on the picture stop there and never reach the
        // root view's dismiss listener.
        goodsImage.setOnClickListener(new GoodsBigImageDailog$1(this));
        rootLayout.setOnClickListener(new GoodsBigImageDailog$2(this));
        // imageUrl is read only here, on first show, so assign it before show(). Null or empty
        // skips loading and leaves the image as the layout defines it.
        if (!TextUtils.isEmpty(imageUrl))
            Picasso.with(HuoYunApplication.getHuoYunApplicationContext())
                    .load(imageUrl).into(goodsImage, new Callback() {

                @Override
                public void onSuccess() {
                    LogUtils.logDebug("carTypeImgFragment", "onSuccess");

                }

                @Override
                public void onError() {
                    LogUtils.logDebug("carTypeImgFragment", "onError");
                }
            });
    }
}
