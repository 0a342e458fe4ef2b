package unnamed;

/**
 * Entry of the voice play queue: list position, message and voice url.
 */
public class MatchedMessage {
    private int position;
    private DJIMMessage message;
    private String url;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DJIMMessage getMessage() {
        return message;
    }

    public void setMessage(DJIMMessage message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
