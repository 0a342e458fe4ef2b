package unnamed;

/**
 * Taps on the rows of a list, by position.
 */
public interface ItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
