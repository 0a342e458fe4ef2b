/*
 * Wraps the AMap reverse-geocode and POI searches and converts their answers into
 * SYRegeoCodeResult or SYPoiResult. Both searchRegeocode overloads go through regeocode, which
 * builds a new service object for each call from the options' point and radius and runs the query
 * asynchronously. The overloads differ only in how they convert the answer and which listener
 * hears it. searchPoiAsync runs a POI search with no keyword, limited to a circle around the
 * point. A missing result under a success code is reported as errorCode -1.
 */
package unnamed;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.eldabex.app.lib.poi.SYPoiResult;
import com.eldabex.app.lib.poi.SYRegeoCodeResult;

/**
 * Reverse geocoding and nearby search over the AMap search service; coordinates in GCJ-02. Each
 * call answers its listener once; a failed call carries the service's code as errorCode.
 */
public class GeocodeSearch {

    /**
     * The rCode the AMap search callbacks report on success; any other rCode is copied into the
     * result as its error code.
     */
    private static final int SUCCESS = 1000;
    private final Context context;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void searchRegeocode(final PoiSearchOptions options, final GeocodeSearchListener listener) {
        regeocode(options, new com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                SYRegeoCodeResult out = new SYRegeoCodeResult();
                // The queried point is set before the check, so a failed result still carries it.
                out.setLatitude(options.getLatitude());
                out.setLongitude(options.getLongitude());
                if (rCode != SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    // For example, rCode 1000 with no address gives -1, and any other rCode is
                    // copied as it is.
                    out.setErrorCode(rCode == SUCCESS ? -1 : rCode);
                } else {
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    out.setFormatAddress(address.getFormatAddress());
                    out.setProvinceName(address.getProvince());
                    out.setCityName(address.getCity());
                    out.setCityCode(address.getCityCode());
                    out.setDistrict(address.getDistrict());
                    // With no street number, the street fields stay unset.
                    if (address.getStreetNumber() != null) {
                        out.setStreet(address.getStreetNumber().getStreet());
                        out.setStreetNumber(address.getStreetNumber().getNumber());
                    }
                    out.setPois(SYPoiResult.convert(address.getPois()));
                }
                // With a null listener the converted result is simply dropped.
                if (listener != null) {
                    listener.onRegeocodeSearched(out);
                }
            }

            // Left empty because only reverse queries are issued through this listener.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
    }

    /**
     * The places around the point, each filled with the city and district of the point when the
     * service leaves them out.
     */
    public void searchRegeocode(PoiSearchOptions options, final OnPoiSearchListener listener) {
        regeocode(options, new com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                SYPoiResult out = new SYPoiResult();
                if (rCode != SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    out.setErrorCode(rCode == SUCCESS ? -1 : rCode);
                } else {
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    // The PoiItems are filled in place before conversion, so the converted places
                    // carry the point's province, city and district wherever the item had none.
                    for (PoiItem item : address.getPois()) {
                        if (item.getProvinceName() == null) {
                            item.setProvinceName(address.getProvince());
                        }
                        if (item.getCityName() == null) {
                            item.setCityName(address.getCity());
                        }
                        if (item.getAdName() == null) {
                            item.setAdName(address.getDistrict());
                        }
                    }
                    out.setPois(SYPoiResult.convert(address.getPois()));
                    // A reverse geocode answers in a single batch, so the result always reports
                    // one page.
                    out.setPageCount(1);
                }
                if (listener != null) {
                    listener.onPoiSearched(out);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
    }

    public void searchPoiAsync(PoiSearchOptions options, final OnPoiSearchListener listener) {
        // The empty keyword, type and city leave the bound set below as the only filter.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(options.getPageSize());
        query.setPageNum(options.getPageNum());
        query.requireSubPois(options.isAllowSubPois());
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(options.getLatitude(), options.getLongitude()), options.getRadius()));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                SYPoiResult out = new SYPoiResult();
                if (rCode != SUCCESS || result == null) {
                    out.setErrorCode(rCode == SUCCESS ? -1 : rCode);
                } else {
                    out.setPois(SYPoiResult.convert(result.getPois()));
                    // The service's page count lets callers page further through the options' page
                    // number.
                    out.setPageCount(result.getPageCount());
                }
                if (listener != null) {
                    listener.onPoiSearched(out);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    private void regeocode(PoiSearchOptions options, com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener listener) {
        com.amap.api.services.geocoder.GeocodeSearch search = new com.amap.api.services.geocoder.GeocodeSearch(context);
        search.setOnGeocodeSearchListener(listener);
        // The options' radius bounds how far around the point the service looks, and AMAP names
        // the coordinate system of the given point.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(options.getLatitude(), options.getLongitude()),
                options.getRadius(), com.amap.api.services.geocoder.GeocodeSearch.AMAP));
    }
}
