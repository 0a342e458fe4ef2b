/*
 * Checks that a MineView panel, built inside a bare host activity before any server menu has
 * arrived, fills its button list and services grid from the app's bundled data. The test asserts
 * four menu entries and a known first service name.
 */
package com.dortefen.huoyun.modules.mine;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.eldabex.app.protocol.user.domain.bean.MyGridBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Before the server has sent a menu, the personal-centre panel shows the menu and services
 * bundled in the app's assets.
 */
@RunWith(RobolectricTestRunner.class)
public class MineViewTest {

    /**
     * An empty BaseActivity subclass gives the panel a real activity context without any page of
     * its own.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void showsTheBundledMenuAndServices() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        MineView panel = new MineView(host);

        // Four is the number of menu entries in the bundled data. A change to those assets changes
        // this count.
        assertEquals(4, ((RecyclerView) panel.findViewById(R.id.recyview_btn)).getAdapter().getItemCount());
        GridView services = panel.findViewById(R.id.gridviewService);
        assertEquals("常用路线", ((MyGridBean) services.getAdapter().getItem(0)).getName());
    }
}
