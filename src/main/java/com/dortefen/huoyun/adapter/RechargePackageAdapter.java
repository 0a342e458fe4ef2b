/*
 * Lists recharge packages in the platform two-line row, with the amount on top and the bonus
 * details below. add appends without redrawing, so callers refresh after adding.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.bean.RechargeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值套餐列表：充值金额与赠送明细
 */
public class RechargePackageAdapter extends TypedBaseAdapter<RechargeBean> {
    private final Context context;
    private final List<RechargeBean> packages = new ArrayList<RechargeBean>();

    public RechargePackageAdapter(Context context) {
        this.context = context;
    }

    public void add(RechargeBean bean) {
        packages.add(bean);
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public RechargeBean getItem(int position) {
        // No bounds check, so out-of-range positions throw IndexOutOfBoundsException.
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // android.R.layout.simple_list_item_2 supplies the text1 and text2 views filled below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // getChargeAmount and getCouponsDetails must not be null. toPlainString avoids exponent
        // form, so an amount of 100.00 shows as 充值100.00元, and details a and b join as "a  b" with
        // two spaces.
        RechargeBean bean = packages.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("充值" + bean.getChargeAmount().toPlainString() + "元");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(TextUtils.join("  ", bean.getCouponsDetails()));
        return convertView;
    }
}
