/*
 * Lists evaluations, with each row showing a name, a time, a score on an XRatingBar and, when
 * present, the written content. addEvaluation adds evaluations and clearEvaluations empties the
 * list, but neither calls notifyDataSetChanged, so the caller must do that before the rows update.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.EvaluateBean;
import com.dortefen.huoyun.views.XRatingBar;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
    private Context context;
    private List<EvaluateBean> evaluations;

    public EvaluateAdapter(Context context) {
        this.context = context;
        evaluations = new ArrayList<EvaluateBean>();
    }

    /**
     * Null evaluations are skipped, so getCount counts only real entries.
     */
    public void addEvaluation(EvaluateBean evaluation) {
        if (evaluation != null) {
            evaluations.add(evaluation);
        }
    }

    public void clearEvaluations() {
        if (evaluations != null) {
            evaluations.clear();
        }
    }

    @Override
    public int getCount() {
        return evaluations.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no range check, so a position outside the list throws.
        return evaluations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluateViewHolder holder = null;
        EvaluateBean evaluate = evaluations.get(position);
        if (convertView == null) {
            holder = new EvaluateViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_driver_evaluation_layout, parent, false);
            holder.phoneText = (TextView) convertView.findViewById(R.id.txt_phone);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
            holder.scoreBar = (XRatingBar) convertView.findViewById(R.id.driver_order_score);
            holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(holder);
        } else {
            holder = (EvaluateViewHolder) convertView.getTag();
        }
        // The phone field displays the evaluation's name value.
        holder.phoneText.setText(evaluate.getName());
        holder.timeText.setText(evaluate.getTime());
        float score = evaluate.getScore();
        holder.scoreBar.setRating(score);
        // Empty content hides the text view, so rows without a comment take no space. The text is
        // still set below, so a recycled row never keeps an older comment.
        if (TextUtils.isEmpty(evaluate.getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
        }
        holder.contentText.setText(evaluate.getContent());
        return convertView;
    }

    static class EvaluateViewHolder {
        public TextView phoneText;
        public TextView timeText;
        public XRatingBar scoreBar;
        public TextView contentText;
    }
}
