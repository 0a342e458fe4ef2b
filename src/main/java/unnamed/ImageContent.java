package unnamed;

import org.json.JSONObject;

/**
 * Image message: the uploaded image's url, and its local path on the sending device.
 */
public class ImageContent extends MessageContent {
    public ImageContent() {
        super(TYPE_IMAGE);
    }

    public ImageContent(JSONObject json) {
        super(json);
    }

    public String getUrl() {
        return json.optString("url");
    }

    public void setUrl(String url) {
        put("url", url);
    }

    public String getLocalPath() {
        return json.optString("localPath");
    }

    public void setLocalPath(String localPath) {
        put("localPath", localPath);
    }
}
