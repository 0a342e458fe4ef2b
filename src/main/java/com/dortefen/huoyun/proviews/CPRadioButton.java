/*
 * Builds a selectable row from view_cpradiobutton with an icon, a title and a subtitle, and shows
 * selection by swapping the icon's background drawable. The check state is a Boolean. setChecked
 * only stores it, while setCheckedButton also updates the icon. setChooseable enables or disables
 * the row and switches the icon and subtitle between the has-money and no-money resources.
 */
package com.dortefen.huoyun.proviews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;

public class CPRadioButton extends RelativeLayout implements View.OnClickListener
{
    private ImageView icon;

    private TextView title;
    private TextView subTitle;
    private View content;

    private View bottomLine;
    private View topLine;

    /**
     * Null until the constructor calls setCheckedButton(false); isCheckedButton treats null as
     * false.
     */
    private Boolean checked;

    public void setCheckedButton(boolean checked)
    {
        this.checked = checked;
        if (checked)
        {
            icon.setBackgroundResource(R.drawable.radiobuttonselected);
        }
        else
        {
            icon.setBackgroundResource(R.drawable.radiobutton);
        }
    }

    public void setTitle(CharSequence title)
    {
        this.title.setText(title);
    }

    public void setSubTitle(CharSequence subTitle)
    {
        this.subTitle.setText(subTitle);
    }

    public void setIconBackground(int resId)
    {
        if (resId == 0)
        {
            // A resource id of 0 means no custom icon, so the plain or selected radio drawable is
            // restored to match the current check state.
            resId = checked ? R.drawable.radiobuttonselected : R.drawable.radiobutton;
            icon.setBackgroundResource(resId);
            return;
        }
        icon.setBackgroundResource(resId);
    }


    public void setBottomLineVisible(boolean visible)
    {
        // INVISIBLE keeps the line's space, so hiding or showing it does not shift the row.
        bottomLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTopLineVisible(boolean visible)
    {
        topLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    @Instrumented
    public void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        // Only shows the selected icon; the checked field is not changed here.
        if (!checked)
            icon.setBackgroundResource(R.drawable.radiobuttonselected);
    }

    public void setChecked(Boolean checked)
    {
        // Stores the state only. The icon keeps its drawable until setCheckedButton or
        // setIconBackground(0) is called.
        this.checked = checked;
    }
    public void setChooseable(boolean chooseable)
    {
        setEnabled(chooseable);
        Resources resources = getResources();
        if(chooseable)
        {
            // Passing 0 makes the icon follow the check state again after the no-cash icon was
            // set.
            setIconBackground(0);
            setSubTitle(resources.getString(R.string.payment_hasmoney));
        }
        else
        {
            setIconBackground(R.drawable.payment_nocash);
            setSubTitle(resources.getString(R.string.payment_nomoney));
        }
    }

    protected CPRadioButton()
    {
        super(null);
    }

    public CPRadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_cpradiobutton, this);
        icon = (ImageView) findViewById(R.id.icon);
        content = findViewById(R.id.content);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.txt_subtitle);
        bottomLine = findViewById(R.id.bottom_line);
        topLine = findViewById(R.id.line);
        setCheckedButton(false);
    }

    public boolean isCheckedButton()
    {
        return checked != null && checked;
    }

    public void expand()
    {
        setVisibility(View.VISIBLE);
    }

    public void collapse()
    {
        // GONE removes the row from the layout, unlike the INVISIBLE used for the divider lines.
        setVisibility(View.GONE);
    }

    /**
     * Padding of the title block; 0 on the left lets the text cover the icon's place.
     */
    public void setContentPadding(int left, int top, int right, int bottom)
    {
        content.setPadding(left, top, right, bottom);
    }
}
