package unnamed;

import android.text.Editable;
import android.widget.EditText;

import com.ralsario.imsdk.ui.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoji (type 0) and sticker (type 1) sets, name to drawable, and deletion of a whole
 * "[name]" emoji token from the input.
 */
public class InputDeleteHelper {
    private static final Map<String, Integer> EMOJI = new LinkedHashMap<>();
    private static final Map<String, Integer> STICKER = new LinkedHashMap<>();

    static {
        EMOJI.put("[微笑]", R.drawable.im_emoji_smile);
        EMOJI.put("[大笑]", R.drawable.im_emoji_laugh);
        EMOJI.put("[难过]", R.drawable.im_emoji_sad);
        EMOJI.put("[生气]", R.drawable.im_emoji_angry);
        STICKER.put("[谢谢]", R.drawable.im_sticker_thanks);
        STICKER.put("[收到]", R.drawable.im_sticker_received);
    }

    public static Map<String, Integer> getEmotionMap(int type) {
        return Collections.unmodifiableMap(type == 1 ? STICKER : EMOJI);
    }

    /**
     * Deletes the emoji token that ends at the cursor; false when there is none.
     */
    public static boolean handleDelete(EditText editText) {
        int end = editText.getSelectionStart();
        if (end != editText.getSelectionEnd() || end <= 0) {
            return false;
        }
        Editable text = editText.getText();
        if (text.charAt(end - 1) != ']') {
            return false;
        }
        int start = text.toString().lastIndexOf('[', end - 1);
        if (start < 0 || !EMOJI.containsKey(text.subSequence(start, end).toString())) {
            return false;
        }
        text.delete(start, end);
        return true;
    }
}
