/*
 * Reverse-geocodes a point and passes the nearby POIs, converted by PoiSearchRequest, to the
 * listener held in the field. Both search methods run the same query.
 */
package unnamed;

import com.dortefen.huoyun.application.HuoYunApplication;
import com.eldabex.app.lib.poi.SYPoiResult;

/**
 * The places around a point (GCJ-02), nearest first, through GeocodeSearch.
 */
public class LocationSearchHelper implements LocationSearcher {

    private PoiSearchListener listener;

    @Override
    public void setListener(PoiSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPoiSearchListener(PoiSearchListener listener) {
        setListener(listener);
    }

    @Override
    public void searchLatLng(double latitude, double longitude) {
        // Searches within radius 1000 around the point and asks for one page of 20 results, with
        // sub-POIs included.
        PoiSearchOptions.RegeocodeQueryBuilder builder = new PoiSearchOptions.RegeocodeQueryBuilder()
                .latitude(latitude).longitude(longitude).radius(1000);
        builder.setPageSize(20);
        builder.setAllowSubPois(true);
        new GeocodeSearch(HuoYunApplication.getHuoYunApplicationContext()).searchPoiAsync(builder.build(), new OnPoiSearchListener() {
            @Override
            public void onPoiSearched(SYPoiResult result) {
                // The listener is read when the answer arrives, so the one set last receives it.
                // If the listener has been cleared, nothing is called.
                if (listener == null) {
                    return;
                }
                if (result.getErrorCode() != 0) {
                    // Every non-zero error code becomes onError(false, 0); the SDK's own code is
                    // not passed on.
                    listener.onError(false, 0);
                } else {
                    listener.onGetPoiInfo(false, PoiSearchRequest.toPoiInfos(result.getPois()));
                }
            }
        });
    }

    @Override
    public void searchNearby(double latitude, double longitude) {
        searchLatLng(latitude, longitude);
    }
}
