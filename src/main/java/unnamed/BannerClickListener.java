package unnamed;

/**
 * Tap on a banner page; position is the index of the page's image in the banner's list.
 */
public interface BannerClickListener {
    void onBannerClick(int position);
}
