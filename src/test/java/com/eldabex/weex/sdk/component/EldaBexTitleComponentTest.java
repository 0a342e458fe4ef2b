/*
 * Creates a Weex instance on a bare activity and builds a "sytitle" DOM element with title
 * attributes. The instance creates the component from that element, and its host view is the
 * inflated title bar whose child views are checked. The component's methods are then invoked by
 * name through the instance, and the same bar view is read again for their effect.
 */
package com.eldabex.weex.sdk.component;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.eldabex.weex.sdk.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A Weex page's "sytitle" element becomes the native title bar: its attributes set colour, texts
 * and the default back icon, and the page's methods change the title and hide the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class EldaBexTitleComponentTest {

    @Test
    public void attributesAndMethodsDriveTheTitleBar() {
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        WXDomObject element = new WXDomObject("3", "sytitle");
        element.getAttrs().put("titleColor", "#ff0000");
        element.getAttrs().put("titltString", "确认订单");
        element.getAttrs().put("leftTitleString", "返回");
        element.getAttrs().put("rightTitleString", "帮助");
        // Setting this to "1" is what the test relies on for the left icon to be visible.
        element.getAttrs().put("leftTitleImageDefault", "1");

        // The component is created from the element with no parent component.
        WXComponent<?> title = page.createComponent("sytitle", element, null);
        View bar = title.getHostView();
        assertEquals("确认订单", ((TextView) bar.findViewById(R.id.tv_component_title_text)).getText().toString());
        assertEquals("返回", ((TextView) bar.findViewById(R.id.tv_component_title_left)).getText().toString());
        assertEquals("帮助", ((TextView) bar.findViewById(R.id.tv_component_title_right)).getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_component_title_left_icon).getVisibility());
        // "#ff0000" is expected as opaque red, 0xffff0000, on the bar background.
        assertEquals(0xffff0000, ((ColorDrawable) bar.findViewById(R.id.rl_component_title).getBackground()).getColor());

        page.callComponentMethod(title, "updateTitleString", "订单详情");
        assertEquals("订单详情", ((TextView) bar.findViewById(R.id.tv_component_title_text)).getText().toString());
        // updateViewState with 0 hides the whole bar (GONE), not just its title text.
        page.callComponentMethod(title, "updateViewState", 0);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
