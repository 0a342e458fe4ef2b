/*
 * Wraps a ListAdapter, passing every data call to it while adding one feature in getView: each row
 * gets a toggle button that shows or hides the row's expandable part. Only one row is open at a
 * time. The open row is kept as a position, which is what survives recycling and state saving, and
 * as a view, used to close it when another row opens. Subclasses only say where the button and the
 * expandable part are in a row.
 */
package com.dortefen.medusa.expandablelistlib;

import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * 包装一个ListAdapter：点击行内的开关按钮时展开/收起该行的可展开区域，同一时间只展开一行
 */
public abstract class AbstractSlideExpandableListAdapter extends BaseAdapter {

	/**
	 * Called with the whole row view after the expandable part has been shown or hidden.
	 */
	public interface OnItemExpandCollapseListener {
		void onItemExpanded(View itemView, int position);

		void onItemCollapsed(View itemView, int position);
	}

	protected final ListAdapter wrapped;
	/**
	 * Adapter position of the open row, or -1 when every row is closed.
	 */
	private int lastOpenPosition = -1;
	/**
	 * The expandable view now open, kept so another row's click can close it. Null when it is
	 * unknown or has been recycled for another position.
	 */
	private View lastOpen = null;
	private OnItemExpandCollapseListener expandCollapseListener;

	public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * Both lookups receive the row view from the wrapped adapter; a null from either leaves that
	 * row without the feature.
	 */
	public abstract View getExpandToggleButton(View parent);

	public abstract View getExpandableView(View parent);

	public void setSlideListener(OnItemExpandCollapseListener listener) {
		expandCollapseListener = listener;
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Registered with both adapters so data changes in the wrapped adapter reach the list.
		super.registerDataSetObserver(observer);
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		wrapped.unregisterDataSetObserver(observer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = wrapped.getView(position, convertView, parent);
		enableFor(view, position);
		return view;
	}

	private void enableFor(View parent, final int position) {
		View button = getExpandToggleButton(parent);
		final View target = getExpandableView(parent);
		if (button == null || target == null) {
			return;
		}
		// A recycled row that held the open part now shows another position, so the reference is
		// dropped. Otherwise opening another row would hide this one.
		if (lastOpen == target && lastOpenPosition != position) {
			lastOpen = null;
		}
		// The open row has just been bound again, so its new view becomes the one to close later.
		if (lastOpenPosition == position) {
			lastOpen = target;
		}
		// Visibility comes from the position and not from the recycled view, so rows never show a
		// stale open state.
		target.setVisibility(position == lastOpenPosition ? View.VISIBLE : View.GONE);
		final View itemView = parent;
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (target.getVisibility() == View.VISIBLE) {
					target.setVisibility(View.GONE);
					lastOpenPosition = -1;
					lastOpen = null;
					if (expandCollapseListener != null) {
						expandCollapseListener.onItemCollapsed(itemView, position);
					}
				} else {
					// Example: row 2 open, row 5 tapped: row 2's part is hidden if its view is
					// still bound to it, then row 5 opens and lastOpenPosition becomes 5.
					if (lastOpen != null && lastOpen != target) {
						lastOpen.setVisibility(View.GONE);
					}
					target.setVisibility(View.VISIBLE);
					lastOpenPosition = position;
					lastOpen = target;
					if (expandCollapseListener != null) {
						expandCollapseListener.onItemExpanded(itemView, position);
					}
				}
			}
		});
	}

	public Parcelable saveInstanceState(Parcelable parcelable) {
		SavedState ss = new SavedState(parcelable);
		// Only the position is saved; views cannot go into a parcel.
		ss.lastOpenPosition = lastOpenPosition;
		return ss;
	}

	public void restoreInstanceState(SavedState state) {
		if (state != null) {
			lastOpenPosition = state.lastOpenPosition;
			// The open view is found again the next time that row is bound in getView.
			lastOpen = null;
		}
	}

	/**
	 * Writes the parent state first and the position after it; the parcel constructor reads them
	 * in the same order.
	 */
	public static class SavedState extends View.BaseSavedState {
		private int lastOpenPosition = -1;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			lastOpenPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(lastOpenPosition);
		}

		/**
		 * Required so a Parcel can rebuild a SavedState when state is restored.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
