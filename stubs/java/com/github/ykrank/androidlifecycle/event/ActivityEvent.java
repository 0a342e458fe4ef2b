// Stand-in for AndroidLifeCycle's activity events.
package com.github.ykrank.androidlifecycle.event;

public enum ActivityEvent {
    PAUSE
}
