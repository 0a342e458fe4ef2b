/*
 * Backs a photo grid whose cell views are built anew on every getView call, so convertView is
 * never reused. Each cell is a square FrameLayout holding the photo, loaded from its file path,
 * and a ToggleButton at the end edge. The toggle starts checked when the shared selected list
 * contains the item, and each change goes to the listener with the button and position. The
 * adapter never edits the selected list itself, so keeping it current is left to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.ralsario.imsdk.ui.R;
import com.ralsario.imsdk.ui.upload.model.UploadItem;

import java.util.List;

/**
 * Cells of the album grid: the photo and a toggle that reports picking or unpicking it.
 */
public class PhotoAdapter extends BaseAdapter {

    public interface OnItemCheckListener {
        void onItemCheck(ToggleButton button, int position, boolean checked);
    }

    private final Context context;
    private final List<UploadItem> photos;
    private final List<UploadItem> selected;
    private OnItemCheckListener listener;

    public PhotoAdapter(Context context, List<UploadItem> photos, List<UploadItem> selected) {
        this.context = context;
        this.photos = photos;
        this.selected = selected;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public UploadItem getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(context);
        // Four cells per row by parent width, e.g. a 1080 px parent gives 270 px squares; before
        // layout the width is 0, so 80dp is used instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ScreenUtil.dp2px(context, 80);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageView image = new ImageView(context);
        cell.addView(image, new FrameLayout.LayoutParams(size, size));
        final ToggleButton toggle = new ToggleButton(context);
        toggle.setTextOn("✓");
        toggle.setTextOff("");
        // The state is set before the change listener is attached, so the initial check does not
        // fire onItemCheck.
        toggle.setChecked(selected.contains(getItem(position)));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (listener != null) {
                    listener.onItemCheck(toggle, position, checked);
                }
            }
        });
        cell.addView(toggle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        ImageLoader.with(context).load("file://" + getItem(position).getPath()).placeholder(R.drawable.image_def).setMode(2).into(image);
        return cell;
    }
}
