/*
 * Reverse-geocode search around a point, with results delivered to a PoiSearchListener.
 */
package unnamed;

public interface LocationSearcher {
    void setListener(PoiSearchListener listener);

    void setPoiSearchListener(PoiSearchListener listener);

    void searchLatLng(double latitude, double longitude);

    void searchNearby(double latitude, double longitude);
}
