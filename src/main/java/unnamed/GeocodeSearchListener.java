/*
 * Receives converted search results; within GeocodeSearch, only onRegeocodeSearched is called.
 */
package unnamed;

import com.eldabex.app.lib.poi.SYPoiResult;
import com.eldabex.app.lib.poi.SYRegeoCodeResult;

public interface GeocodeSearchListener {
    void onGeocodeSearched(SYPoiResult result);

    void onRegeocodeSearched(SYRegeoCodeResult result);
}
