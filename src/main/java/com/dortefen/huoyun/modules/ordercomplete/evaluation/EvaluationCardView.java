/*
 * Shows a card where the user rates the driver of an order with a star bar and opens an evaluation
 * dialog. The constructor inflates the layout, reads star captions from the stored comment config,
 * and creates an EvaluatePresenter whose requestEvaluation result comes back through
 * onRatingDataUpdated to fill in stars, comment and tags. Star changes update the caption and send
 * analytics events. Releasing the bar, or tapping the detail text when the click guard allows it,
 * calls submitEvaluation, and confirming the dialog asks the presenter again. The canEvaluate
 * flag, shared by all these callbacks, decides whether star input is handled and whether the bar
 * is reset.
 */
package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.bean.DriverEvaluateBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.views.XRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.utils.DialogUtils;
import unnamed.EvaluatePresenter;
import unnamed.EvaluateView;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.ConfigPrefs;
import org.apache.commons.lang3.StringUtils;
import com.dortefen.huoyun.utils.ToastUtils;
import android.view.View;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 评价司机的卡片视图
 */
public class EvaluationCardView extends LinearLayout implements EvaluateView, XRatingBar.OnRatingChangeListener {
    private XRatingBar ratingBar;// 可评星控件
    private TextView evaluateDriverText;// 评价文字
    private EvaluatePresenter presenter;
    /**
     * Last rating reported by the presenter through onRatingDataUpdated.
     */
    private float pendingRating = 0;
    /**
     * Comment last reported by the presenter and handed to the dialog; it stays empty until the
     * presenter calls back.
     */
    private String pendingComment = "";
    /**
     * Tags last reported by the presenter for the dialog; null until the first
     * onRatingDataUpdated.
     */
    private ArrayList<String> selectedTags;
    private String className = getClass().getSimpleName();
    private Context context;
    private OrderDetailsBean orderDetails;
    /**
     * Entry 0 is the initial caption, and the entry at index n is the caption for n stars.
     */
    private List<DriverEvaluateBean> driverEvaluates;//标签库
    private TextView evaluationDetailText;
    /**
     * Set by initView from the order's comment state and raised to true by the presenter or the
     * dialog; onRatingChanged does nothing while it is false.
     */
    private boolean canEvaluate = false;

    public EvaluationCardView(Context context, OrderDetailsBean mOrderDetails) {
        super(context);
        this.context = context;
        this.orderDetails = mOrderDetails;
        initView();
    }

    public void initView() {
        inflate(context, R.layout.layout_evaluation_card_view, this);
        evaluateDriverText = (TextView) findViewById(R.id.text_evaluateDriver);
        ratingBar = (XRatingBar) findViewById(R.id.ratingbar_evaluation);
        evaluationDetailText = (TextView) findViewById(R.id.tx_to_evaluation_detail);

        ratingBar.setOnRatingBarChangeListener(this);
        ratingBar.setSpace(ToastUtils.dpToPx(context, 20.0F));
        ratingBar.setType(0);
        evaluationDetailText.setOnClickListener(new DetailClickListener(this));

        // Must run after the views are found, because it writes the first caption into
        // evaluateDriverText.
        loadCommentConfig();
        presenter = new EvaluatePresenter(this, orderDetails, context);
        presenter.requestEvaluation();
        if (orderDetails.getCommentstate() == 1) {//已经评价直接变灰不可用
            evaluateDriverText.setVisibility(VISIBLE);
            evaluationDetailText.setVisibility(GONE);
            // With canEvaluate false, star changes are ignored until onRatingDataUpdated reports a
            // positive rating.
            canEvaluate = false;
            ratingBar.setShowRedStart(false);
        } else {
            ratingBar.setIndicator(true);
            evaluateDriverText.setVisibility(VISIBLE);
            evaluationDetailText.setVisibility(VISIBLE);
            canEvaluate = true;
            ratingBar.setShowRedStart(true);
        }
    }

    @Override
    public void onRatingChanged(XRatingBar ratingBar, float rating, boolean fromUser) {
        // Skips captions and analytics for orders that cannot be evaluated, so changing the stars
        // there has no visible effect.
        if (context == null || !canEvaluate) {
            return;
        }
        if (rating == 0) {
            evaluateDriverText.setTextColor(context.getResources().getColor(R.color.ce6454a));
        } else {
            evaluateDriverText.setTextColor(context.getResources().getColor(R.color.c999999));
            HashMap<String, String> map = new HashMap<>();
            // Only whole values 1 to 5 get a star entry; for example 3.5 sends an empty map, while
            // the second tracker event fires for any non-zero rating.
            if (rating == 1) {
                map.put("star", "1");
            } else if (rating == 2) {
                map.put("star", "2");
            } else if (rating == 3) {
                map.put("star", "3");
            } else if (rating == 4) {
                map.put("star", "4");
            } else if (rating == 5) {
                map.put("star", "5");
            }

            AnalyticsHelper.onEventWithMap(context, "UMENG_EVALUATE_STAR_CLICK", map);
            AnalyticsTracker.getInstance().trackEvent("click_on_the_five-star_rating");
        }

        // With no config every caption is cleared, including for rating 0.
        if (driverEvaluates == null || driverEvaluates.isEmpty()) {
            evaluateDriverText.setText("");
        } else {
            if (rating != 0) {
                try {
                    // Index equals the star count, so 3 stars reads entry 3; a config with fewer
                    // entries throws here and falls back to the string resource.
                    DriverEvaluateBean level = driverEvaluates.get((int) rating);
                    evaluateDriverText.setText(level.getDesc());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    evaluateDriverText.setText(getLevelDescription((int) rating));
                }
            } else {
                // Rating 0 uses the default resource, not config entry 0.
                evaluateDriverText.setText(getLevelDescription((int) rating));
            }
        }
        evaluateDriverText.setVisibility(VISIBLE);

    }

    @Override
    public void onRatingReleased(XRatingBar ratingBar, float rating) {
        submitEvaluation();
    }

    /**
     * 打开评价对话框，并根据确定或取消的结果更新评星
     */
    void submitEvaluation() {
        // Read before the reset below, so the dialog still gets the stars the user chose even when
        // the bar is cleared.
        float rating = ratingBar.getRating();
        if (!canEvaluate) {
            ratingBar.setRating(0);
        }

        // The dialog also receives the comment and tags from the presenter's last callback and
        // whether the order can still be evaluated.
        DialogUtils.getInstance().showEvaluationDialog(context, orderDetails, rating, pendingComment, selectedTags, canEvaluate, new DialogUtils.PositiveListener() {
            @Override
            public void onPositiveButtonClicked(String result) {//点击评价确定时触发
                try {
                    evaluationDetailText.setVisibility(VISIBLE);
                    // The dialog result is parsed as the star count; a non-numeric result lands in
                    // the catch and skips the refresh below.
                    Float myrating = Float.parseFloat(result);
                    ratingBar.setShowRedStart(true);
                    // A zero or negative result leaves canEvaluate and the bar as they were.
                    if (myrating > 0) {
                        canEvaluate = true;
                        ratingBar.setRating(myrating);
                        ratingBar.setIndicator(true);
                    }
                    presenter.requestEvaluation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DialogUtils.NegativeListener() {//点击取消评价时触发
            @Override
            public void onNegativeButtonClicked(String result) {
                // Clears the stars again if the order cannot be evaluated.
                if (!canEvaluate) {
                    ratingBar.setRating(0);
                }
                // The presenter is asked again only while the bar is still being touched or slid.
                if (ratingBar.isTouching() || ratingBar.isSliding()) {
                    presenter.requestEvaluation();
                }

            }
        });
    }

    private void loadCommentConfig() {
        // Rebuilt on each call; a missing or empty config leaves it empty, which onRatingChanged
        // treats as having no captions.
        driverEvaluates = new ArrayList<>();
        try {
            String commentConfig = ConfigPrefs.getInstance().getString("commentConfig");
            if (!StringUtils.isEmpty(commentConfig)) {
                JSONArray arrayCommentConfig = new JSONArray(commentConfig);
                JSONObject jsonObject;
                for (int i = 0; i < arrayCommentConfig.length(); i++) {
                    jsonObject = arrayCommentConfig.getJSONObject(i);
                    DriverEvaluateBean driverEvaluateBean = new DriverEvaluateBean();
                    // optString returns an empty string when "title" is missing, so an entry is
                    // still added.
                    driverEvaluateBean.setDesc(jsonObject.optString("title"));
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // Without a "list" array the entry keeps no labels.
                    if (jsonArray != null) {
                        List<String> labels = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            labels.add(jsonArray.optString(j));
                        }
                        driverEvaluateBean.setLabels(labels);
                    }
                    driverEvaluates.add(driverEvaluateBean);

                }
            }
        } catch (JSONException e) {
            // A malformed entry stops parsing, but entries read before it stay in the list.
            e.printStackTrace();
        }
        if (driverEvaluates != null && !driverEvaluates.isEmpty()) {
            evaluateDriverText.setText(driverEvaluates.get(0).getDesc());
        }
    }

    /**
     * Levels 1 to 5 get their own string; 0 and any other value get the default string.
     */
    private String getLevelDescription(int level) {
        switch (level) {
            case 1: {
                return context.getString(R.string.str_evaluate_level_one);
            }
            case 2: {
                return context.getString(R.string.str_evaluate_level_two);
            }
            case 3: {
                return context.getString(R.string.str_evaluate_level_three);
            }
            case 4: {
                return context.getString(R.string.str_evaluate_level_four);
            }
            case 5: {
                return context.getString(R.string.str_evaluate_level_five);
            }
            default: {
                return context.getString(R.string.str_evaluate_level_def);
            }
        }
    }

    /*
   * 设置当前评价星级和文字描述
   */
    @Override
    public void onRatingDataUpdated(float rating, String tag, ArrayList<String> tags) {
        if (context != null) {
            pendingRating = rating;
            pendingComment = tag;
            this.selectedTags = tags;
            // Only raises canEvaluate; a zero rating never lowers it again.
            if (pendingRating > 0) {
                canEvaluate = true;
                ratingBar.setShowRedStart(true);
            }
            // Skips setting the stars while the user is touching or sliding the bar, so a
            // presenter answer does not overwrite the gesture.
            if (!ratingBar.isTouching() && !ratingBar.isSliding()) {
                ratingBar.setRating(pendingRating);
            }
        }
    }

    @Override
    public void setBlacklistVisible(boolean isNetTaskRunning) {

    }

    @Override
    public void onSubmitSuccess(OrderDetailsBean orderDetailsBean, String orderState) {

    }

    public static class DetailClickListener implements View.OnClickListener
    {
        /**
         * Built once by the static block and used by every onClick to create its join point.
         */
        private static JoinPoint.StaticPart joinPointStaticPart = null;
        /**
         * Card whose submitEvaluation runs on a click.
         */
        final EvaluationCardView owner;

        static
        {
            createJoinPoints();
        }

        private static void createJoinPoints()
        {
            Factory factory = new Factory("EvaluationCardView.java",
                    DetailClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                    "onClick",
                    "com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationCardView$DetailClickListener",
                    "android.view.View",
                    "v",
                    "",
                    "void"), 67);
        }

        public static final void aroundOnClick(DetailClickListener listener, View view,
                JoinPoint joinPoint)
        {
            aroundOnClickGuarded(listener, view, joinPoint, ClickGuard.aspectOf(),
                    (ProceedingJoinPoint)joinPoint);
        }

        // 仅在允许点击或不是快速重复点击时执行
        private static final void aroundOnClickGuarded(DetailClickListener listener, View view,
                JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint)
        {
            // Runs the click if the guard allows it or if it is not a fast repeat, then turns the
            // allowance off so the next click must pass the fast-click check.
            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
            {
                invokeOnClick(listener, view, proceedingJoinPoint);
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        DetailClickListener(EvaluationCardView cardView)
        {
            owner = cardView;
        }

        private static final void invokeOnClick(DetailClickListener listener, View view,
                JoinPoint joinPoint)
        {
            // A guarded tap on the detail text opens the same dialog as releasing the stars.
            listener.owner.submitEvaluation();
        }

        // 点击经由切面转发，最终调用 aroundOnClick
        @Override
        @Instrumented
        public void onClick(View view)
        {
            try
            {
                // Reports the click to VdsAgent before building the join point.
                VdsAgent.onClick(this, view);
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] state = new Object[] { this, view, joinPoint };
                // Packs the listener, view and join point so the aspect can run the click later.
                aspect.OnClickListener(new ClickClosure(state).linkClosureAndJoinPoint(69648));
            }
            catch (Throwable thrown)
            {
                // Rethrows the caught Throwable unchanged without declaring it.
                throw sneakyThrow(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
        {
            // The unchecked cast to T lets a checked exception escape a method that declares none.
            throw (T) thrown;
        }
    }
}
