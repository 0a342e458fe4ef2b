/*
 * A title bar built from inflated child views: a title text, an optional title image, a left
 * button, and a right button and right text. After inflation, each part is shown or hidden
 * depending on whether its configured string is empty or its image resource is -1. Setters then
 * attach click listeners, change texts and change the bar's background.
 */
package com.dortefen.huoyun.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;

/**
 * 封装了标题View
 */
public class TitleView extends LinearLayout{
    private String titleString;
    private int leftImageRes;
    private int rightImageRes;
    private String rightTextString;
    private int titleImageRes;
    private TextView rightTextView;
    private ImageButton rightBtn;
    private ImageButton leftBtn;
    private TextView titleText;
    private ImageView titleImage;
    private RelativeLayout titleLayout;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In edit mode the lookups are skipped, so every view field stays null. An image resource
        // of -1 means no image: the right button and title image are then hidden. The left button
        // is only made visible when it has an image, and otherwise keeps its inflated visibility.
        if (!this.isInEditMode()) {
            titleLayout = (RelativeLayout)findViewById(R.id.layout_titleview);
            rightBtn = (ImageButton) findViewById(R.id.imgBtnCommonRight);
            leftBtn = (ImageButton) findViewById(R.id.imgBtnCommonLeft);
            rightTextView = (TextView) findViewById(R.id.txtCommonRight);
            titleText = (TextView) findViewById(R.id.txtCommonTitle);
            titleImage = (ImageView) findViewById(R.id.imgTitle);
            if(!TextUtils.isEmpty(titleString)){
                titleText.setText(titleString);
            }else{
                titleText.setVisibility(View.GONE);
            }
            if(leftImageRes != -1){
                leftBtn.setImageResource(leftImageRes);
                leftBtn.setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(rightTextString)){
                rightTextView.setVisibility(View.GONE);
            }else{
                rightTextView.setText(rightTextString);
                rightTextView.setVisibility(View.VISIBLE);
            }
            if(rightImageRes == -1){
                rightBtn.setVisibility(View.GONE);
            }else{
                rightBtn.setImageResource(rightImageRes);
                rightBtn.setVisibility(View.VISIBLE);
            }
            if (titleImageRes == -1){
                titleImage.setVisibility(View.GONE);
            }else{
                titleImage.setVisibility(View.VISIBLE);
                titleImage.setImageResource(titleImageRes);
            }
        }
    }

   

    /**
     * This setter, and the other click and title setters, do nothing while their view is null,
     * that is before inflation finishes or in edit mode.
     */
    public void setRightBtnClick(View.OnClickListener listener){
        if (rightBtn != null) {
            rightBtn.setOnClickListener(listener);
        }

    }

    public void setRightTextClick(View.OnClickListener listener){
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener);
        }

    }

    public void setLeftBtnClick(View.OnClickListener listener){
        if (leftBtn != null) {
            leftBtn.setOnClickListener(listener);
        }

    }

    public void setTitle(String title){
        if(titleText != null){
            titleText.setText(title);
        }

    }

    /**
     * This method, the right-background setter and the title background setters use their views
     * without a null check, so they need onFinishInflate to have run first. Setting text here also
     * makes the right text visible again if it was hidden for being empty.
     */
    public void setRightText(String rightText){
        if(rightTextView.getVisibility()==GONE){
            rightTextView.setVisibility(VISIBLE);
        }
        rightTextView.setText(rightText);
    }
    public View getRightView(){
        return rightTextView;
    }

    public void setRightBackground(int i) {
        rightTextView.setBackgroundResource(i);
    }
    /**
     * @param color 设置TitleView的背景颜色
     */
    public void setmTitleViewBackground(int color){
    	titleLayout.setBackgroundColor(color);
    }
    
    /**
     * @param color 设置TitleView的背景图片或色
     */
    public void setmTitleViewBackgroundResource(int color){
    	titleLayout.setBackgroundResource(color);
    }

    protected TitleView() {
        super(null);
    }

}
