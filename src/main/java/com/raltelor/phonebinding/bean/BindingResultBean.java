package com.raltelor.phonebinding.bean;

/**
 * Reply of update/account/password (AccountLogic.changeOperatePassword). Success is told by the
 * request succeeding; callers only pass the object on and read no field.
 */
public class BindingResultBean {
}
