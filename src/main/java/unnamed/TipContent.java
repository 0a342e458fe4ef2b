package unnamed;

import org.json.JSONObject;

/**
 * System tip shown in the middle of the chat.
 */
public class TipContent extends MessageContent {
    public TipContent(JSONObject json) {
        super(json);
    }

    public String getText() {
        return json.optString("text");
    }
}
