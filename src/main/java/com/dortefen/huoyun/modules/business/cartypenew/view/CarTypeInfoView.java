/*
 * One page of a vehicle-type pager: it inflates a layout with a large picture, a small picture and
 * three label/value rows for load, size and a third value, then fills them from a
 * CarTypeDetailBean. bindDetail is the only place data reaches the widgets, and refresh reruns it
 * with the last bean. onPageScrolled is a separate hook the caller drives from pager scroll
 * events; it slides the three rows by different amounts so they move at different speeds.
 */
package com.dortefen.huoyun.modules.business.cartypenew.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.app.protocol.user.constants.APPConfig;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dortefen.ralsario.log.Logger;

public class CarTypeInfoView extends LinearLayout {

    private Context context;
    private View rootView;
    private ImageView cartypeImg;
    private ImageView smallImg;

    private TextView loadTipText;
    private TextView sizeTipText;
    private TextView volumeTipText;

    private TextView sizeText;

    private TextView loadText;

    private TextView priceText;
    private View priceLayout;
    private View loadLayout;
    private View sizeLayout;
    private CarTypeDetailBean detailBean;

    public CarTypeInfoView(Context context) {
        super(context);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        this.context=context;

        initViews();
    }

    private void initViews() {
        this.setOrientation(HORIZONTAL);

        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_car_type_img_shop, this, true);
        cartypeImg = (ImageView) rootView.findViewById(R.id.cartype_img);
        smallImg = (ImageView) rootView.findViewById(R.id.small_img);
        loadTipText = (TextView) rootView.findViewById(R.id.tv_load_tip);
        loadText = (TextView) rootView.findViewById(R.id.tv_load);
        sizeTipText = (TextView) rootView.findViewById(R.id.tv_size_tip);
        sizeText = (TextView) rootView.findViewById(R.id.tv_size);
        volumeTipText = (TextView) rootView.findViewById(R.id.tv_price_tip);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        priceLayout = rootView.findViewById(R.id.ll_price);
        loadLayout = rootView.findViewById(R.id.ll_load);
        sizeLayout = rootView.findViewById(R.id.ll_size);
        // At construction detailBean is still null, so this call returns at once; data arrives
        // later through bindDetail or refresh.
        bindDetail(detailBean);
    }


    public void bindDetail(CarTypeDetailBean bean) {
        // A null bean is ignored and the previously bound bean stays in detailBean, so refresh
        // still shows it.
        if (bean == null || rootView == null)
            return;
        detailBean = bean;

        // The main picture loads through the application context with a default car drawable as
        // placeholder. The callback only logs, so a failed load leaves the placeholder showing,
        // and an empty URL skips the load and keeps whatever image is already there.
        if (!TextUtils.isEmpty(bean.getPic())) {
            int defaultImg = R.drawable.defaultcar;
            Picasso.with(HuoYunApplication.getHuoYunApplicationContext()).load(bean.getPic()).placeholder(defaultImg).into(cartypeImg, new Callback() {
                @Override
                public void onSuccess() {
                    Logger.info("carTypeImgFragment", "onSuccess");
                }

                @Override
                public void onError() {
                    Logger.info("carTypeImgFragment", "onError");
                }
            });
        }

        if (!TextUtils.isEmpty(bean.getSmallPicUrl()) && smallImg != null) {
            Picasso.with(getContext()).load(bean.getSmallPicUrl()).into(smallImg);
        }

        // Pool-type beans take only their three tip texts from the description, split on the
        // literal '|' character. For example, "a|b|c|d" sets a, b and c and drops d, while "a|b"
        // leaves the volume tip unchanged. The value texts are not touched in this branch.
        if (bean.getPacketCarFlag() == APPConfig.TYPE_POOL) {
            String desc = bean.getParcelDescText();
            if (!TextUtils.isEmpty(desc)) {
                String[] strings = desc.split("\\|");
                for (int i = 0; i < strings.length; i ++) {
                    if (i == 0) {
                        loadTipText.setText(strings[i]);
                    } else if (i == 1) {
                        sizeTipText.setText(strings[i]);
                    } else  if (i == 2) {
                        volumeTipText.setText(strings[i]);
                    }
                }

            }
        } else {
            // Other types fill all six texts; the volume goes into priceText under the volume
            // hint.
            priceText.setText(bean.getVolume());
            volumeTipText.setText(getResources().getString(R.string.cargo_volume_hint));
            sizeText.setText(bean.getLwh());
            sizeTipText.setText(getResources().getString(R.string.cargo_size_hint_new));
            loadText.setText(bean.getCapacity());
            loadTipText.setText(getResources().getString(R.string.cargo_capacity_hint));

        }

    }

    public void refresh() {
        bindDetail(detailBean);
    }


    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // gap rises with the offset up to 0.5 and falls back to zero at 1, mirrored for negative
        // offsets. For example, an offset of 0.7 gives 0.3, so the size row moves 30 px, the load
        // row 45 px and the price row 15 px.
        float gap = 0;
        if (positionOffset > 0) {
            if (positionOffset < 0.5) {
                gap = positionOffset;
            } else {
                gap = 1 - positionOffset;
            }
        } else {
            if (positionOffset > -0.5) {
                gap = positionOffset;
            } else {
                gap = -1 - positionOffset;
            }
        }
        // These are the per-row multipliers: at the peak gap of 0.5 the size, price and load rows
        // shift 50, 25 and 75 px.
        int proertySize = 100;
        int proertyVolume = 50;
        int proertyLoad = 150;
        if (sizeLayout != null){
            sizeLayout.setTranslationX(gap * proertySize);
        }

        if (loadLayout != null){
            loadLayout.setTranslationX(gap * proertyLoad);
        }

        if (priceLayout != null){
            priceLayout.setTranslationX(gap * proertyVolume);
        }
    }

}
