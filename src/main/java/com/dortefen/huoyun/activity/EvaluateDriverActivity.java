package com.dortefen.huoyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.helper.BaseHelper;
import com.dortefen.huoyun.helper.DriverHelper;
import com.dortefen.huoyun.helper.HelperFactory;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.helper.PreferenceHelper;
import com.dortefen.huoyun.toolbox.DialogHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.util.RatingUtils;
import com.dortefen.huoyun.views.XRatingBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Shows a driver's details and lets the user rate the driver and comment, or just view an existing
 * evaluation. commentState, from the intent and defaulting to 3, drives the flow. State 1 opens
 * the editable panel at once. Any other state fetches the stored evaluation through OrderHelper,
 * and onServiceDataReceived sends it to showEvaluation. State 3 shows it read-only; other states
 * prefill the editable form. Submitting calls evaluateDriver, and the reply comes back through
 * onServiceDataReceived to showSubmitResult. score and comment hold the current input, and
 * oldScore and oldComment hold the fetched values for the unsaved-change check on back.
 */
public class EvaluateDriverActivity extends BaseActivity implements BaseHelper.IServiceDataReceived, XRatingBar.OnRatingChangeListener {

    private int commentState = 1;

    private ImageView driverPhoto;
    private TextView nameText;
    private XRatingBar driverRatingBar, evaluateRatingBar, ratingBar;
    private TextView serviceTimeText, provinceText, plateText, evaluateTimeText, evaluateContentText, scoreText, levelText;
    private EditText commentEdit;
    private Button submitButton;
    private RelativeLayout addDriverLayout;
    private LinearLayout detailLayout;
    private RelativeLayout unevaluatedLayout;
    private LinearLayout evaluatedLayout;

    private DriverBean driver;
    private String userPhone;
    private Long orderId;
    private OrderHelper orderHelper;    
    private int score = 0;
    private String comment = "";
    private int oldScore = 0;
    private String oldComment = "";
    private String evaluateTime;

    /**
     * On failure the screen stays open so the user can submit again; on success it closes.
     */
    private void showSubmitResult(CommonBean response) {
        if (response.isNull() || response.getCode() != 0) {
            ToastUtils.showImageToast(this, R.drawable.alert_image_evaluate_failed, "提交评价失败\n请检查网络状态");
        } else {
            ToastUtils.showImageToast(this, R.drawable.alert_image_evaluate_success, "评价成功！");
            finish();
        }
    }

    /**
     * true hides unevaluatedLayout and shows evaluatedLayout, which holds the rating bar, comment
     * box and submit button; false shows the read-only widgets.
     */
    private void toggleEvaluatePanel(boolean i) {
        this.unevaluatedLayout.setVisibility(i ? View.GONE : View.VISIBLE);
        this.evaluatedLayout.setVisibility(i ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Ignores a null reply, a non-zero code or missing data. Otherwise the fetched values become
     * the current ones, so an unchanged form does not count as edited on back.
     */
    private void showEvaluation(CommonBean response) {
        if (response.isNull() || response.getCode() != 0 || response.getData() == null) {
            return;
        }
        
        parseEvaluation(response);
        score = oldScore;
        comment = oldComment;
        if (commentState == 3) {
            toggleEvaluatePanel(false);
            evaluateRatingBar.setRating(score);
            evaluateContentText.setText(comment);
            evaluateTimeText.setText(evaluateTime);
        } else {
            toggleEvaluatePanel(true);
            toggleScoreVisibility(true);

            ratingBar.setRating(score);
            commentEdit.setText(comment);
            levelText.setText(this.getLevelText());
            scoreText.setText(score + "分");
        }
    }
    
	private void toggleScoreVisibility(boolean i) {
        scoreText.setVisibility(i ? View.VISIBLE : View.INVISIBLE);
        levelText.setVisibility(i ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Only the "score" string, "desc" and "createTime" are read. The score is parsed as an int,
     * and each "-" in the time becomes "- ", so "a-b" shows as "a- b". On JSONException the
     * previous values stay.
     */
    private void parseEvaluation(CommonBean response) {
        JSONTokener jt = response.getData();        
        try {
            JSONObject jo = (JSONObject)jt.nextValue();
            oldScore = Integer.parseInt(jo.getString("score"));
            oldComment = jo.getString("desc");
            evaluateTime = jo.getString("createTime");
            evaluateTime = evaluateTime.replace("-", "- ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private void bindDriverViews() {
        driverPhoto = (ImageView) findViewById(R.id.imgphoto);
        nameText = (TextView) findViewById(R.id.txt_name);
        driverRatingBar = (XRatingBar) findViewById(R.id.rating_driver);
        serviceTimeText = (TextView) findViewById(R.id.txt_formatedservicetime);
        provinceText = (TextView) findViewById(R.id.txt_province);
        plateText = (TextView) findViewById(R.id.txt_cpnum);
        
        addDriverLayout = (RelativeLayout) findViewById(R.id.add_driver);
        detailLayout = (LinearLayout) findViewById(R.id.layout_detail_dirverbtn);

        // The add-driver and detail-button areas are hidden on this screen.
        addDriverLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        DriverHelper.getImage(driver.getPhotoUrl(), driverPhoto);
        nameText.setText(ToastUtils.safeText(driver.getName()));
        float score = driver.getScore();
        // The driver's score is applied only when RatingUtils accepts it for this bar; otherwise
        // the bar keeps its default.
        if (RatingUtils.isValidRating(driverRatingBar, score)) {
            driverRatingBar.setRating(score);
        }
        serviceTimeText.setText(driver.getServiceTime());
        provinceText.setText(ToastUtils.safeText(driver.getProvince()));
        plateText.setText(ToastUtils.safeText(driver.getPlateNumber()));      
    }
    
    private void bindEvaluateViews() {
        unevaluatedLayout = (RelativeLayout) findViewById(R.id.layout_unevaluate);
        evaluateRatingBar = (XRatingBar) findViewById(R.id.show_ratingbar_evaluation);
        evaluateTimeText = (TextView) findViewById(R.id.show_evaluatrtime);
        evaluateContentText = (TextView) findViewById(R.id.show_text_evaluateDriver);
        
        evaluatedLayout = (LinearLayout) findViewById(R.id.layout_evaluate);
        ratingBar = (XRatingBar) findViewById(R.id.ratingbar_evaluation);
        scoreText = (TextView) findViewById(R.id.txtevaluateScore);
        levelText = (TextView) findViewById(R.id.text_evaluateDriver);
        commentEdit = (EditText) findViewById(R.id.edit_evaluateDriver);
        submitButton = (Button) findViewById(R.id.btn_evaluateDriver);
    }
    
    /**
     * The submit button is enabled whenever an existing evaluation is fetched.
     */
    private void loadEvaluation() {
        if (commentState != 1) {
            orderHelper.getEvaluateScore(this, String.valueOf(orderId), userPhone);
            submitButton.setEnabled(true);
        } else {
            toggleEvaluatePanel(true);
        }
    }
    
    /**
     * Maps scores 1 to 5 to level strings; any other score, including 0, gives an empty string.
     */
    private String getLevelText() {
    	String levelText = "";
        switch (score) {
            case 1:
            	levelText = resources.getString(R.string.str_evaluate_level_one);
                break;
            case 2:
            	levelText = resources.getString(R.string.str_evaluate_level_two);
                break;
            case 3:
            	levelText = resources.getString(R.string.str_evaluate_level_three);
                break;
            case 4:
            	levelText = resources.getString(R.string.str_evaluate_level_four);
                break;
            case 5:
            	levelText = resources.getString(R.string.str_evaluate_level_five);
                break;
        }
        return levelText;
    }

    private void confirmCancelEvaluate() {
        DialogHelper.getInstance().init(this);
        DialogHelper.getInstance().showDialog("", resources.getString(R.string.iscancel_user_evaluate), 0, "确定", new CancelEvaluateListener(this), "取消", null);
    }
    

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_driver_evaluation);
        // These fields are read before the views are bound. Views and orderHelper are set up only
        // when a driver was passed and commentState is not 0.
        orderId = getIntent().getLongExtra("order_id", 0L);
        userPhone = PreferenceHelper.getInstance().getUserPhone();
        driver = (DriverBean) getIntent().getSerializableExtra("driver");
        commentState = getIntent().getIntExtra("commentstate", 3);
        if (driver != null && commentState != 0) {
            orderHelper = (OrderHelper) HelperFactory.createHelper("OrderHelper");
            orderHelper.setServiceDataListener(this);
            bindDriverViews();
            bindEvaluateViews();
        }
    }
    
    @Override
    public void onRatingChanged(XRatingBar ratingBar, float rating,
			boolean fromUser) {
    	try{
    		toggleScoreVisibility(true);
        	// The float rating is truncated, so 3.5 becomes score 3 and "3分".
        	this.score = (int) rating;
            levelText.setText(this.getLevelText());
            scoreText.setText((int)rating+"分");
            submitButton.setEnabled(true);
    	}catch(Exception e){
    		
    	}
	}

	@Override
    protected void initData() {
        this.titleText.setText(R.string.evaluatedriver_tittle);
    }

    @Override
    protected void loadData() {
        loadEvaluation();
    }

    @Override
    protected void bindListeners() {
        ratingBar.setOnRatingChangeListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        comment = commentEdit.getText().toString();
        // && binds before ||, so this reads (score set and changed) or (comment non-empty and
        // changed). For example, oldScore 4 and score 5 opens the dialog, while score 4 with an
        // unchanged comment finishes.
        if (score != 0 && oldScore != score || !"".equals(comment) && !oldComment.equals(comment)) {
            confirmCancelEvaluate();
        } else {
            finish();
        }
    }

    @Override
    protected void onClickListener(View v) {
    	if(v.getId() == R.id.btn_evaluateDriver){
            // Score 0 means no star was chosen yet, so nothing is sent.
            if (score == 0) {
                ToastUtils.showToast(this, resources.getString(R.string.choose_evaluate_level));
            } else {            	
                comment = commentEdit.getText().toString();                
                ToastUtils.showProgress(this);
                // commentState goes with the request; the reply URL decides whether it was a
                // create or an update.
                orderHelper.evaluateDriver(this, commentState, String.valueOf(orderId), userPhone, score, comment);
            }
    	}
    	if(v.getId() == R.id.left_btn){
    		this.onBackPressed();
    	}
    }

    @Override
    public void onServiceDataReceived(CommonBean aResp) {
        // The progress indicator is dismissed first, for every reply.
        ToastUtils.dismissProgress();

        if (aResp.isNull()) {
            ToastUtils.showToast(this, getResources().getString(R.string.net_work_fail));
        } else if (aResp.urlEquals("api/guest/comment/get")) {
            showEvaluation(aResp);
        } else if (aResp.urlEquals("api/guest/comment/update") || aResp.urlEquals("api/guest/comment/create")) {
            showSubmitResult(aResp);
        }
    }

}
