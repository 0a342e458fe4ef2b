package unnamed;

import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import java.util.ArrayList;

/**
 * What EvaluatePresenter tells the rating card and the rating dialog.
 */
public interface EvaluateView {
    void onRatingDataUpdated(float score, String commentText, ArrayList<String> labels);

    void onSubmitSuccess(OrderDetailsBean orderDetailsBean, String commentInfo);

    void setBlacklistVisible(boolean inBlacklist);

    default boolean isAnonymousEnabled() {
        return false;
    }
}
