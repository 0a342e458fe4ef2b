/*
 * Wraps a map SDK Circle so callers can change its radius, fill colour and stroke colour. Each
 * setter forwards to the held circle and does nothing when that circle is null.
 */
package com.eldabex.lib.map.bean;

import com.amap.api.maps.model.Circle;

public class CircleWrapper {
    private Circle circle; // 实际持有的创建实体

    // 构造函数接收实际创建实体
    public CircleWrapper(Circle circle) {
        this.circle = circle;
    }

    // 设置半径
    public void setRadius(double radius) {
            if (circle != null) {

                circle.setRadius(radius);
            }
    }

    // 设置填充颜色
    public void setFillColor(int color) {
            if (circle != null) {
                circle.setFillColor(color);
            }
    }

    // 设置描边颜色
    public void setStrokeColor(int color) {
            if (circle != null) {
                circle.setStrokeColor(color);
            }
    }
}
