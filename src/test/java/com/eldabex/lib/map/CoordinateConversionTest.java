package com.eldabex.lib.map;

import com.eldabex.lib.location.SyCoordinateConversionUtil;
import com.eldabex.lib.map.bean.SYMapLatLng;

import org.junit.Test;

import stub.map.Places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * GCJ-02 to BD-09 and back for the Baidu screens: the map library agrees with the location
 * library's forward conversion, and a point converted both ways comes back within a metre.
 */
public class CoordinateConversionTest {

    @Test
    public void convertedBothWaysReturnsWithinAMetre() {
        double[][] points = {{39.908823, 116.39747}, {31.239703, 121.499718}, {22.547, 114.085947}};
        for (double[] p : points) {
            SYMapLatLng bd = MapUtil.gcj02ToBd09(p[0], p[1]);
            Double[] expected = SyCoordinateConversionUtil.gcj02ToBd09(p[1], p[0]);
            assertEquals(expected[1], bd.getLat(), 1e-6);
            assertEquals(expected[0], bd.getLng(), 1e-6);
            assertTrue(Places.distance(p[0], p[1], bd.getLat(), bd.getLng()) > 100);

            SYMapLatLng back = MapUtil.bd09ToGcj02(bd.getLat(), bd.getLng());
            assertTrue(Places.distance(p[0], p[1], back.getLat(), back.getLng()) < 1.0);
        }
    }
}
