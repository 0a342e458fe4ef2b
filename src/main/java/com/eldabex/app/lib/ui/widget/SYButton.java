/*
 * A text view type that adds no behavior beyond SYTextView.
 */
package com.eldabex.app.lib.ui.widget;

public class SYButton extends SYTextView {

}
