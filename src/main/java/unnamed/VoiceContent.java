package unnamed;

import org.json.JSONObject;

/**
 * Voice note: url of the uploaded file, duration in ms, and a fallback text for old clients. The
 * local file path, play and send state are kept on the device only.
 */
public class VoiceContent extends MessageContent {
    private transient String filePath;
    private transient int playState;
    private transient int sendState;

    public VoiceContent() {
        super(TYPE_VOICE);
    }

    public VoiceContent(JSONObject json) {
        super(json);
    }

    public String getUrl() {
        return json.optString("url");
    }

    public void setUrl(String url) {
        put("url", url);
    }

    public int getDuration() {
        return json.optInt("duration");
    }

    public void setDuration(int duration) {
        put("duration", duration);
    }

    public void setCompatText(String compatText) {
        put("compatText", compatText);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }
}
