package unnamed;

import android.text.TextUtils;

public class PasswordRules {

	/**
	 * 判断输入的密码是否符合要求
	 * <p>密码要求：长度为8~16位</p>
	 *
	 * @param pwd 输入的密码
	 * @return 是否符合密码要求
	 */
	public static boolean isValidPassword(String pwd) {
		// Both bounds are inclusive: lengths 8 and 16 pass, while 7 and 17 fail.
		return !TextUtils.isEmpty(pwd)
			   && pwd.length() <= getMaxPasswordLength() && pwd.length() >= getMinPasswordLength(); // 长度限制
	}

	public static int getMaxPasswordLength() {
		// 密码最大长度
		return 16;
	}

	public static int getMinPasswordLength() {
		// 密码最小长度
		return 8;
	}
}
