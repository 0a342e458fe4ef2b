package unnamed;

import android.view.View;
import android.view.Window;

import com.dortefen.huoyun.views.RequestLoadingController;

/**
 * The request loading panel (RequestLoadingController) under the short names its newer callers
 * use.
 */
public class LoadingController extends RequestLoadingController {

    public LoadingController(Window window) {
        super(window);
    }

    public LoadingController(View rootView) {
        super(rootView);
    }

    public void show() {
        showLoading();
    }

    public void hide() {
        hideLoading();
    }

    public void showError() {
        showLoadFailed();
    }
}
