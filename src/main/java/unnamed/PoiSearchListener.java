package unnamed;

import com.eldabex.app.protocol.user.domain.bean.map.PoiInfoBean;

import java.util.List;

/**
 * Answer of a keyword or nearby search. onError with 0 means the search could not be made.
 */
public interface PoiSearchListener {
    void onGetPoiInfo(boolean regeo, List<PoiInfoBean> result);

    void onError(boolean regeo, int errorCode);
}
