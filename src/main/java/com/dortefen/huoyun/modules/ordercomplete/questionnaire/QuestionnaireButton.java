/*
 * Renders one questionnaire answer as a clickable, equal-width item. It shows the answer text,
 * loads the icon through Picasso only when an icon URL is set, and stores the answer code as an
 * Integer tag, which QuestionnaireItemView's click handler reads to report the choice.
 */
package com.dortefen.huoyun.modules.ordercomplete.questionnaire;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.app.protocol.user.domain.bean.AnswerBean;
import com.dortefen.huoyun.R;

import com.squareup.picasso.Picasso;

public class QuestionnaireButton extends LinearLayout
{
    private Context context;
    private AnswerBean answer;
    private TextView answerText;
    private ImageView iconView;
    
    public QuestionnaireButton(Context context, AnswerBean answer)
    {
        super(context);
        this.context = context;
        this.answer = answer;
        bindView();
    }
    
    public void bindView()
    {
        inflate(context, R.layout.layout_questionnaire_button, this);
        setClickable(true);
        // Width 0 with weight 1 lets each answer take an equal share of the width in a
        // LinearLayout row.
        setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        answerText = (TextView)findViewById(R.id.questionnaire_text);
        iconView = (ImageView)findViewById(R.id.questionnaire_icon);
        // The tag must stay an Integer, because the click handler casts it to Integer.
        setTag(Integer.valueOf(answer.getAnsCode()));
        answerText.setText(answer.getAnsContent());
        if (!TextUtils.isEmpty(answer.getIcon()))
        {
            Picasso.with(context).load(answer.getIcon()).into(iconView);
        }
    }
}
