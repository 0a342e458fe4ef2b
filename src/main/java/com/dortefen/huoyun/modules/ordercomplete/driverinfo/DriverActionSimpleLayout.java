/*
 * Shows up to three of an order's action entries side by side at equal width and passes a tapped
 * entry's ActionItem to an ActionClickListener. setActions rebuilds the children from the list and
 * tags each child with its list index. A tap runs through onClick, the ClickAspect closure and the
 * ClickGuard check in clickAdvice before handleClick turns the tag back into an item.
 * onPositionClick serves ActionLayoutHost by reading items from the fourth onward in the same
 * list.
 */
package com.dortefen.huoyun.modules.ordercomplete.driverinfo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.ActionItem;
import com.dortefen.huoyun.R;

import java.util.List;

import unnamed.ActionLayoutHost;
import com.dortefen.huoyun.aop.ClickGuard;
import com.squareup.picasso.Picasso;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * 司机操作栏
 */
public class DriverActionSimpleLayout extends LinearLayout implements View.OnClickListener, ActionLayoutHost.PositionClickListener {

    /**
     * Built once in the static block; onClick makes a join point from it on every click.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    private Context context;
    private ActionClickListener clickListener;
    /**
     * Last list given to setActions. Child tags and onPositionClick positions are indices into it,
     * so it must stay unchanged while its views are shown.
     */
    private List<ActionItem> actionItems;

    static {
        initStaticParts();
    }

    public interface ActionClickListener {
        void onActionClick(ActionItem actionItem);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DriverActionSimpleLayout.java", DriverActionSimpleLayout.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.driverinfo.DriverActionSimpleLayout",
                "android.view.View", "v", "", "void"), 94);
    }

    /**
     * Passes the click to clickAdvice with the shared ClickGuard instance; the cast throws
     * ClassCastException if the join point is not a ProceedingJoinPoint.
     */
    public static final void invokeClickAdvice(DriverActionSimpleLayout layout, View v, JoinPoint joinPoint) {
        clickAdvice(layout, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click body unless it is filtered out as a fast repeated click.
    private static final void clickAdvice(DriverActionSimpleLayout layout, View v, JoinPoint joinPoint,
                                          ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            handleClick(layout, v, proceedingJoinPoint);
            // Clearing the allowed flag after each run means the next click passes only if
            // isFastClick says it is not a quick repeat, unless the flag is set true again
            // elsewhere.
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    public DriverActionSimpleLayout(Context context) {
        this(context, null);
    }

    public DriverActionSimpleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverActionSimpleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Horizontal orientation is what lets the zero-width, weight-1 children share the width.
        setOrientation(HORIZONTAL);
    }

    public void setClickActionListener(ActionClickListener listener) {
        this.clickListener = listener;
    }

    private View createActionView(ActionItem actionItem) {
        View actionItemView = View.inflate(context, R.layout.driver_action_simple_item, null);
        ImageView iconView = ((ImageView) actionItemView.findViewById(R.id.icon_iv));
        // Width 0 with weight 1 splits the row evenly: three items get a third each, two get half
        // each.
        actionItemView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        TextView contentView = (TextView) actionItemView.findViewById(R.id.content_tv);
        contentView.setText(actionItem.getContent());

        if (!TextUtils.isEmpty(actionItem.getTagIcon())) {
            // A non-empty icon URL is loaded by Picasso into the image content; otherwise the
            // local resource is set as the background.
            Picasso.with(context).load(actionItem.getTagIcon()).into(iconView);
        } else {
            iconView.setBackgroundResource(actionItem.getResId());
        }
        // The view is added here, so callers must not add it again.
        addView(actionItemView);
        return actionItemView;
    }

    public void setActions(List<ActionItem> actionItems) {
        // Clearing first keeps repeated calls from stacking children, and leaves an empty, hidden
        // layout for a null or empty list.
        removeAllViews();
        this.actionItems = actionItems;

        if (actionItems == null || actionItems.size() == 0) {
            setVisibility(GONE);
            return;
        }
        int childCount = actionItems.size();
        int showMaxCount = 3;
        // childCount becomes the last index to show, used inclusively below: 5 items give 2
        // (indices 0 to 2), 2 items give 1 (indices 0 and 1).
        if (childCount > showMaxCount) {
            childCount = showMaxCount-1;
        } else {
            childCount -= 1;
        }

        for (int index=0; index <= childCount; index++) {
            View actionItemView = createActionView(actionItems.get(index));
            // handleClick reads this index back to find the ActionItem.
            actionItemView.setTag(index);
            actionItemView.setOnClickListener(this);
        }
        setVisibility(VISIBLE);
    }

    public View getLastView() {
        int childCount = getChildCount();
        // Returns null when there are no children, since getChildAt(-1) is out of range.
        return getChildAt(childCount-1);
    }

    private static final void handleClick(DriverActionSimpleLayout layout, View v, JoinPoint joinPoint) {
        // Only children built in setActions carry an Integer tag; any other view would fail to
        // unbox here.
        int index = (int) v.getTag();
        int size = layout.actionItems.size();
        ActionItem actionItem = layout.actionItems.get(index);
        if (layout.clickListener != null) {
            layout.clickListener.onActionClick(actionItem);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            // Reports the click to VdsAgent, then hands ClickAspect a closure holding this layout,
            // the view and a fresh join point; this class's own handling lives in handleClick
            // behind clickAdvice.
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.OnClickListener(new ActionSimpleClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, leaves unchanged; sneakyThrow's return type
            // only lets this be written as a throw.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onPositionClick(int position) {
        // Position 0 maps to index 3, the fourth item; positions past the list end are ignored.
        int index = position + 3;
        if (actionItems != null && index < actionItems.size()) {
            ActionItem actionItem = actionItems.get(index);
            if (clickListener != null) {
                clickListener.onActionClick(actionItem);
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
