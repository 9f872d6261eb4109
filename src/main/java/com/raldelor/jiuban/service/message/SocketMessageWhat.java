/*
 * These are the what codes that SocketService's handler switches on; it ignores any other value.
 */
package com.raldelor.jiuban.service.message;

public class SocketMessageWhat {
    public static final int LOGIN_SOCKET = 1;  //登录socket
    public static final int EXIT_SOCKET = 2;   //退出socket
    public static final int SEND_DATA = 3;     //发送数据
}
