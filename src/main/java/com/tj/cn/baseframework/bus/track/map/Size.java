/*
 * An immutable pixel width and height that MapView hands to TrackMap.reSize when the view's size
 * changes.
 */
package com.tj.cn.baseframework.bus.track.map;

/**
 * 地图的像素尺寸
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
