package unnamed;

import com.dortefen.huoyun.listener.FragmentHost;

/**
 * Step callback of the login page; the host receives it through BaseFragment's FragmentHost.
 */
public interface StepCallback extends FragmentHost {
    void onStepCallback(String action, Object... object);

    @Override
    default void onStepEvent(String action, Object... values) {
        onStepCallback(action, values);
    }
}
