/*
 * Shows account ledger entries in a list, one row per AccountDetailBean, with its type, balance,
 * signed amount, time and bracketed order id. Callers swap in a whole list through
 * setAccountDetails, which triggers a redraw. getView then inflates a row or reuses one, and fills
 * it through a view holder kept in the row's tag. The two amount colors are read from resources
 * once in the constructor and reused for every row.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AccountDetailBean;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; setAccountDetails may set it to null, and getCount then
     * reports zero rows.
     */
    private List<AccountDetailBean> accountDetails;
    private int incomeColor;
    private int expenseColor;

    public AccountDetailAdapter(Context context) {
        this.context = context;
        accountDetails = new ArrayList<AccountDetailBean>();
        incomeColor = context.getResources().getColor(R.color.c77b259);
        expenseColor = context.getResources().getColor(R.color.cef6e64);
    }

    /**
     * Replaces the list as a whole and calls notifyDataSetChanged, so the list view rereads the
     * count and the rows.
     */
    public void setAccountDetails(List<AccountDetailBean> accountDetails) {
        this.accountDetails = accountDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accountDetails == null ? 0 : accountDetails.size();
    }

    @Override
    public Object getItem(int position) {
        // Any out-of-range position returns null instead of throwing, and so does every position
        // on an empty or null list.
        return position >= 0 && position < getCount() ? accountDetails.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row stores its holder with setTag, so recycled rows skip the findViewById lookups.
        AccountDetailViewHolder holder = null;
        if (convertView == null) {
            holder = new AccountDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_accountdetails_list, parent, false);
            holder.typeText = (TextView) convertView.findViewById(R.id.txt_moneytype);
            holder.balanceText = (TextView) convertView.findViewById(R.id.txt_balance);
            holder.incomingText = (TextView) convertView.findViewById(R.id.txt_incomings);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_datetime);
            holder.orderIdText = (TextView) convertView.findViewById(R.id.txt_orderid);
            convertView.setTag(holder);
        } else {
            holder = (AccountDetailViewHolder) convertView.getTag();
        }
        AccountDetailBean bean = accountDetails.get(position);
        holder.typeText.setText(bean.getType());
        // For a balance of 12.5 this reads "余额: 12.5元".
        holder.balanceText.setText("余额: " + bean.getBalance() + "元");
        // Income shows as "+50", expense with a space as "- 50". Other logtype values show no
        // amount.
        if (bean.getLogtype() == 1) { // 收入
            holder.incomingText.setTextColor(incomeColor);
            holder.incomingText.setText("+" + bean.getIncoming());
        } else if (bean.getLogtype() == 2) { // 支出
            holder.incomingText.setTextColor(expenseColor);
            holder.incomingText.setText("- " + bean.getIncoming());
        } else {
            holder.incomingText.setText("");
        }
        holder.timeText.setText(bean.getTime());
        // An empty or null order id clears the field; this matters on a recycled row that may
        // still hold another entry's id. An id of 1001 shows as "(1001)".
        if (TextUtils.isEmpty(bean.getOrderid())) {
            holder.orderIdText.setText("");
        } else {
            holder.orderIdText.setText("(" + bean.getOrderid() + ")");
        }
        return convertView;
    }

    static class AccountDetailViewHolder {
        public TextView typeText;
        public TextView balanceText;
        public TextView incomingText;
        public TextView timeText;
        public TextView orderIdText;
    }

}
