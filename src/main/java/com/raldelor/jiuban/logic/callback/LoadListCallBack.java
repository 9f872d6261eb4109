package com.raldelor.jiuban.logic.callback;

/**
 * T is the whole page payload, not the element type, because every method takes "T list".
 */
public interface LoadListCallBack<T> {

    /**
     * @param list
     * @param hasMore 是否有更多数据
     * @Description 第一次获取数据成功
     */
    void onLoadFirstFinished(T list, boolean hasMore);

    /**
     * @param msg
     * @Description 第一次获取数据出错
     */
    void onLoadFirstError(String msg);

    /**
     * @param list
     * @param hasMore 是否有更多数据
     * @Description 第二次及后面次获取数据成功
     */
    void onLoadMoreFinished(T list, boolean hasMore);

    /**
     * @param msg
     * @Description 第二次及后面次获取数据出错
     */
    void onLoadMoreError(String msg);

}
