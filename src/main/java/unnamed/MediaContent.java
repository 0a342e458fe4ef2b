package unnamed;

import org.json.JSONObject;

/**
 * Content that carries an uploaded picture: its url once uploaded, and its local path on the sending
 * device (image messages, and location messages with their map snapshot).
 */
public class MediaContent extends MessageContent {
    protected MediaContent(int type) {
        super(type);
    }

    public MediaContent(JSONObject json) {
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
