/*
 * Input checks built on regular expressions and BigDecimal, with two result styles. Boolean checks
 * return true or false. Int checks return 0 for valid and otherwise a string resource id for the
 * message; validateIDCard is the exception and returns 1 for invalid. checkMoney combines isMoney
 * with the per-share, remaining-amount and total limits.
 */
package com.vallalor.common;

import com.vallalor.sdplan.R;

import java.math.BigDecimal;

/**
 * 输入校验: 返回 boolean, 或返回 0(通过)/要提示的字符串资源id
 */
public class ValidateUtils {

	/**
	 * 11位手机号, 以1开头
	 */
	public static boolean checkMblNo(String mblNo) {
		return mblNo != null && mblNo.matches("1\\d{10}");
	}

	/**
	 * 短信验证码: 4到6位数字
	 */
	public static boolean checkMblCode(String code) {
		return code != null && code.matches("\\d{4,6}");
	}

	/**
	 * 密码: 6到16位字母或数字; 通过返回0, 否则返回提示信息的字符串id
	 */
	public static int checkPass(String pass) {
		if (pass == null || !pass.matches("[A-Za-z0-9]{6,16}")) {
			return R.string.jyq_err_login_pass_error;
		}
		return 0;
	}

	/**
	 * 18位身份证号(末位可为x/X)及校验码; 通过返回0, 不通过返回1
	 */
	public static int validateIDCard(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9xX]")) {
			return 1;
		}
		// Each of the first 17 digits is multiplied by its weight, and sum % 11 indexes codes to
		// give the expected last character. For example, a remainder of 2 requires 'X', and the
		// toUpperCase comparison also accepts 'x'.
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		char[] codes = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * weights[i];
		}
		return codes[sum % 11] == Character.toUpperCase(idCard.charAt(17)) ? 0 : 1;
	}

	/**
	 * 金额格式: 整数部分无前导0, 最多两位小数(允许正在输入的末尾小数点)
	 */
	public static boolean isMoney(String money) {
		// Accepts "0", "12", "12." and "12.34"; rejects "012", ".5" and "1.234".
		return money != null && money.matches("(0|[1-9]\\d*)(\\.\\d{0,2})?");
	}

	/**
	 * 给金额整数部分加千分位: 1234567.5 -> 1,234,567.5
	 */
	public static String money2China(String money) {
		if (money == null) {
			return null;
		}
		int dot = money.indexOf('.');
		String intPart = dot < 0 ? money : money.substring(0, dot);
		String decPart = dot < 0 ? "" : money.substring(dot);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < intPart.length(); i++) {
			// A comma goes before each digit whose count of remaining digits is a multiple of 3.
			// For "1234567", commas go before index 1 and index 4.
			if (i > 0 && (intPart.length() - i) % 3 == 0) {
				sb.append(',');
			}
			sb.append(intPart.charAt(i));
		}
		return sb.append(decPart).toString();
	}

	/**
	 * 校验购买金额
	 *
	 * @param money 金额(无千分位)
	 * @param perShareAmt 每份金额
	 * @param maxShare 最大份数
	 * @param minShare 最小份数
	 * @param salingAmt 剩余可售金额
	 * @param totalSaleAmt 总金额上限
	 * @return 0 通过, 否则为提示信息的字符串id(起投/整数倍的提示含 ### 由调用方替换)
	 */
	public static int checkMoney(String money, String perShareAmt, String maxShare,
			String minShare, String salingAmt, String totalSaleAmt) {
		if (Utils.isEmpty(money)) {
			return R.string.jyq_err_buypord_money_cannot_null;
		}
		if (!isMoney(money)) {
			return R.string.jyq_err_buypord_money_farmat_error;
		}
		BigDecimal amt = new BigDecimal(money);
		BigDecimal per = toDecimal(perShareAmt);
		if (per != null && per.signum() > 0) {
			BigDecimal min = toDecimal(minShare);
			// 低于起投金额或不是每份金额的整数倍
			if ((min != null && amt.compareTo(per.multiply(min)) < 0)
					|| amt.remainder(per).signum() != 0 || amt.signum() <= 0) {
				return R.string.jyq_err_buypord_money_multipleof_per;
			}
			BigDecimal max = toDecimal(maxShare);
			if (max != null && max.signum() > 0 && amt.compareTo(per.multiply(max)) > 0) {
				return R.string.jyq_buy_exclimitamt;
			}
		}
		// The remaining and total limits apply even without a usable per-share amount. A null or
		// unparsable limit is skipped.
		BigDecimal saling = toDecimal(salingAmt);
		BigDecimal total = toDecimal(totalSaleAmt);
		if ((saling != null && amt.compareTo(saling) > 0)
				|| (total != null && amt.compareTo(total) > 0)) {
			return R.string.jyq_buy_exclimitamt;
		}
		return 0;
	}

	private static BigDecimal toDecimal(String s) {
		try {
			// Null or non-numeric input throws and becomes null, which every caller here treats as
			// no limit.
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 银行卡号: 16到19位数字; 通过返回0, 否则返回提示信息的字符串id
	 */
	public static int checkBankNum(String bankNum) {
		if (bankNum == null || !bankNum.matches("\\d{16,19}")) {
			return R.string.jyq_err_add_bank_cardinfo_err;
		}
		return 0;
	}

	/**
	 * 是否为非负整数
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}
}
