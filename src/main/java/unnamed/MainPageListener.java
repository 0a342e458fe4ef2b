package unnamed;

import java.util.ArrayList;

/**
 * Calls from the home page's cards (order info, requirements) back to the page.
 */
public interface MainPageListener {

    void onRequirementsClick();

    void onPayModeChanged(int payMode);

    void onSelectedIdsChanged(ArrayList<Long> list);

    void requestEstimatePrice();

    boolean isOrderMode();

    void onPageLeave();
}
