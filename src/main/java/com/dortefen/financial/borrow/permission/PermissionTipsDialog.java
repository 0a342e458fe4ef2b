/*
 * Shows a two-button permission explanation dialog and reports which button was tapped back to the
 * caller. The caller sets the title, content and button text/listener pairs through chained
 * setters, then shows the fragment. onViewCreated reads those fields once to fill and configure
 * the views. Each button tap runs in three stages. The listener's onClick passes a closure to
 * ClickAspect. That closure runs the wrap method, which passes a second closure to ClickGuard. The
 * second closure runs the handle method, which dismisses the dialog and then calls the caller's
 * listener.
 */
package com.dortefen.financial.borrow.permission;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dortefen.financial.borrow.R;

import java.util.List;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.AroundClosure;

public class PermissionTipsDialog extends DialogFragment implements DialogInterface {

    /**
     * Found in onViewCreated and null before it, so nothing may touch them earlier in the
     * lifecycle.
     */
    private TextView titleTv;
    private TextView contentTv;
    private TextView leftBtn;
    private TextView rightBtn;

    /**
     * Set by the setters before the view exists; onViewCreated reads them only once, so a later
     * setter call does not change the views already shown.
     */
    private String title;
    private String content;
    private List<String> mPermissions;
    /**
     * Package-private so the nested click classes can reach them through their dialog reference.
     */
    OnClickListener mLeftBtnClickListener;
    OnClickListener mRightBtnClickListener;
    private String mLeftBtnText;
    private String mRightBtnText;


    public PermissionTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionTipsDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public PermissionTipsDialog setPermissions(List<String> permissions){
        mPermissions = permissions;
        return this;
    }

    /**
     * A null listener here hides the left button when the view is created; the text is applied
     * only if it is non-empty.
     */
    public PermissionTipsDialog setLeftBtnClickListener(String text, OnClickListener listener){
        mLeftBtnText = text;
        mLeftBtnClickListener = listener;
        return this;
    }

    public PermissionTipsDialog setRightBtnClickListener(String text, OnClickListener listener){
        mRightBtnText = text;
        mRightBtnClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.borrow_fragment_permission_tips_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = (TextView) view.findViewById(R.id.tv_permission_tips_title);
        contentTv = (TextView) view.findViewById(R.id.tv_permission_tips_content);
        leftBtn = (TextView) view.findViewById(R.id.btn_permission_tips_cancel);
        rightBtn = (TextView) view.findViewById(R.id.btn_permission_tips_ok);

        // The left button is wired only when a listener exists, which is why handleLeftClick can
        // call it without a null check.
        if(mLeftBtnClickListener != null){
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(new LeftButtonClickListener(this));
        }else{
            leftBtn.setVisibility(View.GONE);
        }

        // The right button is always wired, even with no listener, so tapping it always at least
        // dismisses the dialog.
        rightBtn.setOnClickListener(new RightButtonClickListener(this));

        // Null or empty values leave whatever text the layout already supplies.
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }

        if(!TextUtils.isEmpty(content)){
            contentTv.setText(content);
        }

        if(!TextUtils.isEmpty(mLeftBtnText)){
            leftBtn.setText(mLeftBtnText);
        }

        if(!TextUtils.isEmpty(mRightBtnText)){
            rightBtn.setText(mRightBtnText);
        }
    }

    /**
     * Required by DialogInterface but does nothing here; the buttons close the dialog through
     * dismiss instead.
     */
    @Override
    public void cancel() {
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The int from super.show is passed to VdsAgent as well as returned to the caller.
        int show = super.show(transaction, tag);
        VdsAgent.showDialogFragment(this, transaction, tag, show);
        return show;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing or from the VdsAgent report is dropped, so the caller carries
        // on and the dialog may simply not appear.
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            // Failures while showing the dialog are ignored.
        }
    }

    /**
     * Each tap first goes to onClick, which hands WrapClick to ClickAspect. WrapClick runs
     * wrapLeftClick, which hands HandleClick to ClickGuard, and HandleClick runs handleLeftClick.
     * The dialog reacts only if both aspects let their closure run.
     */
    static class LeftButtonClickListener implements View.OnClickListener {

        /**
         * Built once in the static initializer and reused by every onClick call to make that
         * call's join point.
         */
        private static JoinPoint.StaticPart onClickJoinPoint = null;
        final PermissionTipsDialog dialog;

        static {
            preClinit();
        }

        private static void preClinit() {
            Factory jpf = new Factory("PermissionTipsDialog.java", LeftButtonClickListener.class);
            onClickJoinPoint = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.dortefen.financial.borrow.permission.PermissionTipsDialog$LeftButtonClickListener", "android.view.View", "v", "", "void"), 98);
        }

        LeftButtonClickListener(PermissionTipsDialog dialog) {
            this.dialog = dialog;
        }



        /**
         * Dismisses before notifying, so the callback sees a closing dialog; it passes the dialog
         * itself and 0 as the button index.
         */
        static final void handleLeftClick(LeftButtonClickListener listener, View view, JoinPoint joinPoint) {
            listener.dialog.dismiss();
            listener.dialog.mLeftBtnClickListener.onClick(listener.dialog, 0);
        }

        /**
         * The second stage: a throwable raised inside ClickGuard's handling is rethrown unchanged
         * through rethrow.
         */
        static final void wrapLeftClick(LeftButtonClickListener listener, View view, JoinPoint joinPoint) {
            try {
                ClickGuard guard = ClickGuard.aspectOf();
                HandleClick closure = new HandleClick(new Object[]{listener, view, joinPoint});
                guard.aroundClick(closure.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * The first stage: it reports the click to VdsAgent, then builds a join point for this
         * listener and view and lets ClickAspect decide whether to run the rest of the chain.
         */
        @Override
        @Instrumented
        public void onClick(View v) {
            try {
                VdsAgent.onClick(this, v);
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                ClickAspect aspect = ClickAspect.aspectOf();
                aspect.OnClickListener(
                        (new WrapClick(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648)
                );
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * The unchecked generic cast lets any Throwable, checked ones included, leave a method
         * that declares none, without being wrapped.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
            throw (T) e;
        }

        /**
         * run ignores its argument and reads the state array given to the constructor, in the
         * order listener, view, join point.
         */
        public static class WrapClick extends AroundClosure {

            public WrapClick(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] state) {
                Object[] state_ = this.state;
                LeftButtonClickListener.wrapLeftClick((LeftButtonClickListener) state_[0], (View) state_[1], (JoinPoint) state_[2]);
                return null;
            }

        }

        public static class HandleClick extends AroundClosure {

            public HandleClick(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] state) {
                Object[] state_ = this.state;
                LeftButtonClickListener.handleLeftClick((LeftButtonClickListener) state_[0], (View) state_[1], (JoinPoint) state_[2]);
                return null;
            }

        }
    }

    /**
     * The same three-stage chain as the left listener, with its own join point and closure
     * classes.
     */
    static class RightButtonClickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart onClickJoinPoint = null;
        final PermissionTipsDialog dialog;

        static {
            preClinit();
        }

        private static void preClinit() {
            Factory jpf = new Factory("PermissionTipsDialog.java", RightButtonClickListener.class);
            onClickJoinPoint = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.dortefen.financial.borrow.permission.PermissionTipsDialog$RightButtonClickListener", "android.view.View", "v", "", "void"), 110);
        }

        RightButtonClickListener(PermissionTipsDialog dialog) {
            this.dialog = dialog;
        }



        /**
         * Unlike the left side, this checks for a null listener, because the button is wired even
         * without one; it reports index 1.
         */
        static final void handleRightClick(RightButtonClickListener listener, View view, JoinPoint joinPoint) {
            listener.dialog.dismiss();
            if(listener.dialog.mRightBtnClickListener != null){
                listener.dialog.mRightBtnClickListener.onClick(listener.dialog, 1);
            }
        }

        static final void wrapRightClick(RightButtonClickListener listener, View view, JoinPoint joinPoint) {
            try {
                ClickGuard guard = ClickGuard.aspectOf();
                HandleClick closure = new HandleClick(new Object[]{listener, view, joinPoint});
                guard.aroundClick(closure.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            try {
                VdsAgent.onClick(this, v);
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                ClickAspect aspect = ClickAspect.aspectOf();
                aspect.OnClickListener(
                        (new WrapClick(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648)
                );
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
            throw (T) e;
        }

        public static class WrapClick extends AroundClosure {

            public WrapClick(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] state) {
                Object[] state_ = this.state;
                RightButtonClickListener.wrapRightClick((RightButtonClickListener) state_[0], (View) state_[1], (JoinPoint) state_[2]);
                return null;
            }

        }

        public static class HandleClick extends AroundClosure {

            public HandleClick(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] state) {
                Object[] state_ = this.state;
                RightButtonClickListener.handleRightClick((RightButtonClickListener) state_[0], (View) state_[1], (JoinPoint) state_[2]);
                return null;
            }

        }
    }
}
