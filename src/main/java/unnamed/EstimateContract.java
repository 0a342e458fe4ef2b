package unnamed;

import com.dortefen.huoyun.event.WhiteBoard;

/**
 * The home page's estimate bar as its presenter sees it. Status 0 loading, 1 price, 2 starting
 * price.
 */
public interface EstimateContract {

    void setData(WhiteBoard setter);

    void setStatus(int status);

    int getStatus();
}
