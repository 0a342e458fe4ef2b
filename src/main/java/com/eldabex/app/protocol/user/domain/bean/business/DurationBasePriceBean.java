package com.eldabex.app.protocol.user.domain.bean.business;

import java.io.Serializable;

/**
 * One time interval of a car type's base price; kept as the server sends it.
 */
public class DurationBasePriceBean implements Serializable {
}
