/*
 * Builds a fee-type StrategyDialog with a title and button labels. It receives TipBean lists
 * either before it is shown or while it is on screen, and the tests read the title, the tip grid
 * and the possibility text from its alert dialog. A tip whose amount is "0" gets no grid cell:
 * three tips give two cells. Its pro of 0.2 appears as "20.0" in tv_possibility, which matches 0.2
 * × 100.
 */
package com.dortefen.huoyun.dialogfragment;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.TipBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fee dialog shows its title and the tips it is given, before or after it shows; the "0"
 * entry sets the ring.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyDialogTest {

    /**
     * Sets pro from the decimal string, so "0.35" keeps its exact value instead of a double's
     * approximation.
     */
    private static TipBean tip(String tip, String pro) {
        TipBean bean = new TipBean();
        bean.setTip(tip);
        bean.setPro(new BigDecimal(pro));
        return bean;
    }

    @Test
    public void feeDialogShowsItsTitleAndTips() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StrategyDialog dialog = StrategyDialog.newInstance(StrategyDialog.FLAG_FEE, "", "加小费", "", "确定", "取消");
        ArrayList<TipBean> tips = new ArrayList<>();
        tips.add(tip("5", "0.35"));
        dialog.setTipList(tips);
        dialog.show(activity.getSupportFragmentManager(), "strategy");
        // The idle lets the dialog and its grid adapter lay out before any views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("加小费", ((TextView) dialog.getAlertDialog().findViewById(R.id.tv_title)).getText().toString());
        GridView grid = (GridView) dialog.getAlertDialog().findViewById(R.id.gv_tips);
        // One tip in gives one cell out, and the cell shows the amount with 元 appended ("5"
        // becomes "5元").
        assertEquals(1, grid.getChildCount());
        assertEquals("5元", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_tip_grid)).getText().toString());
    }

    @Test
    public void tipsSetOnTheShownDialogAppear() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StrategyDialog dialog = StrategyDialog.newInstance(StrategyDialog.FLAG_FEE, "", "加小费", "", "确定", "取消");
        dialog.show(activity.getSupportFragmentManager(), "strategy");
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<TipBean> tips = new ArrayList<>();
        tips.add(tip("0", "0.2"));
        tips.add(tip("5", "0.35"));
        tips.add(tip("10", "0.6"));
        dialog.setTipList(tips);
        // A second idle lets whatever the setter posts reach the already visible grid before its
        // children are counted.
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) dialog.getAlertDialog().findViewById(R.id.gv_tips);
        // With the "0" tip left out, the 5 and 10 tips take cells 0 and 1.
        assertEquals(2, grid.getChildCount());
        assertEquals("5元", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_tip_grid)).getText().toString());
        assertEquals("10元", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_tip_grid)).getText().toString());
        assertEquals("20.0", ((TextView) dialog.getAlertDialog().findViewById(R.id.tv_possibility)).getText().toString());
    }
}
