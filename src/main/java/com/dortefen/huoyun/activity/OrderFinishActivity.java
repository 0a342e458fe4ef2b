/*
 * Shows a finished order's driver and lets the user rate the driver with stars, a comment and, at
 * five stars, optional tag buttons, then returns the outcome to the caller. The "commentstate"
 * extra drives the screen: 0 hides the rating form and submit button, 2 and 3 first load the
 * existing review, and 3 puts the rating bar in indicator mode. Requests go through OrderHelper,
 * and their responses come back to onServiceDataReceived, which routes them by URL. A successful
 * submit or a back press finishes with commentstate, position and shareRedbagText extras.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.Driver;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.BaseHelper;
import com.dortefen.huoyun.helper.HelperFactory;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.XRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class OrderFinishActivity extends BaseActivity implements BaseHelper.IServiceDataReceived, XRatingBar.OnRatingChangeListener {

    private ImageView photo;
    private TextView nameText;
    private XRatingBar driverRatingBar;
    private TextView provinceText;
    private TextView cpNumText;
    private LinearLayout detailLayout;
    private LinearLayout evaluateLayout;
    private XRatingBar evaluationRatingBar;
    private TextView scoreText;
    private TextView evaluateDriverText;
    private EditText evaluateEdit;
    private Button submitButton;

    private ToggleButton toggleBzs;
    private ToggleButton toggleLsf;
    private ToggleButton toggleRl;
    private ToggleButton toggleTdbyh;
    private LinearLayout labelLayout;

    /**
     * Order id from the "order_id" extra (0 if absent), sent to the server as its decimal string.
     */
    private long orderId;
    private Driver driver;
    private OrderHelper orderHelper;
    /**
     * Review stage from the extras (3 if absent). A successful submit moves 1 to 2 and 2 to 3, and
     * the final value is returned to the caller.
     */
    private int commentState = 1;
    /**
     * Filled from a loaded review; only handleCommentLoaded writes score and desc.
     */
    private int score = 0;
    private String desc = "";
    /**
     * The caller's list position, passed back unchanged so the caller can find the reviewed item.
     */
    private int position = -1;

    @Override
    protected void initViews() {
        // fillDriverInfo and the two visibility updates below read driver and commentState, so
        // initExtras must already have run.
        setContentView(R.layout.activity_driver_evaluation);
        photo = (ImageView) findViewById(R.id.imgphoto);
        nameText = (TextView) findViewById(R.id.txt_name);
        driverRatingBar = (XRatingBar) findViewById(R.id.rating_driver);
        provinceText = (TextView) findViewById(R.id.txt_province);
        cpNumText = (TextView) findViewById(R.id.txt_cpnum);
        detailLayout = (LinearLayout) findViewById(R.id.layout_detail_dirverbtn);
        evaluateLayout = (LinearLayout) findViewById(R.id.layout_evaluate);
        evaluationRatingBar = (XRatingBar) findViewById(R.id.ratingbar_evaluation);
        evaluateDriverText = (TextView) findViewById(R.id.text_evaluateDriver);
        evaluateEdit = (EditText) findViewById(R.id.edit_evaluateDriver);
        submitButton = (Button) findViewById(R.id.btn_evaluateDriver);
        labelLayout = (LinearLayout) findViewById(R.id.ll_label);
        toggleBzs = (ToggleButton) findViewById(R.id.btn_extreq_bzs);
        toggleLsf = (ToggleButton) findViewById(R.id.btn_extreq_lsf);
        toggleRl = (ToggleButton) findViewById(R.id.btn_extreq_rl);
        toggleTdbyh = (ToggleButton) findViewById(R.id.btn_extreq_tdbyh);
        scoreText = (TextView) findViewById(R.id.txtevaluateScore);

        fillDriverInfo();
        updateEvaluateVisibility();
        updateSubmitButton();
    }

    @Override
    protected void initExtras() {
        position = getIntent().getIntExtra("position", -1);
        orderId = getIntent().getLongExtra("order_id", 0);
        driver = (Driver) getIntent().getSerializableExtra("driver");
        orderHelper = (OrderHelper) HelperFactory.createHelper("OrderHelper");
        commentState = getIntent().getIntExtra("commentstate", 3);
        // Only stages 2 and 3 fetch an existing review; the answer arrives through
        // onServiceDataReceived.
        if (commentState == 2 || commentState == 3) {
            orderHelper.getEvaluateScore(OrderFinishActivity.this, orderId + "");
        }
    }

    @Override
    protected void initListeners() {
        evaluationRatingBar.setOnRatingBarChangeListener(this);
        submitButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        // OrderHelper responses, from both the fetch and the submit, come back through
        // onServiceDataReceived.
        orderHelper.setServiceDataListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_evaluateDriver:
                // An unrated bar blocks submission with a hint. Otherwise the rating is truncated
                // to int, so 4.5 stars would be sent as 4. The loading indicator shown here is
                // dismissed when the response arrives.
                if (evaluationRatingBar.isUnrated()) {
                    ToastUtils.showToast(this, getString(R.string.choose_evaluate_level));
                } else {
                    ToastUtils.showLoading(this);
                    orderHelper.evaluateDriver(OrderFinishActivity.this, commentState, orderId + "",
                            (int) evaluationRatingBar.getRating(), evaluateEdit.getText().toString(), buildEvaluateTags());
                }
                break;
            case R.id.left_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Joins the text of each checked tag button, each followed by a space: two checked tags A and
     * B give "A B ". With none checked, the result is empty.
     */
    private String buildEvaluateTags() {
        StringBuffer sb = new StringBuffer();
        if (toggleBzs.isChecked()) {
            sb.append(toggleBzs.getText()).append(" ");
        }
        if (toggleLsf.isChecked()) {
            sb.append(toggleLsf.getText()).append(" ");
        }
        if (toggleRl.isChecked()) {
            sb.append(toggleRl.getText()).append(" ");
        }
        if (toggleTdbyh.isChecked()) {
            sb.append(toggleTdbyh.getText()).append(" ");
        }
        return sb.toString();
    }

    /**********************************
     * 填充司机信息
     **********************************/
    private void fillDriverInfo() {
        // The call button and detail layout are hidden on this screen. The photo is loaded only
        // for a non-empty URL, with bjtx as placeholder and error image; otherwise the layout's
        // image stays.
        findViewById(R.id.callbtn).setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(driver.getPhotoUrl())) {
            GlideImageLoader.with(this).load(driver.getPhotoUrl()).placeholder(R.drawable.bjtx).error(R.drawable.bjtx).into(photo);
        }
        nameText.setText(driver.getName());
        driverRatingBar.setRating(driver.getRating());
        provinceText.setText(driver.getProvince());
        cpNumText.setText(driver.getPlateNumber());
    }

    /**********************************
     * 设置点评Layout可见性
     **********************************/
    private void updateEvaluateVisibility() {
        if (commentState == 0) {
            evaluateLayout.setVisibility(View.GONE);
        } else if (commentState == 3) {
            evaluationRatingBar.setIndicator(true);
        }
    }

    /**********************************
     * 设置提交按钮可见性
     **********************************/
    private void updateSubmitButton() {
        switch (commentState) {
            case 0:
                submitButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**********************************
     * 设置顶部导航栏
     **********************************/
    @Override
    protected void initTitle() {
        titleText.setText(R.string.evaluatedriver_tittle);
    }

    /**********************************
     * 创建评论完成响应
     **********************************/
    private void handleCommentCreated(CommonBean response) {
        // Success needs a response with code 0. If the data lacks the field, the JSONException is
        // caught and shareRedbagText stays empty. The stage is advanced before finishWithResult,
        // so the caller receives the new value. On failure the screen stays open, so the user can
        // submit again.
        if (!response.isNull()
                && response.getCode() == 0) {
            String shareRedbagText = "";
            if (response.urlEquals("api/guest/comment/create")) {
                try {
                    JSONObject jsonObject = (JSONObject) response.getData()
                            .nextValue();
                    shareRedbagText = jsonObject
                            .getString("shareRedbagText");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ToastUtils.showImageToast(this, R.drawable.alert_image_evaluate_success,
                    "评价成功！");
            if (commentState == 1
                    || commentState == 2) {
                commentState++;
            }
            finishWithResult(RESULT_OK, shareRedbagText);
        } else {
            ToastUtils.showImageToast(this, R.drawable.alert_image_evaluate_failed,
                    "提交评价失败\n请检查网络状态");
        }
    }

    /**********************************
     * 获取评论详情完成响应
     **********************************/
    private void handleCommentLoaded(CommonBean response) {
        if (!response.isNull()
                && response.getCode() == 0) {
            // On success the score and level views are made visible and filled. A score of 4 sets
            // the bar to 4 stars, shows the level-four text and "4分", and puts the saved comment
            // in the edit box. A non-zero code or missing data leaves the form untouched.
            if (response.getData() != null) {
                setScoreVisible(true);
                try {
                    JSONObject jsonObject = (JSONObject) response.getData()
                            .nextValue();
                    score = jsonObject.getInt("score");
                    desc = jsonObject.getString("desc");
                    evaluationRatingBar.setRating(jsonObject
                            .getInt("score"));
                    evaluateEdit.setText(jsonObject.getString("desc"));
                    evaluateDriverText.setText(scoreToText(jsonObject
                            .getInt("score")));
                    scoreText.setText(jsonObject.getInt("score") + "分");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**********************************
     * 根据分数(1-5)返回点评级别文字，其他分数返回空串
     **********************************/
    private String scoreToText(int score) {
        String levelText = "";
        switch (score) {
            case 1:
                levelText = getString(R.string.str_evaluate_level_one);
                break;
            case 2:
                levelText = getString(R.string.str_evaluate_level_two);
                break;
            case 3:
                levelText = getString(R.string.str_evaluate_level_three);
                break;
            case 4:
                levelText = getString(R.string.str_evaluate_level_four);
                break;
            case 5:
                levelText = getString(R.string.str_evaluate_level_five);
                break;
            default:
                break;

        }
        return levelText;
    }

    private void setScoreVisible(boolean visible) {
        // INVISIBLE keeps the score label's space in the layout, while GONE removes the level
        // text's space.
        scoreText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        evaluateDriverText.setVisibility(visible ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED but still passes the current stage and position, with an
        // empty shareRedbagText.
        finishWithResult(RESULT_CANCELED, "");
    }

    private void finishWithResult(int resultCode, String shareRedbagText) {
        Intent intent = new Intent();
        intent.putExtra("commentstate", commentState);
        intent.putExtra("position", position);
        intent.putExtra("shareRedbagText", shareRedbagText);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onRatingChanged(XRatingBar ratingBar, float rating,
                                boolean fromUser) {
        // The float rating is truncated for the labels, so 3.0 shows "3分". The tag buttons appear
        // only at exactly 5 stars.
        evaluateDriverText.setText(scoreToText((int) rating));
        scoreText.setText((int) rating + "分");
        submitButton.setEnabled(true); // 提交按钮可用
        labelLayout.setVisibility(rating == 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRatingReleased(XRatingBar ratingBar, float rating) {

    }

    @Override
    public void onServiceDataReceived(CommonBean response) {
        // The loading indicator is dismissed for every response. A null response shows the
        // network-failure toast, and responses for other URLs are ignored.
        ToastUtils.dismissLoading();
        if (response.isNull()) {

            ToastUtils.showToast(this, getResources().getString(R.string.net_work_fail));
        } else if (response.urlEquals("api/guest/comment/get")) {
            handleCommentLoaded(response);
        } else if (response.urlEquals("api/guest/comment/create")) {
            handleCommentCreated(response);
        }
    }
}
