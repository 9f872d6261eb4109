package com.lantevik.plugin.model;

/**
 * State of the in-game map: the small map only, or the large map opened on the left or the right.
 */
public enum MapMode {
    HIDE,
    LEFT_ZOOMOUT,
    RIGHT_ZOOMOUT
}
