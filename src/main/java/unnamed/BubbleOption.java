package unnamed;

/**
 * How a map pin's bubble looks: its type, whether the recommendation mark and the selected state
 * show, and the hint above it.
 */
public class BubbleOption {
    private int bubbleType;
    private boolean showRec;
    private boolean selected;
    private String topHint;

    public int getBubbleType() {
        return bubbleType;
    }

    public void setBubbleType(int bubbleType) {
        this.bubbleType = bubbleType;
    }

    public boolean isShowRec() {
        return showRec;
    }

    public void setShowRec(boolean showRec) {
        this.showRec = showRec;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTopHint() {
        return topHint;
    }

    public void setTopHint(String topHint) {
        this.topHint = topHint;
    }
}
