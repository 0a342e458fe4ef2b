/*
 * Replaces the text shown in a message view with what ByteCodec.decode gives for it. Null, empty
 * or the literal "null" pass through unchanged, and any exception while decoding swaps in a fixed
 * placeholder label instead.
 */
package com.ralsario.imsdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsario.imsdk.data.core.upload.util.CommonStringUtils;

import unnamed.ByteCodec;

public class IMContentView extends TextView {
    public IMContentView(Context context) {
        super(context);
    }

    public IMContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && !text.equals("") && !text.equals("null")) {
            try {
                // 解码消息内容
                String s = text.toString();
                // When CommonStringUtils reports the string empty, the same placeholder is shown
                // without trying to decode.
                if (CommonStringUtils.isEmpty(s)) {
                    s = "图片消息";
                } else {
                    s = new String(ByteCodec.decode(s));
                }
                text = s;
            } catch (Exception e) {
                e.printStackTrace();
                text = "图片消息";
            }
        }
        super.setText(text, type);
    }

}
