/*
 * Shows a card with up to two selected special-requirement labels and a remark, and lets the user
 * toggle those labels or open a detail screen. refresh() reads the label catalogs, the selected
 * codes and the remark from AddressCache, falling back to default catalogs when the cached ones
 * are empty. It then fills the two label slots and the remark text. Tapping a label toggles its
 * second-level code in selectedAttributes and saves the whole map back to AddressCache. Tapping
 * the surrounding layout calls OnDetailClickListener. Both kinds of click first pass through
 * ClickAspect and the ClickGuard fast-click check before their handleClick runs.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.GoodsFirstLabelBean;
import com.eldabex.app.protocol.user.domain.bean.GoodsSecondLabelBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.aop.DoubleClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddressCache;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;
import com.dortefen.huoyun.utils.ToastUtils;

public class OrderInfoSpecailRequimentCardView extends LinearLayout implements View.OnClickListener {

    /**
     * Built once by the static initializer. onClick combines it with the target and the view to
     * make a join point for each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    Context context;
    LinearLayout carSpecLayout;
    TextView firstLabelView, secondLabelView, remarkView;
    /**
     * refresh sets these to the cached catalogs, or to the defaults when a cached list is null or
     * empty. findSecondLabel and findFirstLabelCode iterate them directly.
     */
    List<GoodsFirstLabelBean> carSpecLabels, otherLabels;
    List<GoodsFirstLabelBean> defaultCarSpecLabels;
    private List<GoodsFirstLabelBean> defaultOtherLabels;
    boolean pendingUpdate = false;
    /**
     * findSecondLabel and flattenSecondLabels overwrite this with whether the last first-level
     * label they visited has option flag 0.
     */
    boolean isOptional = true;            // 货物信息是否必填，默认为非必填
    /**
     * Keys are first-level codes, except that every car-spec label is stored under "car_spec".
     * Values are lists of second-level codes. refresh replaces the whole map with the one held by
     * AddressCache.
     */
    Map<String, List<String>> selectedAttributes = new HashMap<>();     // 已经选中的数据属性
    String remark = "";

    static {
        // Runs when the class loads, so onClickJoinPoint is set before any click can reach
        // onClick.
        initJoinPoints();
    }

    // 点击埋点与防重复点击切面所用的连接点
    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("OrderInfoSpecailRequimentCardView.java", OrderInfoSpecailRequimentCardView.class);
        onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoSpecailRequimentCardView", "android.view.View", "v", "", "void"), 492);
    }

    /**
     * The click runs only when the guard is set or ClickGuard.isFastClick does not flag a fast click;
     * otherwise it is dropped. The guard is cleared after handling, so a set guard covers a single
     * click.
     */
    private static final void applyClickAdvice(OrderInfoSpecailRequimentCardView cardView, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            handleClick(cardView, v, proceedingJoinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }
    }

    public OrderInfoSpecailRequimentCardView(Context context) {
        super(context);
        initView(context);
    }

    public OrderInfoSpecailRequimentCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderInfoSpecailRequimentCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Attaches the inflated layout to this view, so the findViewById calls below search the
        // card's own children.
        LayoutInflater.from(context).inflate(R.layout.orderinfo_special_requiment_card, this, true);


        carSpecLayout = (LinearLayout) findViewById(R.id.ll_carspc);
        remarkView = (TextView) findViewById(R.id.tv_carspc_remark);
        // The whole container opens the detail through CarSpecClickListener, while the two label
        // views toggle selection through this class's onClick.
        carSpecLayout.setOnClickListener(new CarSpecClickListener(this));

        firstLabelView = (TextView) findViewById(R.id.tv_carspc_1);
        firstLabelView.setOnClickListener(this);
        secondLabelView = (TextView) findViewById(R.id.tv_carspc_2);
        secondLabelView.setOnClickListener(this);

        // Fills the card from the cache straight away, so a new card already shows the saved
        // selection and remark.
        refresh();
    }

    public void refresh() {
        // The views are assigned only by initView, so this guard skips work if the views were
        // never inflated.
        if (firstLabelView != null) {
            // Both slots start hidden; setLabelState makes a slot visible only when the loop fills
            // it, so unused slots stay gone.
            firstLabelView.setVisibility(GONE);
            secondLabelView.setVisibility(GONE);
            defaultCarSpecLabels = AddressCache.instance().getDefaultCarSpecLabels();
            defaultOtherLabels = AddressCache.instance().getDefaultOtherLabels();
            carSpecLabels = AddressCache.instance().getCarSpecLabels();
            otherLabels = AddressCache.instance().getOtherLabels();
            // Example: if the cache holds an empty car-spec list, defaultCarSpecLabels is used for
            // lookups instead.
            carSpecLabels = carSpecLabels != null && carSpecLabels.size() != 0 ? carSpecLabels : defaultCarSpecLabels;
            otherLabels = otherLabels != null && otherLabels.size() != 0 ? otherLabels : defaultOtherLabels;
            selectedAttributes = AddressCache.instance().getSelectedAttributes();
            remark = AddressCache.instance().getRemark();

            List<GoodsSecondLabelBean> secondLabelBeans = getShowLables();
            // Codes from car_spec come first; codes from other keys follow in the map's iteration
            // order.
            List<String> allSecondLabelId = getChooseAllServerId();

            // The loop runs if something is selected or no remark exists. So with a remark and no
            // selection, no default labels are shown. index moves in step with i, because each
            // iteration that does not break increments both.
            for (int i = 0, index = 0; i < secondLabelBeans.size()
                    && (allSecondLabelId.size() != 0 || TextUtils.isEmpty(remark));
                 i++) {
                GoodsSecondLabelBean temp = secondLabelBeans.get(i);

                if (index == 0) {
                    firstLabelView.setText(temp.getSecondLabelName());
                    firstLabelView.setTag(temp.getSecondLabelCode());
                    setLabelState(firstLabelView, isSelected(temp.getSecondLabelCode()));
                } else if (index == 1) {
                    // With a remark present, the second slot is left empty so the remark has room,
                    // and only one label is shown.
                    if (TextUtils.isEmpty(remark)) {
                        secondLabelView.setText(temp.getSecondLabelName());
                        secondLabelView.setTag(temp.getSecondLabelCode());
                        setLabelState(secondLabelView, isSelected(temp.getSecondLabelCode()));
                    } else {

                        break;
                    }
                } else {
                    break;
                }

                index++;
            }

            if (!TextUtils.isEmpty(remark)) {
                remarkView.setText(remark);
                // Example: with the first label visible the remark is capped at 140dp; with no
                // labels it may take 220dp.
                if (firstLabelView.getVisibility() == View.VISIBLE) {
                    remarkView.setMaxWidth(ToastUtils.dpToPx(context, 140));
                } else {
                    remarkView.setMaxWidth(ToastUtils.dpToPx(context, 220));
                }
            } else {
                // With no remark, more than two selected codes means some are not shown. For
                // example, three selected codes show two labels followed by "...".
                if (allSecondLabelId != null && allSecondLabelId.size() > 2) {
                    remarkView.setText("...");
                } else {
                    remarkView.setText("");
                }
            }
        }
    }

    /**
     * Maps each selected code to its label bean in selection order and drops codes found in
     * neither catalog. When nothing is selected, it returns every second-level label of
     * defaultCarSpecLabels instead.
     */
    private List<GoodsSecondLabelBean> getShowLables() {
        List<GoodsSecondLabelBean> list;
        List<String> allSecondLabelId = getChooseAllServerId();
        if (allSecondLabelId != null && allSecondLabelId.size() > 0) {
            list = new ArrayList<GoodsSecondLabelBean>();
            for (int i = 0; i < allSecondLabelId.size(); i++) {
                GoodsSecondLabelBean temp = findSecondLabel(allSecondLabelId.get(i));
                if (temp != null) {
                    list.add(temp);
                }
            }
        } else {
            list = flattenSecondLabels(defaultCarSpecLabels);
        }
        return list;
    }

    /**
     * 将车辆配置和其余配置的第二级标签放在同级
     */
    private List<String> getChooseAllServerId() {
        // Car-spec codes go in first so they take the first display slots.
        List<String> allSecondLabelId = new ArrayList<>();
        if (selectedAttributes != null) {
            if (selectedAttributes.containsKey("car_spec")) {
                List<String> carSpecAttrs = selectedAttributes.get("car_spec");
                if (carSpecAttrs != null && carSpecAttrs.size() > 0) {           // 将车辆信息中所选中的第二级标签code存入集合
                    allSecondLabelId.addAll(carSpecAttrs);
                }
            }
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, List<String>> entry : selectedAttributes.entrySet()) {          // 将其余属性中所选中的第二级标签code存入集合
                // Skips car_spec because its codes were already added above; this keeps them from
                // appearing twice.
                if (!entry.getKey().contentEquals("car_spec")) {
                    List<String> attr = entry.getValue();
                    if (attr.size() > 0) {
                        allSecondLabelId.addAll(attr);
                    }
                }
            }
        }

        return allSecondLabelId;
    }

    /**
     * Searches the car-spec catalog, then the other catalog, and returns the first bean whose code
     * matches; null if none does. As a side effect it sets isOptional from each first-level label
     * visited.
     */
    private GoodsSecondLabelBean findSecondLabel(String id) {
        for (int i = 0; i < carSpecLabels.size(); i++) {
            GoodsFirstLabelBean goodsFirstLabelBean = carSpecLabels.get(i);
            isOptional = goodsFirstLabelBean.getOptionFlag() == 0;
            for (int j = 0; j < goodsFirstLabelBean.getSecondLabelList().size(); j++) {
                GoodsSecondLabelBean bean = goodsFirstLabelBean.getSecondLabelList().get(j);
                if (id.contentEquals(bean.getSecondLabelCode())) {
                    return bean;
                }
            }
        }
        for (int i = 0; i < otherLabels.size(); i++) {
            GoodsFirstLabelBean goodsFirstLabelBean = otherLabels.get(i);
            isOptional = goodsFirstLabelBean.getOptionFlag() == 0;
            for (int j = 0; j < goodsFirstLabelBean.getSecondLabelList().size(); j++) {
                GoodsSecondLabelBean bean = goodsFirstLabelBean.getSecondLabelList().get(j);
                if (id.contentEquals(bean.getSecondLabelCode())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Collects the second-level labels of all first-level labels into one list. A null input gives
     * an empty list, and first-level labels with null or empty lists are skipped.
     */
    private List<GoodsSecondLabelBean> flattenSecondLabels(List<GoodsFirstLabelBean> values) {
        List<GoodsSecondLabelBean> list = new ArrayList<>();
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                GoodsFirstLabelBean bean = values.get(i);
                isOptional = bean.getOptionFlag() == 0;
                if (bean.getSecondLabelList() != null && bean.getSecondLabelList().size() > 0) {
                    list.addAll(bean.getSecondLabelList());
                }
            }

        }
        return list;
    }

    /**
     * True if the code appears in any key's list; which first-level label holds it does not
     * matter.
     */
    private boolean isSelected(String secondLableCode) {

        if (selectedAttributes != null) {
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, List<String>> entry : selectedAttributes.entrySet()) {
                List<String> attr = entry.getValue();
                if (attr.contains(secondLableCode)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Receives a second-level code taken from the label view's tag. Adding appends without a
     * duplicate check; handleClick adds only when isSelected is false, which keeps each code to
     * one entry. Removing drops a single occurrence. selectedAttributes must be non-null here, and
     * the whole map is saved to AddressCache after every toggle.
     */
    private void updateSelection(String firstLabelCode, boolean add) {
        String firstLabel = findFirstLabelCode(firstLabelCode);
        List<String> attrs = selectedAttributes.get(firstLabel);
        if (attrs == null) {
            attrs = new ArrayList<>();
        }

        if (add) {
            attrs.add(firstLabelCode);
            selectedAttributes.put(firstLabel, attrs);
        } else {
            if (attrs.contains(firstLabelCode)) {
                attrs.remove(firstLabelCode);
            }

            selectedAttributes.put(firstLabel, attrs);
        }

        AddressCache.instance().saveSelectedAttributes(selectedAttributes);
    }

    /**
     * Returns "car_spec" for any car-spec label, matching the key that getChooseAllServerId reads.
     * Otherwise it returns the owning first-level code, or "" when the code is in neither catalog.
     */
    private String findFirstLabelCode(String id) {
        for (int i = 0; i < carSpecLabels.size(); i++) {
            GoodsFirstLabelBean goodsFirstLabelBean = carSpecLabels.get(i);
            List<GoodsSecondLabelBean> secondLabels = goodsFirstLabelBean.getSecondLabelList();

            for (int j = 0; j < secondLabels.size(); j++) {
                if (secondLabels.get(j).getSecondLabelCode().contentEquals(id)) {
                    return "car_spec";
                }
            }
        }
        for (int i = 0; i < otherLabels.size(); i++) {
            GoodsFirstLabelBean goodsFirstLabelBean = otherLabels.get(i);
            List<GoodsSecondLabelBean> secondLabels = goodsFirstLabelBean.getSecondLabelList();

            for (int j = 0; j < secondLabels.size(); j++) {
                if (secondLabels.get(j).getSecondLabelCode().contentEquals(id)) {
                    return goodsFirstLabelBean.getFirstLabelCode();
                }
            }
        }
        return "";
    }


    /**
     * Sums list sizes for every key except car_spec. For example, {car_spec:[a], x:[b,c]} gives 2.
     */
    private int getChooseGoodsAtrrNum() {


        int chooseNum = 0;
        if (selectedAttributes != null) {
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, List<String>> entry : selectedAttributes.entrySet()) {          // 统计除车辆信息外已选中的属性数量
                List<String> value = entry.getValue();
                if (!entry.getKey().equals("car_spec")) {
                    chooseNum += value.size();
                }
            }
        }


        return chooseNum;
    }

    /**
     * Also makes the view visible, which is how refresh reveals a slot once it has filled it.
     */
    private void setLabelState(TextView textView, boolean highlight) {
        if (highlight) {
            textView.setBackgroundResource(R.drawable.special_requirement_seletced);
            textView.setTextColor(context.getResources().getColor(R.color.ce6454a));
        } else {
            textView.setBackgroundResource(R.drawable.special_requirement_unseletced);
            textView.setTextColor(context.getResources().getColor(R.color.c999999));
        }

        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs ClickGuard's before-click step and then the guarded handler. Any throwable is rethrown
     * unchanged through rethrow, so checked exceptions need no declaration.
     */
    public static final void onClickAspect(OrderInfoSpecailRequimentCardView cardView, View v, JoinPoint joinPoint) {
        try {
            ClickGuard.aspectOf().beforeClick(joinPoint);
            applyClickAdvice(cardView, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Acts only on the two label views, whose tags hold the second-level codes set in refresh. It
     * restyles just the tapped view and does not call refresh, so the remark text and "..." are
     * not recomputed.
     */
    private static final void handleClick(OrderInfoSpecailRequimentCardView cardView, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.tv_carspc_1:
            case R.id.tv_carspc_2:
                String labelCode = (String) v.getTag();
                if (cardView.isSelected(labelCode)) {
                    cardView.updateSelection(labelCode, false);
                    cardView.setLabelState((TextView) v, false);
                } else {
                    cardView.updateSelection(labelCode, true);
                    cardView.setLabelState((TextView) v, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports the click to VdsAgent, then builds a join point with this card as target and v as
     * argument. It passes the bundled arguments to ClickAspect inside a
     * SpecailRequimentClickClosure.
     */
    @Override
    @Instrumented
    @DoubleClick
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.OnClickListener(new SpecailRequimentClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Assigned through setOnClickToSpecialRequientDetail and called when the container layout is
     * tapped.
     */
    protected OnDetailClickListener detailListener;

    public void setOnClickToSpecialRequientDetail(OnDetailClickListener listener) {
        this.detailListener = listener;
    }

    /**
     * Throws the given throwable as it is, checked or unchecked. The RuntimeException return type
     * only lets callers write "throw rethrow(...)" so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OnDetailClickListener {
        void onDetailClick();
    }

    /**
     * Click handler for the container layout; it holds the card it was created for and forwards
     * guarded taps to the card's detailListener.
     */
    public static class CarSpecClickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart onClickJoinPoint = null;

        // 点击埋点与防重复点击切面所用的连接点
        private static void initJoinPoints() {
            Factory joinPointFactory = new Factory("OrderInfoSpecailRequimentCardView.java", CarSpecClickListener.class);
            onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoSpecailRequimentCardView$CarSpecClickListener", "android.view.View", "v", "", "void"), 81);
        }

        final OrderInfoSpecailRequimentCardView cardView;

        static {
            initJoinPoints();
        }

        /**
         * Unlike the card's onClickAspect, this calls no before-click step and does not wrap the
         * call in try/catch.
         */
        public static final void onClickAspect(CarSpecClickListener carSpecClickListener, View view, JoinPoint joinPoint) {
            applyClickAdvice(carSpecClickListener, view, joinPoint, ClickGuard.aspectOf(), ((ProceedingJoinPoint) joinPoint));
        }

        /**
         * Same rule as the card's version: it runs when the guard is set or the click is not
         * flagged as fast, and then clears the guard.
         */
        private static final void applyClickAdvice(CarSpecClickListener carSpecClickListener, View view, JoinPoint proceedingJoinPoint, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
            if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
                handleClick(carSpecClickListener, view, joinPoint);
                ClickGuard.setClickAllowed(clickGuard, false);
            }
        }

        CarSpecClickListener(OrderInfoSpecailRequimentCardView orderInfoSpecailRequimentCardView) {
            this.cardView = orderInfoSpecailRequimentCardView;
        }

        private static final void handleClick(CarSpecClickListener carSpecClickListener, View view, JoinPoint joinPoint) {
                // The card's detailListener must be set before the container is tapped, since it
                // is called here without a check.
                carSpecClickListener.cardView.detailListener.onDetailClick();

        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // Follows the same reporting and join-point steps as the card's onClick, but wraps the
            // arguments in a ClickListenerClosure.
            try {
                VdsAgent.onClick(this, v);
                JoinPoint makeJoinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, v, makeJoinPoint};
                aspect.OnClickListener(new ClickListenerClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
