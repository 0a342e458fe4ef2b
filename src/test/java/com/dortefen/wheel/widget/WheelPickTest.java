/*
 * Builds the weight sheet in a bare host activity and records what its choice listener receives.
 * It then drags the picker wheel with a synthetic down, move and up sequence and presses the
 * confirm button. The two captured arrays are the only state shared between the callback and the
 * test. They are read only after the confirm click. The sheet's view exists only once the fragment
 * transaction has been run, so every lookup comes after that flush.
 */
package com.dortefen.wheel.widget;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.dialogfragment.WeightListDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Wheel: the weight sheet's wheel starts on the current weight; dragging it up by one row and
 * confirming hands on the next weight and its index.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelPickTest {

    @Test
    public void dragUpPicksTheNextWeight() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the home page's car-type card opens it
        WeightListDialogFragment sheet = WeightListDialogFragment.newInstance("2吨",
                new ArrayList<String>(Arrays.asList("1吨", "2吨", "3吨")));
        // One-element arrays let the anonymous listener write values the test method can read. The
        // index starts at -1, so a listener that never fires can't pass for a real position.
        final String[] chosen = new String[1];
        final int[] index = {-1};
        sheet.setWeightChoiceListener(new WeightListDialogFragment.WeightChoiceListener() {
            @Override
            public void onWeightChoiced(String weight, int select) {
                chosen[0] = weight;
                index[0] = select;
            }
        });
        sheet.show(host.getSupportFragmentManager(), "weight");
        // show only queues the transaction. Running pending transactions now attaches the
        // fragment, so getView is non-null on the next line.
        host.getSupportFragmentManager().executePendingTransactions();
        WuBaNumberPicker wheel = sheet.getView().findViewById(R.id.np_weight);
        // Position 1 is "2吨" in the list, so the wheel opens on the weight passed as current.
        assertEquals(1, wheel.getCurrentItem());

        // A row is taken as twice the text size. The drag moves 1.2 rows up (textSize 20 gives a
        // 40 px row and a 48 px move), and the test expects the wheel to settle one item on.
        float row = wheel.textSize * 2;
        long now = SystemClock.uptimeMillis();
        // All three events carry the same timestamp. The up event sits at the same raised y as the
        // move, so release adds no further distance.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200 - row * 1.2f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200 - row * 1.2f, 0));
        // Clicks are allowed on the guard's aspect instance before the confirm button is clicked.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        sheet.getView().findViewById(R.id.btnOK).performClick();

        // "3吨" at index 2 is the entry after the starting "2吨".
        assertEquals("3吨", chosen[0]);
        assertEquals(2, index[0]);
    }
}
