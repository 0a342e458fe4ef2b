/*
 * Runs a three-page swipeable intro and then sends the user to either an ad page or the main
 * screen. initContentView inflates the pages, sizes the skip button, start button and indicator
 * dots from the screen height, and keeps any launch Uri. onViewReady tries to load an ad image,
 * either from a saved url or by asking the server for one, and records the result in adLoaded.
 * PageChangeHandler moves the dot highlight and swaps the two buttons. Both buttons lead to
 * enterApp, which reads adLoaded to pick the next activity, forwards the Uri, cancels a pending
 * request and finishes.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.image.ImageLoadCallbacks;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.GlideImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 引导页Activity，到引导最后一页之后昂展示广告页，昂展示时调用接口获取广告页url下来用以展示，当获取不到时引导按原来逻辑登录首页分类
 */

public class LeadActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<View> pageViews;//引导页中每页的布局view
    private Button startAppButton;//最后一页显示，点击进入主页
    private Button skipButton;//从第一页开始显示，点击直接进入主页

    private ViewGroup indicatorGroup = null;//页卡指示器容器
    private ImageView[] indicators = null;//页卡指示器
    private Uri launchUri;//获取启动url

    /**
     * Starts false and is set only by the image-load callbacks and the request's error path.
     * enterApp reads it at tap time, so if the user taps before any load succeeds, the main screen
     * opens.
     */
    private boolean adLoaded = false;

    /**
     * Set only when loadAdInfo sends a request. It stays null when a saved url was used, which is
     * why enterApp checks it before disposing.
     */
    private Disposable adDisposable;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_lead);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
        startAppButton = (Button) findViewById(R.id.lead_startapp);
        skipButton = (Button) findViewById(R.id.btn_skip);
        pageViews = new ArrayList<View>();
        LayoutInflater layoutInflater = getLayoutInflater();
        View page1 = layoutInflater.inflate(R.layout.layout_lead_1, null, false);
        View page2 = layoutInflater.inflate(R.layout.layout_lead_2, null, false);
        View page3 = layoutInflater.inflate(R.layout.layout_lead_3, null, false);
        pageViews.add(page1);
        pageViews.add(page2);
        pageViews.add(page3);
        // The adapter keeps this same list, so the three pages added above are exactly the pages
        // it shows.
        viewPager.setAdapter(new LeadPagerAdapter(pageViews));

        // The layout helpers scale margins laid out for a 1920-pixel-tall screen by this height.
        int height = ToastUtils.getScreenHeight(LeadActivity.this);
        layoutSkipButton(height);
        layoutStartButton(height);
        setupIndicators(height);
        readIntentData();
    }

    /**
     * 取出Activity启动时传的参数
     */
    private void readIntentData() {
        // getData may return null, in which case launchUri stays null and enterApp forwards
        // nothing.
        if (getIntent() != null) {
            launchUri = getIntent().getData();
        }
    }

    /**
     * 添加页卡指示器，最多只显示3个
     *
     * @param height
     */
    private void setupIndicators(int height) {
        // The length is fixed at 3 to match the three pages. onPageSelected compares the position
        // with indicators.length to find the last page, so adding a page means changing this count
        // as well.
        indicators = new ImageView[3];
        int mCount = indicators.length;
        for (int i = 0; i < mCount; i++) {
            ImageView page = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every dot except the first gets a 10 px left margin, which spaces the dots apart.
            if (i != 0) {
                params.setMargins(10, 0, 0, 0);
            }
            page.setLayoutParams(params);
            indicators[i] = page;

            if (i == 0) {
                // 默认选中第一张图片
                indicators[i].setBackgroundResource(R.drawable.icon_skill);
            } else {
                indicators[i].setBackgroundResource(R.drawable.jz_page_indicator);
            }

            indicatorGroup.addView(indicators[i]);
        }

        // The multiplication comes before the division so the fraction is not lost. For example, a
        // 1280-pixel-high screen gives 1280*80/1920 = 53, since integer division truncates 53.33.
        int bottomMargin = height * 80 / 1920;
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The view id passed here only serves as a non-zero value, which RelativeLayout reads as
        // "true" for this parent-alignment verb.
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.viewGroup);
        relativeLayout.setMargins(0, 0, 0, bottomMargin);
        indicatorGroup.setLayoutParams(relativeLayout);
    }

    /**
     * 设置启动按钮的位置
     *
     * @param height
     */
    private void layoutStartButton(int height) {
        // Places the start button at 160/1920 of the screen height from the bottom, twice the
        // dots' margin, so it sits above them. For example, 1280 gives 106.
        int bottomMargin = height * 160 / 1920;
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.lead_startapp);
        relativeLayout.setMargins(0, 0, 0, bottomMargin);
        startAppButton.setLayoutParams(relativeLayout);
    }

    /**
     * 设置跳过按钮的位置
     *
     * @param height
     */
    private void layoutSkipButton(int height) {
        // The same value is used as both the top margin and the right margin. A 1920-high screen
        // gives 40 px, and 1280 gives 26.
        int bottomMargin = height * 40 / 1920;
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.btn_skip);
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.btn_skip);
        relativeLayout.setMargins(0, bottomMargin, bottomMargin, 0);
        skipButton.setLayoutParams(relativeLayout);
    }

    /**
     * 页面初始化完毕后，加载广告信息
     */
    @Override
    protected void onViewReady() {
        // A url saved by an earlier successful request is used first, and then no request is made.
        // In this class the key is written only inside loadAdInfo, which runs only when nothing is
        // saved yet.
        String url = AppPrefs.getInstance().getString("adimg_url_key");
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.with(this).load(url)
                    .listener(new ImageLoadCallbacks.ImageLoadCallback() {

                        @Override
                        public void onSuccess() {
                            // Only a successful image load makes enterApp route to AdPageActivity.
                            adLoaded = true;
                        }

                        @Override
                        public void onFailure() {
                            adLoaded = false;
                        }
                    });
        } else {
            loadAdInfo();
        }
        // Runs right away, whatever the outcome of the ad load.
        AppPrefs.getInstance().markFirstRunDone();
    }

    /**
     * Sends the device imei, runs the request on the io scheduler and delivers the result on the
     * main thread, so the callbacks can set adLoaded and start Glide loads.
     */
    public void loadAdInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("imei", HuoYunApplication.getImei());
        adDisposable = ApiRetrofit.getInstance().create(HomeApi.class).getActiveImage(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        handleResponse(s);
                    }

                    public void handleResponse(String result) throws Exception {
                        CommonBean response = RequestHelper.parseResponse(result);
                        // Code 0 means the server returned ad data. Any other result, or an
                        // unparseable response, falls back to the saved url in the else branch.
                        if (response != null && response.getCode() == 0) {
                            try {
                                // The data is expected to be a JSON object holding "pic_patch". If
                                // that key is missing, a JSONException is thrown and handled below
                                // as "no ad".
                                JSONObject jo = (JSONObject) response.getData().nextValue();
                                String ad1Url = jo.getString("pic_patch");
                                if (!TextUtils.isEmpty(ad1Url)) {
                                    // The url is saved before the image load result is known, so
                                    // the next onViewReady uses it without sending a request.
                                    AppPrefs.getInstance().putString("adimg_url_key", ad1Url);
                                    GlideImageLoader.with(LeadActivity.this).load(ad1Url)
                                            .listener(new ImageLoadCallbacks.ImageLoadCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    adLoaded = true;
                                                }

                                                @Override
                                                public void onFailure() {
                                                    adLoaded = false;
                                                }
                                            });
                                } else {
                                    adLoaded = false;
                                }
                            } catch (JSONException e) {
                                adLoaded = false;
                            }
                        } else {
                            // This is the same fallback onViewReady uses: reuse a saved url, if
                            // one exists, when the server reply is not a success.
                            String url = AppPrefs.getInstance().getString("adimg_url_key");
                            if (!TextUtils.isEmpty(url)) {
                                GlideImageLoader.with(LeadActivity.this).load(url)
                                        .listener(new ImageLoadCallbacks.ImageLoadCallback() {
                                            @Override
                                            public void onSuccess() {
                                                adLoaded = true;
                                            }

                                            @Override
                                            public void onFailure() {
                                                adLoaded = false;
                                            }
                                        });
                            } else {
                                adLoaded = false;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Handles request failures, and also exceptions that escape
                        // handleResponse. In every case the user is left on the no-ad route.
                        adLoaded = false;
                    }
                });
    }

    @Override
    protected void registerHandlers() {
        startAppButton.setOnClickListener(this);
        // onClickListener handles both ids the same way, so skipping and starting behave
        // identically.
        skipButton.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new PageChangeHandler());
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.lead_startapp:
            case R.id.btn_skip:
                enterApp();
                break;
        }

    }

    /**
     * 进入首页之前检查是否加载到广告图片，如果有的话，进广告页，没有则进首页
     */
    private void enterApp() {
        Intent intent = new Intent();
        // Forwards the launch Uri so the next activity receives the same data this one was started
        // with.
        if (launchUri != null) {
            intent.setData(launchUri);
        }
        // The choice uses whatever adLoaded holds at this moment. An image load still in progress
        // is not waited for.
        if (adLoaded) {
            intent.setClass(this, AdPageActivity.class);
        } else {
            // The "from" = "lead" extra is added only on the main-screen route.
            intent.putExtra("from", "lead");
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        // Disposing stops a late server reply from running its callbacks against this finishing
        // activity.
        if (adDisposable != null) {
            adDisposable.dispose();
        }
        finish();
    }

    @Override
    protected boolean shouldInjectSuper() {
        return false;
    }

    /**
     * Left empty so back does nothing here, and the intro can only be left through the skip or
     * start button.
     */
    @Override
    public void onBackPressed() {
        //引导页面不能返回
    }

    @Override
    protected boolean shouldCheckCouponFlag() {
        return false;
    }

    //ViewPager适配器
    public class LeadPagerAdapter extends PagerAdapter {

        public List<View> views;

        public LeadPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View mView = views.get(position);
            ((ViewPager) container).addView(mView);
            // Returns the page View itself as the item key, which isViewFromObject then matches by
            // identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    //页卡变化监听器
    private class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixel) {
        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one dot, the one at the selected position, gets the selected drawable, and
            // all others get the plain one.
            for (int i = 0; i < indicators.length; i++) {
                if (position == i) {
                    indicators[position].setBackgroundResource(R.drawable.icon_skill);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.jz_page_indicator);
                }
            }
            // With three dots, positions 0 and 1 show skip and hide start, and position 2 does the
            // reverse. INVISIBLE keeps the hidden button's layout space, so neither button shifts.
            if (position < (indicators.length - 1)) {
                skipButton.setVisibility(View.VISIBLE);
                startAppButton.setVisibility(View.INVISIBLE);
            } else {
                skipButton.setVisibility(View.INVISIBLE);
                startAppButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
