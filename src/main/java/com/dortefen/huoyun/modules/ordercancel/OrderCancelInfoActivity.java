/*
 * Shows a cancelled order's details from the OrderDetailsBean passed in the "order" intent extra:
 * trip fields, the start and destination addresses, an optional driver card, a complaint action
 * and a reorder button. initViews binds every view, initData reads the extra and, when present,
 * showOrderInfo fills the screen. The four nested listener classes read the shared orderDetails
 * field through their activity reference. Each onClick hands the click to VdsAgent, builds an
 * AspectJ join point and passes a closure to ClickAspect. A separate weaveClick path runs the real
 * body only when ClickGuard lets the click through.
 */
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
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import android.content.Intent;
import com.dortefen.huoyun.activity.ComplaintActivity;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.utils.AppPrefs;

/**
 * Opened through the router path; the caller must put an OrderDetailsBean in the "order" extra, or
 * initData leaves the screen unfilled.
 */
@Route(path = "/order/info/cancel")
public class OrderCancelInfoActivity extends BaseActivity {
  private TextView usetimeText, cartypeText, requestText, remarksText, transportServiceText;
  private LinearListView endAddressList;
 private AddressListAdapter adapter;
 private DrawableCenterButton reorderButton;
  private TextView cancelHintText;
  /**
   * Package-private so the nested listener classes can read it as o.activity.orderDetails; stays
   * null when the extra is missing.
   */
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
    // The layout has to be inflated first, since every findViewById below looks up views in it.
    setContentView(R.layout.activity_order_cancel_info);

    // leftButton, titleText and rightText are not declared here, so they come from BaseActivity;
    // setListeners later attaches listeners to them.
    leftButton = (DrawableCenterButton) findViewById(R.id.left_btn);

    titleText = (TextView) findViewById(R.id.title_text);
    titleText.setText(getResources().getText(R.string.orderinfo_title_orderinfo));
    // The right-hand title text doubles as the complaint action; showOrderInfo decides whether it
    // is visible.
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
      // The driver button row is hidden here and nothing in this class shows it again; only
      // callButton's visibility changes later.
      driverButtonLayout.setVisibility(View.GONE);
    usetimeText = (TextView) findViewById(R.id.tv_orderinfo_usetime);
    cartypeText = (TextView) findViewById(R.id.tv_orderinfo_cartype);
    requestText = (TextView) findViewById(R.id.tv_orderinfo_request);
    remarksText = (TextView) findViewById(R.id.tv_orderinfo_remarks);
    transportServiceText = (TextView) findViewById(R.id.tv_orderinfo_transport_service);

    reorderButton= (DrawableCenterButton) findViewById(R.id.btn_re_order);

    endAddressList = (LinearListView) findViewById(R.id.list_ordercancle_endaddress);
    // The adapter is created and attached once; updateAddressList only replaces its data.
    adapter = new AddressListAdapter(OrderCancelInfoActivity.this);
    endAddressList.setAdapter(adapter);
    cancelHintText= (TextView) findViewById(R.id.tv_cancel_hint);
      carRequireText= (TextView) findViewById(R.id.tv_car_require);
      extraServiceText= (TextView) findViewById(R.id.tv_extra_service);
  }

  @Override
  protected void initData() {
    // The serializable extra is cast straight to OrderDetailsBean, so a different type under
    // "order" throws ClassCastException.
    if (getIntent() != null) {
      orderDetails = (OrderDetailsBean) getIntent().getSerializableExtra("order");
    }
    // Without an order nothing is filled in and the views keep their layout defaults.
    if (orderDetails == null) {
      return;
    }

    showOrderInfo();
  }

    /**
     * Each text field falls back to the literal "无" when its source is null or empty; for example,
     * remark "" shows "无" while remark "fragile" shows "fragile".
     */
    private void showOrderInfo() {
        usetimeText.setText(TextUtils.isEmpty(orderDetails.getExecuteTime()) ? "无" : orderDetails.getExecuteTime());
        String strJson = TextUtils.isEmpty(orderDetails.getExtraServe()) ? "无" : orderDetails.getExtraServe();
        requestText.setText(strJson);
        String strJson2 = TextUtils.isEmpty(orderDetails.getRemark()) ? "无" : orderDetails.getRemark();
        remarksText.setText(strJson2);
        String strJson3 = TextUtils.isEmpty(orderDetails.getTransportService()) ? "无" : orderDetails.getTransportService();
        transportServiceText.setText(strJson3);

        // The car type name comes from the nested car type bean, which is dereferenced without a
        // null check.
        String typeStrJson = TextUtils.isEmpty(orderDetails.getCarTypeBean().getName()) ? "无"
                : orderDetails.getCarTypeBean().getName();
        cartypeText.setText(typeStrJson);

        String strJson5 = TextUtils.isEmpty(orderDetails.getExtService()) ? "无" : orderDetails.getExtService();
        extraServiceText.setText(strJson5);

        String strJson6 = TextUtils.isEmpty(orderDetails.getCarRequire()) ? "无" : orderDetails.getCarRequire();
        carRequireText.setText(strJson6);



        // Fills the address list before the visibility decisions below.
        updateAddressList();

        // The reorder row is hidden for rented orders or when showReOrder is 0; a non-rented order
        // with showReOrder 1 keeps it visible.
        if (orderDetails.isRentedOrder() || orderDetails.getShowReOrder() == 0) {
            findViewById(R.id.linear_reoder).setVisibility(View.GONE);
        }
        // The cancel hint shows only when the server text is non-empty; otherwise the view is
        // removed from layout with GONE.
        if (!TextUtils.isEmpty(orderDetails.getCancelHint())) {
            cancelHintText.setVisibility(View.VISIBLE);
            cancelHintText.setText(orderDetails.getCancelHint());
        } else {
            cancelHintText.setVisibility(View.GONE);
        }

        if (orderDetails.isComplaintAble()) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(R.string.complaint);
            rightText.setTextColor(getResources().getColor(R.color.c666666));
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not appear.
            final Drawable drawable = getResources().getDrawable(R.drawable.complaint_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rightText.setCompoundDrawables(drawable, null, null, null);
        } else {
            rightText.setVisibility(View.GONE);
        }
        // The driver card needs both a driver object and a non-null name; any other case hides the
        // whole driver layout.
        if (orderDetails.getDriver()!=null&& orderDetails.getDriver().getName()!=null){
            // The photo loads only for a non-empty URL; the same drawable serves as placeholder
            // and error image, so a failed load keeps the default picture.
            if (!TextUtils.isEmpty(orderDetails.getDriver().getPhoto())) {
                Picasso.with(this)
                        .load(orderDetails.getDriver().getPhoto()).
                        placeholder(R.drawable.bjtx).error(R.drawable.bjtx)
                        .into(driverPhoto);
            }

            driverName.setText(orderDetails.getDriver().getName());
            driverRating.setRating(orderDetails.getDriver().getScore());
            driverServiceTime.setText(orderDetails.getDriver().getFormatedServiceTime());

            // The birthplace is shown with "人" appended after it.
            driverProvince.setText(orderDetails.getDriver().getBirthplace()+"人");
            driverPlate.setText(orderDetails.getDriver().getLpnum());
            // The call button depends only on the mobile value here; the click handler checks the
            // driver again before dialing.
            updateCallButton(orderDetails.getDriver().getMobile());
        }else {
            driverLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Only an exact empty string hides the button; any other value makes it visible and enabled.
     */
    private void updateCallButton(String phone) {
    if(!"".equals(phone)){
        callButton.setVisibility(View.VISIBLE);
        callButton.setEnabled(true);
        return;
    }
        callButton.setVisibility(View.GONE);
}
  private void updateAddressList() {
    // A new list is built on each call, so addresses never pile up across calls.
    List<AddressBean> addressList = new ArrayList<AddressBean>();
    // Both the start contact and the destinations must be present; otherwise the adapter is left
    // untouched. Start goes first, so start A with destinations [B, C] gives A, B, C.
    if (orderDetails.getDestContacts() != null&&orderDetails.getStartContact()!=null) {
      addressList.add(orderDetails.getStartContact());
      addressList.addAll(orderDetails.getDestContacts());
      adapter.setAddresses(addressList);
      // Tells the list view to redraw from the new data.
      adapter.notifyDataSetChanged();
    }
  }
  @Override
  protected void setListeners() {

      // Each listener keeps a reference to this activity and reads its fields when clicked.
      leftButton.setOnClickListener(new BackButtonClickListener(this));
      rightText.setOnClickListener(new ComplaintClickListener(this));
      callButton.setOnClickListener(new CallDriverClickListener(this));
      reorderButton.setOnClickListener(new ReorderClickListener(this));
  }

  /**
   * Package-private so ReorderClickListener can call it when the order's city differs from the
   * chosen one. The order's city name is placed into the reorder text, which is then parsed as
   * HTML.
   */
  final void showReorderDialog() {
    Spanned spanned = Html.fromHtml(String.format(getString(R.string.reorder_txt), orderDetails.getCityBean().getMCityName()));
    DialogUtils
        .getInstance()
        .showDialog(this, "", spanned, getString(R.string.switch_order_action), new DialogUtils.PositiveListener() {

          @Override
          public void onPositiveButtonClicked(String rid) {
            // The new order copies only the start, the destinations, the car type and the city;
            // every other field of the cancelled order is left out of the reorder.
            OrderDetailsBean bean = new OrderDetailsBean();
            bean.setStartContact(orderDetails.getStartContact());
            bean.setDestContacts(orderDetails.getDestContacts());
            bean.setCarTypeBean(orderDetails.getCarTypeBean());
            bean.setCityBean(orderDetails.getCityBean());
            OrderLauncher.launch(OrderCancelInfoActivity.this, bean);
          }
        }, getString(R.string.cancel), null);
  }

  /**
   * Closes the screen. Like the other listeners, it is a static nested class that holds the
   * activity explicitly instead of an implicit outer reference.
   */
  public static class BackButtonClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by all instances; onClick needs it to build
     * each join point.
     */
    private static JoinPoint.StaticPart pointcut = null;
     final OrderCancelInfoActivity activity;

    static {
      createPointcut();
    }

    private static void createPointcut() {
      // Describes onClick as a method-execution join point of this class, taking one View and
      // returning void.
      Factory factory = new Factory("OrderCancelInfoActivity.java", BackButtonClickListener.class);
      pointcut = factory.makeSJP("method-execution",
                       factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercancel.OrderCancelInfoActivity$BackButtonClickListener", "android.view.View", "view", "", "void"), 212);
    }

    public static final void weaveClick(BackButtonClickListener o, View view, JoinPoint joinPoint) {
      // The join point is cast to ProceedingJoinPoint, so a plain JoinPoint passed here throws
      // ClassCastException.
      weaveClickWithGuard(o, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }

    // Runs the click body unless it is a rapid repeated click.
    private static final void weaveClickWithGuard(BackButtonClickListener o, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
      // The body runs when the guard's allowed flag is set or the click is not a fast repeat; the
      // flag is cleared only after the body returns, so if the body throws, the flag stays as it
      // was.
      if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
        {  onBackPressedBody(o, view, proceedingJoinPoint);
          ClickGuard.setClickAllowed(guard, false);
        }
    }

    BackButtonClickListener(OrderCancelInfoActivity activity) {
        this.activity = activity;
      }

    private static final void onBackPressedBody(BackButtonClickListener o, View view, JoinPoint joinPoint) {
      // Delegates to the activity's back handling instead of calling finish directly, so any
      // BaseActivity override still applies.
      o.activity.onBackPressed();

    }

    @Override
    @Instrumented
  public void onClick(View view) {
      // Any Throwable from the aspect call is caught here only to be rethrown unchanged.
      try {
  	  VdsAgent.onClick(this, view);
  		JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] os = {this, view, joinPoint};
        // The closure carries this listener, the view and the join point in that order;
        // ClickAspect receives it after the click has been passed to VdsAgent.
        aspect.OnClickListener((new BackClickClosure(os)).linkClosureAndJoinPoint(69648));
      } catch (Throwable undeclared$) {
        // rethrow$ is declared to return an exception so this line can use throw and end the
        // method, but it always throws the original Throwable itself.
        throw rethrow$(undeclared$);
      } 
    }

    /**
     * The unchecked cast to T is erased at runtime, so checked exceptions pass through onClick,
     * which declares none, without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  /**
   * Opens the complaint screen for this order; it is reachable only when showOrderInfo made
   * rightText visible.
   */
  public static class ComplaintClickListener implements View.OnClickListener {
    /**
     * Holds the method-execution static part for this class's onClick; it is set once when the
     * class loads.
     */
    private static JoinPoint.StaticPart pointcut = null;
     final OrderCancelInfoActivity activity;

    static {
      createPointcut();
    }

    private static void createPointcut() {
      Factory factory = new Factory("OrderCancelInfoActivity.java", ComplaintClickListener.class);
      pointcut = factory.makeSJP("method-execution",
                       factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercancel.OrderCancelInfoActivity$ComplaintClickListener", "android.view.View", "view", "", "void"), 219);
    }

    /**
     * Entry point that fetches the ClickGuard aspect instance and forwards the join point as a
     * ProceedingJoinPoint.
     */
    public static final void weaveClick(ComplaintClickListener o, View view, JoinPoint joinPoint) {
      weaveClickWithGuard(o, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }

    // Runs the click body unless it is a rapid repeated click.
    private static final void weaveClickWithGuard(ComplaintClickListener o, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
      // Same guard rule as the back button: it passes when allowed or not a fast click, and the
      // allowed flag is reset after navigation.
      if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
        { navigateToComplaintBody(o, view, proceedingJoinPoint);
          ClickGuard.setClickAllowed(guard, false);
        }
    }

    ComplaintClickListener(OrderCancelInfoActivity activity) {
        this.activity = activity;
      }

    private static final void navigateToComplaintBody(ComplaintClickListener o, View view, JoinPoint joinPoint) {
      // The analytics event is logged before navigation, so it is recorded even if starting the
      // activity fails.
      AnalyticsHelper.onEvent(o.activity, "UMENG_ORDER_CANCELSTATE_COMPLAIN_CLICK");
      // Reads the order id directly from orderDetails without a null check.
      Intent intent = ComplaintActivity.newIntent(o.activity, o.activity.orderDetails.getOrderId());
      o.activity.startActivity(intent);

    }

    @Override
    @Instrumented
  public void onClick(View view) {
      try {
  	  VdsAgent.onClick(this, view);
  		JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] os = {this, view, joinPoint};
        // Same flow as the other listeners, but the closure type is the one specific to this
        // listener.
        aspect.OnClickListener((new ComplaintClickClosure(os)).linkClosureAndJoinPoint(69648));
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      } 
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  /**
   * Dials the driver from the cancelled order; the button only shows when the driver card is shown
   * and the mobile is not "".
   */
  public static class CallDriverClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart pointcut = null;
     final OrderCancelInfoActivity activity;

    static {
      createPointcut();
    }

    private static void createPointcut() {
      Factory factory = new Factory("OrderCancelInfoActivity.java", CallDriverClickListener.class);
      // Signature for this class's onClick, used to build a join point on each click.
      pointcut = factory.makeSJP("method-execution",
                       factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercancel.OrderCancelInfoActivity$CallDriverClickListener", "android.view.View", "view", "", "void"), 230);
    }

    public static final void weaveClick(CallDriverClickListener o, View view, JoinPoint joinPoint) {
      weaveClickWithGuard(o, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }

    // Runs the click body unless it is a rapid repeated click.
    private static final void weaveClickWithGuard(CallDriverClickListener o, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
      // The call body runs under the same fast-click rule, so a quick double tap starts at most
      // one call when the flag is clear.
      if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
        {  callDriverBody(o, view, proceedingJoinPoint);
          ClickGuard.setClickAllowed(guard, false);
        }
    }

    CallDriverClickListener(OrderCancelInfoActivity activity) {
        this.activity = activity;
      }

    private static final void callDriverBody(CallDriverClickListener o, View view, JoinPoint joinPoint) {
      // A null order, a null driver or a driver for which hasValidDriver returns false makes the
      // click do nothing.
      if (o.activity.orderDetails != null && o.activity.orderDetails.getDriver() != null && o.activity.orderDetails.getDriver().hasValidDriver()) {
          // The "driver" label, the page label, the order id and the driver's mobile are passed to
          // callPhone together.
          ToastUtils.callPhone(o.activity, o.activity.getString(R.string.tv_driver), "订单取消页面",
                  o.activity.orderDetails.getOrderId(), o.activity.orderDetails.getDriver().getMobile());

       }
    }

    @Override
    @Instrumented
  public void onClick(View view) {
      try {
  	  VdsAgent.onClick(this, view);
  		JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] os = {this, view, joinPoint};
        // The join point is built from the static part created in this class's static initializer.
        aspect.OnClickListener((new CallClickClosure(os)).linkClosureAndJoinPoint(69648));
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      } 
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  /**
   * Starts a new order from the cancelled one, either directly or after the city-switch dialog.
   */
  public static class ReorderClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart pointcut = null;
     final OrderCancelInfoActivity activity;

    static {
      createPointcut();
    }

    private static void createPointcut() {
      Factory factory = new Factory("OrderCancelInfoActivity.java", ReorderClickListener.class);
      // Same signature pattern as the other listeners, naming this class as the declaring type.
      pointcut = factory.makeSJP("method-execution",
                       factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercancel.OrderCancelInfoActivity$ReorderClickListener", "android.view.View", "view", "", "void"), 240);
    }

    public static final void weaveClick(ReorderClickListener o, View view, JoinPoint joinPoint) {
      weaveClickWithGuard(o, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }

    // Runs the click body unless it is a rapid repeated click.
    private static final void weaveClickWithGuard(ReorderClickListener o, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
      // Guards against double taps that would otherwise launch two orders or stack two dialogs.
      if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
        { reorderBody(o, view, proceedingJoinPoint);
          ClickGuard.setClickAllowed(guard, false);
        }
    }

    ReorderClickListener(OrderCancelInfoActivity activity) {
  	      this.activity = activity;
  	    }

    private static final void reorderBody(ReorderClickListener o, View view, JoinPoint joinPoint)
    {
            // Builds the analytics detail as car name plus the current city name, for example
            // "车型:" followed by the car name, then "城市：" and the city.
            String content = "车型:" + o.activity.orderDetails.getCarNameInString()+ "城市：" + AppPrefs.getInstance().getCurrentCityName();
            AnalyticsHelper.onEventWithParam(o.activity, "UMENG_ORDERREPEATORDERCLICK", "订单取消页面", content);
            // Both analytics calls run before the city check, so every allowed click is counted
            // whichever branch follows.
            AnalyticsTracker.getInstance().track("再次下单");
            // Same city as the one currently chosen: reorder directly, otherwise ask first.
            if (OrderLauncher.sameCity(o.activity.orderDetails.getCityBean(),
                    CityHelper.newInstance().getChoosedCityBeanNoPeripheralCity())) {
                // The same-city path passes the whole cancelled order, while the dialog path
                // passes only a reduced copy of it.
                OrderLauncher.launch(o.activity, o.activity.orderDetails);
            } else {
                o.activity.showReorderDialog();
            }
        }

    @Override
    @Instrumented
  public void onClick(View view) {
      try {
  	  VdsAgent.onClick(this, view);
  		JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] os = {this, view, joinPoint};
        // The closure wraps this listener, the view and the join point for ClickAspect.
        aspect.OnClickListener((new ReorderClickClosure(os)).linkClosureAndJoinPoint(69648));
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      } 
    }

    /**
     * Lets onClick rethrow any caught Throwable as is, checked or not, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
