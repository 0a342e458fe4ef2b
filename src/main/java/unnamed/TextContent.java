package unnamed;

import org.json.JSONObject;

/**
 * Text message; the text travels ByteCodec-encoded (IMContentView decodes it for display).
 */
public class TextContent extends MessageContent {
    public TextContent(String text) {
        super(TYPE_TEXT);
        put("text", ByteCodec.encode(text.getBytes()));
    }

    public TextContent(JSONObject json) {
        super(json);
    }

    public String getText() {
        return json.optString("text");
    }
}
