package unnamed;

/**
 * One row of the chat list: its view type, the message it shows (data) or a status text.
 */
public class ChatItem {
    private int type;
    private Object data;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
