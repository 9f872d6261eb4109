package com.raldelor.jiuban.api.bean;

/**
 * 送福袋的数量选项（bag/count）。客户端只缓存整个对象，不读取其中的字段。
 */
public class BagCountList {
}
