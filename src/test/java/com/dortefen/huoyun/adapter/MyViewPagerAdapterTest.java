/*
 * Hosts a ViewPager in a bare FragmentActivity, gives it a MyViewPagerAdapter over two empty
 * fragments and checks that the first one ends up added to the fragment manager.
 */
package com.dortefen.huoyun.adapter;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pager shows its pages' fragments through the adapter. */
@RunWith(RobolectricTestRunner.class)
public class MyViewPagerAdapterTest {

    @Test
    public void pagerAddsTheFirstPagesFragment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(new Fragment());
        pages.add(new Fragment());
        ViewPager pager = new ViewPager(host);
        // The fragment manager places page fragments into a container found by id, so the pager
        // needs one before the adapter is set.
        pager.setId(0x7f7f0001);
        host.setContentView(pager);
        pager.setAdapter(new MyViewPagerAdapter(host.getSupportFragmentManager(), pages));
        // Idling runs the pending layout and fragment work in which the pager creates its first
        // page.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pages.get(0).isAdded());
    }
}
