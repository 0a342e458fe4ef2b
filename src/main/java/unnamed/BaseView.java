package unnamed;

/**
 * A card that a presenter loads data into.
 */
public interface BaseView {
}
