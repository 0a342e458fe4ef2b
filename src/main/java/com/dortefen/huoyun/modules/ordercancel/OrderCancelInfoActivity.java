package com.dortefen.huoyun.modules.ordercancel;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.LinearListView;
import com.dortefen.huoyun.views.XRatingBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressListAdapter;
import com.dortefen.huoyun.utils.DialogUtils;
import com.squareup.picasso.Picasso;
import unnamed.OrderLauncher;

/**
 * Detail screen for a cancelled order, reached through the "/order/info/cancel" route. It shows
 * only the OrderDetailsBean passed in the intent extra "order".
 */
@Route(path = "/order/info/cancel")
public class OrderCancelInfoActivity extends BaseActivity {
  private TextView usetimeText, cartypeText, requestText, remarksText;
  private LinearListView endAddressList;
 private AddressListAdapter adapter;
 private DrawableCenterButton reorderButton;
  private TextView cancelHintText;
  OrderDetailsBean orderDetails;
     private RelativeLayout driverLayout ;
    private ImageView driverPhoto;
    private TextView driverName;
    private XRatingBar driverRating;
    private TextView driverServiceTime;
    private TextView driverProvince;
    private TextView driverPlate;
    private Button callButton ;
    private LinearLayout driverButtonLayout;
    private TextView extraServiceText,carRequireText;

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_order_cancel_info);

    // leftButton, titleText and rightText are inherited fields. setListeners attaches click
    // handlers to leftButton and rightText, so they must be bound here.
    leftButton = (DrawableCenterButton) findViewById(R.id.left_btn);

    titleText = (TextView) findViewById(R.id.title_text);
    titleText.setText(getResources().getText(R.string.orderinfo_title_orderinfo));
    rightText = (TextView) findViewById(R.id.right_btn);
      driverLayout = (RelativeLayout) findViewById(R.id.id_driver_layout);
      driverPhoto = (ImageView) findViewById(R.id.imgphoto);
      driverName = (TextView) findViewById(R.id.txt_name);
      driverRating = (XRatingBar) findViewById(R.id.rating_driver);
      driverServiceTime = (TextView) findViewById(R.id.txt_formatedservicetime);
      driverProvince = (TextView) findViewById(R.id.txt_province);
      driverPlate = (TextView) findViewById(R.id.txt_cpnum);
      callButton = (Button) findViewById(R.id.callbtn);
      driverButtonLayout = (LinearLayout) findViewById(R.id.layout_detail_dirverbtn);
      // The driver action row stays hidden on this screen whatever the order holds. Inside the
      // driver card only the call button can appear.
      driverButtonLayout.setVisibility(View.GONE);
    usetimeText = (TextView) findViewById(R.id.tv_orderinfo_usetime);
    cartypeText = (TextView) findViewById(R.id.tv_orderinfo_cartype);
    requestText = (TextView) findViewById(R.id.tv_orderinfo_request);
    remarksText = (TextView) findViewById(R.id.tv_orderinfo_remarks);

    reorderButton= (DrawableCenterButton) findViewById(R.id.btn_re_order);

    endAddressList = (LinearListView) findViewById(R.id.list_ordercancle_endaddress);
    // The adapter is attached while still empty; updateAddressList fills it once order data
    // exists.
    adapter = new AddressListAdapter(OrderCancelInfoActivity.this);
    endAddressList.setAdapter(adapter);
    cancelHintText= (TextView) findViewById(R.id.tv_cancel_hint);
      carRequireText= (TextView) findViewById(R.id.tv_car_require);
      extraServiceText= (TextView) findViewById(R.id.tv_extra_service);
  }

  @Override
  protected void initData() {
    // Without an "order" extra the method returns early, so every text keeps its layout default.
    if (getIntent() != null) {
      orderDetails = (OrderDetailsBean) getIntent().getSerializableExtra("order");
    }
    if (orderDetails == null) {
      return;
    }

    showOrderInfo();
  }

    /**
     * Each text falls back to "无" when its value is null or empty, since TextUtils.isEmpty treats
     * both alike.
     */
    private void showOrderInfo() {
        usetimeText.setText(TextUtils.isEmpty(orderDetails.getExecuteTime()) ? "无" : orderDetails.getExecuteTime());
        String strJson = TextUtils.isEmpty(orderDetails.getExtraServe()) ? "无" : orderDetails.getExtraServe();
        requestText.setText(strJson);
        String strJson2 = TextUtils.isEmpty(orderDetails.getRemark()) ? "无" : orderDetails.getRemark();
        remarksText.setText(strJson2);
        String strJson3 = TextUtils.isEmpty(orderDetails.getTransportService()) ? "无" : orderDetails.getTransportService();
        remarksText.setText(strJson3);

        String typeStrJson = TextUtils.isEmpty(orderDetails.getCarTypeBean().getName()) ? "无"
                : orderDetails.getCarTypeBean().getName();
        cartypeText.setText(typeStrJson);

        String strJson5 = TextUtils.isEmpty(orderDetails.getExtService()) ? "无" : orderDetails.getExtService();
        extraServiceText.setText(strJson5);

        String strJson6 = TextUtils.isEmpty(orderDetails.getCarRequire()) ? "无" : orderDetails.getCarRequire();
        carRequireText.setText(strJson6);



        updateAddressList();

        // Rented orders and orders with showReOrder 0 never offer a reorder. Any other value keeps
        // the layout's own visibility.
        if (orderDetails.isRentedOrder() || orderDetails.getShowReOrder() == 0) {
            findViewById(R.id.linear_reoder).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.getCancelHint())) {
            cancelHintText.setVisibility(View.VISIBLE);
            cancelHintText.setText(orderDetails.getCancelHint());
        } else {
            cancelHintText.setVisibility(View.GONE);
        }

        // The title bar's right text becomes the complaint entry. The icon gets explicit bounds
        // because setCompoundDrawables draws nothing for a drawable without bounds.
        if (orderDetails.isComplaintAble()) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(R.string.complaint);
            rightText.setTextColor(getResources().getColor(R.color.c666666));
            final Drawable drawable = getResources().getDrawable(R.drawable.complaint_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rightText.setCompoundDrawables(drawable, null, null, null);
        } else {
            rightText.setVisibility(View.GONE);
        }
        // A driver counts as present only when both the driver and the name are non-null.
        // Otherwise the whole driver card is hidden.
        if (orderDetails.getDriver()!=null&& orderDetails.getDriver().getName()!=null){
            // With an empty photo URL no load starts, and the image view keeps what the layout
            // sets.
            if (!TextUtils.isEmpty(orderDetails.getDriver().getPhoto())) {
                Picasso.with(this)
                        .load(orderDetails.getDriver().getPhoto()).
                        placeholder(R.drawable.bjtx).error(R.drawable.bjtx)
                        .into(driverPhoto);
            }

            driverName.setText(orderDetails.getDriver().getName());
            driverRating.setRating(orderDetails.getDriver().getScore());
            driverServiceTime.setText(orderDetails.getDriver().getFormatedServiceTime());

            // The birthplace is shown with "人" appended; a birthplace "河北" shows as "河北人".
            driverProvince.setText(orderDetails.getDriver().getBirthplace()+"人");
            driverPlate.setText(orderDetails.getDriver().getLpnum());
            updateCallButton(orderDetails.getDriver().getMobile());
        }else {
            driverLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Only an exact empty string hides the button. Any other value, including null, shows and
     * enables it.
     */
    private void updateCallButton(String phone) {
    if(!"".equals(phone)){
        callButton.setVisibility(View.VISIBLE);
        callButton.setEnabled(true);
        return;
    }
        callButton.setVisibility(View.GONE);
}
  /**
   * The rows are the start contact followed by every destination in order, so one start and two
   * destinations give three rows. If either part is null, the adapter keeps its previous data.
   */
  private void updateAddressList() {
    List<AddressBean> addressList = new ArrayList<AddressBean>();
    if (orderDetails.getDestContacts() != null&&orderDetails.getStartContact()!=null) {
      addressList.add(orderDetails.getStartContact());
      addressList.addAll(orderDetails.getDestContacts());
      adapter.setAddresses(addressList);
      adapter.notifyDataSetChanged();
    }
  }
  @Override
  protected void setListeners() {

      // Each listener holds this activity and reads orderDetails only at click time.
      leftButton.setOnClickListener(new OrderCancelInfoActivity$1(this));
      rightText.setOnClickListener(new OrderCancelInfoActivity$2(this));
      callButton.setOnClickListener(new OrderCancelInfoActivity$3(this));
      reorderButton.setOnClickListener(new OrderCancelInfoActivity$4(this));
  }

  /**
   * Asks before reordering in another city. The order's city name is formatted into the
   * reorder_txt template, which is read as HTML.
   */
  final void showReorderDialog() {
    Spanned spanned = Html.fromHtml(String.format(getString(R.string.reorder_txt), orderDetails.getCityBean().getMCityName()));
    DialogUtils
        .getInstance()
        .showDialog(this, "", spanned, getString(R.string.switch_order_action), new DialogUtils.PositiveListener() {

          @Override
          public void onPositiveButtonClicked(String rid) {
            // The new order copies only route, car type and city. Time, remarks and services from
            // the cancelled order are not carried over.
            OrderDetailsBean bean = new OrderDetailsBean();
            bean.setStartContact(orderDetails.getStartContact());
            bean.setDestContacts(orderDetails.getDestContacts());
            bean.setCarTypeBean(orderDetails.getCarTypeBean());
            bean.setCityBean(orderDetails.getCityBean());
            OrderLauncher.launch(OrderCancelInfoActivity.this, bean);
          }
        }, getString(R.string.cancel), null);
  }
}
