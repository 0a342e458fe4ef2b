package unnamed;

import org.json.JSONObject;

/**
 * Sticker message: the sticker's name in the sticker set.
 */
public class EmojiContent extends MessageContent {
    public EmojiContent(String name) {
        super(TYPE_EMOJI);
        put("name", name);
    }

    public EmojiContent(JSONObject json) {
        super(json);
    }

    public String getName() {
        return json.optString("name");
    }
}
