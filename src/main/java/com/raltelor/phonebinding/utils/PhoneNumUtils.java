/*
 * Returns true only when the whole string is 11 digits, the first being 1 and the second 3 to 9;
 * for example, 13900000000 passes and 12900000000 fails.
 */
package com.raltelor.phonebinding.utils;

import java.util.regex.Pattern;

public class PhoneNumUtils {
	private static final String TAG = PhoneNumUtils.class.getSimpleName();

	public static boolean checkPhoneNumIsIllegal(String phoneNum) {// 验证中国大陆手机号
		String phoneRegex = "[1][3456789]\\d{9}";
		return Pattern.matches(phoneRegex, phoneNum);
	}

}
