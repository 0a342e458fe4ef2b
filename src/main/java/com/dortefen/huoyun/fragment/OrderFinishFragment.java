/*
 * Runs the finished-order screen. It shows the price paid, an optional banner and the driver card,
 * lets the user rate the driver with stars, tag labels and a note, offers a red-bag share, and
 * opens order info, complaint and insurance-claim pages from a drop-down menu. Clicks are
 * forwarded to OrderFinishPresenter, which is built from the "bean" argument with this fragment as
 * its view; the OrderFinishView methods here switch panels and start activities on its behalf. The
 * star level picks a label group loaded from the "commentConfig" preference, and fillLabels
 * rebuilds the tag rows on every rating change. On submit, the rating, the note and the checked
 * tags are read back and handed to the presenter.
 */
package com.dortefen.huoyun.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.contract.OrderFinishView;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.ComplaintActivity;
import com.dortefen.huoyun.activity.OrderInfoActivity;
import com.dortefen.huoyun.activity.PriceListTableActivity;
import com.dortefen.huoyun.bean.BannerBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.DriverEvaluateBean;
import com.dortefen.huoyun.bean.NavigateEnum;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.OrderFinishPresenter;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.proviews.SharePopupDialog;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.FavoriteDriverManager;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.utils.StatusDialogHelper;
import com.dortefen.huoyun.utils.TextFilter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.XRatingBar;
import com.dortefen.huoyun.web.WebActivity;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 订单完成页
 */
public class OrderFinishFragment extends BaseFragment implements
        TextWatcher, View.OnClickListener, OrderFinishView,
        XRatingBar.OnRatingChangeListener
{
    private TextView titleText;
    private TextView rightButtonText;
    private DrawableCenterButton backButton;
    private TextView electronicTicketText;
    private TextView payDetailsText;
    private TextView realPayText;
    private XRatingBar evaluationRatingBar;
    private Button grabRedbagButton;
    private Button submitEvaluateButton;
    private Button callButton;
    private ImageView favDriverImage;
    private ImageView driverPhoto;
    private TextView driverNameText;
    private XRatingBar driverRatingBar;
    private TextView serviceTimeText;
    private TextView provinceText;
    private TextView plateNumText;
    private ImageView bannerImage;
    private LayoutInflater layoutInflater;

    private RelativeLayout evaluateDriverLayout;
    private LinearLayout labelLayout;
    /**
     * Visibility of this block doubles as state: isScrollPartHidden reads it, and the rating and
     * submit handlers toggle it.
     */
    private PercentLinearLayout scrollPartLayout;//底层
    private TextView evaluateLabelText;//显示用户的评分
    private EditText evaluateEditText;
    private LinearLayout priceDetailsLayout;
    private View lineView;
    private LinearLayout driverButtonLayout;
    private LinearLayout evaluateLayout;

    /**
     * Written only by showEvaluationPreview, which applies it to the rating bar.
     */
    private float selectedRating = 0f;
    private String selectedLabels = "";

    private ToggleButton bzsToggle;
    private ToggleButton lsfToggle;
    private ToggleButton rlToggle;
    private ToggleButton tdbyhToggle;

    /**
     * Set from the "isHide" argument; when true, showEvaluatedState clears the stars and hides the
     * scroll part without animation.
     */
    private boolean hidden = false; //是否隐藏 还是显示 true隐藏 false显示
    //是否有更多pop控制
    private boolean morePopupShowing = false;
    private OrderFinishPresenter presenter;
    private LayoutTransition layoutTransition;

    /**
     * Index equals star level: entry 0 gives the text shown before any rating, and entries 1 to 5
     * give the title and labels for that many stars.
     */
    private List<DriverEvaluateBean> evaluateBeans;

    /**
     * 更多按钮下拉列表
     */
    private PopupWindow morePopup;
    private View toolboxView;

    private RelativeLayout orderInfoLayout;
    private RelativeLayout complaintLayout;
    private RelativeLayout onlineClaimsLayout;
    private View divideLine;
    private TextView onlineClaimsText;
    private View divider;

    /**
     * The two keys written here, "bean" and "isHide", are the ones initArguments reads back, so
     * both sides must change together.
     */
    public static OrderFinishFragment newInstance(OrderDetailsBean bean, boolean hidden)
    {
        OrderFinishFragment fragment = new OrderFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putBoolean("isHide", hidden);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_order_finish;
    }

    @Override
    protected void initViews()
    {
        // The inflater must be set before initToolbox and initEvaluateLabels below, because both
        // inflate layouts with it.
        layoutInflater = LayoutInflater.from(context);
        grabRedbagButton = (Button) rootView.findViewById(R.id.btn_grab_redbag);

        driverPhoto = (ImageView) rootView.findViewById(R.id.imgphoto);
        driverNameText = (TextView) rootView.findViewById(R.id.txt_name);
        favDriverImage = (ImageView) rootView.findViewById(R.id.iv_fav_driver);
        driverRatingBar = (XRatingBar) rootView.findViewById(R.id.rating_driver);
        serviceTimeText = (TextView) rootView.findViewById(R.id.txt_formatedservicetime);
        provinceText = (TextView) rootView.findViewById(R.id.txt_province);
        plateNumText = (TextView) rootView.findViewById(R.id.txt_cpnum);

        driverButtonLayout = (LinearLayout) rootView.findViewById(R.id.layout_detail_dirverbtn);
        evaluateLayout = (LinearLayout) rootView.findViewById(R.id.layout_evaluate);
        evaluationRatingBar = (XRatingBar) rootView.findViewById(R.id.ratingbar_evaluation);
        evaluateLabelText = (TextView) rootView.findViewById(R.id.text_evaluateDriver);
        evaluateEditText = (EditText) rootView.findViewById(R.id.edit_evaluateDriver);
        submitEvaluateButton = (Button) rootView.findViewById(R.id.btn_evaluateDriver);

        labelLayout = (LinearLayout) rootView.findViewById(R.id.ll_label);  //评价标签布局
        bzsToggle = (ToggleButton) rootView.findViewById(R.id.btn_extreq_bzs);
        lsfToggle = (ToggleButton) rootView.findViewById(R.id.btn_extreq_lsf);
        rlToggle = (ToggleButton) rootView.findViewById(R.id.btn_extreq_rl);
        tdbyhToggle = (ToggleButton) rootView.findViewById(R.id.btn_extreq_tdbyh);

        titleText = (TextView) rootView.findViewById(R.id.title_text);
        rightButtonText = (TextView) rootView.findViewById(R.id.right_btn);
        rightButtonText.setTextColor(getResources().getColor(R.color.c666666));
        priceDetailsLayout = (LinearLayout) rootView.findViewById(R.id.linear_see_pricedetails);
        payDetailsText = (TextView) rootView.findViewById(R.id.txt_paydetails);
        electronicTicketText = (TextView) rootView.findViewById(R.id.txt_electronicticket);
        bannerImage = (ImageView) rootView.findViewById(R.id.img_banner);

        backButton = (DrawableCenterButton) rootView.findViewById(R.id.left_btn);
        callButton = (Button) rootView.findViewById(R.id.callbtn);

        // The driver button row starts hidden and nothing in this class shows it again.
        driverButtonLayout.setVisibility(View.GONE);
        realPayText = (TextView) rootView.findViewById(R.id.txt_realpay);
        evaluateDriverLayout = (RelativeLayout) rootView.findViewById(R.id.rl_evaluate_driver);
        lineView = rootView.findViewById(R.id.line);
        scrollPartLayout = (PercentLinearLayout) rootView.findViewById(R.id.linear_scroll_part);
        // Runs after all findViewById calls, because initEvaluateLabels writes into labelLayout
        // and evaluateLabelText.
        initToolbox();
        initEvaluateLabels();
        initLayoutTransition();
    }

    /**
     * Parses the "commentConfig" preference, a JSON array of objects with a "title" and a "list"
     * of label strings, into evaluateBeans, then shows entry 0. An object without "list" gets no
     * labels, and fillLabels then falls back to its four built-in labels. If parsing throws part
     * way, the entries added before the error are kept.
     */
    private void initEvaluateLabels()
    {
        evaluateBeans = new ArrayList<DriverEvaluateBean>();
        try
        {
            String evaluateJsonStr = ConfigPrefs.getInstance().getString("commentConfig");
            if (!StringUtils.isEmptyOrNull(evaluateJsonStr))
            {
                JSONArray array = new JSONArray(evaluateJsonStr);
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    DriverEvaluateBean bean = new DriverEvaluateBean();
                    bean.setDesc(object.optString("title"));
                    JSONArray arrayList = object.optJSONArray("list");
                    if (arrayList != null)
                    {
                        List<String> stringList = new ArrayList<String>();
                        for (int j = 0; j < arrayList.length(); j++)
                        {
                            stringList.add(arrayList.optString(j));
                        }
                        bean.setLabels(stringList);
                    }
                    evaluateBeans.add(bean);
                }
            }
        } catch (JSONException e1)
        {
            e1.printStackTrace();
        }

        // An empty or missing config still builds the four default label rows, so the label area
        // is never empty.
        if (evaluateBeans == null || evaluateBeans.isEmpty())
        {
            fillLabels(labelLayout, null, 0);
        } else
        {
            evaluateLabelText.setText(evaluateBeans.get(0).getDesc());
            fillLabels(labelLayout, evaluateBeans.get(0).getLabels(), 0);
        }
    }

    /**
     * Builds the drop-down for the more button once, from a separately inflated layout. Its three
     * rows report to onClick through this fragment, and showOrderDetails later hides the complaint
     * and claims rows per order.
     */
    private void initToolbox()
    {
        toolboxView = layoutInflater.inflate(R.layout.layout_toolbox_content, null);
        orderInfoLayout = (RelativeLayout) toolboxView.findViewById(R.id.btnOrderInfo);
        complaintLayout = (RelativeLayout) toolboxView.findViewById(R.id.btnComplaint);
        divideLine = toolboxView.findViewById(R.id.divide_line);

        onlineClaimsLayout = (RelativeLayout) toolboxView.findViewById(R.id.btnOnlineClaims);
        divider = toolboxView.findViewById(R.id.divider);
        onlineClaimsText = (TextView) toolboxView.findViewById(R.id.tv_online_claims);

        orderInfoLayout.setOnClickListener(this);
        complaintLayout.setOnClickListener(this);
        onlineClaimsLayout.setOnClickListener(this);

        // The width is fixed at 110 dp, converted to pixels, and the height wraps the menu rows.
        morePopup = new PopupWindow(toolboxView, ToastUtils.dp2px(context, 110f), ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setAnimationStyle(R.style.popup_anim);
        morePopup.setOutsideTouchable(true);
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside the popup close it.
        morePopup.setBackgroundDrawable(new ColorDrawable(0));
        morePopup.setFocusable(true);

        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // The flag is cleared with a delay rather than at once, so the click on the more
                // button that caused the dismissal still sees true and does not reopen the popup.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        morePopupShowing = false;
                    }
                }, 250);
            }
        });
    }

    @Override
    protected void initArguments()
    {
        // The bean comes from newInstance under "bean". The presenter is created before hidden is
        // read, and initView runs last.
        OrderDetailsBean orderDetailsBean = (OrderDetailsBean) getArguments().getSerializable("bean");
        presenter = new OrderFinishPresenter(this, orderDetailsBean, context);
        hidden = getArguments().getBoolean("isHide");
        // Any state callback from this call, such as showEvaluatedState, touches views bound in
        // initViews and reads hidden, so both must already be set.
        presenter.initView();
    }

    @Override
    protected void initListeners()
    {
        // Every clickable view, including the three toolbox rows set up in initToolbox, routes to
        // the single onClick switch.
        payDetailsText.setOnClickListener(this);
        electronicTicketText.setOnClickListener(this);
        evaluationRatingBar.setOnRatingBarChangeListener(this);
        grabRedbagButton.setOnClickListener(this);
        submitEvaluateButton.setOnClickListener(this);
        rightButtonText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        evaluateEditText.addTextChangedListener(this);
        favDriverImage.setOnClickListener(this);
    }

    /**
     * Shared by all three show*State methods. It fills the header, paid price, banner and driver
     * card, and trims the toolbox rows to what this order allows.
     */
    private void showOrderDetails(OrderDetailsBean orderDetailsBean)
    {
        titleText.setText(getString(R.string.tv_orderfinished));
        rightButtonText.setVisibility(View.VISIBLE);
        rightButtonText.setText(getString(R.string.more));
        realPayText.setText(DecimalFormatter.formatTwoDecimals(orderDetailsBean.getRealPayPrice()));
        // The banner and its separator line are shown only when the banner has a non-empty image
        // URL; otherwise both are removed from the layout.
        if (orderDetailsBean.getBanner() != null && !TextUtils.isEmpty(orderDetailsBean.getBanner().getImgUrl()))
        {
            GlideImageLoader.with(context).load(orderDetailsBean.getBanner().getImgUrl())
                    .placeholder(R.drawable.orderfinish_banner_default)
                    .into(bannerImage);
            bannerImage.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else
        {
            lineView.setVisibility(View.GONE);
            bannerImage.setVisibility(View.GONE);
        }

        // Hiding the complaint row also hides divideLine, so no stray separator is left in the
        // popup.
        if (orderDetailsBean.isComplaintAble())
        {
            complaintLayout.setVisibility(View.VISIBLE);
        } else
        {
            divideLine.setVisibility(View.GONE);
            complaintLayout.setVisibility(View.GONE);
        }

        // The claims row appears only when the order has a policy number. With a report number it
        // reads as a progress query, otherwise as a new claim. onClick later compares this same
        // text to choose its analytics event.
        if (!TextUtils.isEmpty(orderDetailsBean.getPolicyNo()))
        {
            if (!TextUtils.isEmpty(orderDetailsBean.getReportNo()))
            {
                onlineClaimsText.setText(getResources().getString(R.string.claims_progress));
            } else
            {
                onlineClaimsText.setText(getString(R.string.online_claims02));
            }
        } else
        {
            onlineClaimsLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetailsBean.getDriver().getPhoto()))
        {
            GlideImageLoader.with(context).load(orderDetailsBean.getDriver().getPhoto())
                    .placeholder(R.drawable.bjtx)
                    .error(R.drawable.bjtx)
                    .into(driverPhoto);
        }
        driverNameText.setText(orderDetailsBean.getDriver().getName());
        driverRatingBar.setRating(orderDetailsBean.getDriver().getScore());
        serviceTimeText.setText(orderDetailsBean.getDriver().getFormatedServiceTimeInSpan());
        // The suffix "人" turns the birthplace into a phrase of the form "<place>人".
        provinceText.setText(orderDetailsBean.getDriver().getBirthplace() + "人");
        plateNumText.setText(orderDetailsBean.getDriver().getLpnum());
        setCallButtonVisible(orderDetailsBean.getDriver().getMobile());
        FavoriteDriverManager.getInstance().updateFavIcon(favDriverImage, orderDetailsBean);
    }

    /**
     * Reacts to every rating change, whether from the user or from code. It sets the hint colour,
     * logs a star event, loads the label group for that star level and, when the user made the
     * change, reveals the note field and submit button. The context check returns early before any
     * resource lookup.
     */
    @Override
    public void onRatingChanged(XRatingBar ratingBar, float rating, boolean fromUser)
    {
        if (context == null)
        {
            return;
        }
        // A zero rating switches the label text to a warning colour and logs nothing. Any other
        // rating uses the normal grey colour.
        if (rating == 0)
        {
            evaluateLabelText.setTextColor(context.getResources().getColor(R.color.ce6454a));
        } else
        {
            evaluateLabelText.setTextColor(context.getResources().getColor(R.color.c999999));
            // Only whole ratings 1 to 5 put a "star" entry. Any other non-zero value, such as 2.5,
            // sends the event with an empty map.
            HashMap<String, String> map = new HashMap<String, String>();
            if (rating == 1)
            {
                map.put("star", "1");
            } else if (rating == 2)
            {
                map.put("star", "2");
            } else if (rating == 3)
            {
                map.put("star", "3");
            } else if (rating == 4)
            {
                map.put("star", "4");
            } else if (rating == 5)
            {
                map.put("star", "5");
            }
            AnalyticsHelper.onEventWithMap(context, "UMENG_EVALUATE_STAR_CLICK", map);
        }
        if (evaluateBeans == null || evaluateBeans.isEmpty())
        {
            evaluateLabelText.setText("");//默认显示文字
            // Ratings of 4 or more select the second label layout through scoreState 1; ratings
            // below 4 use the first.
            fillLabels(labelLayout, null, (rating >= 4) ? 1 : 0);
        } else
        {
            try
            {
                if (rating != 0)
                {
                    // The star count is used directly as the list index. For example, 3 stars
                    // reads entry 3, and entry 0 stays reserved for the unrated text.
                    DriverEvaluateBean bean = evaluateBeans.get((int) rating); //evaluateBeans 等级的一个集合listData
                    evaluateLabelText.setText(bean.getDesc());
                    fillLabels(labelLayout, bean.getLabels(), (rating >= 4) ? 1 : 0);
                } else
                {
                    evaluateLabelText.setText(getEvaluateLevelText((int) rating));
                    // 这个只是0的时候
                    fillLabels(labelLayout, null, (rating >= 4) ? 1 : 0);
                }
            } catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
                fillLabels(labelLayout, null, (rating >= 4) ? 1 : 0);
                evaluateLabelText.setText(getEvaluateLevelText((int) rating));
            }

        }
        evaluateLabelText.setVisibility(View.VISIBLE);
        // Labels are shown only for user-made ratings between 1 and 5 inclusive. Programmatic
        // ratings, such as the preview or the reset to 0, keep them hidden.
        labelLayout.setVisibility(rating > 0 && rating <= 5 && fromUser ? View.VISIBLE : View.GONE);

        if (fromUser)
        {
            evaluateEditText.setVisibility(View.VISIBLE);  //评价
            setSubmitButtonState(true);  //提交按钮
            grabRedbagButton.setVisibility(View.GONE);
            submitEvaluateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the enabled case does anything: red selector background, white text, and match-parent
     * size. The new params are LinearLayout.LayoutParams, so the button's parent is expected to be
     * a LinearLayout.
     */
    private void setSubmitButtonState(boolean isEnabled)
    {
        if (isEnabled)
        {
            submitEvaluateButton.setBackgroundResource(R.drawable.bg_redbtn_selector);
            ColorStateList colorStateList = getResources().getColorStateList(R.color.white);
            submitEvaluateButton.setTextColor(colorStateList);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            submitEvaluateButton.setLayoutParams(lp);
        }
    }

    /**
     * Starting to drag the stars collapses the scroll part, so the rating panel, labels and note
     * field get the room.
     */
    @Override
    public void onStartTrackingTouch(XRatingBar ratingBar, float rating)
    {
        if (!isScrollPartHidden())   //底层
        {
            setScrollPartHidden(true, true);
        }
    }

    /**
     * Both branches set the same visibility. The animation, when there is one, comes from the
     * layout transition on evaluateLayout, not from this method.
     */
    private void setScrollPartHidden(boolean hide, boolean withAnim)
    {
        if (withAnim)
        {
            scrollPartLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        } else
        {
            scrollPartLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Maps a star level to a fixed text: 1 to 5 have their own strings, and 0 or anything else
     * gets the default one. It returns "" when the fragment is not attached, because getString
     * needs attached resources.
     */
    private String getEvaluateLevelText(int level)
    {
        String evaluateText = "";
        if (!isAdded())
        {
            return evaluateText;
        }
        switch (level)
        {
            case 1:
                evaluateText = getString(R.string.str_evaluate_level_one);
                break;
            case 2:
                evaluateText = getString(R.string.str_evaluate_level_two);
                break;
            case 3:
                evaluateText = getString(R.string.str_evaluate_level_three);
                break;
            case 4:
                evaluateText = getString(R.string.str_evaluate_level_four);
                break;
            case 5:
                evaluateText = getString(R.string.str_evaluate_level_five);
                break;
            default:
                evaluateText = getString(R.string.str_evaluate_level_def);
                break;
        }
        return evaluateText;
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        switch (v.getId())
        {
            // The first tap shows the popup 64 dp left of and 15 dp above the button's lower-left
            // corner; a tap while it is open dismisses it instead. The popup is shown through
            // VdsAgent so the analytics SDK can track it.
            case R.id.right_btn:
                if (!morePopupShowing)
                {
                    AnalyticsHelper.onEvent(context, "UMENG_ORDER_MORE_CLICK");
                    PopupWindow popup = morePopup;
                    int offsetX = -ToastUtils.dp2px(context, 64f);
                    int offsetY = -ToastUtils.dp2px(context, 15f);
                    if (!(popup instanceof PopupWindow))
                    {
                        popup.showAsDropDown(v, offsetX, offsetY);
                    } else
                    {
                        VdsAgent.showAsDropDown(popup, v, offsetX, offsetY);
                    }
                    morePopupShowing = true;
                } else
                {
                    morePopup.dismiss();
                }
                break;
            case R.id.img_banner:
                presenter.navigateToWebActivity();
                break;
            case R.id.txt_paydetails:
                presenter.navigateToPriceList();
                break;
            case R.id.txt_electronicticket:
                presenter.navigateToElectronicTickets();
                break;
            case R.id.btn_grab_redbag:
                presenter.showShareDialog();
                break;
            case R.id.btn_evaluateDriver:
                // If no stars are set, a first tap with the scroll part showing clears the stars
                // and collapses the scroll part to expose the rating panel. Only when it is
                // already collapsed does the user get the "choose a level" toast.
                if (!evaluationRatingBar.isRatingSet())
                {
                    if (isScrollPartHidden())  //底层
                    {
                        ToastUtils.showToast(getString(R.string.choose_evaluate_level));
                    } else
                    {
                        evaluationRatingBar.setRating(0, true);
                        setScrollPartHidden(true, true);
                    }
                    return;
                }
                // Ratings above 3 can be submitted without tags. Ratings 1 to 3 need at least one
                // checked tag, which validateLabelSelection enforces with a toast and an analytics
                // event.
                if (evaluationRatingBar.getRating() > 3 || validateLabelSelection())
                {
                    presenter.commitComment((int) evaluationRatingBar.getRating(), evaluateEditText.getText().toString(), getSelectedLabelsText());
                    if (evaluateEditText.getText().toString() != null)
                    {
                        // After submitting, the label under the stars shows the note the user
                        // typed, in place of the level description.
                        evaluateLabelText.setText(evaluateEditText.getText().toString());
                    }
                }
                break;
            case R.id.iv_fav_driver:
                presenter.onFavDriverClick(favDriverImage);
                break;
            case R.id.callbtn:
                presenter.callDriver();
                break;
            case R.id.left_btn:
                ((Activity) context).onBackPressed();
                break;
            case R.id.btnOrderInfo:
                AnalyticsHelper.onEvent(context, "UMENG_ORDER_MORE_ORDERDETAIL_CLICK");
                presenter.navigateToOrderInfo();
                // Every popup row closes the popup after acting, which also starts the 250 ms
                // reset of morePopupShowing.
                morePopup.dismiss();
                break;
            case R.id.btnComplaint:
                presenter.navigateToComplaint();
                morePopup.dismiss();
                break;
            case R.id.btnOnlineClaims:
                // The analytics payload is built as "订单状态：<state>, 订单完成页".
                StringBuilder sb = new StringBuilder("订单状态：").append(presenter.getOrderState()).append(", ")
                        .append("订单完成页");
                String claimsText = onlineClaimsText.getText().toString();
                // Which event fires depends on the label text set in showOrderDetails: the
                // new-claim text logs the claims event and the progress text logs the query event.
                // The presenter's status check runs in both cases.
                if (TextUtils.equals(getString(R.string.online_claims02), claimsText))
                {
                    AnalyticsHelper.onEventWithParam(context, "UMENG_CLAIMS_PINGAN", "物损理赔", sb.toString());
                } else if (TextUtils.equals(getString(R.string.claims_progress), claimsText))
                {
                    AnalyticsHelper.onEventWithParam(context, "UMENG_CLAIMS_QUERY", "理赔查询", sb.toString());
                }
                presenter.checkClaimsStatus();
                morePopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when at least one tag toggle is checked. Otherwise it shows a toast, logs an
     * event, and blocks the submit.
     */
    private boolean validateLabelSelection()
    {
        if (countCheckedLabels() <= 0)
        {
            ToastUtils.showToast(getString(R.string.no_evaluate));
            AnalyticsHelper.onEvent(context, "UMENG_ORDER_COMPLETESTATE_ONETOTHREETAGS_TOAST_SHOW");
            return false;
        }
        return true;
    }

    /**
     * Joins the text of each checked toggle, each followed by a space, in layout order (row by
     * row, left to right). For example, "绕路" and "乱收费" checked gives "绕路 乱收费 ", and none checked
     * gives "".
     */
    private String getSelectedLabelsText()
    {
        StringBuffer sb = new StringBuffer();

        //根据标签布局 找到
        List<ToggleButton> selectedToggles = new ArrayList<ToggleButton>();
        collectCheckedToggles(labelLayout, selectedToggles); //一层两个  若选了0个返回的是 []

        for (int i = 0; i < selectedToggles.size(); i++)
        {
            ToggleButton t = selectedToggles.get(i);
            if (t.isChecked())
            {
                sb.append(t.getText()).append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Counts checked tags by collecting them from every row of labelLayout.
     */
    private int countCheckedLabels()
    {
        List<ToggleButton> selectedItems = new ArrayList<ToggleButton>(); //存着选中的view
        collectCheckedToggles(labelLayout, selectedItems);
        int checkedNum = 0;
        for (int i = 0; i < selectedItems.size(); i++)
        {
            ToggleButton t = selectedItems.get(i);
            if (t.isChecked())
            {
                checkedNum++;
            }
        }
        return checkedNum;
    }

    //collect 搜集
    private void collectCheckedToggles(ViewGroup layout, List<ToggleButton> list)
    {
        if (list == null)
        {
            list = new ArrayList<ToggleButton>();
        }

        if (!(layout instanceof ViewGroup) || layout == null || layout.getChildCount() == 0)
        {
            return;
        }

        for (int i = 0; i < layout.getChildCount(); i++)
        {
            View childView = layout.getChildAt(i);
            if (childView instanceof ToggleButton)
            {
                ToggleButton t = (ToggleButton) childView;
                if (t.isChecked())
                {
                    list.add(t);
                }
            } else if (childView instanceof ViewGroup)
            {
                collectCheckedToggles((ViewGroup) childView, list);
            }
        }
    }

    /**
     * Sets up the rateable panel: driver card filled, submit button shown, red-bag button hidden.
     * Labels and the note field stay hidden until onRatingChanged reveals them after a user
     * rating.
     */
    @Override
    public void showEvaluatedState(OrderDetailsBean orderDetailsBean)  //展示评价状态
    {
        showOrderDetails(orderDetailsBean);
        submitEvaluateButton.setVisibility(View.VISIBLE);
        grabRedbagButton.setVisibility(View.GONE);
        evaluateDriverLayout.setVisibility(View.VISIBLE);
        labelLayout.setVisibility(View.GONE);
        evaluateEditText.setVisibility(View.GONE);
        if (hidden)
        {
            // The true flag passed with 0 makes it a programmatic change, so onRatingChanged keeps
            // the labels hidden while it resets the text.
            evaluationRatingBar.setRating(0, true);
            setScrollPartHidden(true, false);
        }
    }

    @Override
    public void showCompletedState(OrderDetailsBean orderDetailsBean)  //展示完成状态
    {
        showOrderDetails(orderDetailsBean);
        submitEvaluateButton.setVisibility(View.GONE);
        grabRedbagButton.setVisibility(View.GONE);
        evaluationRatingBar.setIndicator(true);
        evaluateEditText.setVisibility(View.GONE);
        labelLayout.setVisibility(View.GONE);
        evaluateDriverLayout.setVisibility(View.GONE);
        evaluateLabelText.setVisibility(View.GONE);
    }

    @Override
    public void showRedbagState(OrderDetailsBean orderDetailsBean)  //展示红包状态
    {
        showOrderDetails(orderDetailsBean);
        submitEvaluateButton.setVisibility(View.GONE);
        grabRedbagButton.setVisibility(View.VISIBLE);
        evaluateDriverLayout.setVisibility(View.VISIBLE);
        evaluationRatingBar.setIndicator(true);
        evaluateEditText.setVisibility(View.GONE);
        labelLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEvaluationPreview(float rating, String evaluateText, int scoreCount)  //展示评价预览 评分预览,评价详情
    {
        if (context == null)
        {
            return;
        }
        selectedRating = rating;
        selectedLabels = evaluateText;
        if (!evaluationRatingBar.isIndicator() && !evaluationRatingBar.isRatingSet())
        {
            if (!evaluateText.isEmpty() && !"".equals(evaluateText))
            {
                evaluationRatingBar.setRating(selectedRating);
                evaluateLabelText.setText(evaluateText);
                evaluateLabelText.setVisibility(View.VISIBLE);
            } else
            {
                evaluationRatingBar.setRating(selectedRating);
                evaluateLabelText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests a share payload for the order, with the user's mobile, the order id and the user
     * id. The request runs on the io scheduler and results are handled on the main thread; on
     * success a SharePopupDialog shows the response.
     */
    @Override
    public void shareRedbag(final OrderDetailsBean orderDetailsBean)  //抢红包
    {
        ToastUtils.showLoading(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", UserHelper.newInstance().getMobile());
        params.put("order_id", orderDetailsBean.getOrderId());
        params.put("user_id", UserHelper.newInstance().getUid());

        ApiRetrofit.getInstance().create(OrderApi.class)
                .sendShareRedBag(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>()
                        {
                            @Override
                            public void accept(String result) throws Exception
                            {
                                // Loading is dismissed before the isAdded check, so the spinner
                                // closes even when the fragment has left its activity.
                                ToastUtils.dismissLoading();
                                if (!isAdded())
                                {
                                    return;
                                }
                                CommonBean commonBean = RequestHelper.parseResponse(result);
                                // An empty parse result shows the network-failure toast; a
                                // non-zero code shows the request-failure toast. Either way no
                                // dialog is opened.
                                if (commonBean.isNull() || (commonBean.getCode() != 0))
                                {
                                    ToastUtils.showToast(commonBean.isNull() ? getString(R.string.net_work_fail) : getString(R.string.requestloading_fail2));
                                    return;
                                }
                                SharePopupDialog.newInstance(commonBean.getsHttpResult()).show(getFragmentManager(), "orderadapter_grabRed");
                            }
                        },
                        new Consumer<Throwable>()
                        {
                            @Override
                            public void accept(Throwable e) throws Exception
                            {
                                // Errors only close the loading indicator and show no message.
                                ToastUtils.dismissLoading();
                            }
                        });
    }

    /**
     * Handles a finished comment submission. Comment state 3 switches to the red-bag panel with a
     * success toast, and also opens the red-bag dialog when a share URL came back. The current
     * stars and note are then passed to the preview, and the scroll part is shown again if the
     * rating flow had collapsed it.
     */
    @Override
    public void onCommentSubmitted(OrderDetailsBean orderDetailsBean, String shareUrl)  //提交评论
    {
        if (context == null)
        {
            return;
        }
        if (orderDetailsBean.getCommentstate() == 3)
        {
            showRedbagState(orderDetailsBean);
            if (!TextUtils.isEmpty(shareUrl))
            {
                ToastUtils.showIconToast(R.drawable.alert_image_evaluate_success, "评价成功！");
                showRedbagDialog(orderDetailsBean.getOrderId(), shareUrl);
            } else
            {
                ToastUtils.showIconToast(R.drawable.alert_image_evaluate_success, "评价成功！");
            }
        }
        showEvaluationPreview(evaluationRatingBar.getRating(), evaluateEditText.getText().toString(), 1);
        if (isScrollPartHidden())
        {
            setScrollPartHidden(false, true);
        }
    }

    @Override
    public void navigateToOrderInfo(OrderDetailsBean orderDetailsBean)
    {
        startActivity(OrderInfoActivity.createIntentByDetails(context, orderDetailsBean));
    }

    @Override
    public void navigateToPriceList(OrderDetailsBean orderDetailsBean)
    {
        Intent intent = new Intent(context, PriceListTableActivity.class);
        intent.putExtra("orderbeans", orderDetailsBean);
        // Request code 1 marks the result coming back from the price list screen (to the activity).
        getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public void navigateToElectronicTickets(OrderDetailsBean orderDetailsBean)
    {
        // Returns silently when the order or its order info is missing or blank, or when no ticket
        // URL is set.
        if (orderDetailsBean == null || StringUtils.isBlankOrNull(orderDetailsBean.getOrderInfo()))
        {
            return;
        }
        String url = orderDetailsBean.getElectronicTicketsUrl();
        if (StringUtils.isBlankOrNull(url))
        {
            return;
        }
        startActivity(WebActivity.createIntent(context, url));
    }

    @Override
    public void navigateToBannerPage(OrderDetailsBean orderDetailsBean)
    {
        BannerBean bannerBean = orderDetailsBean.getBanner();
        if (bannerBean != null)
        {
            StringBuilder sb = new StringBuilder("活动:");
            //活动名称:城市
            sb.append(bannerBean.getAdTitle());
            // Nothing separates the title from "城市：", so the payload reads as
            // "活动:<title>城市：<cityId>".
            sb.append("城市：").append(AppPrefs.getInstance().getCityId());
            AnalyticsHelper.onEventWithParam(context, "UMENG_ORDERDETAILADVCLICK", "点击运营位", sb.toString());
            AnalyticsHelper.sendActivityMobile(context, bannerBean.getActiveID(), UserHelper.newInstance().getMobile());
            if ((bannerBean.getNavigateType().needLogin || bannerBean.checkLogin()) && !UserHelper.newInstance().isLogin())
            {
                SYRouter.getInstance().autoLink(getActivity(), "/login/loginPage");
                return;
            }
            if (bannerBean.getUrlJump().startsWith("eldabex://"))
            {
                SYRouter.getInstance().autoLink(context, bannerBean.getUrlJump());
                return;
            }
            if (bannerBean.getNavigateType() != NavigateEnum.DEFAULT)
            {
                Intent intent = new Intent();
                intent.setClassName(context, bannerBean.getNavigateType().pageName);
                startActivity(intent);
                return;
            }
            if (TextUtils.isEmpty(bannerBean.getImgUrl())
                    || TextUtils.isEmpty(bannerBean.getAdContentUrl()))
            {
                return;
            }

            Bundle bundle = new Bundle();
            // The web page gets the title and content URL bundled under "webkey", and the activity
            // id under "activeID".
            bundle.putSerializable("webkey", new WebBundleBean(bannerBean.getAdTitle(), bannerBean.getAdContentUrl()));
            bundle.putString("activeID", bannerBean.getActiveID());
            Intent intent = new Intent(context, com.dortefen.huoyun.activity.WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void navigateToComplaint(OrderDetailsBean orderDetailsBean)
    {
        startActivity(ComplaintActivity.newIntent(context, orderDetailsBean.getOrderId()));
    }

    @Override
    public void navigateToWebPage(String url)
    {
        startActivity(WebActivity.createIntent(context, url));
    }

    @Override
    public void callPhone(String phoneNum)
    {
        StatusDialogHelper.showStatusDialog(context, phoneNum);
    }

    @Override
    public void showArriveClaimsTip()
    {
        ToastUtils.showToast(getResources().getString(R.string.arrive_claims_time_line));
    }

    @Override
    public void showElectronicTicketText()
    {
        electronicTicketText.setVisibility(View.VISIBLE);
    }

    //领取红包dialog
    private void showRedbagDialog(@NonNull String orderId, String shareUrl)
    {
        DialogManager.PositiveButtonListener listener = new DialogManager.PositiveButtonListener()
        {
            @Override
            public void onPositiveButtonClicked(String orderId)
            {
                presenter.showShareDialog();
            }
        };
        //领取红包
        DialogManager.getInstance().showCommonDialog(
                context, getString(R.string.qianghongbao_title),
                shareUrl, R.drawable.hongbao,
                getString(R.string.mashangfahongbao),
                listener, getString(R.string.shaohoufenxiang), null, Gravity.CENTER);
    }

    //设置电话按钮是否可见
    private void setCallButtonVisible(String mobile)
    {
        if (!"".equals(mobile))
        {
            callButton.setVisibility(View.VISIBLE);
            callButton.setEnabled(true);
        } else
        {
            callButton.setVisibility(View.GONE);
        }
    }

    //初始化布局转换
    private void initLayoutTransition()
    {
        layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(300);
        evaluateLayout.setLayoutTransition(layoutTransition);
    }

    private boolean isScrollPartHidden()
    {
        return scrollPartLayout.getVisibility() == View.GONE;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * Replaces text that TextFilter flags with its filtered form and moves the cursor to the end.
     * setText calls this watcher again, and the loop ends once needsFilter reports false for the
     * filtered text.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        if (s != null && TextFilter.needsFilter(s.toString()))
        {
            evaluateEditText.setText(TextFilter.filter(s.toString()));
            evaluateEditText.setSelection(evaluateEditText.getText().length());
        }
    }

    /**
     * Rebuilds the tag rows in layout, two toggles per row, all unchecked. scoreState picks the
     * row layout: 0 for the first layout, any other value for the second. A null or empty list
     * falls back to four built-in labels.
     */
    private void fillLabels(LinearLayout layout, List<String> labels, int scoreState)
    {

        if (layout == null)
        {
            return;
        }

        if (labels == null || labels.isEmpty())
        {
            labels = new ArrayList<String>();  //一层两个（默认 0个...)
            labels.add("不准时");
            labels.add("绕路");
            labels.add("乱收费");
            labels.add("态度不友好");
        }

        // Old rows are removed first, so tags checked under the previous rating are discarded on
        // every rating change.
        layout.removeAllViews();

        // Rows are rounded up. For example, 5 labels gives 5 / 2 = 2 with a remainder, so 3 rows;
        // the default 4 labels give 2 rows.
        int rowNum = labels.size() / 2;  //num行数 一层两个
        if (labels.size() % 2 != 0)
        {
            rowNum++;
        }

        for (int i = 0; i < rowNum; i++)//有多少层
        {
            LinearLayout innerLayout;
            if (scoreState == 0)
            {
                innerLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_evaluate_label, null);
            } else
            {
                innerLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_evaluate_label2, null);
            }
            // Each row is full width, 27 dp high, with a 10 dp top margin, all converted to pixels
            // for this screen.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ToastUtils.dp2px(context, 27f)); //宽高边距参数
            ll.topMargin = ToastUtils.dp2px(context, 10f);

            //标签一排两个
            ToggleButton toggleButton1 = (ToggleButton) innerLayout.findViewById(R.id.labelBtn1);
            ToggleButton toggleButton2 = (ToggleButton) innerLayout.findViewById(R.id.labelBtn2);

            String firstLabel = labels.get(i * 2);
            toggleButton1.setTextOn(firstLabel);
            toggleButton1.setTextOff(firstLabel);

            toggleButton1.setChecked(false);

            // For the last row of an odd-sized list, for example row 2 of 5 labels (index 5 is
            // past the end), the second toggle is made INVISIBLE rather than GONE. The first
            // toggle keeps its half-width slot.
            if (i * 2 + 1 <= labels.size() - 1)
            {
                String secondLabel = labels.get(i * 2 + 1);
                toggleButton2.setTextOn(secondLabel);
                toggleButton2.setTextOff(secondLabel);
                toggleButton2.setChecked(false);
                toggleButton2.setVisibility(View.VISIBLE);
            } else
            {
                toggleButton2.setVisibility(View.INVISIBLE);
            }
            layout.addView(innerLayout, ll);  //添加布局
        }
    }
}
