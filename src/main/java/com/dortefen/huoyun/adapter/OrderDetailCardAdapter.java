/*
 * Feeds a RecyclerView with order-detail cards whose kind comes from each
 * OrderDetailCardViewBean's key: 2 is a banner, 1 is driver information, and 4 is the price
 * summary with its address-time list. setData supplies the card list and the OrderDetailsBean that
 * the driver and price cards both read at bind time. Clicks on the banner image and the receipt
 * button go to the DriverCallback set by setListener, and clicks on the banner title go to the
 * ScrollLayout given to the constructor. The listener field is read when the click happens, so it
 * may be set after binding.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.listener.DriverCallback;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.PriceListTableActivity;
import com.dortefen.huoyun.bean.BannerBean;
import com.dortefen.huoyun.bean.OrderDetailCardViewBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.modules.transit.DriverInfoCardView;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.dortefen.huoyun.utils.HighlightBuilder;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.views.LinearListView;
import com.yinglan.scrolllayout.ScrollLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailCardAdapter extends RecyclerView.Adapter {

	private Context context;
	private OrderDetailsBean orderDetail;

	private List<OrderDetailCardViewBean> cardList = new ArrayList<OrderDetailCardViewBean>();
	private DriverCallback listener;
	private ScrollLayout scrollLayout;

	public OrderDetailCardAdapter(Context ctx, ScrollLayout scrollLayout) {
		this.context = ctx;
		this.scrollLayout = scrollLayout;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case 2: {
			View v = LayoutInflater.from(context).inflate(R.layout.cardview_advertisement_item, parent, false);
			holder = new BannerViewHolder(v);
			break;
		}

		case 1: {
			View v = LayoutInflater.from(context).inflate(R.layout.cardview_driverinfo_item, parent, false);
			holder = new DriverInfoViewHolder(v);
			break;
		}

		case 4: {
			View v = LayoutInflater.from(context).inflate(R.layout.cardview_orderdetail_item, parent, false);
			holder = new OrderPriceViewHolder(v);
			break;
		}

		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is read again from the card so each holder is bound with the matching bean. The
		// instanceof checks skip a holder of another class.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 2: {

			if (holder instanceof BannerViewHolder) {
				OrderDetailCardViewBean bean = cardList.get(position);
				BannerBean bannerBean = (BannerBean) bean.getCardViewBean();
				((BannerViewHolder) holder).bind(bannerBean);
			}

			break;
		}
		case 1: {
			if (holder instanceof DriverInfoViewHolder) {
				((DriverInfoViewHolder) holder).bind();

			}
			break;

		}

		case 4: {
			if (holder instanceof OrderPriceViewHolder) {

				OrderPriceViewHolder viewHolder = (OrderPriceViewHolder) holder;

				// A new AddressTimeAdapter is built on every bind and fed this card's address times.
				AddressTimeAdapter adapter = new AddressTimeAdapter(context);
				OrderDetailCardViewBean bean = cardList.get(position);
				List addressTimes = (List) bean.getCardViewBean();
				// An empty or null list hides the list view, but the new adapter is still
				// attached.
				if (addressTimes == null || addressTimes.size() == 0) {
					viewHolder.listView.setVisibility(View.GONE);
				} else {
					viewHolder.listView.setVisibility(View.VISIBLE);
				}
				adapter.setAddressTimes(addressTimes);
				viewHolder.listView.setAdapter(adapter);
				viewHolder.bind(orderDetail);
			}
			break;
		}

		}

	}

	@Override
	public int getItemViewType(int position) {
		// An empty list or a null card gives -1, a type that no case handles.
		if (cardList == null || cardList.isEmpty()) {
			return -1;
		}
		OrderDetailCardViewBean cardView = cardList.get(position);
		return cardView != null ? cardView.getKey() : -1;

	}

	@Override
	public int getItemCount() {
		return cardList == null ? 0 : cardList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<OrderDetailCardViewBean> list, OrderDetailsBean orderDetail) {
		// Both are stored before notifyDataSetChanged because every bind reads them; the list is
		// kept by reference.
		this.cardList = list;
		this.orderDetail = orderDetail;

		notifyDataSetChanged();
	}

	class DriverInfoViewHolder extends RecyclerView.ViewHolder {

		public DriverInfoCardView driverInfo;
		View dividerLine;
		Button confirmButton;

		public DriverInfoViewHolder(View arg0) {
			super(arg0);
			driverInfo = (DriverInfoCardView) arg0.findViewById(R.id.commoninfo);
			dividerLine = arg0.findViewById(R.id.viewInflatLine);
			confirmButton = (Button) arg0.findViewById(R.id.btnConfirmReceiveMoneyReceipt);
		}

		/**
		 * Always binds the order to the card view first, then wires callbacks only once a driver
		 * is assigned.
		 */
		public void bind() {

			driverInfo.bindOrder(orderDetail);

			// 尚未分配司机
			if (orderDetail.getDriver() == null || TextUtils.isEmpty(orderDetail.getDriver().getSid()) || orderDetail.getDriver().getSid().equals("0")) {
				driverInfo.clearClickListener();

				return;
			}

			driverInfo.setInterface(listener);

			// Button and divider visibility change only for an ended order; in other states they
			// keep whatever visibility they already had. In the ended state, isWaitHuidan hides
			// them; otherwise the button shows with its payment-receipt label.
			if (OrderEnum.ORDER_STATUS_END.getValue() == orderDetail.getOrderState()) {
				/** 服务结束 显示回单确认 */

				if (orderDetail.isWaitHuidan()) {
					dividerLine.setVisibility(View.GONE);
					confirmButton.setVisibility(View.GONE);
				} else {
					confirmButton.setText("确认收到回款");
					dividerLine.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.VISIBLE);
				}
			}

			// 确认收到回单
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (listener != null) {
						listener.requestPay();
					}
				}
			});

		}
	}

	private String getPayTypeLabel(OrderDetailsBean order) {
		// Pay type 1 yields the cash-payment label; any other value yields the plain payment
		// label.
		return order.getOrderPayType() == 1 ? "需现金支付" : "需支付";
	}

	class OrderPriceViewHolder extends RecyclerView.ViewHolder {

		LinearListView listView;
		TextView futurePriceFlag;
		TextView futurePrice, discountMoney, orderProtocol, seeDetail;

		public OrderPriceViewHolder(View arg0) {
			super(arg0);

			listView = (LinearListView) arg0.findViewById(R.id.linearListView);
			futurePriceFlag = (TextView) arg0.findViewById(R.id.txtFuturePriceFlag);
			futurePrice = (TextView) arg0.findViewById(R.id.txtFutruePrice);
			discountMoney = (TextView) arg0.findViewById(R.id.txtDiscountMoney);
			orderProtocol = (TextView) arg0.findViewById(R.id.txtOrderProtocol);
			seeDetail = (TextView) arg0.findViewById(R.id.txtSeeDetail);
		}

		/**
		 * Chooses a status label and an amount, then shows any reduction. An ended order shows the
		 * paid label with the real pay price, the order text and a link to the price list.
		 * Otherwise, pay state 3 subtracts the used balance and shows the pay-type label: a real
		 * price of 100.00 and a balance of 30.00 shows 70.00. Pay state -1 shows the real price as
		 * an estimate, and any other state shows it as paid.
		 */
		public void bind(final com.dortefen.huoyun.bean.OrderDetailsBean bean) {
			BigDecimal price = bean.getRealPayPrice();
			String flag;

			// 订单结束时显示真实金额
			if (bean.getOrderState() == OrderEnum.ORDER_STATUS_END.getValue()) {
				flag = "已支付";
				orderProtocol.setVisibility(View.VISIBLE);
				// 设置订单说明
				CharSequence s = HighlightBuilder.from((CharSequence) bean.getOrderInfo()).delimiter("<>").highlightColor(0xFFE6454A).textColor(0xFF666666).build();
				orderProtocol.setText(s);
				seeDetail.setVisibility(View.VISIBLE);
				seeDetail.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View arg0) {
						VdsAgent.onClick(this, arg0);
						Intent intent = new Intent(context, PriceListTableActivity.class);
						// The whole bean travels in the Intent under the key orderbeans, so its
						// type must be storable as an Intent extra.
						intent.putExtra("orderbeans", bean);
						context.startActivity(intent);
					}
				});
			} else {

				orderProtocol.setVisibility(View.GONE);

				seeDetail.setVisibility(View.GONE);

				if (bean.getOrderPayState() == 3) {
					flag = getPayTypeLabel(bean);
					price = bean.getRealPayPrice().subtract(bean.getUseBalance());
				} else if (bean.getOrderPayState() == -1) {
					flag = "预估价";
				} else {
					flag = "已支付";
				}
			}

			futurePriceFlag.setText(flag);

			// Formats the BigDecimal's string form to two decimals.
			futurePrice.setText(DecimalFormatter.formatTwoDecimals(price.toString()));
			// The reduction line is filled and shown only when hasCutMinusMoney is true, and
			// hidden otherwise, so a recycled card never shows an old amount.
			if (bean.hasCutMinusMoney()) {
				StringBuilder freeMoney = new StringBuilder();
				freeMoney.append("(已减免");
				freeMoney.append(DecimalFormatter.formatTwoDecimals(bean.getCutMinusMoney()));
				freeMoney.append("元)");
				discountMoney.setText(freeMoney);
				discountMoney.setVisibility(View.VISIBLE);
			} else {
				discountMoney.setVisibility(View.GONE);
			}
		}

	}

	class BannerViewHolder extends RecyclerView.ViewHolder {

		ImageView banner;
		TextView flagText;

		public BannerViewHolder(View arg0) {
			super(arg0);
			flagText = (TextView) arg0.findViewById(R.id.txtEldaBexTongFlag);
			banner = (ImageView) arg0.findViewById(R.id.ivBanner);
		}

		public void bind(final BannerBean bean) {

			// An empty title leaves the text view as it was.
			if (!TextUtils.isEmpty(bean.getAdTitle())) {
				flagText.setText(bean.getAdTitle());
			}

			flagText.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Calls scrollToOpen() on the scroll layout only when one was passed to the constructor.
					if (scrollLayout != null) {
						scrollLayout.scrollToOpen();
					}
				}
			});

			// The image loads only for a non-empty URL; bjtx is shown while loading and on
			// failure.
			if (!TextUtils.isEmpty(bean.getImgUrl())) {
				GlideImageLoader.with(context).load(bean.getImgUrl()).placeholder(R.drawable.bjtx).error(R.drawable.bjtx).into(banner);
			}

			/** 轮播图点击事件 */
			banner.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The bean captured at bind time is passed on, so a click reports the banner
					// last bound to this holder.
					if (listener != null) {
						listener.onBannerClick(bean);
					}
				}
			});
		}
	}

	public void setListener(DriverCallback listener) {
		this.listener = listener;
	}
}
