/*
 * Wraps a JSON object as chat message content. fromJson picks the subclass from "type", and
 * subclasses keep their fields in the shared json through put.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Content of a chat message as sent on the channel and stored in MSG_CONTENT: a JSON object whose
 * "type" names the kind of content (text, image, voice, location ...).
 */
public class MessageContent {
    /**
     * Type codes stored under "type"; fromJson maps each one to its subclass.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_LOCATION = 4;
    public static final int TYPE_CARD = 5;
    public static final int TYPE_TIP = 6;
    public static final int TYPE_EMOJI = 7;

    /**
     * All of the content's state lives in this object, so toJson returns everything that was set.
     */
    protected JSONObject json;

    public MessageContent() {
        this(new JSONObject());
    }

    public MessageContent(JSONObject json) {
        this.json = json;
    }

    /**
     * For subclasses: starts a fresh object with its type already written.
     */
    protected MessageContent(int type) {
        this(new JSONObject());
        put("type", type);
    }

    public int getType() {
        // Returns 0 when "type" is missing or not a number.
        return json.optInt("type");
    }

    /**
     * A failing put is logged and skipped, so the field is simply absent.
     */
    protected void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            ChatLog.error("MessageContent", key, e);
        }
    }

    public String toJson() {
        return json.toString();
    }

    /**
     * {"type":2} yields an ImageContent, an unknown type such as 9 yields a plain MessageContent,
     * and text that is not JSON yields null.
     */
    public static MessageContent fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            switch (json.optInt("type")) {
                case TYPE_TEXT:
                    return new TextContent(json);
                case TYPE_IMAGE:
                    return new ImageContent(json);
                case TYPE_VOICE:
                    return new VoiceContent(json);
                case TYPE_LOCATION:
                    return new LocationContent(json);
                case TYPE_CARD:
                    return new CardContent(json);
                case TYPE_TIP:
                    return new TipContent(json);
                case TYPE_EMOJI:
                    return new EmojiContent(json);
                default:
                    return new MessageContent(json);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
