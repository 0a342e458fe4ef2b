package unnamed;

import android.content.Context;

import java.util.List;

/**
 * One page of the sticker grid; a tap sends the sticker (see EmojiInputHelper).
 */
public class StickerGridAdapter extends EmotionGridAdapter {
    public StickerGridAdapter(Context context, List<String> names, int itemWidth, int mapType) {
        super(context, names, itemWidth, mapType);
    }
}
