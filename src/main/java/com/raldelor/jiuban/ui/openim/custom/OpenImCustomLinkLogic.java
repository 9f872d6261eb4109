package com.raldelor.jiuban.ui.openim.custom;

import android.text.TextUtils;

import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.BaseLogic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenImCustomLinkLogic extends BaseLogic {

	public static enum CustomType {
		NONE(-1), ROOM(0);

		private CustomType(int value) {
			this.value = value;
		}

		public static CustomType valueOf(int value) {
			switch (value) {
			case 0:
				return ROOM;
			default:
				return NONE;
			}
		}

		public int value() {
			return this.value;
		}

		private int value = 0;
	};

	/**
	 * One value here: the number of CustomType values other than NONE.
	 */
	public int getCustomCount() {
		return 1;
	}
	
	public int getRoomID(String content)
	{
		if (TextUtils.isEmpty(content)) {
			return -1;
		}
		String url = content.toLowerCase();
		String reg = null;
		if (url.contains("jb://")) {
			reg = "jb://([0-9]*)";
		} else {
			reg = "roomid=([0-9]*)";
		}

		Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);

		// 在原始内容中匹配，不使用小写形式
		Matcher m = p.matcher(content);
		if (m.find()) {
			return NumberUtils.toInt(m.group(1), -1);
		}
		return -1;
	}

	public CustomType getContentCustomType(String content) {
		if (TextUtils.isEmpty(content)) {
			return CustomType.NONE;
		}
		String url = content.toLowerCase();
		if (url.contains("jb://")) {
			return CustomType.ROOM;
		}

		// 目前只是支持这个分享的链接
		String inviteUrl = "http://share.example/invite2.html";
		String roomPreStr = "roomid=";
		// Both the invite page and the room parameter must appear, checked on the lower-cased
		// copy.
		if (url.contains(inviteUrl) && url.contains(roomPreStr)) {
			return CustomType.ROOM;
		}

		return CustomType.NONE;
	}

	@Override
	public void init() {
	}

}
