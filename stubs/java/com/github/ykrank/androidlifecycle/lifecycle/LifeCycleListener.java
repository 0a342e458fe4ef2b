// Stand-in for AndroidLifeCycle's event listener.
package com.github.ykrank.androidlifecycle.lifecycle;

public interface LifeCycleListener {

    void accept();
}
