/*
 * A keyword place search within a city whose answers go to a PoiSearchListener.
 */
package unnamed;

public interface PoiSearcher {
    void setListener(PoiSearchListener listener);

    void setPoiSearchListener(PoiSearchListener listener);

    void search(String city, String keyword);

    void search(String city, String keyword, int page, int pageSize);

    void searchKeyword(String city, String keyword, int page, int pageSize);
}
