/*
 * Holds one eagerly created Observable. postEvent marks it changed before notifying, because
 * notifyObservers does nothing while the changed flag is clear.
 */
package org.dortefen.photolib.Control;

import java.util.Observable;

/**
 * 图片库内部的事件中心：选图结果（ImageLoaderResult）和关闭命令（String）都经由这里通知观察者
 */
public class PhotoNotifyCenter extends Observable {

	private static final PhotoNotifyCenter instance = new PhotoNotifyCenter();

	public static PhotoNotifyCenter getInstance() {
		return instance;
	}

	public void postEvent(Object event) {
		setChanged();
		notifyObservers(event);
	}
}
