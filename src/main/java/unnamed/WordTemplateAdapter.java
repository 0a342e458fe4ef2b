/*
 * Lists quick phrases as single TextView rows. setWords copies the given list into the adapter's
 * own list and redraws everything. Each bind sets the row height and attaches a click handler,
 * which passes the tapped Word and its position to the listener.
 */
package unnamed;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsario.imsdk.ui.beans.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the quick phrase panel; a tap hands the phrase to the listener.
 */
public class WordTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }

    private int itemHeight;
    private Application application;
    private final List<Word> words = new ArrayList<>();
    private OnItemClickListener listener;

    public WordTemplateAdapter(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Does not redraw; the new height applies to rows as they are bound again.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setWords(List<Word> newWords) {
        words.clear();
        // A null list empties the panel.
        if (newWords != null) {
            words.addAll(newWords);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the application context if one was set, otherwise the RecyclerView's context.
        TextView view = new TextView(application == null ? parent.getContext() : application);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView view = (TextView) holder.itemView;
        // A height of 0 or less lets the row wrap its text; a positive value is a fixed height in
        // pixels.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        final Word word = words.get(position);
        view.setText(word.getMsg());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps; the position is the one from the last bind.
                if (listener != null) {
                    listener.onItemClick(v, word, position);
                }
            }
        });
    }
}
