/*
 * Shows a full-screen dialog that pages through activity banners parsed from a JSON array in its
 * arguments, and sends a banner tap to login, a router link, a native page or a web page.
 * newInstance stores the JSON and a start index. onCreateDialog parses the beans, builds the pager
 * and indicator, and records for the selected city which index was shown and when.
 * getStartPosition reads that record back, so a second showing on the same day starts one banner
 * later, or returns -1 when no banner is left. The dismiss button and the back key run a shrink
 * animation toward the stored touch point and notify the PopupListener.
 */
package com.dortefen.huoyun.proviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.bean.ActivityPagerBean;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.NavigateEnum;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.InviteActivity;
import com.dortefen.huoyun.activity.PromoteActivity;
import com.dortefen.huoyun.cordovaweb.WebUtil;
import com.dortefen.huoyun.dialogfragment.BaseDialogFragment;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.login.LogIn_PhoneActivity;
import com.dortefen.huoyun.views.CircleIndicator2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AddressBeanConverter;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.GlideImageLoader;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.utils.AppPrefs;
import org.aspectj.lang.ProceedingJoinPoint;
import com.dortefen.huoyun.utils.ToastUtils;
import unnamed.ViewAnimator;

public class ActivePopupDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Built once in the static initializer, so it exists before any click can reach onClick.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    ViewPager viewPager;
    SerialPagerAdapter pagerAdapter;
    List<ActivityPagerBean> pagerBeans;
    /**
     * Bean of the last tapped banner, set by BannerClickListener and kept so the tap can be run
     * again after login returns through onActivityResult.
     */
    ActivityPagerBean selectedBean;
    public static String showNumKey ="ActivityPopupDialog_showNum";
    /**
     * Process-wide mirror of the preference records, keyed by showNumKey plus city id, so a city's
     * record is written at most once per process even when the dialog is created again.
     */
    public static Map<String,String> showRecords = new HashMap<>();
    private Button dismissButton;
    private Context context;
    private View rootView;
    private CircleIndicator2 indicator;

    /**
     * Screen point the dismiss animation is offset toward; set through setTouchPosition and 0
     * until then.
     */
    private float touchX;
    private float touchY;
    private double ratio = 1.333;
    private int initialIndex = 0;
    /**
     * Makes onDismissEnd fire once per animated dismissal; it is cleared when the animation starts
     * and when it ends.
     */
    boolean animationTriggered = false;
    PopupListener listener;
    public interface PopupListener{
        void onDismissStart();
        void onDismissEnd();
    }

    static {
        initJoinPoints();
    }

    // Join point describing onClick, used by the click aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("ActivePopupDialog.java", ActivePopupDialog.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.proviews.ActivePopupDialog", "android.view.View", "v", "",
                "void"), 265);
    }

    /**
     * Receives the join point from the click closure and passes the click to the ClickGuard
     * advice.
     */
    public static final void onClickAroundBody(ActivePopupDialog dialog, View view, JoinPoint joinPoint) {
        onClickAdvice(dialog, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click body unless the click is rejected as a fast repeated click
    private static final void onClickAdvice(ActivePopupDialog dialog, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            onClickBody(dialog, view, proceedingJoinPoint);
            // The allow flag is cleared after every accepted click, so the next click passes only
            // if the fast-click test lets it, until the flag is set again.
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    private static final void onClickBody(ActivePopupDialog dialog, View view, JoinPoint joinPoint) {
        // Only the dismiss button is handled; any other view reaching this body does nothing.
        if (view.getId()==R.id.btn_dismissdialog){
            dialog.dismissWithAnimation();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used for inflating, starting activities and measuring the screen; attach comes before
        // onCreateDialog, so the context is set by then.
        context = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // Expects the bundle built by newInstance; a missing "index" key reads as 0.
        Bundle bd = getArguments();
        String data = bd.getString("data");
        initialIndex = bd.getInt("index");
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_activepopup_dialog, null);
        indicator = (CircleIndicator2) rootView.findViewById(R.id.circle_indicator);
        dismissButton = (Button) rootView.findViewById(R.id.btn_dismissdialog);
        dismissButton.setOnClickListener(this);

        // parsePagerBeans returns an empty list, not null, for empty or malformed JSON, so the
        // size calls below still work.
        pagerBeans = parsePagerBeans(data);

        // Dots appear only with two or more banners; INVISIBLE keeps the indicator's space in the
        // layout.
        if (pagerBeans != null && pagerBeans.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        indicator.setIndicatorSize(pagerBeans.size());
        pagerAdapter = new SerialPagerAdapter(context);
        viewPager.setAdapter(pagerAdapter);

        // Stores "index,timeMillis" for the selected city in preferences and in showRecords; for
        // index 2 the value is "2," followed by the current time in milliseconds. getStartPosition
        // reads the preference copy.
        if (currentCity()!=null){
            if (!showRecords.containsKey(showNumKey+ currentCity().getMCityId())) {
                AppPrefs.getInstance().put(showNumKey + currentCity().getMCityId(), initialIndex+","+System.currentTimeMillis());
                showRecords.put(showNumKey + currentCity().getMCityId(), initialIndex+","+System.currentTimeMillis());
            }
        }

        // The indicator is synced by hand here because the page-change listener is only added
        // afterwards.
        viewPager.setCurrentItem(initialIndex);
        indicator.selectItem(initialIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.selectItem(viewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Window is centred and stretched to match the parent in both directions.
        Dialog dialog = new Dialog(context, R.style.fadeDialog);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.CENTER);
        dialog.setContentView(rootView);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A touch outside cancels without the animation or listener calls; only the back key and
        // the dismiss button take the animated path.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Acts on ACTION_DOWN only and returns true, which consumes the key so the
                // dialog's default back handling does not also run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissWithAnimation();
                    return true;
                } else {
                    return false;
                }
            }

        });

        return dialog;
    }


    /**
     * Each array element becomes one ActivityPagerBean; an element that is not an object is passed
     * to the constructor as null by optJSONObject. Malformed JSON is logged and yields an empty
     * list.
     */
    private static List<ActivityPagerBean> parsePagerBeans(String jsonArray) {
        if (TextUtils.isEmpty(jsonArray)) {
            return new ArrayList<>();
        } else {
            List<ActivityPagerBean> pagerBeans = new ArrayList<>();

            try {
                JSONArray array = new JSONArray(jsonArray);
                for (int i = 0, size = array.length(); i < size; ++i) {
                    ActivityPagerBean bean = new ActivityPagerBean(array.optJSONObject(i));
                    pagerBeans.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pagerBeans = new ArrayList<>();
            }

            return pagerBeans;
        }
    }

    /**
     * onDismissStart fires at once. The dialog then animates and dismisses when the animation
     * ends, or dismisses straight away when the context is not an Activity.
     */
    private void dismissWithAnimation() {
        if (listener!=null){
            listener.onDismissStart();
        }
        animationTriggered=false;

        // Scale targets are the ic_gift drawable size over the root size, so a 100 px icon on a
        // 1000 px wide root gives 0.1. Offsets are the touch point minus the centre of the area
        // below the status bar: a 1920 px screen with a 60 px bar gives a vertical centre of
        // (1920-60)/2+60 = 990.
        if (context != null && context instanceof Activity) {
            ViewAnimator.playDismissAnimation(rootView,
                    1, (float) getResources().getDrawable(R.drawable.ic_gift).getIntrinsicWidth() / rootView.getWidth(),
                    1, (float) getResources().getDrawable(R.drawable.ic_gift).getIntrinsicHeight() / rootView.getHeight(),
                    touchX  -  ToastUtils.getScreenWidth((Activity) context) / 2,
                    touchY  -  ((ToastUtils.getScreenHeight((Activity) context) - ToastUtils.getStatusBarHeight(context)) / 2 + ToastUtils.getStatusBarHeight(context)),
                    1, 0.6f, 400L, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Cleared so a later dismissal can notify again; an exception thrown
                            // while dismissing after the animation is printed and ignored.
                            animationTriggered=false;
                            try{
                                ActivePopupDialog.super.dismissAllowingStateLoss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }, new ValueAnimator.AnimatorUpdateListener() {


                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Fires onDismissEnd on the first update past 90% of the duration,
                            // which for 400 ms is after 360 ms, so listeners hear it before the
                            // dialog is actually removed.
                            if (!animationTriggered&&animation.getCurrentPlayTime()>animation.getDuration()*0.90){
                                animationTriggered=true;
                                if (listener!=null){
                                    listener.onDismissEnd();
                                }
                            }

                        }
                    }
            );
        } else {
            // Without an Activity no screen size can be read, so the dialog is removed at once and
            // the two callbacks fire back to back.
            super.dismissAllowingStateLoss();

            if (listener!=null){
                listener.onDismissEnd();
            }
        }

    }

    public void setListener(PopupListener listener){
        this.listener = listener;
    }

    private static CityBean currentCity() {
        return CityHelper.newInstance().getChoosedCityBean();
    }

    /**
     * Returns one past the index recorded for the selected city when that record is from today
     * (same year, month and day of month), else 0; -1 means no banner is left. A record
     * "1,<today's time>" with three banners gives 2, and with two banners gives -1.
     */
    public static int getStartPosition(String data){
        List<ActivityPagerBean> pagerBeans = parsePagerBeans(data);
        int startPos = 0;
        if (currentCity()!=null) {
            String preData = AppPrefs.getInstance().getString(showNumKey + currentCity().getMCityId());
            if (!TextUtils.isEmpty(preData)){
                String[] strings = preData.split(",");
                // Records that do not split into exactly an index and a timestamp are ignored, so
                // the start stays 0.
                if (strings.length==2){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(AddressBeanConverter.parseLong(strings[1]));

                    Calendar today = Calendar.getInstance();
                    today.setTimeInMillis(System.currentTimeMillis());

                    if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                            && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                            && today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                        startPos = AddressBeanConverter.parseInt(strings[0]) + 1;
                    }
                }
            }
            Log.d("showAllowingStateLoss",startPos+" ");
        }
        // An empty banner list also gives -1, since 0 >= 0.
        return startPos>=pagerBeans.size()?-1:startPos;
    }

    /**
     * Reads its pages and the context from the enclosing dialog's fields.
     */
    public class SerialPagerAdapter extends PagerAdapter {

        public SerialPagerAdapter(Context context){

        }

        @Override
        public int getCount() {
            return pagerBeans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Log.d("instantiateItem", "position:"+position);
            // A fresh page is inflated and added for each position. destroyItem removes it again,
            // and isViewFromObject matches because the view itself serves as the page key.
            final View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            final ImageView img = (ImageView)view.findViewById(R.id.img);
            container.addView(view);

            // The listener keeps only the position and looks up the bean when the tap happens.
            view.setOnClickListener(new BannerClickListener(ActivePopupDialog.this, position));

            // Loads with the application context; the default drawable shows while loading and on
            // failure.
            GlideImageLoader.with(context.getApplicationContext())
                    .load(pagerBeans.get(position).getImageUrl())
                    .placeholder(R.drawable.activity_popupdialog_default)
                    .error(R.drawable.activity_popupdialog_default).into(img);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Logs a click event, adding the activity id and title only when they are non-empty, then
     * picks where the tap leads.
     */
    void handleBannerClick(ActivityPagerBean pagerBean){

        Map<String,String> datas = new HashMap<>();
        datas.put("page_type","lahuo_home");
        datas.put("page_name","lahuo_home");
        if (!TextUtils.isEmpty(pagerBean.getActiveID()))
            datas.put("activity_id",pagerBean.getActiveID());
        if (!TextUtils.isEmpty(pagerBean.getTitle()))
            datas.put("activity_name",pagerBean.getTitle());
        AnalyticsTracker.getInstance().track("play_screen_click", datas);


        // Login comes first when the navigate type or the bean requires it and no user is logged
        // in. After a successful login, onActivityResult runs this method again with selectedBean,
        // so selectedBean must be set before the call.
        if ((pagerBean.getNavigateType().needLogin || pagerBean.checkLogin()) && !UserHelper.newInstance().isLogin()) {
            // Started from this fragment, so its onActivityResult receives request 17.
            startActivityForResult(new Intent(context, LogIn_PhoneActivity.class), 17);
        } else {
            // Links with this scheme go to the router and skip the navigate-type handling below.
            if (pagerBean.getUrlJump().startsWith("eldabex://")) {
                SYRouter.getInstance().autoLink(context,pagerBean.getUrlJump());
                return;
            }
            if (pagerBean.getNavigateType() != NavigateEnum.DEFAULT) {
                if (pagerBean.getNavigateType() == NavigateEnum.PROMOTE) {
                    // An empty URL opens InviteActivity with no extra; otherwise PromoteActivity
                    // gets the URL as contentUrl.
                    Class<?> targetClass = TextUtils.isEmpty(pagerBean.getUrl()) ? InviteActivity.class : PromoteActivity.class;
                    Intent intent = new Intent(context, targetClass);
                    if (!TextUtils.isEmpty(pagerBean.getUrl())) {
                        intent.putExtra("contentUrl", pagerBean.getUrl());
                    }
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    // Any other non-default type opens the activity whose class name the enum
                    // holds in pageName.
                    intent.setClassName(context, pagerBean.getNavigateType().pageName);
                    context.startActivity(intent);
                }
            } else {
                WebUtil.startWeb(context, pagerBean.getUrl(), pagerBean.getTitle(),pagerBean.getActiveID());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 17:
                if (resultCode == Activity.RESULT_OK) {
                    // Runs the stored banner tap again after a successful login; any other result
                    // drops it.
                    handleBannerClick(selectedBean);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setTouchPosition(float touchX,float touchY){
       this.touchX = touchX;
        this.touchY = touchY;
    }

    /**
     * Data and index travel in the arguments bundle, which onCreateDialog reads back, because
     * fragment arguments are kept when the fragment is re-created.
     */
    public static ActivePopupDialog newInstance(String data,int initialIndex) {
        ActivePopupDialog dialog = new ActivePopupDialog();
        Bundle bd = new Bundle();
        bd.putString("data", data);
        bd.putInt("index", initialIndex);
        dialog.setArguments(bd);
        return dialog;

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            // Reports the click to the analytics agent, then wraps the instance, view and join
            // point in a closure and hands it to ClickAspect, which leads to onClickAroundBody.
            VdsAgent.onClick(this, view);
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.OnClickListener(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
