/*
 * Reports a finished download by passing its path; no failure method is declared.
 */
package com.raldelor.jiuban.logic.callback;

public interface DownLoadApkCallbck {

    void onDownLoadSuccess(String path);

}
