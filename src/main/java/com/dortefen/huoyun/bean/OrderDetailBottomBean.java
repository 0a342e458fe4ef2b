/*
 * Holds a private list of AddressTimeBean entries on top of BaseBean.
 */
package com.dortefen.huoyun.bean;

import java.util.List;

public class OrderDetailBottomBean extends BaseBean {

    private List<AddressTimeBean> addressTimeBeanList;


}
