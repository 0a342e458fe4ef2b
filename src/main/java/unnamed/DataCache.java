package unnamed;

import com.eldabex.app.protocol.user.domain.bean.MainMenuBean;
import com.eldabex.app.protocol.user.domain.bean.MyGridBean;
import com.eldabex.app.protocol.user.domain.bean.mine.MineDataNewBean;

import java.util.List;

/**
 * The last personal-centre data the server gave (user data, menu, service grid), kept for the
 * panel to draw without waiting; null until set.
 */
public class DataCache {
    private static MineDataNewBean mineData;
    private static MainMenuBean mainMenuData;
    private static List<MyGridBean> gridData;

    public static MineDataNewBean getMineData() {
        return mineData;
    }

    public static void setMineData(MineDataNewBean data) {
        mineData = data;
    }

    public static MainMenuBean getMainMenuData() {
        return mainMenuData;
    }

    public static void setMainMenuData(MainMenuBean data) {
        mainMenuData = data;
    }

    public static List<MyGridBean> getGridData() {
        return gridData;
    }

    public static void setGridData(List<MyGridBean> data) {
        gridData = data;
    }
}
