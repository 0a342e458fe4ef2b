/*
 * Callback that receives a finished POI search's result.
 */
package unnamed;

import com.eldabex.app.lib.poi.SYPoiResult;

public interface OnPoiSearchListener {
    void onPoiSearched(SYPoiResult result);
}
