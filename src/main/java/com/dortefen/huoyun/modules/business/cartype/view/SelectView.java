/*
 * A clickable row that inflates a shared layout holding one text label and a line. It shows a
 * hint, text and an optional left icon on that label, and it forwards taps to a listener set from
 * outside. Values are kept in fields so they last until the label exists: initViews applies
 * whatever is stored, and each setter stores its value and also pushes it to the label when the
 * label is already there.
 */
package com.dortefen.huoyun.modules.business.cartype.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.aop.DoubleClick;

public class SelectView extends LinearLayout {
    private Context context;
    private TextView textView;
    private View lineView;
    private String hint;
    private String text;
    /**
     * These are the default colours for hint and text, applied in initViews; only the hint colour
     * has a setter.
     */
    private  int hintColor = Color.parseColor("#999999");
    private int textColor = Color.parseColor("#333333");
    private Drawable drawable;

    /**
     * This is the click target. It can be set or replaced at any time because the inner listener
     * reads it on each click, and while it is null, clicks do nothing.
     */
    View.OnClickListener clickListener;
    public SelectView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Both constructors call this, so the label exists before any setter can run on a new
     * instance. The icon is applied only when one was stored; otherwise the label keeps the
     * drawables the layout gave it.
     */
    public void initViews() {
        View  view = LayoutInflater.from(context).inflate(R.layout.select_common_layout, this, true);
        textView = (TextView) view.findViewById(R.id.tv_select);
        lineView = view.findViewById(R.id.view_line);
        textView.setHint(hint);
        textView.setHintTextColor(hintColor);
        textView.setText(text);
        textView.setTextColor(textColor);
        if (drawable != null){
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // The view itself owns the platform click listener and delegates to clickListener, so
        // setmOnClickListener never replaces this wrapper or its @DoubleClick annotation.
        this.setOnClickListener(new OnClickListener() {
            @DoubleClick
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

    }


    public void setmHint(String mHint) {
        this.hint = mHint;
        if (textView != null){
            textView.setHint(mHint);
        }

    }

    public void setmHintColor(int mHintColor) {
        this.hintColor = mHintColor;
        if (textView != null)
        textView.setHintTextColor(mHintColor);
    }

    public void setmText(String mText) {
        this.text = mText;
        if (textView != null)
        textView.setText(mText);
    }

    public void setmOnClickListener(OnClickListener mOnClickListener) {
        this.clickListener = mOnClickListener;
    }

    /**
     * Passing null clears the left icon, and every call also sets the top, right and bottom
     * drawables to null because all four are set together.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (textView != null){
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

    }
}
