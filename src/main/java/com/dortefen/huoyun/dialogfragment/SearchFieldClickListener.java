/*
 * Handles clicks on the search field: it closes the city panel, reopens the result list if gone
 * and logs the click, using the dialog's package-private members.
 */
package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import com.dortefen.huoyun.utils.AnalyticsTracker;

public class SearchFieldClickListener implements View.OnClickListener {
    final AddressSearchDialogFgrament owner;

    SearchFieldClickListener(AddressSearchDialogFgrament owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideInnerCity();
        if(owner.resultList!=null&&owner.resultList.getVisibility()== View.GONE){
            owner.showResultList();
        }
        AnalyticsTracker.getInstance().trackClick("click_inpu_box", "page_type", "b_order_homepage");
    }
}
