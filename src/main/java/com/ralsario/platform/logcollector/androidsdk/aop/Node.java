/*
 * Generic tree node holding a value, an integer index and a list of child nodes.
 */
package com.ralsario.platform.logcollector.androidsdk.aop;

import java.util.ArrayList;

public class Node<T> {
    protected T value;
    protected int index;
    /**
     * Public and replaceable through setSonList, so callers may share or swap the child list.
     */
    public ArrayList<Node> sonList = new ArrayList<>();


    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public ArrayList<Node> getSonList() {
        return sonList;
    }

    public void setSonList(ArrayList<Node> sonList) {
        this.sonList = sonList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
