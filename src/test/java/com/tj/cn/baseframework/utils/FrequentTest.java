/*
 * Checks that getLonLat turns a pile's projected design point into a string whose first field is
 * latitude and second longitude, and that a null pile gives an empty string.
 */
package com.tj.cn.baseframework.utils;

import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.CharUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrequentTest {

    @Test
    public void pileLonLatIsLatitudeThenLongitudeFromTheDefaultProjection() {
        // CGCS2000, central meridian 108, false easting 500000: 34.5N 108.4E projects to these.
        PilePointModel pile = new PilePointModel();
        pile.setDesignX(3819197.5310);
        pile.setDesignY(536736.1004);
        String lonLat = Frequent.getInstance().getLonLat(pile);
        // read as SwIotComponent reads LonAndLat
        assertEquals(34.5, CharUtils.substring(0, lonLat), 1e-7);
        // A tolerance of 1e-7° is about 1 cm on the ground.
        assertEquals(108.4, CharUtils.substring(1, lonLat), 1e-7);
        assertEquals("", Frequent.getInstance().getLonLat(null));
    }
}
