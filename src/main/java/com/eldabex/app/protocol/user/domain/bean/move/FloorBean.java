package com.eldabex.app.protocol.user.domain.bean.move;

public class FloorBean {
}
