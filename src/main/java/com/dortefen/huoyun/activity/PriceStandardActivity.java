/*
 * Shows the price standard for the chosen city in a PriceFragment, with a title that reads "收费标准-
 * " plus the city name and a dropdown icon. The fragment is stored under the tag "price" and
 * reused if it already exists. Tapping the title opens the city picker with source 4. A
 * CityChangeEvent from source 4 with a different city updates the title and either passes the city
 * to the fragment or creates it.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.event.CityChangeEvent;
import com.dortefen.huoyun.fragment.PriceFragment;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.DrawableCenterButton;

@Route(path = "/main/pricestandard")
public class PriceStandardActivity extends BaseActivity {

    private DrawableCenterButton leftButton2;
    protected TextView titleText2;
    private PriceFragment priceFragment;
    private CityBean cityBean;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_price_standar);
        leftButton2 = (DrawableCenterButton) findViewById(R.id.left_btn);
        leftButton2.setVisibility(View.VISIBLE);
        titleText2 = (TextView) findViewById(R.id.title_text);
        Drawable drawable = getResources().getDrawable(R.drawable.bg_choosecity_selector);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleText2.setCompoundDrawablePadding(ToastUtils.dp2px(this, 2.0F));
        titleText2.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void onViewReady() {
        // With no chosen city, neither the fragment nor the title text is set.
        cityBean = CityHelper.newInstance().getChoosedCityBean();
        if (cityBean != null) {
            openOrderList();
        }
    }

    private void openOrderList() {
        FragmentManager fg = getSupportFragmentManager();
        // A fragment restored under the "price" tag is reused, so it is not added twice after the
        // activity is recreated.
        priceFragment = (PriceFragment) fg.findFragmentByTag("price");
        if (priceFragment == null) {
            priceFragment = PriceFragment.newInstance(cityBean);
            // commitAllowingStateLoss lets the add go through even after the state has been saved.
            fg.beginTransaction().add(R.id.layout_fragment, priceFragment, "price").commitAllowingStateLoss();
        }
    }

    @Override
    protected void registerHandlers() {
        titleText2.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.layout_fragment:
                onBackPressed();
                break;
            case R.id.title_text:
                startCityLocation();
                break;
            default:
                break;
        }
    }

    private void startCityLocation() {
        // The 4 tags this page as the picker's source, and onEventMainThread only handles events
        // carrying the same value.
        startActivity(CityLocationActivity.createIntent(this, 4));
        overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }

    @Override
    protected void updateTitle() {
        if (cityBean != null) {
            // The title is set only when a city was found in onViewReady.
            openOrderDetail(cityBean.getMCityName());
        }
    }

    private void openOrderDetail(String city) {
        titleText2.setText("收费标准- "+city);
    }

    public static Intent createIntent(Context context) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, PriceStandardActivity.class);
        return intent;
    }

    @Override
    protected boolean shouldInjectSuper() {
        return true;
    }

    /**
     * Ignores null events, other sources, a null city and the current city. Example: with city A
     * shown, an event for B changes the title to B, stores B, then updates the fragment or creates
     * it if none exists yet.
     */
    public void onEventMainThread(CityChangeEvent event) {
        if (event == null) {
            return;
        }
        if (event.getFrom() == 4) {
            CityBean cityBean = event.getCityBean();
            if (cityBean == null || CityHelper.CityEquals(cityBean, this.cityBean)) {
                return;
            }
            openOrderDetail(cityBean.getMCityName());
            this.cityBean = cityBean;
            // The fragment is null when no city was chosen at start, so it is created now with the
            // new city.
            if (priceFragment == null) {
                openOrderList();
            } else {
                priceFragment.setCity(cityBean);
            }
        }
    }

}
