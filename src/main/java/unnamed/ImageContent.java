package unnamed;

import org.json.JSONObject;

/**
 * Image message: the uploaded image's url, and its local path on the sending device.
 */
public class ImageContent extends MediaContent {
    public ImageContent() {
        super(TYPE_IMAGE);
    }

    public ImageContent(JSONObject json) {
        super(json);
    }
}
