package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One question of the satisfaction questionnaire; only the first validAnswerCount answers are
 * offered.
 */
public class QuestionBean implements Serializable {
    private int quesCode;
    private String title;
    private int validAnswerCount;
    private List<AnswerBean> answers;

    public int getQuesCode() {
        return quesCode;
    }

    public void setQuesCode(int quesCode) {
        this.quesCode = quesCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValidAnswerCount() {
        return validAnswerCount;
    }

    public void setValidAnswerCount(int validAnswerCount) {
        this.validAnswerCount = validAnswerCount;
    }

    public List<AnswerBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerBean> answers) {
        this.answers = answers;
    }
}
