/*
 * Compound view that inflates the driver card layout and fills it from an OrderDetailsBean.
 * bindOrder takes one of two branches. With no driver it shows a no-driver message and a looping
 * countdown animation. With a driver it hides that, loads the driver photo into the same animation
 * view and fills name, score, service count, plate and vehicle type. Taps on the photo and phone
 * icon go to a DriverCallback stored by setInterface and are ignored while it is null; the
 * favorite icon is handled through FavoriteDriverManager.
 */
package com.dortefen.huoyun.modules.transit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.listener.DriverCallback;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.FavoriteDriverManager;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.utils.LogReporter;

public class DriverInfoCardView extends ConstraintLayout {
    LottieAnimationView animationView;
    TextView nameText;
    ImageView collectImage;
    TextView scoreText;
    TextView serviceTimesText;
    TextView carNumberText;
    TextView carTypeText;
    ImageView telImage;
    RelativeLayout driverInfoLayout;
    TextView noDriverText;

    private DriverCallback driverCallback;
    /**
     * Kept for Glide and FavoriteDriverManager calls made after construction and inside click
     * listeners.
     */
    private Context context;

    public DriverInfoCardView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public DriverInfoCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.common_driverinfo, this, true);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        nameText = (TextView) findViewById(R.id.txtDriverName);
        collectImage = (ImageView) findViewById(R.id.ivCollectionDriver);
        scoreText = (TextView) findViewById(R.id.txtDriverScore);
        serviceTimesText = (TextView) findViewById(R.id.txtRecentServiceTimes);
        carNumberText = (TextView) findViewById(R.id.txtCarNumber);
        carTypeText = (TextView) findViewById(R.id.txtCarType);
        telImage = (ImageView) findViewById(R.id.ivTel);
        driverInfoLayout = (RelativeLayout) findViewById(R.id.rlDriverInfo);
        noDriverText = (TextView) findViewById(R.id.txtNoDriverInfo);
    }

    public void bindOrder(final OrderDetailsBean bean) {
        // Treated as unassigned when the driver is null, its sid is empty, or sid is exactly the
        // string "0"; for example, sid "0" shows the loader.
        if (bean.getDriver() == null || TextUtils.isEmpty(bean.getDriver().getSid()) || bean.getDriver().getSid().equals("0")) {
            driverInfoLayout.setVisibility(GONE);
            noDriverText.setVisibility(VISIBLE);
            animationView.setAnimation("countdown_loading.json");
            animationView.setRepeatCount(ValueAnimator.INFINITE);
            animationView.playAnimation();
            // Drops any photo listener set by an earlier driver binding, so tapping the loader
            // does nothing.
            clearClickListener();

            return;
        }

        driverInfoLayout.setVisibility(VISIBLE);
        noDriverText.setVisibility(GONE);
        // Stops the looping loader and clears its background before the photo is drawn into the
        // same view.
        animationView.cancelAnimation();
        animationView.clearAnimation();
        animationView.setBackgroundResource(R.color.transparent);
        // With an empty photo URL Glide is not called, so no placeholder is applied either.
        if (!TextUtils.isEmpty(bean.getDriver().getPhoto())) {
            GlideImageLoader.with(context).load(bean.getDriver().getPhoto()).placeholder(R.drawable.bjtx).error(R.drawable.bjtx).into(animationView);
        }
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback is read at click time, so setInterface may be called before or
                // after binding.
                if (driverCallback != null) {
                    driverCallback.onContactDriver(bean.getOrderId(), UserHelper.newInstance().getMobile());
                }
            }
        });
        nameText.setText(bean.getDriverName()); //司机名字
        // The icon state is set from the bean here, and a tap logs the event with order id, state
        // and extra state before toggleFavorite changes it.
        FavoriteDriverManager.getInstance().updateFavIcon(collectImage, bean);
        collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LogReporter.getInstance().logOrderProcess("click_col_driver", bean.getOrderId(), bean.getOrderState(), -1, bean
                        .getExtraState());
                FavoriteDriverManager.getInstance().toggleFavorite(context, collectImage, bean);
            }
        });
        // Values are joined as they come with the unit text, e.g. score 4.9 becomes "4.9分".
        scoreText.setText(bean.getDriver().getScore() + "分");  //司机评分
        serviceTimesText.setText("近期服务" + bean.getDriver().getService_time() + "次");   //近期服务次数
        // The plate row is hidden when the plate is empty, instead of showing a blank.
        if (!TextUtils.isEmpty(bean.getDriver().getLpnum())) {
            carNumberText.setText(bean.getDriver().getLpnum());  //司机车牌号
            carNumberText.setVisibility(VISIBLE);
        } else {
            carNumberText.setVisibility(GONE);
        }
        carTypeText.setText(bean.getDriver().getChexing());  //司机车型
        // The phone icon appears only when allowCallDriver is true; its tap passes the order id
        // and the number from getDirverMobile.
        if (bean.allowCallDriver()) {
            telImage.setVisibility(VISIBLE);
            telImage.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (driverCallback != null) {
                        driverCallback.checkPhone(bean.getOrderId(), bean.getDirverMobile());
                    }
                }
            });
        } else {
            telImage.setVisibility(GONE);
        }

    }

    /**
     * Also called by bindOrder's no-driver branch.
     */
    public void clearClickListener() {
        animationView.setOnClickListener(null);
    }

    public void setInterface(DriverCallback driverCallback) {
        this.driverCallback = driverCallback;
    }
}
