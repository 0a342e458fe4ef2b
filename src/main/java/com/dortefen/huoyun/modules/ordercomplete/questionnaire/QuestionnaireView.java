/*
 * Shows a post-order questionnaire as a paged view with one QuestionnaireItemView per question and
 * a closing QuestionnaireSuccessView. getQuestion requests the questions for the order through
 * QuestionnairePresenter, and the result comes in through showQuestions or showError. Each answer
 * is appended to the shared answers array as a quesCode/ansCode object, and the pager advances one
 * page. When the pager reaches the success page, the whole array is submitted with the order id
 * and the driver's sid. Tapping the error card runs getQuestion again through
 * RefreshQuestionsClickListener.
 */
package com.dortefen.huoyun.modules.ordercomplete.questionnaire;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldabex.app.lib.common.bean.DataBean;
import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.eldabex.app.protocol.user.domain.bean.QuestionAnswerBean;
import com.eldabex.app.protocol.user.domain.bean.QuestionBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.views.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseView;
import unnamed.QuestionnairePresenter;

public class QuestionnaireView extends LinearLayout implements BaseView, QuestionnaireItemView.AnswerSelectListener {
    /**
     * Replaced on every getQuestion call, so submitAnswers goes through whichever presenter was
     * created last.
     */
    QuestionnairePresenter questionRequest = null;
    /**
     * Holds the answers in page order as one JSON object per recorded question and is serialized
     * with toString on submit.
     */
    JSONArray answers = new JSONArray();
    QuestionAnswerBean answerBean;
    private Context context;
    private NoScrollViewPager viewPager;
    private View errorView;
    /**
     * Also the index of the success page, since the question pages occupy indices 0 to
     * questionCount-1.
     */
    private int questionCount;  // 问题的总数
    private OrderDetailsBean orderDetails;

    public QuestionnaireView(Context context, OrderDetailsBean orderDetailsBean) {
        super(context);
        this.context = context;
        this.orderDetails = orderDetailsBean;
        initView();
    }

    /**
     * showQuestions and showError use viewPager and errorView, so both are looked up here after
     * inflating before getQuestion starts the request.
     */
    public void initView() {
        View.inflate(context, R.layout.layout_questionnaire_view, this);
        viewPager = (NoScrollViewPager) findViewById(R.id.questionnaire_viewpager);

        errorView = findViewById(R.id.ll_error_card_view);
        // Stays hidden until a fetch fails or returns nothing.
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new RefreshQuestionsClickListener(this));

        getQuestion();
    }

    /**
     * Creates a fresh presenter each time, so a retry from the error card starts a new request
     * keyed only by the order id.
     */
    public void getQuestion() {
        questionRequest = new QuestionnairePresenter(this);
        FieldHashMap<String, Object> map = new FieldHashMap<>();
        map.put("orderid", orderDetails.getOrderId());
        questionRequest.getQuestions(map);
    }

    /**
     * Called by each question page when an answer is chosen. For example, with questionCount 3,
     * answering on page 2 records the pair and moves to page 3, and because 3 equals questionCount
     * the answers are sent.
     */
    @Override
    public void onAnswerSelected(int questionCode, int answerCode) {
        if (viewPager == null) {
            return;
        }

        // Question pages all have indices below questionCount, so an answer from any of them
        // passes this check.
        if (viewPager.getCurrentItem() <= questionCount) {
            // A zero code on either side skips recording, but the pager still moves on, so the
            // question is passed without an answer.
            if (questionCode != 0 && answerCode != 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("quesCode", questionCode);
                    jsonObject.put("ansCode", answerCode);
                    answers.put(jsonObject);
                } catch (JSONException e) {
                    // A JSON failure is only logged, and the page still advances.
                    e.printStackTrace();
                }
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }

        // 最后一页时提交答案
        if (viewPager.getCurrentItem() == questionCount) {
            // Sends the order id, the driver's sid and the answers as a JSON array string such as
            // [{"quesCode":1,"ansCode":2}].
            FieldHashMap<String, Object> map = new FieldHashMap<>();
            map.put("orderid", orderDetails.getOrderId());
            map.put("sid", orderDetails.getDriver().getSid());
            map.put("answers", answers.toString());
            questionRequest.submitAnswers(map);
        }
    }

    /**
     * A null bean shows the error card and leaves the pager's existing pages untouched.
     */
    public void showQuestions(DataBean<QuestionAnswerBean> bean) {
        if (bean == null) {
            errorView.setVisibility(VISIBLE);
            return;
        } else {
            errorView.setVisibility(GONE);
        }
        if (bean != null) {
            answerBean = bean.data;
            // The loop below reads this many entries from the question list, taking the count from
            // the server value rather than the list size.
            questionCount = answerBean.getQuesCount();
            List<QuestionBean> questionBeanList = answerBean.getQuestions();

            List<View> views = new ArrayList<View>();
            if (questionCount > 0) {  // 创建问题选项
                for (int i = 0; i < questionCount; i++) {
                    QuestionBean questionBean = questionBeanList.get(i);
                    // Only the first getValidAnswerCount answers are kept, and a null answer list
                    // gives the page an empty list.
                    int count = questionBean.getValidAnswerCount();
                    List answerBeans = questionBean.getAnswers();
                    ArrayList validAnswers = new ArrayList<>();
                    if (answerBeans != null) {
                        for (int j = 0; j < count; j++) {   // 只添加有效的答案
                            Object answer = answerBeans.get(j);
                            validAnswers.add(answer);
                        }
                    }

                    // The page label is 1-based, so the first of 3 questions shows 1/3.
                    final QuestionnaireItemView itemView = new QuestionnaireItemView(context, (i + 1) + "/" + questionCount, questionBean, validAnswers
                    );
                    // Each page reports its choice back to onAnswerSelected.
                    itemView.setListener(this);
                    views.add(itemView);
                }
            }

            // The success page is always last, at index questionCount, and with zero questions it
            // is the only page.
            views.add(new QuestionnaireSuccessView(context));
            QuestionnairePagerAdapter adapter = new QuestionnairePagerAdapter(context, views);
            // A new adapter replaces any pages from an earlier fetch.
            viewPager.setAdapter(adapter);
        }
    }

    public void showError() {
        errorView.setVisibility(VISIBLE);
    }

    /**
     * Serves a fixed list of prebuilt views, and each page object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    class QuestionnairePagerAdapter extends PagerAdapter {
        Context context;
        private List<View> views;

        public QuestionnairePagerAdapter(Context context, List<View> views) {
            this.context = context;
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views come from the list rather than being created here, so destroyItem only
            // detaches them and they can be added again later.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }
}
