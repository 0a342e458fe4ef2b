/*
 * Holds only a callback interface through which an input widget hands its entered text to a
 * listener.
 */
package com.dortefen.huoyun.views;

/**
 * 输入控件的回调：输入框的内容交给监听者
 */
public class InputView {

    public interface InputListener {
        void onInput(String text);
    }
}
