package unnamed;

import org.json.JSONObject;

/**
 * Business card message (title and page link).
 */
public class CardContent extends MessageContent {
    public CardContent(JSONObject json) {
        super(json);
    }

    public String getTitle() {
        return json.optString("title");
    }
}
