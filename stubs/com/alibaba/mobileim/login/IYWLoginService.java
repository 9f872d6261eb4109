// Stand-in for part of the Alibaba OpenIM SDK: the login service handed out by YWIMKit.getLoginService();
// login checks the account against the in-process IM store.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
