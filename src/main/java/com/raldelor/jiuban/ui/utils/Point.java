package com.raldelor.jiuban.ui.utils;

/**
 * A location as whole numbers: x is the latitude and y the longitude, both in millionths of a
 * degree (as LBSInfoLogic keeps them).
 */
public class Point {

    public final int x;
    public final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point(" + x + ", " + y + ")";
    }
}
