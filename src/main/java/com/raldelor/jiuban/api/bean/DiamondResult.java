/*
 * Holds a diamond-reward response as integer status, success and reward counts plus a message. It
 * has no logic, and each int reads as 0 when the response omits it.
 */
package com.raldelor.jiuban.api.bean;

/**
 * 用户钻石数JavaBean
 *
 */
public class DiamondResult {

	private int code;// 	403：token过期（access token），201 用户令牌失效（jiuban token）
	private int reward;// 	本次获取的钻石数量
	/**
	 * Kept as an int, not a boolean; this class does not decide which values count as success.
	 */
	private int success;
	private int treward;// 	可提现的钻石数量
	private String msg;// 	错误提示

	public int getTreward() {
		return treward;
	}

	public void setTreward(int treward) {
		this.treward = treward;
	}

	public int getSuccess() {
		return success;
	}

	public int getCode() {
		return code;
	}

	public int getReward() {
		return reward;
	}

	public String getMsg() {
		return msg;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
