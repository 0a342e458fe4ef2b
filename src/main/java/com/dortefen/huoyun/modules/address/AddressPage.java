/*
 * Declares what a route address page exposes: address validation, its selected city, its route and
 * its address list.
 */
package com.dortefen.huoyun.modules.address;

import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.RouteBean;

import java.util.List;

public interface AddressPage {
	public boolean validateAddresses(boolean isNormalPriceOut);

	public String getSelectedCity();

	public RouteBean getRoute();

	public List<AddressBean> getAddresses();
}
