package com.dortefen.huoyun.proviews;

import android.widget.FrameLayout;

/**
 * Only a protected constructor exists, and it passes a null context.
 */
@Deprecated
public class BubbleView extends FrameLayout {

  protected BubbleView() {
    super(null);
  }
}
