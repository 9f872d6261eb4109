package com.lantevik.plugin.model;

/**
 * The four jungle buffs whose refresh is timed: own red and blue, enemy red and blue.
 */
public enum BufferType {
    BUFF_TYPE_RED,
    BUFF_TYPE_BLUE,
    BUFF_TYPE_ENEMY_RED,
    BUFF_TYPE_ENEMY_BLUE
}
