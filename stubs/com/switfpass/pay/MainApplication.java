// Stand-in for the switfpass payment SDK's constants holder: the trade type naming an in-app
// WeChat payment.
package com.switfpass.pay;

public class MainApplication {

    public static final String WX_APP_TYPE = "wx.app";
}
