/*
 * Shows a one-line destination suggestion taken from the stored end-address history of the current
 * city, and turns taps on it into a board message or a dismissal. refreshSuggest works out the
 * city, reloads the history from preferences, and decides whether to show the view, which entry to
 * show and whether to animate it in. Both click listeners use the same chain: onClick builds an
 * AspectJ join point and hands a closure to ClickAspect, the public static method forwards to an
 * Around method that applies ClickGuard, and the Body method does the work. A tap on the
 * suggestion is ignored until setWhiteBoard has been called.
 */
package com.dortefen.huoyun.modules.business.address.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.helper.CityHelper;

import java.util.ArrayList;
import java.util.List;

import com.dortefen.huoyun.event.WhiteBoard;
import unnamed.AddressCache;
import org.apache.commons.lang3.StringUtils;
import com.dortefen.huoyun.utils.AppPrefs;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;
import com.dortefen.huoyun.bean.AddressGetTypeEnum;
import java.util.HashMap;
import java.util.Map;
import com.dortefen.huoyun.utils.AnalyticsTracker;

public class AddressSuggesstPopView extends LinearLayout {

    private Context context;
    private LinearLayout closeView;
    private TextView suggestText;
    WhiteBoard whiteBoard;
    protected View rootView;
    private String cityName;
    /**
     * Starts empty and is replaced only when a non-empty history string is read, so a city with no
     * stored history leaves the previous list in place.
     */
    private List<AddressBean> historyList = new ArrayList<>();
    /**
     * The entry currently on screen, which the suggestion click handler sends, so it must match
     * the text that is shown.
     */
    AddressBean suggestedAddress;
    /**
     * Static, so one close tap hides the suggestion in every instance; no code in this class sets
     * it back to false.
     */
    public static boolean closedManually = false;

    public AddressSuggesstPopView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AddressSuggesstPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AddressSuggesstPopView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void setWhiteBoard(WhiteBoard whiteBoard) {
        this.whiteBoard = whiteBoard;
    }

    public void initView() {
        // Inflated with attachToRoot true, so rootView is this view itself and the whole pop is
        // the target for a suggestion tap, while the close area has its own listener.
        rootView = LayoutInflater.from(context).inflate(R.layout.address_suggest_pop_view, this, true);
        closeView = (LinearLayout) rootView.findViewById(R.id.tv_close_suggest_pop);
        suggestText = (TextView) rootView.findViewById(R.id.tv_address_suggest_pop);
        closeView.setOnClickListener(new CloseClickListener(this));
        rootView.setOnClickListener(new SuggestionClickListener(this));
    }

    private void getHistoryByCityName() {
        if (!TextUtils.isEmpty(cityName)) {
            // The preference key is the city name with "end" appended, so a city named Foo reads
            // "Fooend"; the value is a JSON array of AddressBean.
            String endAddList = AppPrefs.getInstance().getString(cityName + "end", "");
            if (!StringUtils.isEmpty(endAddList)) {
                historyList = JSON.parseArray(endAddList, AddressBean.class);
                for (AddressBean addressBean : historyList) {
                    addressBean.setType(2);
                }
            }
        }
    }

    public void refreshSuggest() {
        CityBean location = CityBean.from(CityHelper.newInstance().getLocationCityBean());
        CityBean defaultCityBean = CityBean.from(CityHelper.newInstance().getChoosedCityBean());
        String defaultCityId = defaultCityBean != null ? defaultCityBean.getMCityId() + "" : "";
        // The chosen city wins over the located one; if neither gives a city, cityName keeps its
        // previous value and the old history key is read again.
        if (defaultCityBean != null && !TextUtils.isEmpty(defaultCityId)) {
            cityName = defaultCityBean.getMCityName();
        } else if (null != location && !TextUtils.isEmpty(location.getMCityId() + "")) {
            cityName = location.getMCityName();
        }
        getHistoryByCityName();
        // Checked after the reload, so historyList is refreshed even when the pop stays hidden.
        if (closedManually || null == historyList || historyList.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        // The first stored entry is the default pick.
        suggestedAddress = historyList.get(0);
        // 相同就取上一条
        AddressBean addressBean = AddressCache.getInstance().getLastAddress();
        // Skips an entry equal to the last used address: the names must be equal and lat and lng
        // equal under ==. For example, history [A, B] with last address A suggests B, and history
        // [A] hides the view.
        if (addressBean != null) {
            if (addressBean.getAddressName().equals(suggestedAddress.getAddressName()) &&
                    addressBean.getLat() == suggestedAddress.getLat() &&
                    addressBean.getLng() == suggestedAddress.getLng()
                    ) {
                if (historyList.size() <= 1) {
                    setVisibility(GONE);
                    return;
                } else {
                    suggestedAddress = historyList.get(1);
                }
            }
            // A null entry in the parsed list hides the pop.
            if (suggestedAddress != null) {
                suggestText.setText("去:" + suggestedAddress.getAddressName());
                // Scales x from 0 to 1 with y fixed, pivoting on the left edge and the bottom, so
                // the pop grows to the right; it plays only when the pop was not visible, so a
                // refresh while it is shown just swaps the text.
                if (getVisibility() != VISIBLE) {
                    ScaleAnimation scaleAlphaAnimation = new ScaleAnimation(0.0f, 1.0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 1f);
                    rootView.startAnimation(scaleAlphaAnimation);
                    setVisibility(VISIBLE);
                }
            } else {
                setVisibility(View.GONE);
            }
        } else {
            // With no last address in AddressCache the pop stays hidden, even when history exists.
            setVisibility(View.GONE);
        }
    }

    public static class CloseClickListener implements View.OnClickListener {
        /**
         * Describes this class's onClick(View) execution; it is built once when the class is
         * initialized and reused by each click to make its join point.
         */
        private static JoinPoint.StaticPart staticPart = null;
        final AddressSuggesstPopView popView;

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("AddressSuggesstPopView.java", CloseClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.address.view.AddressSuggesstPopView$CloseClickListener",
                    "android.view.View", "v", "", "void"), 81);
        }

        public static final void hideSuggestPop(CloseClickListener listener, View view, JoinPoint joinPoint) {
            // Casts the join point to ProceedingJoinPoint and passes the ClickGuard aspect
            // singleton to the Around step.
            hideSuggestPopAround(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        // 跳过检查或非快速连点时才执行点击
        private static final void hideSuggestPopAround(CloseClickListener listener, View view, JoinPoint joinPoint,
                                                       ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
                hideSuggestPopBody(listener, view, proceedingJoinPoint);
                // Clearing the allowed flag after the body runs means an allowance covers a single
                // click, and later clicks go back to the fast-click test.
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        CloseClickListener(AddressSuggesstPopView popView) {
            this.popView = popView;
        }

        /**
         * Ignores view and joinPoint; because the flag is static, later refreshSuggest calls keep
         * every instance hidden.
         */
        private static final void hideSuggestPopBody(CloseClickListener listener, View view, JoinPoint joinPoint) {
            listener.popView.setVisibility(View.GONE);
            AddressSuggesstPopView.closedManually = true;// 手动关闭后不再显示
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                // The listener is both this and target, and the clicked view is the only argument,
                // matching the signature in staticPart.
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                // Ordered listener, view, join point, the same order as the parameters of
                // hideSuggestPop.
                Object[] state = {this, view, joinPoint};
                aspect.OnClickListener(new PopCloseClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Throws the caught Throwable unchanged: T is inferred as RuntimeException at the call
         * site, so checked exceptions pass through without wrapping, and the return type lets
         * callers write throw rethrow(...) as a statement that ends the method.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static class SuggestionClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart staticPart = null;
        final AddressSuggesstPopView popView;

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("AddressSuggesstPopView.java", SuggestionClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.address.view.AddressSuggesstPopView$SuggestionClickListener",
                    "android.view.View", "v", "", "void"), 89);
        }

        /**
         * Same cast and ClickGuard hand-off as the close listener.
         */
        public static final void selectSuggestAddress(SuggestionClickListener listener, View view, JoinPoint joinPoint) {
            selectSuggestAddressAround(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        // 跳过检查或非快速连点时才执行点击
        private static final void selectSuggestAddressAround(SuggestionClickListener listener, View view, JoinPoint joinPoint,
                                                             ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
                selectSuggestAddressBody(listener, view, proceedingJoinPoint);
                // Resets the allowed flag so a bypass applies to one click only.
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        SuggestionClickListener(AddressSuggesstPopView popView) {
            this.popView = popView;
        }

        private static final void selectSuggestAddressBody(SuggestionClickListener listener, View view, JoinPoint joinPoint) {
            // Does nothing, and leaves the pop visible, unless a board has been set and a
            // suggestion chosen.
            if (null != listener.popView.whiteBoard && listener.popView.suggestedAddress != null) {
                // Marks the same object held in historyList, so the tag stays on that entry until
                // the list is reloaded.
                listener.popView.suggestedAddress.setAddrGetType(AddressGetTypeEnum.COMMAND.getValue());
                AddressItemBean addressItemBean = new AddressItemBean();
                addressItemBean.setAddressBean(listener.popView.suggestedAddress);
                // Wrapped as a destination, not a start address, at position 0.
                addressItemBean.setStartAddress(false);
                addressItemBean.setPositon(0);
                Map<String, String> map = new HashMap<>();
                AnalyticsTracker.addCommonParams(map);
                // The get_des event carries the common params plus order 1 and the same COMMAND
                // get type that was set on the bean.
                map.put("order", "1");
                map.put("get_type", AddressGetTypeEnum.COMMAND.getValue());
                AnalyticsTracker.getInstance().trackEvent("get_des", map);
                listener.popView.whiteBoard.send("person_info_from_dialog", addressItemBean);
                // Hiding here does not set closedManually, so a later refreshSuggest can show the
                // pop again.
                listener.popView.setVisibility(View.GONE);
            }
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                // Ordered listener, view, join point, matching the parameters of
                // selectSuggestAddress.
                Object[] state = {this, view, joinPoint};
                aspect.OnClickListener(new PopSelectClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Rethrows the original Throwable unchanged, as in the close listener.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
