/*
 * Registers one listener on the shared location service and starts a fix. The first success or
 * error removes the listener and reports to the callback, so each locate answers at most once.
 */
package unnamed;

import com.dortefen.huoyun.map.LocationProvider;

/**
 * Locates through the app's location service and answers once.
 */
public class DefaultLocationHelper implements LocationHelper {

    private com.dortefen.huoyun.callback.LocationCallback listener;
    private LocationCallback lastCallback;

    @Override
    public void locate(final LocationCallback callback) {
        // Drops any earlier listener, so two requests never both answer.
        release();
        // Kept after release, so requestLocation can ask again with the same callback; null until
        // the first locate, and requestLocation does nothing then.
        lastCallback = callback;
        listener = new com.dortefen.huoyun.callback.LocationCallback() {
            @Override
            public void onLocated(com.dortefen.huoyun.map.bean.LocationBean location) {
                release();
                callback.locationSucc(location);
            }

            @Override
            public void onLocationError(int errorCode) {
                release();
                callback.locationFail(errorCode);
            }
        };
        LocationProvider.getService().addListener(listener);
        LocationProvider.getService().startLocation();
    }

    @Override
    public void requestLocation() {
        if (lastCallback != null) {
            locate(lastCallback);
        }
    }

    @Override
    public void release() {
        if (listener != null) {
            LocationProvider.getService().removeListener(listener);
            listener = null;
        }
    }
}
