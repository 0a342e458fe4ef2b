/*
 * Holds one shared list of ImageItem objects behind a lazily created single instance, so one
 * screen can fill it with addList and another read it through getList. recycle drops both the list
 * and the instance, so the next getInstance builds a fresh box with an empty list.
 */
package org.dortefen.photolib.Control;

import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.util.ImageItem;

/**
 * 自定义的容器
 */

public class ReViewBox {
    private static ReViewBox instance = null;
    volatile List<ImageItem> list = new ArrayList();
    private ReViewBox(){}

    public static ReViewBox getInstance() {
        if (instance == null) {
            instance = new ReViewBox();
        }
        return instance;
    }

    public List<ImageItem> getList() {
        return this.list;
    }

    public void recycle() {
        this.list = null;
        instance = null;
    }

    /**
     * Refills the existing list in place, so a list already handed out by getList sees the new
     * items.
     */
    public void addList(List<ImageItem> dataList) {
        if (this.list == null) {
            this.list = new ArrayList();
        } else {
            this.list.clear();
        }

        this.list.addAll(dataList);
    }
}
