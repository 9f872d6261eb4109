// Stand-in for the bramelio (ipaynow-style) payment plugin's result: respCode "00" means paid,
// anything else not paid; respMsg explains.
package com.bramelio.plugin.manager.route.dto;

public class ResponseParams {

    public String respCode;
    public String respMsg;

    public ResponseParams(String respCode, String respMsg) {
        this.respCode = respCode;
        this.respMsg = respMsg;
    }
}
