/*
 * Groups the observer interfaces looked up through NotificationCenter: the outcome of the
 * check-number request, the binding outcome as a failure reason or a Result, and the invite room
 * id after binding.
 */
package com.raltelor.phonebinding.callback;

import com.raldelor.jiuban.api.bean.HttpResult;
import com.raltelor.phonebinding.bean.Result;

public interface PhoneBindingListener {
    public interface CheckNumResultListener{
        public void failed(Throwable t);
        public void success(HttpResult bean);
    }
    public interface BindingResultListener{
        public void onBindingfailed(String reason);
        public void onBindingsuccess(Result bean);
    }
    public interface InviteResultListener{
        public void onInviteResult(int roomId);
    }
}
