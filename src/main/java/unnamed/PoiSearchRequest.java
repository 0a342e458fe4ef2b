/*
 * Builds an AMap PoiSearch.Query for a keyword, limited to the given city and with sub-POIs
 * requested, and runs it asynchronously. The result callback converts AMap items to SYPoiItem and
 * then to PoiInfoBean, drops any that parse to null, and reports the rest with regeo false. Every
 * search entry point ends in the four-argument search, and setPoiSearchListener and searchKeyword
 * are aliases.
 */
package unnamed;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.eldabex.app.lib.poi.SYPoiItem;
import com.eldabex.app.lib.poi.SYPoiResult;
import com.eldabex.app.protocol.user.domain.bean.map.PoiInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword search of places in a city over the AMap search service. Page numbers start at 0.
 */
public class PoiSearchRequest implements PoiSearcher {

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
    public void search(String city, String keyword) {
        // Defaults to the first page, 0, with 20 results.
        search(city, keyword, 0, 20);
    }

    @Override
    public void search(String city, String keyword, int page, int pageSize) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(pageSize);
        // Callers count pages from 0 and AMap from 1, so page 0 asks AMap for page 1.
        query.setPageNum(page + 1);
        query.setCityLimit(true);
        query.requireSubPois(true);
        PoiSearch poiSearch = new PoiSearch(HuoYunApplication.getHuoYunApplicationContext(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // The listener is read only when the answer arrives, so a listener set or cleared
                // in the meantime decides who hears it.
                if (listener == null) {
                    return;
                }
                // 1000 is AMap's success code; any other code, or a null result, becomes onError
                // with 0.
                if (rCode != 1000 || result == null) {
                    listener.onError(false, 0);
                } else {
                    listener.onGetPoiInfo(false, toPoiInfos(SYPoiResult.convert(result.getPois())));
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void searchKeyword(String city, String keyword, int page, int pageSize) {
        search(city, keyword, page, pageSize);
    }

    static List<PoiInfoBean> toPoiInfos(List<SYPoiItem> items) {
        List<PoiInfoBean> out = new ArrayList<>();
        for (SYPoiItem item : items) {
            PoiInfoBean bean = PoiInfoBean.parseSyPoiItem(item);
            if (bean != null) {
                out.add(bean);
            }
        }
        return out;
    }
}
