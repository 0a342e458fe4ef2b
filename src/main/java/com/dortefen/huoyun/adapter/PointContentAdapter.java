/*
 * ListView adapter that shows one string per row. setItems swaps the list and refreshes the view,
 * and until it is called the adapter reports no rows. Rows reuse a ViewHolder stored as the view's
 * tag that holds a single TextView.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;

import java.util.List;

public class PointContentAdapter extends BaseAdapter{
	
	private List<String> items;
	private Context context;

	public PointContentAdapter(Context context){
		this.context = context;
	}
	
	public void setItems(List<String> items){
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return (items == null ? 0:items.size());
	}

	@Override
	public Object getItem(int position) {
		return (position >= 0  && position < getCount() ? items.get(position):null);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell positions apart.
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if(contentView == null){
			holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.item_pointcontent_info,
					parent, false);
			holder.textView = (TextView)contentView.findViewById(R.id.txt_pointcontent);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		
		// getItem returns null for a position out of range, so setText then receives null instead
		// of throwing on the index.
		String point = (String)getItem(position);
		holder.textView.setText(point);
		
		return contentView;
	}

	static class ViewHolder{
		TextView textView;
	}
}
