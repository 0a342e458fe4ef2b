/*
 * Stores keyed values in a Bundle and pushes each stored value to an RxJava subject for that key,
 * so observers see changes. observe makes a PublishSubject for a key on first request and reuses
 * it after that. Each put call and send store the value, then call notifyChanged, which emits only
 * when the stored value is non-null and a subject already exists. Values stored before anyone
 * observes them are only cached, and observe later replays them once. restore swaps in the nested
 * bundle saved under "White_Board_Data".
 */
package com.dortefen.huoyun.event;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.io.Serializable;
import java.util.HashMap;

public class WhiteBoard {
    /**
     * 数据缓存的 Bundle 容器
     */
    protected Bundle data;
    /**
     * 数据流
     */
    protected HashMap<String, Subject> subjects;

    public WhiteBoard() {
        this(null);
    }

    public WhiteBoard(Bundle data) {
        this.data = data;
        if (this.data == null) {
            this.data = new Bundle();
        }
        subjects = new HashMap<>();
    }

    public void restore(Bundle bundle) {
        if (bundle != null) {
            // A bundle without that nested entry yields null here, which the check below turns
            // into an empty Bundle.
            data = bundle.getBundle("White_Board_Data");
        }
        if (data == null) {
            data = new Bundle();
        }
    }

    public void clear() {
        // Observables handed out earlier keep their old subjects, so later puts no longer reach
        // them.
        subjects.clear();
        data.clear();
    }

    public Observable observe(String key) {
        Observable observable;
        Subject subject;
        if (subjects.containsKey(key)) {
            subject = subjects.get(key);
            observable = subject;
        } else {
            subject = io.reactivex.subjects.PublishSubject.create();
            observable = subject;
            subjects.put(key, subject);
        }

        // Replay the cached value first, if there is one
        if (getValue(key) != null) {
            // getValue runs when observe is called, so a subscriber that joins later gets the
            // value cached at that moment, then live changes.
            observable = subject.startWith(getValue(key));
        }

        return observable;
    }

    protected void notifyChanged(String key) {
        Object value = data.get(key);
        if (value != null && subjects.containsKey(key)) {
            // A PublishSubject delivers only to current subscribers, so subscribers that join
            // later do not get this emission.
            subjects.get(key).onNext(value);
        }
    }

    public Object getValue(String key) {
        return data.get(key);
    }

    public void putInt(@Nullable String key, int value) {
        data.putInt(key, value);
        notifyChanged(key);
    }

    public void putString(@Nullable String key, @Nullable String value) {
        data.putString(key, value);
        notifyChanged(key);
    }

    public void putSerializable(@Nullable String key, @Nullable Serializable value) {
        data.putSerializable(key, value);
        notifyChanged(key);
    }

    public void putBundle(@Nullable String key, @Nullable Bundle value) {
        data.putBundle(key, value);
        notifyChanged(key);
    }

    public void send(@Nullable String key, @Nullable Object value) {
        // Values that are not Parcelable are cast to Serializable. A value must therefore be one
        // of the two, or null, which falls through to the Serializable branch.
        if (value instanceof Parcelable) {
            data.putParcelable(key, (Parcelable) value);
        } else {
            data.putSerializable(key, (Serializable) value);
        }
        notifyChanged(key);
    }

}
