/*
 * Shows address search results, each row with a name, a detail line and a marker chosen by the
 * entry's type. setAddresses replaces the list and refreshes the widget, clearAddresses empties
 * it, and getView binds each row through a holder kept in the row's tag. Because rows are
 * recycled, the visibility of the separator, icon and tag is set in every branch, so none of it is
 * left over from the address the view showed before.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AddressBean;

import java.util.List;

/*
 * 地址搜索详情条目
 */

public class AddressSearchAdapter  extends BaseAdapter{
    private Context context;
    private List<AddressBean> addresses = null;
    
    public AddressSearchAdapter(Context context ){
        this.context = context;
    }
    
    /*
     * 功能:适配器刷新
     * 参数:result
     * 返回:void
     */
    
    public void setAddresses(List<AddressBean> result){
        // The list is kept as given, not copied, so clearAddresses later empties the caller's own
        // list.
        this.addresses = result;
        notifyDataSetChanged();
    }
    public void clearAddresses(){//清空搜索目录
        // Nothing happens before any list was set, and no refresh is sent in that case.
        if (addresses !=null) {
            addresses.clear();
            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount() {
        return null == addresses ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return addresses.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AddressViewHolder holder;
        if (null == convertView) {
            holder = new AddressViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_search_item,
                    parent, false);
            holder.detail = (TextView) convertView.findViewById(R.id.tvAddressDetail);
            holder.address = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.iv = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tv_type= (TextView) convertView.findViewById(R.id.tv_type);
            // The tag text from the layout is captured once at inflation, so type 2 rows can
            // restore it after the same view showed the current-location label.
            holder.defaultType = holder.tv_type.getText();
            holder.line=(TextView)convertView. findViewById(R.id.search_item_line);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        AddressBean mAddressName=addresses.get(position);
        holder.detail.setText(mAddressName.getsAddressDetail());
        holder.address.setText(mAddressName.getAddressName());
        // The separator is hidden only under the last row: with 5 results, position 4 gets none,
        // and a recycled view gets it back at any other position.
        if (position==getCount()-1) {
            holder.line.setVisibility(View.INVISIBLE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // Type 1 shows only the current-location label, type 2 a history icon with the default
        // tag, and types 3, 4 and any other value the nearby icon without a tag.
        if (mAddressName.getType()==1) {
            holder.iv.setVisibility(View.GONE);
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.tv_type.setText("[当前位置]");
        }else if(mAddressName.getType()==2){
            holder.iv.setVisibility(View.VISIBLE);
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.tv_type.setText(holder.defaultType);
            holder.iv.setImageResource(R.drawable.icon_history);
        }else if(mAddressName.getType()==3||(mAddressName.getType()==4)){
            holder.iv.setVisibility(View.VISIBLE);
            holder.tv_type.setVisibility(View.GONE);
            holder.iv.setImageResource(R.drawable.icon_around);
        }else{
            holder.iv.setVisibility(View.VISIBLE);
            holder.tv_type.setVisibility(View.GONE);
            holder.iv.setImageResource(R.drawable.icon_around);
        }
        
        return convertView;
    }


    static class AddressViewHolder {
        TextView detail;
        TextView address;
        TextView tv_type;
        CharSequence defaultType;
        ImageView iv;
        TextView line;
    }
}
