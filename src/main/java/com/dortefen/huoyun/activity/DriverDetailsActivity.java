/*
 * Shows the profile of a driver passed in the intent as a serialized DriverBean, with a paged list
 * of that driver's evaluations and, when an order id is given, a button to choose the driver for
 * that order. initContentView inflates the header views and creates the helpers, and onViewReady
 * relies on those fields when it reads the intent, fills the headers and requests the first
 * evaluation page. loadEvaluations runs each page request on the io scheduler and applies the
 * result on the main thread; pull-to-refresh and load-more call it again with page 1 or the next
 * page. Every request subscription is kept in one CompositeDisposable that onDestroy disposes. The
 * choose button goes through ChooseDriverHelper, whose answer arrives in
 * onServiceChooseDriverReceived.
 */
package com.dortefen.huoyun.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.DriverImageAdapter;
import com.dortefen.huoyun.adapter.EvaluateAdapter;
import com.dortefen.huoyun.adapter.SkillFlowAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.EvaluateBean;
import com.dortefen.huoyun.bean.ProfessionSkillBean;
import com.dortefen.huoyun.event.CloseDriverDetailEvent;
import com.dortefen.huoyun.helper.BaseChooseDriverHelper;
import com.dortefen.huoyun.helper.BaseHelper;
import com.dortefen.huoyun.helper.ChooseDriverHelper;
import com.dortefen.huoyun.helper.DriverHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.views.CircleImageView;
import com.dortefen.huoyun.views.XListView;
import com.dortefen.huoyun.views.XRatingBar;
import com.zl.flowlayoutlib.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.dortefen.photolib.Control.PhotoLogicManager;

@SuppressWarnings("deprecation")
public class DriverDetailsActivity extends BaseActivity implements BaseChooseDriverHelper.IServiceChooseDriverReceived,
        BaseHelper.IServiceDataReceived, XListView.OnXListViewListener {
    /**
     * Evaluations asked for per request; onLoadMore divides by the literal 10 instead of this
     * field, so the two must stay equal for page numbers to match the rows loaded.
     */
    private final int pageSize = 10;
    private XListView listView;
    private EvaluateAdapter evaluateAdapter;
    private CircleImageView driverPhoto;
    private ImageView levelImage;
    private TextView nameText;
    private TextView scoreText;
    private XRatingBar ratingBar;
    private TextView serviceTimeText;
    public FlowLayout skillTagLayout;
    private DriverBean driver;
    private LinearLayout chooseLayout;
    private DriverHelper driverHelper;
    private ChooseDriverHelper chooseDriverHelper;
    /**
     * Intent extra "from"; the value "order" hides the whole choose bar whatever the order id is.
     */
    private String from;
    private Button chooseButton;
    private String orderId;
    /**
     * Taken from the intent with default 0 and passed unchanged to ChooseDriverHelper, which hands
     * them back in the choose callback.
     */
    private int groupPosition, childPosition;
    private View marginView, carImgMarginView;
    private View infoView, carImgView;
    /**
     * noEvaluationView is the placeholder header made visible only when the first page comes back
     * empty.
     */
    private View noEvaluationView, evaluationsView;
    private TextView bigCarHintText;
    private TextView carImgHintText, evaluationHintText;
    private DriverImageAdapter carImgAdapter;
    private RecyclerView carImgList;
    private TextView noEvaluateText;
    /**
     * Holds every evaluation request, so that onDestroy can cancel them before their callbacks
     * reach destroyed views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_driver_details);
        bigCarHintText = (TextView)findViewById(R.id.tv_big_car_hint);
        chooseButton = (Button)findViewById(R.id.btn_choosehim);
        listView = (XListView)findViewById(R.id.evaluate_list);
        driverHelper = DriverHelper.newInstance();
        chooseDriverHelper = new ChooseDriverHelper();
        evaluateAdapter = new EvaluateAdapter(this);
        // Headers are inflated with listView as parent but not attached, so they get list layout
        // params and are attached later by addHeaderView; the margin layout is inflated twice
        // because one View can sit in only one parent.
        marginView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_driver_details_margin, listView, false);
        carImgMarginView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_driver_details_margin, listView, false);
        infoView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_driver_details_info, listView, false);
        carImgView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_driver_details_carimg, listView, false);
        evaluationsView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_driver_details_evaluations, listView, false);
        noEvaluationView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_driver_details_no_evaluation, listView, false);
        noEvaluateText = (TextView) noEvaluationView.findViewById(R.id.txt_no_evaluate);
        chooseLayout = (LinearLayout)findViewById(R.id.l_choosehim);
        // Only the info block and its margin are attached here; the car-image and evaluation
        // headers follow in onViewReady once the driver is known, giving the order info, margin,
        // car images, car margin, evaluation title, empty placeholder.
        listView.addHeaderView(infoView);
        listView.addHeaderView(marginView);
        // initCarImgViews also looks inside evaluationsView, so it must run after that view is
        // inflated above.
        initCarImgViews();
        initDriverInfoViews();
    }
    
    /**
     * Widgets are looked up inside the infoView header, not the activity layout, so this needs
     * infoView inflated first.
     */
    private void initDriverInfoViews() {
        driverPhoto = (CircleImageView)infoView.findViewById(R.id.img_photo_driver);
        levelImage = (ImageView)infoView.findViewById(R.id.img_level);
        nameText = (TextView)infoView.findViewById(R.id.txt_name);
        scoreText = (TextView)infoView.findViewById(R.id.txt_score);
        ratingBar = (XRatingBar)infoView.findViewById(R.id.driver_score);
        serviceTimeText = (TextView)infoView.findViewById(R.id.txt_service_time);
        skillTagLayout = (FlowLayout)infoView.findViewById(R.id.skillTagFl);
    }
    
    /**
     * Car images scroll horizontally in their own RecyclerView; both section titles are bolded
     * through the paint's fake-bold flag.
     */
    private void initCarImgViews() {
        carImgList = (RecyclerView)carImgView.findViewById(R.id.rv_car_img);
        carImgHintText = (TextView)carImgView.findViewById(R.id.tv_carimg_hint);
        evaluationHintText = (TextView)evaluationsView.findViewById(R.id.tv_evaluation_hint);
        carImgAdapter = new DriverImageAdapter(this);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        carImgList.setLayoutManager(layoutManager); 
        carImgList.setAdapter(carImgAdapter);
        carImgHintText.getPaint().setFakeBoldText(true);
        evaluationHintText.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void onViewReady() {
        // The driver extra is required: every later step in this method dereferences it.
        driver = (DriverBean)getIntent().getSerializableExtra("driver");
        groupPosition = getIntent().getIntExtra("groupPosition", 0);
        childPosition = getIntent().getIntExtra("childPosition", 0);
        from = getIntent().getStringExtra("from");
        // initOrderId toggles chooseButton, which initContentView must already have found.
        initOrderId();
        if (!TextUtils.isEmpty(from) && from.equals("order")) {
            chooseLayout.setVisibility(View.GONE);
        }
        // Load-more starts on, and loadEvaluations turns it off when a page fails or the first
        // page is empty.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(evaluateAdapter);
        GlideImageLoader.with(this).load(driver.getPhoto()).placeholder(R.drawable.bjtx)
                .error(R.drawable.bjtx).into(driverPhoto);
        // Without a level picture URL, nothing is loaded into levelImage.
        if (!TextUtils.isEmpty(driver.getLevelPicUrl())) {
            GlideImageLoader.with(this).load(driver.getLevelPicUrl()).into(levelImage);
        }
        nameText.setText(driver.getName());
        // The same score drives the stars and the text, e.g. 4.5 shows as "4.5分"; the text is
        // hidden unless hasScore is true.
        float score = driver.getScore();
        ratingBar.setRating(score);
        scoreText.setText(driver.getScore() + "分");
        serviceTimeText.setText(driver.getFormatedServiceTime());
        if (driver.hasScore()) {
            scoreText.setVisibility(View.VISIBLE);
        } else {
            scoreText.setVisibility(View.GONE);
        }
        setSkillTags();
        // The first page is requested before the evaluation headers are attached; its result
        // arrives later on the main thread.
        loadEvaluations(1, pageSize);
        // The big-car hint shows only when the flag is exactly "1" and the alert text is
        // non-empty.
        if ("1".equals(driver.getIsBigCarOrder())
                && !TextUtils.isEmpty(driver.getBigCarOrderAlert())) {
            bigCarHintText.setText(driver.getBigCarOrderAlert());
            bigCarHintText.setVisibility(View.VISIBLE);
        } else {
            bigCarHintText.setVisibility(View.GONE);
        }
        // Runs before the evaluation headers are added so the car images sit above them.
        setCarImages();
        listView.addHeaderView(evaluationsView);
        listView.addHeaderView(noEvaluationView);
    }
    
    /**
     * With a null skill list no adapter is set and the tag area stays empty.
     */
    private void setSkillTags() {
        SkillFlowAdapter skillAdapter = new SkillFlowAdapter(this);
        skillAdapter.setItemLayoutRes(R.layout.item_detail_skill_type);
        List<ProfessionSkillBean> professionSkillBeanList = driver.getProfessionSkillBeanList();
        if (professionSkillBeanList != null) {
            skillAdapter.setSkills(professionSkillBeanList);
            skillTagLayout.setAdapter(skillAdapter);
            skillAdapter.notifyDataSetChanged();
        }
    }

    private void setCarImages() {
        List imageItemList = driver.getImageItemList();
        // Car-image headers are attached only when there is at least one image; otherwise both are
        // removed.
        if (imageItemList != null && imageItemList.size() > 0) {
            listView.addHeaderView(carImgView);
            listView.addHeaderView(carImgMarginView);
            carImgAdapter.setImages(imageItemList);
        } else {
            listView.removeHeaderView(carImgView);
            listView.removeHeaderView(carImgMarginView);
        }
    }

    @Override
    protected void registerHandlers() {
        driverHelper.setServiceDataListener(this);
        chooseDriverHelper.setmIServiceDataReceived(this);
        chooseButton.setOnClickListener(this);
        carImgAdapter.setOnItemClickListener(new DriverImageAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(View view, int position) {
                // The driver's image list is copied into a new list and opened in the photo viewer
                // at the tapped position.
                List imageList = new ArrayList<>();
                imageList.addAll(driver.getImageItemList());
                PhotoLogicManager.getInstance(DriverDetailsActivity.this).showPic(imageList, position);
            }
        });
    }

    @Override
    protected void onClickListener(View view) {
        if (view.getId() == R.id.btn_choosehim) {
            chooseDriver();
        }
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.txt_driver_detail_title));
    }

    private void chooseDriver() {
        // Sends the current user's uid and mobile, the driver's sid, the order id and the list
        // positions; the answer comes back in onServiceChooseDriverReceived.
        chooseDriverHelper.chooseDriver(this, UserHelper.newInstance().getUid(),
                String.valueOf(driver.getSid()), orderId, UserHelper.newInstance().getMobile(),
                groupPosition, childPosition);
    }
    
    /**
     * Pages are 1-based; page 1 replaces the adapter's rows and later pages append, as handled in
     * the success callback.
     */
    private synchronized void loadEvaluations(final int page, final int size) {
        String mobile = UserHelper.newInstance().getMobile();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("driver_id", driver.getSid());
        params.put("mobile", mobile);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(size));
        // The request runs on the io scheduler, results are handled on the main thread, and the
        // subscription is added to disposables.
        disposables.add(ApiRetrofit.getInstance().create(OrderApi.class).getDriverCommentList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String t) throws Exception {
                        CommonBean commonBean = RequestHelper.parseResponse(t);
                        // Both pull indicators stop first, so they end whether the reply is an
                        // error, empty or rows.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // A null reply or a nonzero code keeps the rows already shown and turns
                        // load-more off.
                        if (commonBean.isNull() || (commonBean.getCode() != 0)) {

                            listView.setPullLoadEnable(false);
                        } else {
                            try {
                                // The data is read as a JSON array, one object per evaluation.
                                JSONArray evaluations = (JSONArray)commonBean.getData()
                                        .nextValue();
                                if (evaluations.length() == 0) {
                                    // An empty first page clears the rows, stops paging and shows
                                    // the placeholder; an empty later page only hides the
                                    // placeholder and leaves rows and load-more as they were.
                                    if (page == 1) {
                                        evaluateAdapter.clearEvaluations();
                                        listView.setPullLoadEnable(false);
                                        noEvaluationView.setVisibility(View.VISIBLE);
                                        noEvaluateText.setVisibility(View.VISIBLE);
                                    } else {
                                        noEvaluationView.setVisibility(View.GONE);
                                        noEvaluateText.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A first page replaces the rows; later pages are appended.
                                    // Only a successful first page turns paging back on.
                                    if (page == 1) {
                                        evaluateAdapter.clearEvaluations();
                                        listView.setPullLoadEnable(true);
                                    }
                                    noEvaluationView.setVisibility(View.GONE);
                                    noEvaluateText.setVisibility(View.GONE);
                                    // Each object becomes an EvaluateBean; the adapter is notified
                                    // once after the whole page is added.
                                    for (int i = 0; i < evaluations.length(); i++) {
                                        evaluateAdapter.addEvaluation(new EvaluateBean(evaluations
                                                .getJSONObject(i)));
                                    }
                                    evaluateAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                // On a parse error the rows stay unchanged; the indicators were
                                // already stopped above.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable t) throws Exception {
                        // A failed request stops both indicators and turns load-more off until a
                        // later first page with rows turns it back on.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setPullLoadEnable(false);
                    }
                }));
    }

    private void initOrderId() {
        orderId = getIntent().getStringExtra("orderid");
        // Without an order id there is nothing to choose the driver for, so the button is hidden.
        if (TextUtils.isEmpty(orderId)) {
            chooseButton.setVisibility(View.GONE);
        } else {
            chooseButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onServiceDataReceived(CommonBean commonBean) {
    }

    @Override
    public void onServiceChooseDriverReceived(CommonBean commonBean, int groupPosition,
            int childPosition) {
        // A null reply is ignored.
        if (commonBean.isNull()) {
            return;
        }
        switch (commonBean.getCode()) {
            // Code 54 shows a one-button dialog whose confirmation leaves the screen through
            // onBackPressed; every other code is ignored here.
            case 54:
                DialogManager.getInstance().showCommonDialog(this,
                        getString(R.string.choosedriverresult1), "",
                        getString(R.string.mainpage_hydialog_known),
                        new DialogManager.PositiveButtonListener() {

                            @Override
                            public void onPositiveButtonClicked(String retString) {
                                onBackPressed();
                            }
                        });
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean shouldInjectSuper() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy keeps pending evaluation callbacks from running against
        // torn-down views.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void openOrderList() {
        // Reloads from page 1. A non-empty first page replaces what the adapter already holds.
        loadEvaluations(1, pageSize);
    }

    @Override
    public void onLoadMore() {
        // next page is derived from the number of evaluations already loaded
        loadEvaluations((int)Math.ceil(evaluateAdapter.getCount() / 10.0) + 1, pageSize);
    }
    
    /**
     * Closes any open image preview and then finishes this screen.
     */
    public void onEventMainThread(CloseDriverDetailEvent event) {
        PhotoLogicManager.getInstance(this).dissmissImageReview();
        finish();
    }
    
}
