/*
 * Lays out a horizontal row of driver action buttons from a list of ActionItem. The first few
 * items show inline with thin dividers, and the rest fold behind a "more" button that opens an
 * ActionLayoutHost popup. setActionItems rebuilds the children and tags each one with its list
 * index, so a click can be mapped back to its item. Clicks pass through onClick, the click aspect,
 * handleClick, guardedClick and dispatchClick, which either opens the popup or reports the item to
 * the ActionClickListener. Popup picks come back through onPositionClick using the same index
 * offset. A stored message count drives a red dot on the item whose index is 9, and the count
 * survives rebuilds.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.ActionItem;
import com.dortefen.huoyun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionLayoutHost;
import com.dortefen.huoyun.aop.ClickGuard;
import com.squareup.picasso.Picasso;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class DriverActionLayout extends LinearLayout implements View.OnClickListener, 
		ActionLayoutHost.PositionClickListener{
	
	private Context context;
	private List<ActionItem> actionItems;
	/**
	 * Number of items that fit without a more button: 4, or 5 when the matched item's
	 * cancelObviousTag is "1"; set in setActionItems.
	 */
	private int maxVisibleCount; 
	/**
	 * Child tag and list index where the overflow starts; always maxVisibleCount - 1, so the more
	 * button takes the slot of the first hidden item.
	 */
	private int moreIndex;
	private int messageNum = 0;
	
	private ActionClickListener clickListener;
	/**
	 * Popup listing the overflow items; created once per layout and reused, with this layout as
	 * its position listener.
	 */
	private ActionLayoutHost popupMenu = null;

	private ImageView redPointView;
	
	public interface ActionClickListener {
		void onActionClick(ActionItem actionItem);
	}
	
	public DriverActionLayout(Context context) {
		this(context, null);
	}
	
	public DriverActionLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DriverActionLayout(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);

		popupMenu = new ActionLayoutHost(this.context, 3);
		popupMenu.setPositionClickListener(this);
	}
	
	public void setClickActionListener(ActionClickListener listener) {
		clickListener = listener;
	}

    private void addDivider() {
        View divider = new View(context);
        // One pixel wide and full height, placed between action views.
        LayoutParams lp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        divider.setBackgroundColor(Color.parseColor("#ebebeb"));
        divider.setLayoutParams(lp);
        addView(divider);
    }

	private View createActionView(ActionItem actionItem) {
		View view = View.inflate(context, R.layout.driver_action_layout, null);
        // Zero width with weight 1, so every action view, the more button included, shares the row
        // width equally.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(lp);
		ImageView watchIcon = (ImageView)view.findViewById(R.id.icon_iv);
		TextView watchDetails = (TextView) view.findViewById(R.id.content_tv);
		ImageView actionIvRedPoint = (ImageView) view.findViewById(R.id.iv_redpoint);
		watchDetails.setText(actionItem.getContent());
		// Picasso loads a remote tag icon into the image; otherwise the item's drawable resource
		// is set as the background.
		if (!TextUtils.isEmpty(actionItem.getTagIcon())) {
			Picasso.with(context)
            .load(actionItem.getTagIcon())
            .into(watchIcon);
		}else {
			watchIcon.setBackgroundResource(actionItem.getResId());
		}

        // Only the item with index 9 carries the red dot; its visibility follows the stored
        // messageNum, and the tag lets setiMessageNum find it later.
        if (actionItem.getIndex() == 9) {
            if (messageNum > 0) {
                actionIvRedPoint.setVisibility(VISIBLE);
            } else {
                actionIvRedPoint.setVisibility(GONE);
            }
            redPointView = actionIvRedPoint;
            redPointView.setTag("sendmessage");
        }


		addView(view);
		return view;
	}
	
	public void setActionItems(List<ActionItem> actionItems) {
		// Old children are removed first, so each call fully replaces the row.
		removeAllViews();
		this.actionItems = actionItems;

		if (actionItems == null || actionItems.size() == 0) {
			setVisibility(GONE);
		} else {
			int lastIndex = 2;
			//前3个 可见, 字段标识的 展示 cancelObviousTag=1,则4个元素可见
			maxVisibleCount = 4;
			moreIndex = 3;
			// Only the first item whose content equals the literal is checked; a tag value of "1"
			// widens the row by one slot.
			for (ActionItem item : actionItems) {
				if ("取消订单".equals(item.getContent())) {
					String value = item.getExtraTag("cancelObviousTag", "0");
					if("1".equals(value)){
						maxVisibleCount = 5;
						moreIndex = 4;
						lastIndex = 3;
					}
					break;
				}
			}
			int count = actionItems.size();
			// Example: 3 items with max 4 gives lastIndex 2 and no more button; 6 items keeps
			// lastIndex 2, shows items 0 to 2 and puts the more button at tag 3.
			if (count <= maxVisibleCount) {
				lastIndex = count - 1;
			}
			for (int i = 0; i <= lastIndex; i++) {
				ActionItem actionItem = actionItems.get(i);
				View view = createActionView(actionItem);
				// The list index as tag lets dispatchClick look the item up.
				view.setTag(i);
				view.setOnClickListener(this);
				// With overflow every item gets a trailing divider, the last one separating it
				// from the more button; otherwise dividers go only between items.
				if (count > maxVisibleCount || (count <= maxVisibleCount && i != lastIndex))
					addDivider();
			}
			if (count > maxVisibleCount) {
				addMoreButton();
			}
			
			setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Last child, which is the more button whenever one was added; used as the popup anchor.
	 */
	public View getLastView(){
		return getChildAt(getChildCount()-1);
	}
	
	private void addMoreButton() {
		// Display-only item that is not in actionItems; dispatchClick recognises it only by its
		// tag, moreIndex.
		ActionItem actionItem = new ActionItem();
		actionItem.setResId(R.drawable.more_icon);
		actionItem.setContent(context.getResources().getString(R.string.driver_action_more));
		View view = createActionView(actionItem);
		view.setTag(moreIndex);
		view.setOnClickListener(this);
	}

	// The click is passed through the click aspect, which reaches handleClick via the closure.
	@Override
	@Instrumented
	public void onClick(View v) {
		try {
			VdsAgent.onClick(this, v);
			// Pairs the static onClick join point with this instance and the clicked view; the
			// array holds them in the same order as handleClick's parameters.
			JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
			ClickAspect aspect = ClickAspect.aspectOf();
			Object[] args = {this, v, clickJoinPoint};
			aspect.OnClickListener(new DriverActionLayoutClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}


    public static final  void handleClick(DriverActionLayout activity, View v, JoinPoint joinPoint) {
        // The cast assumes the join point built in onClick is a proceeding one.
        guardedClick(activity, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final  void dispatchClick(DriverActionLayout activity, View v, JoinPoint joinPoint) {
        try {
            Object tag = v.getTag();
            // Any exception here, such as an index beyond the list, is caught below and only
            // printed, so the click is dropped.
            int index = (Integer) tag;
            int count = activity.actionItems.size();
            // Example: 6 items with max 4 makes tag 3 the more button, so items 3 to 5 go to the
            // popup; a tag below 3 picks that item directly.
            if (count > activity.maxVisibleCount && index == activity.moreIndex) {
                List<ActionItem> moreData = new ArrayList<ActionItem>();
                for (int i = activity.moreIndex; i < count; i++) {
                    moreData.add(activity.actionItems.get(i));
                }
                activity.showMoreItems(moreData);
            } else {
                ActionItem actionItem = activity.actionItems.get(index);
                if (activity.clickListener != null)
                    activity.clickListener.onActionClick(actionItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMoreItems(List<ActionItem> moreData) {
		popupMenu.setItems(moreData);
		popupMenu.showUpTop(getLastView());
	}

	@Override
	public void onPositionClick(int position) {
		// Maps a popup row back to the list: row 0 is moreIndex because moreIndex equals
		// maxVisibleCount - 1; with max 4, row 2 is item 5.
		int index = position + maxVisibleCount - 1;
		// Rows past the end of the current list are ignored.
		if (actionItems != null && index < actionItems.size()) {
			ActionItem actionItem = actionItems.get(index);
			if (clickListener != null)
				clickListener.onActionClick(actionItem);
		}
	}

	public int getiMessageNum() {
		return messageNum;
	}

	public void setiMessageNum(int iMessageNum) {
		//动态控制小红点
		// The count is kept even when the dot does not exist yet, so later rebuilds use it.
		messageNum = iMessageNum;
		// findViewWithTag searches this layout and its children; it returns null when no index-9
		// item is shown.
		ImageView actionIvRedPoint = (ImageView)findViewWithTag("sendmessage");
		Log.i("DriverActionLayout", "actionIvRedPoint:" + actionIvRedPoint);
		if (actionIvRedPoint != null) {
			Log.i("DriverActionLayout", "actionIvRedPoint:" + actionIvRedPoint);

			if (messageNum > 0) {
				actionIvRedPoint.setVisibility(VISIBLE);
			} else {
				actionIvRedPoint.setVisibility(GONE);
			}
			requestLayout();
			invalidate();
		}
	}

    static {
        // Fills the static join point when the class loads, before any instance exists, so onClick
        // always has it.
        initJoinPoints();
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("DriverActionLayout.java",
                DriverActionLayout.class);
        joinPoint = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.dortefen.huoyun.views.DriverActionLayout", "android.view.View", "v",
                                "", "void"), 158);
    }



    /**
     * It has no initializer, so the value assigned by the static block above is kept.
     */
    private static JoinPoint.StaticPart joinPoint;

    private static final void guardedClick(final DriverActionLayout activity, final View v,
                                             final JoinPoint joinPoint,
                                             final ClickGuard thisAspect, final ProceedingJoinPoint  pjp
    ) {
        // dispatchClick runs when the guard's allowed flag is set or isFastClick reports false;
        // afterwards the flag is cleared, so later clicks depend on isFastClick until something
        // sets it again.
        if (ClickGuard.isClickAllowed(thisAspect) || !ClickGuard.isFastClick()) {
            dispatchClick(activity, v, pjp);
            ClickGuard.setClickAllowed(thisAspect, false);
        }
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is erased, and the
     * RuntimeException return type lets onClick write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
