/*
 * Builds the chat list's rows from a shared list of ChatItem, whose data is either a DJIMMessage
 * or a plain item shown as centred text. Each row is a vertical LinearLayout that is rebuilt on
 * every bind: first a content view chosen by the class of the message content, then, for the
 * user's own messages, a line showing the send or read state. Every change to the list goes
 * through refresh, which either notifies the RecyclerView at once or, while the ScrollChecker
 * answers false, re-posts itself on the callback's handler. Taps on voice and location content
 * reach ChatViewCallback and the activity until release clears them.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.imsdk.ui.activities.LocationMapActivity;
import com.ralsario.imsdk.ui.fragments.DJChatFragment;
import com.ralsario.imsdk.ui.views.IMContentView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Rows of the chat list, newest at position 0 (the list is laid out reversed): the user's own
 * messages on the right with their send / read state, the contact's on the left.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.RowHolder> {

    /**
     * Asked by refresh before every notification; an answer of false puts the notification off.
     */
    public interface ScrollChecker {
        boolean canScroll();
    }

    /**
     * Holds only the row container; onBindViewHolder empties and refills it on every bind, so no
     * child view survives reuse.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        RowHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }

    private Activity activity;
    /**
     * The caller's own list: the add, remove and clear methods change it in place and getItems
     * hands back this same list, so whoever holds it sees every edit.
     */
    private final List<ChatItem> items;
    /**
     * Compared with the string form of a message's fromUid to decide which side the row sits on.
     */
    private final String userKey;
    private ChatViewCallback callback;
    private ScrollChecker scrollChecker;

    public ChatAdapter(Activity activity, List<ChatItem> items, String userKey, ChatViewCallback callback) {
        this.activity = activity;
        this.items = items;
        this.userKey = userKey;
        this.callback = callback;
    }

    public void setScrollChecker(ScrollChecker scrollChecker) {
        this.scrollChecker = scrollChecker;
    }

    public List<ChatItem> getItems() {
        return items;
    }

    /**
     * toTop adds the items above the list (older messages, end of the data); otherwise below it.
     */
    public void addItems(List<ChatItem> newItems, boolean toTop) {
        if (toTop) {
            items.addAll(newItems);
        } else {
            // Inserts the block at index 0 and keeps its order: adding [a, b] to [c] gives [a, b,
            // c].
            items.addAll(0, newItems);
        }
        refresh();
    }

    public void addItem(ChatItem item, boolean toTop) {
        if (toTop) {
            items.add(item);
        } else {
            items.add(0, item);
        }
        refresh();
    }

    public void removeItem(ChatItem item) {
        items.remove(item);
        refresh();
    }

    public void clear() {
        items.clear();
        refresh();
    }

    public void refresh() {
        // With no checker set, every change is announced at once.
        if (scrollChecker == null || scrollChecker.canScroll()) {
            notifyDataSetChanged();
        } else if (callback != null && callback.getHandler() != null) {
            callback.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /**
     * After this, voice taps return early, location taps do nothing and refresh can no longer put
     * off a notification.
     */
    public void release() {
        callback = null;
        activity = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // There is one view type only: a full-width row that wraps its height, with 8 dp padding
        // on every side.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = ScreenUtil.dp2px(parent.getContext(), 8);
        row.setPadding(padding, padding, padding, padding);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final ChatItem item = items.get(position);
        LinearLayout row = holder.row;
        // Rows are reused across positions, so the views of the previous item are dropped first.
        row.removeAllViews();
        if (!(item.getData() instanceof DJIMMessage)) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            row.addView(text(item.getText()));
            return;
        }
        final DJIMMessage message = (DJIMMessage) item.getData();
        // A message is the user's own when its sender id, as text, equals userKey.
        boolean own = String.valueOf(message.getFromUid()).equals(userKey);
        // Type -1 centres a message whoever sent it; otherwise the user's own messages sit at the
        // end and the contact's at the start.
        row.setGravity(item.getType() == -1 ? Gravity.CENTER_HORIZONTAL : own ? Gravity.END : Gravity.START);
        MessageContent content = message.getContent();
        row.addView(contentView(content, message, position));
        if (own) {
            // The state line goes under the content only on the user's own messages.
            row.addView(text(stateText(message)));
        }
    }

    /**
     * Picks a view by the class of the content, testing the classes in the order shown; content
     * that matches none becomes an empty text view.
     */
    private View contentView(MessageContent content, final DJIMMessage message, final int position) {
        if (content instanceof TextContent) {
            IMContentView view = new IMContentView(context());
            view.setText(((TextContent) content).getText());
            return view;
        }
        if (content instanceof ImageContent) {
            ImageContent image = (ImageContent) content;
            ImageView view = new ImageView(context());
            int size = ScreenUtil.dp2px(context(), 120);
            view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // A local file wins when its path is set and the file still exists, so a picture that
            // was just picked shows while it uploads; otherwise the URL is loaded, and with
            // neither the 120 dp square stays empty.
            if (image.getLocalPath().length() > 0 && new File(image.getLocalPath()).exists()) {
                Picasso.with(context()).load(new File(image.getLocalPath())).into(view);
            } else if (image.getUrl().length() > 0) {
                Picasso.with(context()).load(image.getUrl()).into(view);
            }
            return view;
        }
        if (content instanceof VoiceContent) {
            final VoiceContent voice = (VoiceContent) content;
            // The duration is in milliseconds and divided as an integer, so 3500 gives 3"; the
            // playing label is used when the play state is 1.
            TextView view = text((voice.getPlayState() == 1 ? "播放中 " : "语音 ") + voice.getDuration() / 1000 + "\"");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback == null) {
                        return;
                    }
                    // The uploaded URL is preferred; the local file path is used only when the URL
                    // is empty.
                    String path = voice.getUrl().length() > 0 ? voice.getUrl() : voice.getFilePath();
                    callback.addMatchedMessage(position, message, path);
                    // The static position and the play state are set before refresh, so the
                    // rebuilt row shows the playing label; playback starts only after that.
                    DJChatFragment.currentPlayPosition = position;
                    voice.setPlayState(1);
                    callback.markMessageRead(message);
                    refresh();
                    callback.playVoice(path);
                }
            });
            return view;
        }
        if (content instanceof LocationContent) {
            final LocationContent location = (LocationContent) content;
            TextView view = text(location.getName() + "\n" + location.getAddress());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        LocationMapActivity.startForLocation(activity, location.getLatitude(), location.getLongitude());
                    }
                }
            });
            return view;
        }
        if (content instanceof EmojiContent) {
            ImageView view = new ImageView(context());
            // A name missing from emotion map 1 leaves the image view blank.
            Integer res = InputDeleteHelper.getEmotionMap(1).get(((EmojiContent) content).getName());
            if (res != null) {
                view.setImageResource(res);
            }
            return view;
        }
        if (content instanceof CardContent) {
            return text(((CardContent) content).getTitle());
        }
        if (content instanceof TipContent) {
            return text(((TipContent) content).getText());
        }
        return text("");
    }

    private String stateText(DJIMMessage message) {
        // Sending and failed each show their own label; any other status, sent included, shows the
        // read flag.
        switch (message.getSendStatus()) {
            case ChatController.SEND_STATUS_SENDING:
                return "发送中";
            case ChatController.SEND_STATUS_FAILED:
                return "发送失败";
            default:
                return message.getIsRead() ? "已读" : "未读";
        }
    }

    /**
     * Returns null once release has run.
     */
    private android.content.Context context() {
        return activity;
    }

    private TextView text(String value) {
        TextView view = new TextView(activity);
        view.setTextColor(Color.DKGRAY);
        view.setText(value);
        return view;
    }
}
