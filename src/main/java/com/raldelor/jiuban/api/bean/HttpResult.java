/*
 * Carries one integer success status from a network call, which reads as 0 when the response omits
 * it.
 */
package com.raldelor.jiuban.api.bean;

/**
 * 网络请求返回成功失败结果
 *
 */
public class HttpResult {

	private int sucstatus;

	public void setSucstatus(int sucstatus) {
		this.sucstatus = sucstatus;
	}

	public int getSucstatus() {
		return sucstatus;
	}

}
