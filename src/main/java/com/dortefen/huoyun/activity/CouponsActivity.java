/*
 * Shows the user's coupons in two fragments declared in the layout, one for usable coupons and one
 * for used or expired ones, and switches between them when the highlighted tip text is tapped. The
 * right_btn view opens a QR scanner with request code 100. A scan result that contains a fixed
 * marker has the part after its last "inviteCode=" sent to the bind-coupon API. The reply then
 * opens a dialog that describes the new coupon or explains why binding failed.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dtr.zxing.activity.CaptureActivity;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CouponStateAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ActivityStack;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.HighlightBuilder;
import com.dortefen.huoyun.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

@Route(path = "/main/coupons")
public class CouponsActivity extends BaseActivity {
    /**
     * Handled by the right_btn click case and hidden while the used/expired list is showing.
     */
    private  TextView rightButton2;
    /**
     * Receives a newly bound coupon at position 0 when the success dialog is closed with its
     * negative button.
     */
    private CouponStateAdapter couponAdapter;
    private Fragment usableFragment;
    private Fragment unusableFragment;
    private TextView searchText;//正在使用/已使用，可使用优惠卷
    private CharSequence tipText;
    /**
     * True while the usable fragment is visible; each tap on searchText flips it and decides which
     * fragment and tip text come next.
     */
    private Boolean showUsable = true;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_coupon);
        rightButton2 = (TextView) findViewById(R.id.right_btn);
        couponAdapter = new CouponStateAdapter(this);
        searchText = (TextView) findViewById(R.id.txt_search);
        usableFragment = getSupportFragmentManager().findFragmentById(R.id.coupons_usable);
        unusableFragment = getSupportFragmentManager().findFragmentById(R.id.coupons_unusable);
        // The starting state matches showUsable being true: usable list shown, tip offering the
        // used/expired list.
        getSupportFragmentManager().beginTransaction().hide(unusableFragment).show(usableFragment).commitAllowingStateLoss();
        tipText = HighlightBuilder.create((CharSequence) "查看{已使用/过期优惠券>>}")
                .keyword("{}")
                .highlightColor(0xFFE6454A)
                .textColor(0xFF666666)
                .build();
        searchText.setText(tipText);
    }

    @Override
    protected void registerHandlers() {
        searchText.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {

            case R.id.right_btn:
                openOrderList();
                break;
            case R.id.txt_search:
                if (showUsable) {
                    showUsable = false;
                    tipText = HighlightBuilder.create((CharSequence) "查看{可使用优惠券>>}")
                            .keyword("{}")
                            .highlightColor(0xFFE6454A)
                            .textColor(0xFF666666)
                            .build();
                    searchText.setText(tipText);
                    // Both fragments are hidden before the target is shown, so the end state does
                    // not depend on which one was visible before the tap.
                    getSupportFragmentManager().beginTransaction().hide(unusableFragment).hide(usableFragment).show(unusableFragment).commitAllowingStateLoss();
                    // INVISIBLE rather than GONE keeps the button's space in the title bar while
                    // it is hidden.
                    rightButton2.setVisibility(View.INVISIBLE);
                } else {
                    showUsable = true;
                    tipText = HighlightBuilder.create((CharSequence) "查看{已使用/过期优惠券>>}")
                            .keyword("{}")
                            .highlightColor(0xFFE6454A)
                            .textColor(0xFF666666)
                            .build();
                    searchText.setText(tipText);
                    getSupportFragmentManager().beginTransaction().hide(unusableFragment).hide(usableFragment).show(usableFragment).commitAllowingStateLoss();
                    rightButton2.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100, the code openOrderList uses to start the
        // scanner, is handled; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String orderId = data.getStringExtra("result");
                    openOrderDetail(orderId);
                    break;
            }
        }
    }

    private void openOrderDetail(String orderId) {
        // Empty text, or text without the fixed marker, gets the scan-failed dialog and no
        // request.
        if(TextUtils.isEmpty(orderId) || !orderId.contains("DWb6bF6YX5g1SgEII6cLgQ"))
        {
            DialogManager.getInstance().showCommonDialog(this, getString(R.string.erweimashibai), "", getString(R.string.sure), null);
        }else
        {
            // Takes everything after the last "inviteCode=". Example: for
            // "...marker...inviteCode=AB12", startIndex points at the "i" and adding the
            // 11-character key length leaves "AB12".
            int startIndex = orderId.lastIndexOf("inviteCode=");
            // If the key is absent, lastIndexOf returns -1, so no dialog and no request follow;
            // text ending in the key passes an empty code.
            if(startIndex >= 0 && startIndex + "inviteCode=".length() <= orderId.length())
            {
                exchangeCoupon(orderId.substring(startIndex + "inviteCode=".length()));
            }
        }
    }

    /**
     * Starts the scanner with request code 100, which onActivityResult matches to read the
     * "result" extra.
     */
    private void openOrderList() {
        Intent intent = new Intent(CouponsActivity.this, CaptureActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.user_coupons));
        rightButton.setText(getString(R.string.shaoyishao));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(R.color.c666666));
    }


    /**
     * Binds the scanned code to the current user. On success, a dialog offers to go to the main
     * page or to stay and insert the coupon into the adapter.
     */
    private void exchangeCoupon(String couponid) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("uid", UserHelper.newInstance().getUid());
        maps.put("couponid", couponid);
        maps.put("mobile", UserHelper.newInstance().getMobile());

        ToastUtils.showLoading(this);

        ApiRetrofit.getInstance().create(OrderApi.class).bindCoupon(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        handleCouponResponse(s);
                    }

                    public void handleCouponResponse(String response) throws Exception {
                        CommonBean commonBean = RequestHelper.parseResponse(response);
                        ToastUtils.hideLoading();
                        try {
                            ToastUtils.hideLoading();
                            // Success needs a parsed reply with code 0; the data is cast to a
                            // JSONObject and wrapped in CouponsBean for the dialog text.
                            if (!commonBean.isNull() && commonBean.getCode() == 0) {
                                JSONObject obj = (JSONObject) commonBean.getData().nextValue();
                                final CouponsBean coupons = new CouponsBean(obj);
                                String title = "";
                                // The dialog title names a discount coupon by its discount string
                                // and any other coupon by its amount string.
                                if (coupons.isDiscount()) {
                                    title = "恭喜你获得1张" + coupons.getDiscountString() + "折的折扣券!";
                                } else {
                                    title = "恭喜你获得1张" + coupons.getAmountString() + "元的代金券!";
                                }
                                DialogManager.getInstance().showCommonDialog2(CouponsActivity.this, title,
                                        "类别:" + coupons.getName() + "\n有效期至:" + coupons.getEndtime(),
                                        CouponsActivity.this.getString(R.string.choosecoupons_user_now), new DialogManager.PositiveButtonListener() {
                                            @Override
                                            public void onPositiveButtonClicked(String text) {
                                                SYRouter.getInstance().autoLink(CouponsActivity.this, "/main/mainPage");
                                            }
                                        }, CouponsActivity.this.getString(R.string.choosecoupons_unuse_now), new DialogManager.NegativeButtonListener() {
                                            @Override
                                            public void onNegativeButtonClicked(String text) {
                                                if (couponAdapter != null) {
                                                    // The coupon goes to position 0 and the adapter is
                                                    // refreshed so the new entry is drawn.
                                                    couponAdapter.addCoupon(coupons, 0);
                                                    couponAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });

                            } else {
                                DialogManager dialogManager = DialogManager.getInstance();
                                // The body shows the server's message for a parsed failure and the
                                // generic network text for an unparseable reply.
                                String tipText = commonBean.isNull() ? getResources().getString(R.string.fial_network) : commonBean.getCodeMsg();
                                // Code 60 gets its own title; every other failure, including an
                                // unparseable reply, uses the generic exchange-failed title.
                                String title = (!commonBean.isNull() && commonBean.getCode() == 60) ? "优惠券稍后发放^_^" : "优惠券兑换失败>_<";
                                dialogManager.showCommonDialog(CouponsActivity.this, title, tipText,
                                        CouponsActivity.this.getString(R.string.choosecoupons_known), null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleCouponError(throwable);
                    }

                    // Transport errors only hide the loader and show a network toast, with no
                    // dialog.
                    public void handleCouponError(Throwable throwable) throws Exception {
                        ToastUtils.hideLoading();
                        ToastUtils.showToast(R.string.fial_network);
                    }
                });
    }

    /**
     * A null context gives a null intent, so callers must check the result before starting it.
     */
    public static Intent newIntent(Context context) {
        if (context == null) {
            return null;
        }

        return new Intent(context, CouponsActivity.class);
    }

    @Override
    public void onBackPressed() {
        // When the stack reports a single activity, the main page is opened before this one
        // finishes, so going back does not leave the task empty.
        if(ActivityStack.getInstance().size() == 1)
        {
            SYRouter.getInstance().autoLink(CouponsActivity.this, "/main/mainPage");
        }
        super.onBackPressed();
    }
}
