/*
 * Supplies a two-item adapter to LinearGroupListView and checks the children it lays out. For each
 * position the list adds a header view from createItemView and then the item view from getView,
 * with a divider between entries. Two items therefore give five children: group0, item0, divider,
 * group1, item1.
 */
package com.dortefen.huoyun.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.adapter.GroupAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Each item follows its group header, and a divider follows every item but the last. */
@RunWith(RobolectricTestRunner.class)
public class LinearGroupListViewTest {

    /**
     * Implements GroupAdapter so the list can ask each position for a header view as well as an
     * item view.
     */
    static class Adapter extends BaseAdapter implements GroupAdapter {
        @Override public int getCount() { return 2; }
        @Override public Object getItem(int position) { return "item" + position; }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText("item" + position);
            return view;
        }

        /**
         * Header view for a position, labelled with the group prefix so the assertions can tell
         * headers from items.
         */
        @Override
        public View createItemView(int position, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText("group" + position);
            return view;
        }
    }

    @Test
    public void listsGroupsItemsAndDividers() {
        LinearGroupListView list = new LinearGroupListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new Adapter());

        // 2 headers + 2 items + 1 divider, with none after the last item, gives 5.
        assertEquals(5, list.getChildCount());
        assertEquals("group0", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("item0", ((TextView) list.getChildAt(1)).getText().toString());
        // Index 2 holds the divider, so the second group starts at 3.
        assertEquals("group1", ((TextView) list.getChildAt(3)).getText().toString());
        assertEquals("item1", ((TextView) list.getChildAt(4)).getText().toString());
    }
}
