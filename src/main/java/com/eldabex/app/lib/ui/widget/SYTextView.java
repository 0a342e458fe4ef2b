/*
 * A TextView type whose only constructor passes a null context to TextView.
 */
package com.eldabex.app.lib.ui.widget;

import android.widget.TextView;

/**
 * 自己写的  TextView
 */
public class SYTextView extends TextView {
  protected SYTextView() {
    super(null);
  }
}
