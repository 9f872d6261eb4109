/*
 * Declares an empty public class that holds no state or behavior.
 */
package com.raldelor.jiuban.ui.room.data;

public class RoomDataCenter {

}
