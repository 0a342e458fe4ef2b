/*
 * Weex title bar component. It inflates a layout with a center title, left and right text, and
 * left and right icons, and lets Weex properties and JS methods fill them. Taps become
 * onTitleClick, onTitleLeftClick or onTitleRightClick events. Each property setter and JS method
 * uses views captured in initComponentHostView, so that must have run first. A tap passes through
 * two advice objects, each given a closure holding component, view and join point, before
 * handleClick maps the view id to an event.
 */
package com.eldabex.weex.sdk.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.weex.sdk.R;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.GlideImageLoader;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.AroundClosure;

public class EldaBexTitleComponent extends WXComponent<View> implements View.OnClickListener {
    /**
     * Shared by every instance and built once in the static block, before any onClick can use it
     * to make a join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    private  RelativeLayout rlComponentTitle;
    private  TextView tvComponentTitleLeft;
    private  ImageView tvComponentTitleLeftIcon;
    private  TextView tvComponentTitleText;
    private  TextView tvComponentTitleRight;
    private  ImageView tvComponentTitleRightIcon;

    static {
        initStaticParts();
    }

    // describes the onClick execution join point for the click advices
    private static void initStaticParts() {
        Factory factory = new Factory("EldaBexTitleComponent.java", EldaBexTitleComponent.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.eldabex.weex.sdk.component.EldaBexTitleComponent", "android.view.View", "v",
                "", "void"), 164);
    }


    public EldaBexTitleComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public EldaBexTitleComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, int priority) {
        super(instance, dom, parent, priority);
    }


    @Override
    protected View initComponentHostView(@NonNull Context context) {
        // Inflating with a null root means the layout's own root layout params are not applied.
        View view =  LayoutInflater.from(context).inflate(R.layout.component_title_layout,null);
        rlComponentTitle =  view.findViewById(R.id.rl_component_title);
        tvComponentTitleLeft =  view.findViewById(R.id.tv_component_title_left);
        tvComponentTitleLeftIcon =  view.findViewById(R.id.tv_component_title_left_icon);
        tvComponentTitleText =  view.findViewById(R.id.tv_component_title_text);
        tvComponentTitleRight =  view.findViewById(R.id.tv_component_title_right);
        tvComponentTitleRightIcon =  view.findViewById(R.id.tv_component_title_right_icon);
        // All five child views share this listener; handleClick tells them apart by view id.
        tvComponentTitleLeft.setOnClickListener(this);
        tvComponentTitleLeftIcon.setOnClickListener(this);
        tvComponentTitleText.setOnClickListener(this);
        tvComponentTitleRight.setOnClickListener(this);
        tvComponentTitleRightIcon.setOnClickListener(this);
        return view;
    }

    @WXComponentProp(name = "titleColor")
    public void setTitleBgColor(String color) {
        if(!TextUtils.isEmpty(color)){
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse; an
            // empty value is skipped and keeps the previous background.
            rlComponentTitle.setBackgroundColor(Color.parseColor(color));
        }

    }

    @WXComponentProp(name = "titltString")
    public void setTitltViewString(String titltViewString) {

        if(!TextUtils.isEmpty(titltViewString)){
            // Text is parsed as HTML, so markup such as <b> renders styled; an empty string is
            // ignored and cannot clear the title.
            tvComponentTitleText.setText(Html.fromHtml(titltViewString));

        }
    }

    @WXComponentProp(name = "leftTitleImageDefault")
    public void setLeftTitleImageDefault(int leftTitleImageDefault) {
        // Only 1 shows the bundled default icon; 0 or any other value hides the icon.
        if(leftTitleImageDefault == 1){
            tvComponentTitleLeftIcon.setVisibility(View.VISIBLE);
            tvComponentTitleLeftIcon.setBackgroundResource(R.drawable.title_left_default_icon);
        }else {
            tvComponentTitleLeftIcon.setVisibility(View.GONE);
        }
    }

    @WXComponentProp(name = "leftTitleImageUrl")
    public void setLeftTitleImageUrl(String leftTitleImageUrl) {
        if(!TextUtils.isEmpty(leftTitleImageUrl)){
            // Loads into the same ImageView as the default icon but does not change its
            // visibility, so the image stays hidden if leftTitleImageDefault set it to GONE.
            GlideImageLoader.with(WXEnvironment.getApplication()).load(leftTitleImageUrl).into(tvComponentTitleLeftIcon);
        }
    }


    @WXComponentProp(name = "leftTitleString")
    public void setLeftTitleString(String leftTitleString) {
        if(!TextUtils.isEmpty(leftTitleString)){
            tvComponentTitleLeft.setText(Html.fromHtml(leftTitleString));
        }
    }

    @WXComponentProp(name = "rightTitleImageUrl")
    public void setRightTitleImageUrl(String rightTitleImageUrl) {
        if(!TextUtils.isEmpty(rightTitleImageUrl)){
            GlideImageLoader.with(WXEnvironment.getApplication()).load(rightTitleImageUrl).into(tvComponentTitleRightIcon);
        }
    }


    @WXComponentProp(name = "rightTitleString")
    public void setRightTitleString(String rightTitleString) {
        if(!TextUtils.isEmpty(rightTitleString)){
            tvComponentTitleRight.setText(Html.fromHtml(rightTitleString));
        }
    }

    /**
     * A tap on the left text or the left icon fires onTitleLeftClick, and the same holds on the
     * right; a view with any other id fires nothing.
     */
    static final void handleClick(EldaBexTitleComponent component, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if(id == R.id.tv_component_title_text){
            component.fireEvent("onTitleClick");
        }else if(id == R.id.tv_component_title_left || id == R.id.tv_component_title_left_icon){
            component.fireEvent("onTitleLeftClick");
        }else if(id == R.id.tv_component_title_right || id == R.id.tv_component_title_right_icon){
            component.fireEvent("onTitleRightClick");
        }
    }

    // runs the click body through the ClickGuard advice
    static final void guardClick(EldaBexTitleComponent component, View view, JoinPoint joinPoint) {
        try {
            // The guard advice decides whether the closure runs; handleClick is reached only
            // through ClickClosure's run.
            ClickGuard clickGuard = ClickGuard.aspectOf();
            // The array order must match the casts in ClickClosure.run: component, view, join
            // point.
            Object[] state = {component, view, joinPoint};
            clickGuard.aroundClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // the click passes through ClickAspect first, then ClickGuard, then handleClick
    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            // Created per tap from the shared static part, with this as both this and target and
            // the view as the argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // GuardedClickClosure carries the same three values; when ClickAspect runs it,
            // guardClick passes them on to ClickGuard.
            aspect.OnClickListener(new GuardedClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Delegates unchanged; no key is handled here.
        return super.setProperty(key, param);
    }

    @JSMethod
    public void updateTitleString(String titleText){
        // Applies the same HTML rendering and empty-string skip as the titltString property.
        if(!TextUtils.isEmpty(titleText)){
            tvComponentTitleText.setText(Html.fromHtml(titleText));
        }
    }
    @JSMethod
    public void updateViewState(int state){
        // A value of 1 shows the whole bar; 0 or any other value removes it from layout with GONE
        // rather than INVISIBLE.
        getHostView().setVisibility(state == 1 ? View.VISIBLE:View.GONE);
    }

    // rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the throwable, checked or not, propagates as
        // is without wrapping. The RuntimeException return type lets call sites write throw
        // rethrow(...) and need no return after it.
        throw (T) thrown;
    }

    public static class ClickClosure extends AroundClosure {
        public ClickClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Reads the values fixed at construction; the args passed to run are ignored and null
            // is always returned.
            Object[] state = this.state;
            EldaBexTitleComponent.handleClick((EldaBexTitleComponent) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    public static class GuardedClickClosure extends AroundClosure {
        public GuardedClickClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Uses the same state layout as ClickClosure; running it enters the ClickGuard step
            // rather than calling handleClick directly.
            Object[] state = this.state;
            EldaBexTitleComponent.guardClick((EldaBexTitleComponent) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
