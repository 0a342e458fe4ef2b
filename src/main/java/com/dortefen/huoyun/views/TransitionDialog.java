/*
 * A dialog that fades its background view in when shown and fades it out before closing. show
 * starts the fade-in. A back press, unless the listener takes it, or a call to animateDismiss
 * starts the fade-out. onAnimationEnd tells the two animations apart by identity: the end of the
 * fade-out closes the dialog, and the end of the fade-in notifies the listener. The content layout
 * must contain a view with id TransitionDialogBackground.
 */
package com.dortefen.huoyun.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.huoyun.R;

public class TransitionDialog extends Dialog implements Animation.AnimationListener{
    /**
     * A field initializer runs after the Dialog constructor, so getContext() is already available
     * here.
     */
    Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_fade_in);
    Animation outAnimation;
    TransitionListener listener;
public TransitionDialog(Context context, int themeResId) {
    super(context, themeResId);
    this.inAnimation.setAnimationListener(this);
    this.outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_fade_out);
    this.outAnimation.setAnimationListener(this);

    setOnKeyListener(new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The search key is consumed; every other key keeps its default handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH ) {
                return true;
            }
            return false;
        }
    });
}


public void animateDismiss() {
    // The fade-out only starts when no animation is running on the background, so repeated back
    // presses during a fade are ignored.
    if(isAnimationIdle()){
        this.outAnimation.reset();
        findViewById(R.id.TransitionDialogBackground).startAnimation(this.outAnimation);
    }
}

@Override
public void onAnimationStart(Animation anim) {
}


@Override
public void onAnimationEnd(Animation anim) {
if (anim == this.outAnimation){
    dismiss();
}else if(anim == this.inAnimation){
    if(listener!=null){
        listener.onFadeInEnd();
    }
}
}

@Override
public void onAnimationRepeat(Animation animation) {

}

@Override
public void onBackPressed() {
    // If the listener returns true, the back press does nothing; otherwise the dialog fades out
    // instead of closing at once.
    if(listener!=null && listener.interceptBackPress()){
    }else{
        animateDismiss();
    }
}

public interface TransitionListener{
    public boolean interceptBackPress();
    public void onFadeInEnd();
}

public void setListener(TransitionListener listener) {
    this.listener = listener;
}

/**
 * Both animations get this dialog as their listener, because onAnimationEnd matches them by
 * reference to decide between closing and notifying.
 */
public void setAnimations(Animation inAnim, Animation outAnim) {
    this.inAnimation = inAnim;
    this.inAnimation.setAnimationListener(this);
    this.outAnimation = outAnim;
    this.outAnimation.setAnimationListener(this);
}

@Override
public void show() {

    super.show();
    this.inAnimation.reset();
    // Once shown, the fade-in starts right away; otherwise it is only attached and runs when the
    // view is next drawn.
    if(isShowing()){
        findViewById(R.id.TransitionDialogBackground).startAnimation(this.inAnimation);
    }else{
        findViewById(R.id.TransitionDialogBackground).setAnimation(this.inAnimation);
    }
}

public boolean isAnimationIdle() {
    Animation curAnim = findViewById(R.id.TransitionDialogBackground).getAnimation();
    return curAnim==null || curAnim.hasEnded();
}


@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

}
}
