/*
 * Builds the action entries offered for an order and applies them to the order fragment's
 * right-hand title button. setOrderDetails rebuilds the list from the order's state, policy and
 * report numbers, share flag and complaint flag, always adding in the order cancel, claims, share,
 * complaint, service. bindTo then reads the list: no entries hide the button, one entry shows its
 * own text (plus an icon for claims or share), and several show a "more" label. The index 1 to 5
 * given to each ActionItem is how bindTo tells the entries apart.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.ActionItem;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.modules.transit.OrderTransitFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderActionMenu {

	/**
	 * Created once and refilled in place, so getItems hands out the same list whose contents
	 * change on every setOrderDetails.
	 */
	private List<ActionItem> items;
	private Drawable icon;
	private Context context;
	private OrderDetailsBean orderDetails;
	
	public OrderActionMenu(Context context) {
		if (items == null) {
			items = new ArrayList<ActionItem>();
		}
		
		this.context = context;
	}
	
	/**
	 * 获取Action填充的集合
	 * @return
	 */
	public List<ActionItem> getItems() {
		return items;
	}

	/**
	 * 填充OrderDetailsBean对象,用于创建Action
	 * @param orderDetails
	 */
	public void setOrderDetails(OrderDetailsBean orderDetails) {
		this.orderDetails = orderDetails;

		// A null order leaves the previous entries as they were instead of clearing them.
		if (this.orderDetails != null) {
			//清除所有的事件
			items.clear();
			
			//添加取消订单
			addCancelAction();
			//添加理赔
			addClaimsAction();
			//添加分享
			addShareAction();
			//添加投诉
			addComplaintAction();
			//添加客服
			addServiceAction();
		}
	}

	/**
	 * 根据规则添加取消事件
	 */
	private void addCancelAction() {
		if (orderDetails != null) {
			int orderState = orderDetails.getOrderState();
			// Cancel is offered only in the INIT, YJD and JIUWEI states.
			if (orderState == OrderEnum.ORDER_STATUS_INIT.getValue() || 
					orderState == OrderEnum.ORDER_STATUS_YJD.getValue() ||
					orderState == OrderEnum.ORDER_STATUS_JIUWEI.getValue()) {
				ActionItem item = new ActionItem(1, R.drawable.icon_order_cancel, context.getResources().getString(R.string.cancle_btnok));
				items.add(item);
			}
		}
	}


	/**
	 * 添加理赔事件
	 */
	private void addClaimsAction() {
		// Claims need a policy number; a report number switches the label to claims progress,
		// otherwise it reads online claims.
		if (orderDetails != null && !TextUtils.isEmpty(orderDetails.getPolicyNo())) {
			ActionItem item = new ActionItem(2, R.drawable.icon_online_claims, context.getResources().getString(R.string.online_claims));
			if (!TextUtils.isEmpty(orderDetails.getReportNo())){
				item.setContent(context.getString(R.string.claims_progress));
			}else{
				item.setContent(context.getString(R.string.online_claims));
			}
			items.add(item);
		}
	}

	/**
	 * 处理分享事件
	 */
	private void addShareAction() {
		if (orderDetails != null && orderDetails.getShareOrder() == 1) {
			ActionItem item2 = new ActionItem(3, R.drawable.btn_right_share, context.getResources().getString(R.string.order_share));
			items.add(item2);
		}
	}

	/**
	 * 处理投诉事件
	 */
	private void addComplaintAction() {
		// Complaint needs both the end state and the bean's complaint flag.
		if (orderDetails != null && orderDetails.getOrderState() == OrderEnum.ORDER_STATUS_END.getValue() && orderDetails.isComplaintAble()) {
			ActionItem item = new ActionItem(4, R.drawable.complaint_icon, context.getResources().getString(R.string.complaint));
			
			items.add(item);
		}
	}


	/**
	 * 添加客服Action
	 */
	private void addServiceAction() {
		// Service appears only in INIT, so an INIT order also gets cancel and bindTo then shows
		// "more".
		if (this.orderDetails != null && orderDetails.getOrderState() == OrderEnum.ORDER_STATUS_INIT.getValue()) {
			ActionItem item = new ActionItem(5, R.drawable.item_service_icon, context.getResources().getString(R.string.user_lincs));
			items.add(item);
		}
	}


	/**
	 * 绑定到OrderFragment
	 * @param orderFragment
	 */
	public void bindTo(OrderTransitFragment orderFragment) {
		String title = null;
		
		if (items == null || items.size() == 0) {
			orderFragment.setRightButtonVisible(false);
		} else {
			// With one entry its content becomes the button text; index 2 sets the claims icon
			// with bounds from its minimum size, index 3 the share icon, and indices 1, 4 and 5
			// set no drawable.
			if (items.size() == 1) {
				ActionItem item = items.get(0);
				title = item.getContent();
				if (item.getIndex() == 2) {
					icon = context.getResources().getDrawable(R.drawable.icon_online_claims);//根据ID获取资源图片  
					icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());  
					orderFragment.setRightButtonDrawables(icon,  null,  null,  null);//传图片  
				} else if (item.getIndex() == 3) {
					Drawable icon = context.getResources().getDrawable(R.drawable.btn_right_share);//根据ID获取资源图片
					orderFragment.setRightButtonDrawables(icon,  null,  null,  null);//传图片
				}
			} else {
				// Two or more entries collapse into the single "more" label.
				title =context. getResources().getString(R.string.more);
			}

			orderFragment.setRightButtonVisible(true);
			orderFragment.setRightButtonText(title);
		}

	}

	
}
