package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The questionnaire of an order: how many questions to ask and the questions.
 */
public class QuestionAnswerBean implements Serializable {
    private int quesCount;
    private List<QuestionBean> questions;

    public int getQuesCount() {
        return quesCount;
    }

    public void setQuesCount(int quesCount) {
        this.quesCount = quesCount;
    }

    public List<QuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionBean> questions) {
        this.questions = questions;
    }
}
