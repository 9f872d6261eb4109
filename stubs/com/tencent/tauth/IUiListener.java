// Stand-in for the QQ open SDK's result listener: the three outcomes the app's QQ login and share
// code handles. The stand-in Tencent/UserInfo classes call it on the main looper.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
