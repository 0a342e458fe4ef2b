/*
 * Splash advertising screen: shows an image whose address is read from preferences, runs a
 * countdown with a duration of 3 through CountDownHelper, and then opens MainActivity. The launch
 * intent's data URI is captured and forwarded, so a deep link passes through the ad screen, and a
 * "from" extra of "ad" is added. Ticks and the finish callback both go through updateCountDown,
 * and reaching zero navigates and finishes this activity.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CountDownConfig;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.CountDownHelper;
import com.dortefen.huoyun.utils.GlideImageLoader;

public class AdPageActivity extends BaseActivity implements CountDownHelper.CountDownListener {

    private ImageView adImageView;
    private TextView countDownText;
    private Uri pageUri;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_adpage);
        countDownText = (TextView) findViewById(R.id.txt_adpagecounttime);
        adImageView = (ImageView) findViewById(R.id.ad_imageview);
    }

    @Override
    protected void onViewReady() {
        String iconUrl = AppPrefs.getInstance().getString4("adimg_url_key");
        GlideImageLoader.with(this).load(iconUrl).into(adImageView);
        // This activity is the tick listener, so every tick and the final finish call come back to
        // onTick and onFinish.
        CountDownHelper.getInstance().start(new CountDownConfig(this).setDuration(3L).setTimeTickListener(this));
        if (null != getIntent()) {
            // Stored for forwarding in jumpToMain; it stays null when the screen was launched
            // without data.
            pageUri = getIntent().getData();
        }
    }

    @Override
    protected boolean shouldCheckCouponFlag() {
        return false;
    }

    @Override
    protected boolean shouldInjectSuper() {
        return false;
    }

    @Override
    protected void registerHandlers() {
    }

    @Override
    protected void onClickListener(View v) {
    }

    @Override
    protected void updateTitle() {
    }

    private void updateCountDown(long second) {
        // Zero starts navigation, and the label is still updated afterwards because the two steps
        // are independent.
        if (second == 0) {
            jumpToMain();
        }
        if (countDownText != null) {
            countDownText.setText("还剩 " + second + " 秒");
        }
    }

    private void jumpToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (null != pageUri) {
            // Forwarding the URI lets MainActivity handle the link that originally launched the
            // splash.
            intent.setData(pageUri);
        }
        intent.putExtra("from", "ad");
        startActivity(intent);
        // A fade replaces the default transition, and finish removes the splash from the back
        // stack.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void onTick(long second) {
        updateCountDown(second);
    }

    @Override
    public void onFinish() {
        updateCountDown(0);
    }
}
