package com.dortefen.huoyun.guide;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.interfaces.PageInfo;

import java.util.HashMap;

import unnamed.AddressBeanConverter;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.utils.AppPrefs;

@PageInfo(pageName = "guide_page", pageType = "guide_page")
public class GuideActivity extends BaseActivity {

    ImageView contentImage;

    private Uri intentData;

    private View skipView;

    /**
     * Guide pages in display order. currentIndex points into this array, and once it reaches the
     * array length the user is sent to the main screen.
     */
    int[] guideImages = new int[]{
            R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3,
            R.drawable.guide_4,
            R.drawable.guide_5,
            R.drawable.guide_6,
            R.drawable.guide_7
    };

    /**
     * Zero-based index of the page on screen. Tracking reports it one-based.
     */
    int currentIndex = 0;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_guide);
        // Captured here, before any click, so goToMain can pass the launching Uri on.
        parseIntentData();

        contentImage = (ImageView) findViewById(R.id.iv_content);
        skipView = findViewById(R.id.v_skip);


        // 埋点
        trackPageView();
        // Set as soon as the guide opens, not when it is finished, so leaving midway still marks
        // it shown.
        AppPrefs.getInstance().putBoolean("guide_show",true);

        contentImage.setOnClickListener(new GuideActivity$1(this));

        skipView.setOnClickListener(new GuideActivity$2(this));
    }


    /**
     * Passes on the launching data Uri, if any, and tags the start with from=lead. finish() drops
     * the guide from the back stack.
     */
    final void goToMain() {
        Intent intent = new Intent();
        if (intentData != null) {
            intent.setData(intentData);
        }
        intent.putExtra("from", "lead");
        intent.setClass(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        // Called right after startActivity/finish so the fade applies to this transition.
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
    }

    private void parseIntentData() {
        if (getIntent() != null) {
            intentData = getIntent().getData();
        }
    }


    final void trackPageView() {
        HashMap<String, String> params = new HashMap<String, String>();
        // One-based page number, e.g. currentIndex 2 reports "3".
        params.put("page_code", AddressBeanConverter.asString(currentIndex + 1));
        params.put("page_name",  "guide_page");
        params.put("page_type",  "guide_page");
        // 定制化埋点
        AnalyticsTracker.getInstance().trackEvent("guide_page", params);
    }

    /**
     * Records the page the user skipped from.
     */
    final void trackSkipClick() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_code", AddressBeanConverter.asString(currentIndex + 1));
        // 跳过点击事件
        AnalyticsTracker.getInstance().trackEvent("skip_the_click", params);
    }

}
