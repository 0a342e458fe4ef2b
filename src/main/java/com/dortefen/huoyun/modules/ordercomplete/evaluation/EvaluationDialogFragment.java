/*
 * Shows a star-rating dialog for a finished order, in either an editable mode or a read-only mode
 * that displays an existing evaluation. newInstance packs the order, score, comment, labels and
 * mode into arguments, initViews unpacks them and asks EvaluatePresenter to load the evaluation,
 * and bindView wires the widgets and builds the label grid. Choosing a star count swaps the
 * description text and the toggle labels using the JSON stored under "commentConfig". Submitting
 * gathers the rating, the comment and the checked toggles and sends them through the presenter,
 * whose callbacks update this dialog. The three nested click listeners route their taps through
 * ClickAspect and a ClickGuard check before they act.
 */
package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dortefen.huoyun.bean.DriverEvaluateBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.dialogfragment.CustomDialog2Fragment;
import com.dortefen.huoyun.views.CustomAlertDialog;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.MaxHeigntScrollView;
import com.dortefen.huoyun.views.XRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogManager;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.ConfirmDialogBuilder;
import unnamed.DialogActionListener;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import unnamed.EvaluatePresenter;
import unnamed.EvaluateView;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.TextFilter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EvaluationDialogFragment extends CustomDialog2Fragment implements TextWatcher, EvaluateView, XRatingBar.OnRatingBarChangeListener {

    /**
     * Argument keys shared by newInstance and initViews; a value put under one key must be read
     * back under the same key, so renaming one side alone silently falls back to the getter
     * defaults.
     */
    private static String KEY_SCORE = "score";
    private static String KEY_COMMENT_TEXT = "commentText";
    private static String KEY_ORDER = "order";
    private static String KEY_IS_READ_ONLY = "isEvaluateion";
    private static String KEY_LABELS = "lablses";

    /**
     * Dialog state copied from the arguments in initViews and later overwritten by
     * onRatingDataUpdated; loadLabelConfig reads it, so it must be filled before bindView runs or
     * the defaults (0, empty text, editable, null labels) are shown.
     */
    private float score = 0f;
    private String commentText = "";
    private boolean isReadOnly;
    private ArrayList<String> labels;
    private TextView titleText;
    private Button submitButton;// 提交评价按钮
    DrawableCenterButton leftButton;
    private TextView driverTextView;// 评价结果描述

    /**
     * Parsed from the "commentConfig" preference, indexed by star count: entry 0 supplies the text
     * and labels shown before any star is chosen, and entry n serves an n-star rating in
     * onRatingChanged.
     */
    private List<DriverEvaluateBean> evaluateList; // 标签
    XRatingBar ratingBar;
    EditText commentEdit;// 评论
    private LinearLayout labelLayout;// 标签所在的外层
    private RelativeLayout blacklistLayout;
    private Button addBlacklistButton;
    private TextView blacklistTip;
    private TextView blacklistTip2;
    private MaxHeigntScrollView labelScrollView;
    EvaluatePresenter presenter;
    private TextView descTextView;
    private OrderDetailsBean order;

    /**
     * Packs everything the dialog shows into the arguments Bundle, so the values are still
     * available when the fragment is recreated from its arguments; labels may be null, which leads
     * read-only mode to hide the label area.
     */
    public static EvaluationDialogFragment newInstance(OrderDetailsBean order, float score, String commentText, ArrayList<String> labels, boolean isReadOnly) {
        EvaluationDialogFragment fragment = new EvaluationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat(KEY_SCORE, score);
        bundle.putString(KEY_COMMENT_TEXT, commentText);
        bundle.putSerializable(KEY_ORDER, order);
        bundle.putBoolean(KEY_IS_READ_ONLY, isReadOnly);
        bundle.putStringArrayList(KEY_LABELS, labels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.getInstance().trackEvent("five-star_praise_pop-up_window_browsing");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_evaluation;
    }

    @Override
    public void configureBuilder(CustomAlertDialog.CustomAlertBuilder builder) {
    }

    @Override
    public void initViews() {
        // Arguments missing leaves every field at its default while the presenter is still built;
        // a present Bundle without an order returns early, so no presenter is created and no
        // evaluation is loaded.
        if (getArguments() != null) {
            score = getArguments().getFloat(KEY_SCORE, 0f);
            commentText = getArguments().getString(KEY_COMMENT_TEXT, "");
            isReadOnly = getArguments().getBoolean(KEY_IS_READ_ONLY, false);
            labels = getArguments().getStringArrayList(KEY_LABELS);
            order = (OrderDetailsBean) getArguments().getSerializable(KEY_ORDER);
            if (order == null) {
                return;
            }
        }
        // The presenter gets this fragment as its view, so loadEvaluation later reports back
        // through onRatingDataUpdated and setBlacklistVisible.
        presenter = new EvaluatePresenter(this, order, context);
        presenter.loadEvaluation(order, getActivity());

    }

    @Override
    public void bindView(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        labelScrollView = (MaxHeigntScrollView) rootView.findViewById(R.id.scroll_label);
        leftButton = (DrawableCenterButton) rootView.findViewById(R.id.left_btn);
        ratingBar = (XRatingBar) rootView.findViewById(R.id.ratingbar_evaluation);
        driverTextView = (TextView) rootView.findViewById(R.id.text_evaluateDriver);
        descTextView = (TextView) rootView.findViewById(R.id.text_evaluateDesc);
        commentEdit = (EditText) rootView.findViewById(R.id.edit_evaluateDriver);
        submitButton = (Button) rootView.findViewById(R.id.btn_evaluateDriver);
        labelLayout = (LinearLayout) rootView.findViewById(R.id.ll_label);
        blacklistTip = (TextView) rootView.findViewById(R.id.tx_blacklist_tip);
        blacklistTip2 = (TextView) rootView.findViewById(R.id.tx_blacklist_tip2);
        addBlacklistButton = (Button) rootView.findViewById(R.id.btn_add_blacklist);
        blacklistLayout = (RelativeLayout) rootView.findViewById(R.id.rl_blacklist);

        // This fragment is both the rating listener and the text watcher, so rating changes
        // rebuild the labels and every edit passes through afterTextChanged.
        ratingBar.setOnRatingBarChangeListener(this);
        commentEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        leftButton.setOnClickListener(new CloseClickListener(this));
        // Must run after all findViewById calls above, because it writes to the label layout,
        // scroll view, text views and rating bar.
        loadLabelConfig();
        addBlacklistButton.setOnClickListener(new BlacklistClickListener(this));

    }

    /**
     * Parses the label configuration, then lays the dialog out for its mode: read-only shows the
     * saved labels and quoted comment, while editable shows entry 0 of the configuration (or the
     * built-in labels) ready for a first rating.
     */
    private void loadLabelConfig() {
        evaluateList = new ArrayList<>();
        try {
            // Expected to be a JSON array of objects each holding a "title" string and a "list"
            // string array; an empty or absent value leaves evaluateList empty.
            String comment = ConfigPrefs.getInstance().getString("commentConfig", "");

            if (!TextUtils.isEmpty(comment)) {
                JSONArray mArr = new JSONArray(comment);

                for (int i = 0; i < mArr.length(); i++) {
                    JSONObject obj = mArr.getJSONObject(i);

                    DriverEvaluateBean dll = new DriverEvaluateBean();

                    dll.setDesc(obj.optString("title"));

                    // An entry without "list" keeps no labels, and fillLabelViews then substitutes
                    // its four built-in labels for that entry.
                    JSONArray lArr = obj.optJSONArray("list");

                    if (lArr != null) {
                        List<String> list = new ArrayList<>();
                        for (int j = 0; j < lArr.length(); j++) {
                            list.add(lArr.optString(j));
                        }
                        dll.setLabels(list);
                    }
                    evaluateList.add(dll);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Read-only mode shows the labels stored with the evaluation rather than the configured
        // ones, because addLabelViews ignores read-only mode and only fillLabelViews is called
        // here.
        if (isReadOnly) {
            labelScrollView.setMaxHeight(0);
            if (labels != null && labels.size() > 0) {
                // Passing isReadOnly disables each toggle, and the trailing spacer view is
                // skipped.
                fillLabelViews(labelLayout, labels, 0, isReadOnly);
            } else {
                labelLayout.setVisibility(View.GONE);
            }

            commentEdit.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(commentText)) {
                descTextView.setText("“" + commentText + "”");
                descTextView.setVisibility(View.VISIBLE);
            } else {
                descTextView.setVisibility(View.GONE);
            }
        } else {
            // With no configuration the built-in labels are shown and the description text is left
            // as laid out.
            if (evaluateList == null || evaluateList.isEmpty()) {
                addLabelViews(labelLayout, null, 0);
            } else {
                driverTextView.setText(evaluateList.get(0).getDesc());
                addLabelViews(labelLayout, evaluateList.get(0).getLabels(), 0);
            }
        }

        // A score of 0 means unrated, so the bar is left untouched rather than set to zero.
        if (score > 0) {
            ratingBar.setRating(score);
        }

        // In read-only mode the bar becomes an indicator, which also makes onRatingDataUpdated
        // skip its update.
        ratingBar.setIndicator(isReadOnly);

        if (isReadOnly) {
            commentEdit.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            titleText.setText(R.string.evaluation_detail);
        } else {
            titleText.setText(R.string.evaluation_title);
        }
    }

    @Override
    public void setBlacklistVisible(boolean isColor) {

        // Presenter callbacks may arrive after the fragment is detached; the activity check skips
        // touching views then.
        if (getActivity() != null) {
            // True hides the add button and first tip and shows the second tip; false shows the
            // button and first tip and hides the second.
            if (isColor) {
                addBlacklistButton.setVisibility(View.GONE);
                blacklistTip.setVisibility(View.GONE);
                blacklistTip2.setVisibility(View.VISIBLE);
            } else {
                addBlacklistButton.setVisibility(View.VISIBLE);
                blacklistTip.setVisibility(View.VISIBLE);
                blacklistTip2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Check one tag at least
     */
    final boolean checkLabelSelected() {
        // Returns false after a toast and an analytics event when no toggle is checked; the submit
        // path only calls this for ratings of 3 or less.
        if (countCheckedLabels() <= 0) {
            ToastUtils.showToast(getString(R.string.no_evaluate));
            AnalyticsHelper.onEvent(context, "UMENG_ORDER_COMPLETESTATE_ONETOTHREETAGS_TOAST_SHOW");
            return false;
        }

        return true;
    }

    /**
     * @return Quantity of choices
     */
    private int countCheckedLabels() {
        // collectCheckedToggles already keeps only checked toggles, so the count equals the list
        // size; the isChecked test below repeats that filter.
        List<ToggleButton> list = new ArrayList<>();
        collectCheckedToggles(labelLayout, list);
        int result = 0;
        for (int i = 0; i < list.size(); i++) {
            // This event is sent once per checked toggle, so three checked labels send it three
            // times per count.
            AnalyticsTracker.getInstance().trackEvent("five-star_praise_pop-up_window___click_on_the_copy_box");
            if (list.get(i).isChecked()) {
                result++;
            }
        }

        return result;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Called before every edit, including the programmatic setText calls in afterTextChanged,
        // so one keystroke can report this event more than once.
        AnalyticsTracker.getInstance().trackEvent("five-star_praise_click_input_text");
    }

    @Override
    public void onTextChanged(CharSequence textOfComment, int beginWrite, int replaceText, int writeText) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            // Filtered text replaces the content and the cursor moves to the end, since setText
            // would otherwise reset the selection.
            if (TextFilter.needsFilter(editable.toString())) {
                commentEdit.setText(TextFilter.filter(editable.toString()));
                commentEdit.setSelection(commentEdit.getText().length());
            }
            // 文字长度限制
            String s = commentEdit.getText().toString();
            // Caps the comment at 100 characters; setText fires afterTextChanged again, and the
            // second pass stops because the length is now 100, for example 120 typed characters
            // become the first 100.
            if (s.length() > 100) {
                String substring = s.substring(0, 100);
                commentEdit.setText(substring);
            }
        }
    }

    @Override
    public void onRatingChanged(XRatingBar ratingBar, float start, boolean isFromTouch) {
        // A null context means the fragment is not attached, so neither analytics nor views are
        // touched.
        if (context != null) {
            if (start > 0) {
                HashMap<String, String> mapAttr = new HashMap<>();
                // Only whole-star values 1 to 5 add a "star" attribute; any other positive value
                // sends the event with an empty map.
                if (start == 1.0) {
                    mapAttr.put("star", "1");
                } else if (start == 2.0) {
                    mapAttr.put("star", "2");
                } else if (start == 3.0) {
                    mapAttr.put("star", "3");
                } else if (start == 4.0) {
                    mapAttr.put("star", "4");
                } else if (start == 5.0) {
                    mapAttr.put("star", "5");
                }
                AnalyticsHelper.onEventWithMap(context, "UMENG_EVALUATE_STAR_CLICK", mapAttr);
                AnalyticsTracker.getInstance().trackEvent("five-star_praise_pop-up_window___click_on_the_star_selection_button");
            }
            // Without configuration the description is cleared and the built-in labels are shown
            // for every rating.
            if (evaluateList != null && !evaluateList.isEmpty()) {

                if (start != 0.0) {
                    try {
                        // The float is truncated to pick the entry, so 3.5 stars selects entry 3,
                        // and 5 stars needs six entries to avoid the exception below.
                        DriverEvaluateBean dl = evaluateList.get((int) start);

                        driverTextView.setText(dl.getDesc());
                        // Ratings of 4 and above pass level 1, which inflates the second label row
                        // layout; lower ratings use the first one.
                        addLabelViews(labelLayout, dl.getLabels(), start >= 4.0 ? 1 : 0);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        addLabelViews(labelLayout, null, start >= 4.0 ? 1 : 0);
                        driverTextView.setText(getLevelText((int) start));
                    }

                } else {
                    // A zero rating takes the default branch of getLevelText and shows the
                    // built-in labels.
                    driverTextView.setText(getLevelText((int) start));
                    addLabelViews(labelLayout, null, start >= 4.0 ? 1 : 0);
                }
            } else {
                driverTextView.setText("");
                addLabelViews(labelLayout, null, start >= 4.0 ? 1 : 0);
            }

            // The description is made visible on every rating change, undoing the GONE set by
            // onRatingDataUpdated for an empty comment.
            driverTextView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRatingReleased(XRatingBar ratingBar, float start) {
    }

    /**
     * 获取选中的标签文本，拼接成字符串
     */
    final String getCheckedLabelsText() {
        // Joins the text of each checked toggle with a trailing space, so checking labels A and B
        // in that order gives "A B "; with nothing checked the result is an empty string.
        StringBuffer result = new StringBuffer();
        List<ToggleButton> list = new ArrayList<>();
        collectCheckedToggles(labelLayout, list);
        for (int i = 0; i < list.size(); i++) {
            ToggleButton toggleButton = list.get(i);
            if (toggleButton.isChecked()) {
                result.append(toggleButton.getText()).append(" ");
            }
        }
        return result.toString();
    }

    /**
     * Walks the view tree depth-first and appends checked ToggleButtons to the caller's list in
     * layout order, recursing into nested groups such as the two-toggle rows.
     */
    private void collectCheckedToggles(ViewGroup parentView, List<ToggleButton> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // An empty group ends the walk at that level without adding anything.
        if (!(parentView instanceof ViewGroup) || parentView == null || parentView.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < parentView.getChildCount(); i++) {
            View childView = parentView.getChildAt(i);
            if (childView instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton) childView;
                if (toggleButton.isChecked()) {
                    list.add(toggleButton);
                }
            } else if (childView instanceof ViewGroup) {
                collectCheckedToggles((ViewGroup) childView, list);
            }
        }

    }

    /**
     * 根据评分返回对应等级的文字描述
     */
    private String getLevelText(int level) {
        String result = "";
        // getString needs an attached fragment; when detached the empty string is returned
        // instead.
        if (isAdded()) {
            switch (level) {
                case 1:
                    result = getString(R.string.str_evaluate_level_one);
                    break;
                case 2:
                    result = getString(R.string.str_evaluate_level_two);
                    break;
                case 3:
                    result = getString(R.string.str_evaluate_level_three);
                    break;
                case 4:
                    result = getString(R.string.str_evaluate_level_four);
                    break;
                case 5:
                    result = getString(R.string.str_evaluate_level_five);
                    break;
                // Any level outside 1 to 5, including 0 from an unrated bar, gets the default
                // text.
                default:
                    result = getString(R.string.str_evaluate_level_def);
            }
        }


        return result;
    }

    private void addLabelViews(LinearLayout parentView, List<String> list, int level) {
        // In read-only mode the saved labels must stay on screen, so rating changes never rebuild
        // the grid.
        if (isReadOnly) {
            return;
        }

        fillLabelViews(parentView, list, level, false);
    }

    private void fillLabelViews(LinearLayout parentView, List<String> list, int level, boolean isReadOnly) {
        // Rebuilds the grid from scratch: clears the layout, adds one inflated row per pair of
        // labels, and in editable mode appends a 32dp spacer; every toggle starts unchecked, so
        // earlier selections are lost.
        if (parentView == null) {
            return;
        }

        // A null or empty list is replaced by a fresh list of four built-in labels; the caller's
        // list is never modified.
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            list.add("不准时");
            list.add("绕路");
            list.add("乱收费");
            list.add("态度不友好");
        }

        parentView.removeAllViews();

        // Rows are the label count divided by two, rounded up, so 5 labels make 3 rows and 4
        // labels make 2.
        int lineCount = list.size() / 2;

        if (list.size() % 2 != 0) {
            lineCount++;
        }

        for (int i = 0; i < lineCount; i++) {

            LinearLayout rw;
            // Level 0 inflates the first row layout and any other level the second; each must
            // contain toggles with ids labelBtn1 and labelBtn2.
            if (level == 0) {
                rw = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_evaluate_label, null);
            } else {
                rw = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_evaluate_label2, null);
            }
            // Full width, wrap-content height, with a 10dp gap above each row.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
            param.topMargin = ToastUtils.dpToPx(context, 10);
            ToggleButton toggle1 = (ToggleButton) rw.findViewById(R.id.labelBtn1);
            ToggleButton toggle2 = (ToggleButton) rw.findViewById(R.id.labelBtn2);

            // Row i shows labels 2i and 2i+1; with 5 labels row 2 shows label 4 and hides its
            // second toggle.
            String tag1 = list.get(i * 2);
            toggle1.setTextOn(tag1);
            toggle1.setTextOff(tag1);
            toggle1.setChecked(false);
            if (isReadOnly) {
                toggle1.setEnabled(false);
            }

            // True when the second slot of this row has a label, that is 2i+1 is still inside the
            // list.
            if (i * 2 + 1 <= list.size() - 1) {
                String tag2 = list.get(i * 2 + 1);
                toggle2.setTextOn(tag2);
                toggle2.setTextOff(tag2);
                toggle2.setChecked(false);
                if (isReadOnly) {
                    toggle2.setEnabled(false);
                }
                toggle2.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the space, so the lone label stays the same
                // width as those in full rows.
                toggle2.setVisibility(View.INVISIBLE);
            }

            parentView.addView(rw, param);
        }

        if (!isReadOnly) {
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(-1, ToastUtils.dpToPx(context, 32));
            param2.topMargin = ToastUtils.dpToPx(context, 10);
            parentView.addView(new View(getContext()), param2);
        }

    }

    @Override
    public void onRatingDataUpdated(float score, String commentText, ArrayList<String> labels) {
        // Applies the evaluation loaded by the presenter, but only in editable mode before the
        // user has rated; the bar is then locked so the loaded score cannot be changed.
        if (context != null) {
            this.score = score;
            this.commentText = commentText;
            this.labels = labels;
            if (!ratingBar.isIndicator() && !ratingBar.isRated()) {
                ratingBar.setIndicator(true);

                // Both tests check for an empty comment; the score is set either way and only the
                // description's visibility differs.
                if (commentText.isEmpty() || "".equals(commentText)) {
                    ratingBar.setRating(this.score);
                    driverTextView.setVisibility(View.GONE);
                } else {
                    ratingBar.setRating(this.score);
                    driverTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onSubmitSuccess(OrderDetailsBean orderDetailsBean, String commentInfo) {
        // A commentstate of 1 suppresses the success toast; any other value shows it, and in both
        // cases the caller is notified and the dialog closes.
        if (orderDetailsBean.getCommentstate() != 1) {
            ToastUtils.showImageToast(R.drawable.alert_image_evaluate_success, "评价成功！");
        }

        // 回调评价成功
        stateListener.onPositiveButtonClicked(ratingBar.getRating() + "");

        // The rating is passed to stateListener as a float string such as "4.0" before the dialog
        // is dismissed.
        dismissIfShowing();
    }

    @Override
    public boolean isAnonymousEnabled() {
        return false;
    }

    /**
     * 弹出拉黑的对话框
     */
    final void showBlacklistDialog() {
        // The confirmation needs both the order for the presenter and an attached activity for the
        // dialog.
        if (null == order || getActivity() == null) {
            return;
        }

        AlertDialogManager.getInstance().show(ConfirmDialogBuilder.create(getActivity(),
                context.getResources().getString(R.string.blacklist_title),
                context.getResources().getString(R.string.blacklist_content),
                context.getResources().getString(R.string.blacklist_btn_positive),
                context.getResources().getString(R.string.blacklist_btn_negative), new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Only the positive choice adds the order's party to the blacklist; the
                        // result comes back through setBlacklistVisible.
                        presenter.addToBlacklist(order, getActivity());
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
    }


    /**
     * Handles the submit button; the tap is passed to ClickAspect, and the action itself runs in
     * submitEvaluation only when ClickGuard allows it.
     */
    public static class SubmitClickListener implements View.OnClickListener {
        /**
         * Built once in the static initializer and reused for every tap to create the join point
         * passed along with the listener and view.
         */
        private static JoinPoint.StaticPart staticPart = null;

        final EvaluationDialogFragment fragment;

        private static void initStaticPart() {
            Factory factory = new Factory("EvaluationDialogFragment.java", SubmitClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationDialogFragment$SubmitClickListener", "android.view.View", "v", "", "void"), 148);
        }

        /**
         * Entry point that hands the tap to onClickAroundAdvice with the ClickGuard instance and
         * the join point cast to ProceedingJoinPoint.
         */
        public static final void onClickWeaved(SubmitClickListener listener, View view, JoinPoint joinPoint) {
            onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        static {
            initStaticPart();
        }

        SubmitClickListener(EvaluationDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * submit click
         */
        @Override
        @Instrumented
        public void onClick(View view) {
            // Any Throwable thrown while dispatching is rethrown unchanged via sneakyThrow, so
            // checked exceptions reach the caller without being declared.
            try {
                VdsAgent.onClick(this, view);
                // the click is dispatched through the click aspect
                ClickAspect.aspectOf().OnClickListener(new SubmitClickClosure(new Object[]{this, view, Factory.makeJP(staticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Runs the submit action when the guard flag is set or the tap is not a fast repeat, then
         * clears the flag, so a quick double tap normally submits once.
         */
        private static final void onClickAroundAdvice(SubmitClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
                SubmitClickListener.submitEvaluation(listener, view, proceedingJoinPoint);
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        /**
         * Stops with a toast when no star is chosen; otherwise ratings of 4 or 5 submit directly,
         * while 3 or fewer need at least one checked label, which checkLabelSelected enforces.
         */
        private static final void submitEvaluation(SubmitClickListener listener, View view, JoinPoint joinPoint) {
            // 没有选择评价等级
            if (!listener.fragment.ratingBar.isRated()) {
                // The toast asks the user to choose a rating level.
                ToastUtils.showToast(listener.fragment.context.getString(R.string.choose_evaluate_level));
                return;
            }

            // 三星及以下要求至少选择1个标签
            if (!(listener.fragment.ratingBar.getRating() <= 3) || listener.fragment.checkLabelSelected()) {
                // The rating is truncated to an int, so 4.5 stars is sent as 4, alongside the raw
                // comment and the space-joined labels.
                listener.fragment.presenter.submitEvaluation((int) listener.fragment.ratingBar.getRating(), listener.fragment.commentEdit.getText().toString(), listener.fragment.getCheckedLabelsText());
                AnalyticsTracker.getInstance().trackEvent("five-star_praise_pop-up_window__click_anonymous_to_submit_a_review");
            }
        }

        /**
         * Type erasure turns the cast into a no-op, letting a checked Throwable be thrown from a
         * method that declares none; it never returns normally.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /**
     * Handles the close button with the same ClickAspect and ClickGuard path as the submit
     * listener, then closes the dialog.
     */
    public static class CloseClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart staticPart = null;

        final EvaluationDialogFragment fragment;
        private static void initStaticPart() {
            Factory factory = new Factory("EvaluationDialogFragment.java", CloseClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationDialogFragment$CloseClickListener", "android.view.View", "view", "", "void"), 165);
        }

        public static final void onClickWeaved(CloseClickListener listener, View view, JoinPoint joinPoint) {
            onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        static {
            initStaticPart();
        }

        CloseClickListener(EvaluationDialogFragment fragment) {
            this.fragment = fragment;
        }
        /**
         * close the dialog
         */
        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                // the click is dispatched through the click aspect
                ClickAspect.aspectOf().OnClickListener(new CloseClickClosure(new Object[]{this, view, Factory.makeJP(staticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        private static final void onClickAroundAdvice(CloseClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {

            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
                CloseClickListener.closeDialog(listener, view, proceedingJoinPoint);
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        /**
         * Notifies actionListener, when one is set, of a negative choice with an empty string,
         * then dismisses whether or not a listener exists.
         */
        private static final void closeDialog(CloseClickListener listener, View view, JoinPoint joinPoint) {

            if (null != listener.fragment.actionListener) {
                listener.fragment.actionListener.onNegativeButtonClicked("");
            }

            listener.fragment.dismissIfShowing();
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /**
     * Handles the add-to-blacklist button with the same ClickAspect and ClickGuard path, then
     * opens the confirmation dialog.
     */
    public static class BlacklistClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart staticPart = null;

        final EvaluationDialogFragment fragment;

        private static void initStaticPart() {
            Factory factory = new Factory("EvaluationDialogFragment.java", BlacklistClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationDialogFragment$BlacklistClickListener", "android.view.View", "v", "", "void"), 174);
        }

        public static final void onClickWeaved(BlacklistClickListener listener, View view, JoinPoint joinPoint) {
            onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        static {
            initStaticPart();
        }

        BlacklistClickListener(EvaluationDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Click event listening for adding blacklist button
         */
        @Override
        @Instrumented
        public void onClick(View v) {
            try {
                VdsAgent.onClick(this, v);
                // the click is dispatched through the click aspect
                ClickAspect.aspectOf().OnClickListener(new BlacklistClickClosure(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        private static final void onClickAroundAdvice(BlacklistClickListener listener, View v, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {

            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
                BlacklistClickListener.openBlacklistDialog(listener, v, proceedingJoinPoint);
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        /**
         * Delegates to showBlacklistDialog, which does nothing when the order is missing or the
         * fragment is detached.
         */
        private static final void openBlacklistDialog(BlacklistClickListener listener, View view, JoinPoint joinPoint) {
            listener.fragment.showBlacklistDialog();
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }
}
