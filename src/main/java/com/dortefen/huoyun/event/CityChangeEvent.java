/*
 * Pairs an int source marker with a CityBean. Both are set once in the constructor and have no
 * setters. It extends BaseBean rather than BaseEvent.
 */
package com.dortefen.huoyun.event;

import com.dortefen.huoyun.bean.BaseBean;
import com.dortefen.huoyun.bean.CityBean;

public class CityChangeEvent extends BaseBean {

    private int from ;
    private CityBean mBean;

    public CityChangeEvent(int from ,CityBean mBean) {
        this.from = from ;
        this.mBean = mBean;
    }

    public int getFrom(){
        return this.from ;
    }

    public CityBean getCityBean(){
        return mBean ;
    }
}
