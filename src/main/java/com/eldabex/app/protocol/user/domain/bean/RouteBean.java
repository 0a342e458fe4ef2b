/*
 * Describes an order route as an ordered list of addresses, with the first as the origin and the
 * rest as destinations, plus an alias and an address id. getRoutesNum counts destinations, and the
 * formatting methods build display strings from that count, using -1 to mean no route.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.util.ArrayList;
import java.util.List;

public class RouteBean extends BaseBean
{


    private static final long serialVersionUID = 113568354L;
    private String mAlias;// 聚集点列表中选中的数据
    private String cityName;
    private String mAddressId;// 单个地址的id，如果是非标则等于-1，主要确定是使用聚集点还是自定义地址列表下单的
    private List<AddressBean> mAddressList;

    /**
     * Starts with two placeholder addresses, so a new route already reports one destination and
     * has an origin at index 0.
     */
    public RouteBean()
    {
        mAlias = "";
        mAddressId = "-1";
        mAddressList = new ArrayList<>();
        mAddressList.add(new AddressBean(true));
        mAddressList.add(new AddressBean(false));
    }

    public String getmAddressId()
    {
        return mAddressId;
    }

    public void setmAddressId(String mAddressId)
    {
        this.mAddressId = mAddressId;
    }

    public List<AddressBean> getmAddressList()
    {
        return mAddressList;
    }

    public String getmAlias()
    {
        return mAlias;
    }

    public void setmAddressList(List<AddressBean> mAddressList)
    {
        this.mAddressList = mAddressList;
    }

    public void setmAlias(String mAlias)
    {

        this.mAlias = mAlias;

    }

    public boolean isNullAddressId()
    {
        // Compares by string, so only exactly "-1" matches; a null id returns false.
        return "-1".equals(mAddressId) ? true : false;
    }

    public int getRoutesNum()
    {
        //用于输入地址成功后调用
        if (mAddressList != null && mAddressList.size() > 0)
            return mAddressList.size() - 1;
        return -1;
    }

    public String getFormatedRoutes()
    {
        int recentRoutesNum = getRoutesNum();
        if (recentRoutesNum != -1)
            return recentRoutesNum + "个目的地";
        return "";
    }

    public String getOrigin()
    {
        if (getRoutesNum() != -1)
            return mAddressList.get(0).getAddressNameByAssemly();
        return "";
    }

    public String getFormatedOrigin()
    {
        String origin = getOrigin();
        if (!origin.equals(""))
            return "始发地：" + origin;
        return "";
    }

    public AddressBean getAddressBean()
    {
        if (getRoutesNum() != -1)
            return mAddressList.get(0);
        else
            return null;
    }


}
