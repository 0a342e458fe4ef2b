package com.eldabex.app.lib.ui.widget;

/**
 * SafeTextView  的子类
 */
public class SYSafeButton extends SYSafeTextView {

}
