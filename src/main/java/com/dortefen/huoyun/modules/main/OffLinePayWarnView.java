/*
 * Custom FrameLayout that inflates a warning layout into itself and shows a text message. The one-
 * and two-argument constructors chain into the three-argument one, which inflates the layout and
 * then looks up the root and label views. setContentText and setRoundBackground use those views,
 * so they rely on that lookup having run. A static check reports whether a non-empty warning text
 * is stored in preferences under offlinePayWarnText.
 */
package com.dortefen.huoyun.modules.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;

import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ToastUtils;

/**
 * 货运线下支付警告页面
 */
public class OffLinePayWarnView extends FrameLayout {
  private View rootView;
  private TextView contentLabel;

  public OffLinePayWarnView(@NonNull Context context) {
    this(context, null);
  }

  public OffLinePayWarnView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public OffLinePayWarnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.view_offline_pay_warn, this);
    initViews();
  }

  private void initViews() {
    rootView = findViewById(R.id.flRootView);
    contentLabel = (TextView) findViewById(R.id.tvContentLabel);
  }

  public void setContentText(@NonNull String content) {
    // Turns each literal backslash followed by n into a real line break, so the Java string
    // "a\\nb" is shown on two lines.
    if (content.contains("\\n")) {
      content = content.replace("\\n", "\n");
    }
    contentLabel.setText(content);
  }

  public static boolean hasOfflinePayWarnText() {
    // An absent key defaults to empty, which counts as no warning text.
    String offlinePayText = AppPrefs.getInstance().getString("offlinePayWarnText", "");
    return !TextUtils.isEmpty(offlinePayText);
  }

  public void setRoundBackground() {
    // Builds a white shape with 3 dp corners converted to pixels for the device density, replacing
    // any background the root view had.
    GradientDrawable background = new GradientDrawable();
    background.setColor(Color.WHITE);
    background.setCornerRadius(ToastUtils.dp2px(getContext(), 3.0F));

    rootView.setBackground(background);
  }
}
