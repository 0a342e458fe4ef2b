package unnamed;

import org.json.JSONObject;

/**
 * Content of a chat message as sent on the channel and stored in MSG_CONTENT: a JSON object whose
 * "type" names the kind of content (text, image, voice, location ...).
 */
public class MessageContent {
    protected JSONObject json;

    public MessageContent() {
        this(new JSONObject());
    }

    public MessageContent(JSONObject json) {
        this.json = json;
    }

    public int getType() {
        return json.optInt("type");
    }

    public String toJson() {
        return json.toString();
    }

    public static MessageContent fromJson(String text) {
        try {
            return new MessageContent(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }
}
