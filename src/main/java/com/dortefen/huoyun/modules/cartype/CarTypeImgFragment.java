/*
 * Shows one car type as a large image plus an optional small image, both loaded through
 * GlideImageLoader. showCarType may run before or after the views exist: it stores any non-null
 * bean, and initViews2 replays the stored bean once the views are found, so an early call is kept.
 * The pager adapter holds a list of these fragments.
 */
package com.dortefen.huoyun.modules.cartype;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.image.ImageLoadCallbacks;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.fragment.BaseFragment;
import com.dortefen.huoyun.utils.GlideImageLoader;

@SuppressLint("ValidFragment")
public class CarTypeImgFragment extends BaseFragment {

    private ImageView cartypeImg;
    private ImageView smallImg;
    private CarTypeBean carType;

    /**
     * The arguments bundle is empty; the car type arrives later through showCarType.
     */
    public static CarTypeImgFragment newInstance() {
        CarTypeImgFragment fragment = new CarTypeImgFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_type_img;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initViews2();
    }

    private void initViews2() {
        cartypeImg = (ImageView) rootView.findViewById(R.id.cartype_img);
        smallImg = (ImageView) rootView.findViewById(R.id.small_img);
        // Replays a bean that was set before the views existed; a null bean is ignored.
        showCarType(carType);
    }

    public void showCarType(CarTypeBean c) {
        if (c != null) {
            carType = c;
            // The image views are null until initViews runs, so the load is skipped then and done
            // later by the replay.
            if (cartypeImg != null) {
                // The default car drawable shows while loading; the callbacks only log the
                // outcome.
                GlideImageLoader.with(getActivity()).load(c.getImgSrc())
                        .placeholder(R.drawable.defaultcar)
                        .into(cartypeImg, new ImageLoadCallbacks.ImageLoadCallback() {
                            @Override
                            public void onSuccess() {
                                Log.i("carTypeImgFragment", "onSuccess");
                            }

                            @Override
                            public void onError() {
                                Log.i("carTypeImgFragment", "onError");
                            }
                        });
            }
            // With no small-picture URL, smallImg keeps whatever it showed before.
            if (TextUtils.isEmpty(c.getSmallPicUrl()))
                return;
            if (smallImg != null) {
                GlideImageLoader.with(getActivity()).load(c.getSmallPicUrl())
                        .into(smallImg);
            }
        }
    }
}
