/*
 * Inflates the questionnaire success layout into itself on construction and has no other
 * behaviour.
 */
package com.dortefen.huoyun.modules.ordercomplete.questionnaire;

import android.content.Context;
import android.widget.LinearLayout;

import com.dortefen.huoyun.R;

public class QuestionnaireSuccessView extends LinearLayout
{
    private Context context;
    
    public QuestionnaireSuccessView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }
    
    private void initView()
    {
        inflate(context, R.layout.layout_questionnaire_success_view, this);
    }
}
