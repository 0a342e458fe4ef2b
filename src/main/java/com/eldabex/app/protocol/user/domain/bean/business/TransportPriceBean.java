package com.eldabex.app.protocol.user.domain.bean.business;

public class TransportPriceBean {
}
