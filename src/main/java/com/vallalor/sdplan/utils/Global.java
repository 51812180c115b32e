/*
 * Process-wide static state and helpers. The static fields hold the server address, the session
 * after login and flags that screens set and read, and each Key_ constant names one interface. The
 * helpers build interface addresses, compare version strings and compute expected interest with
 * BigDecimal. They also turn product status codes into a buy decision and button text, map bank
 * codes to names and icons through two parallel tables, and cut card numbers to their first or
 * last four characters.
 */
package com.vallalor.sdplan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vallalor.sdplan.BuildConfig;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.LoginInitResp;
import com.vallalor.sdplan.bean.resp.UsrTotalAssetsResp;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 全局数据: 接口key, 服务器地址, 会话信息及通用的产品/银行/版本工具
 */
public class Global {

	/**
	 * 服务器地址, BaseActivity.initConfig() 用资源 server_url 覆盖
	 */
	public static String SERVER_URL = "http://127.0.0.1:18086/sdplan/";

	/*---------------------------会话数据-----------*/
	public static String TOKEN_ID = null;
	/**
	 * Session fields start as null or false and keep their values until code clears them or the
	 * process restarts.
	 */
	public static String USER_NO = null;
	public static String USER_NAME = null;
	public static String MOBLIE = null;
	public static boolean isLogin = false;
	// 是否生产版本(关于页面检查后设置)
	public static boolean IS_ONLINNE = false;
	// 资金是否有变动(购买/提现后刷新资产)
	public static boolean isChangeMoney = false;
	// 是否有支付
	public static boolean isPayMoney = false;
	// 登录鉴权信息
	public static LoginInitResp loginInitResp = null;
	// 资产信息
	public static UsrTotalAssetsResp indexUserInfoResp = null;

	/*---------------------------接口key-----------*/
	public static final String Key_activePayOrder = "activePayOrder";
	public static final String Key_advList = "advList";
	public static final String Key_buyprod = "buyprod";
	public static final String Key_cardManage = "cardManage";
	public static final String Key_cardbin = "cardbin";
	public static final String Key_certificationRealName = "certificationRealName";
	public static final String Key_changeLoginPwd = "changeLoginPwd";
	public static final String Key_checkRegist = "checkRegist";
	public static final String Key_dreamBuy = "dreamBuy";
	public static final String Key_dreamIndex = "dreamIndex";
	public static final String Key_dreamInfo = "dreamInfo";
	public static final String Key_dreamPay = "dreamPay";
	public static final String Key_dreamPraise = "dreamPraise";
	public static final String Key_flash = "flash";
	public static final String Key_getDrmGoods = "getDrmGoods";
	public static final String Key_h5List = "h5List";
	public static final String Key_incomeList = "incomeList";
	public static final String Key_incomePerDayList = "incomePerDayList";
	public static final String Key_indexUserInfo = "indexUserInfo";
	public static final String Key_login = "login";
	public static final String Key_loginInit = "loginInit";
	public static final String Key_logout = "logout";
	public static final String Key_msgList = "msgList";
	public static final String Key_msgNredcount = "msgNredcount";
	public static final String Key_msgRead = "msgRead";
	public static final String Key_orderDetail = "orderDetail";
	public static final String Key_orderList = "orderList";
	public static final String Key_payorder = "payorder";
	public static final String Key_planSpdList = "planSpdList";
	public static final String Key_prodDetail = "prodDetail";
	public static final String Key_prodlist = "prodlist";
	public static final String Key_pushMsg = "pushMsg";
	public static final String Key_queryActiveByActId = "queryActiveByActId";
	public static final String Key_queryBankInfo = "queryBankInfo";
	public static final String Key_queryProvInfo = "queryProvInfo";
	public static final String Key_queryUserDreams = "queryUserDreams";
	public static final String Key_queryUserProds = "queryUserProds";
	public static final String Key_queryUsrAchieve = "queryUsrAchieve";
	public static final String Key_queryUsrCash = "queryUsrCash";
	public static final String Key_queryUsrCashDetail = "queryUsrCashDetail";
	public static final String Key_queryUsrInv = "queryUsrInv";
	public static final String Key_redeeming = "redeeming";
	public static final String Key_regist = "regist";
	public static final String Key_resultShow = "resultShow";
	public static final String Key_setPayPwd = "setPayPwd";
	public static final String Key_setUserPic = "setUserPic";
	public static final String Key_smscode = "smscode";
	public static final String Key_uploadpic = "uploadpic";
	public static final String Key_userDreamDetail = "userDreamDetail";
	public static final String Key_userinfo = "userinfo";
	public static final String Key_usrDreamSubmit = "usrDreamSubmit";
	public static final String Key_usrTotalAssets = "usrTotalAssets";
	public static final String Key_verifySmsCode = "verifySmsCode";
	public static final String Key_version = "version";

	/**
	 * 接口地址 = 服务器地址 + key
	 */
	public static String getAddressByKey(String key) {
		// Plain concatenation, so SERVER_URL must end with a slash: a base ending in /sdplan/ with
		// Key_login gives an address ending in /sdplan/login. The key is not encoded.
		return SERVER_URL + key;
	}

	/**
	 * 清单中的版本名与BuildConfig是否一致
	 */
	public static boolean checkVersionCode(Context context) {
		// Any failure, such as the package lookup throwing, reads as a mismatch rather than an
		// error.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Compares the manifest's version name with the build's; a null versionName gives
			// false.
			return BuildConfig.VERSION_NAME.equals(info.versionName);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 比较点分版本号, 第一个较新时返回正数, 相同返回0, 较旧返回负数; null 视为最旧
	 */
	public static int veriosnCompare(String ver1, String ver2) {
		if (ver1 == null || ver2 == null) {
			// With a null: both null gives 0 - 0 = 0, only ver1 null gives 0 - 1 = -1, and only
			// ver2 null gives 1 - 0 = 1.
			return (ver1 == null ? 0 : 1) - (ver2 == null ? 0 : 1);
		}
		String[] a = ver1.split("\\.");
		String[] b = ver2.split("\\.");
		// Runs to the longer length and pads the shorter with zeros, so 1.2 equals 1.2.0. Parts
		// compare as numbers, not text, so 1.10 beats 1.9.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parseInt(a[i]) : 0;
			int y = i < b.length ? parseInt(b[i]) : 0;
			if (x != y) {
				// Only the sign carries meaning; the result is always -1, 0 or 1.
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * Blank, non-numeric or overflowing parts count as 0, so 1.2-beta compares equal to 1.0.
	 */
	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 预期收益 = 金额 x 年化收益率(%) x 天数 / 365, 保留两位小数
	 * limitType: "2" 周, "3" 月, 其他为天
	 */
	public static String calculateInterest(String money, String yearIncome, String limitDays, String limitType) {
		try {
			// unit turns limitDays into days: 1 for days, 7 for weeks and 30 for months.
			int unit = 1;
			if ("2".equals(limitType)) {
				unit = 7;
			} else if ("3".equals(limitType)) {
				unit = 30;
			}
			BigDecimal days = new BigDecimal(limitDays.trim()).multiply(new BigDecimal(unit));
			// Worked example: money 10000, yearIncome 5, limitDays 3 and limitType 3 give 90 days,
			// and 10000 x 5 x 90 / 36500 = 123.287..., cut to 123.28. DOWN truncates and never
			// rounds up.
			BigDecimal income = new BigDecimal(money).multiply(new BigDecimal(yearIncome.trim()))
					.multiply(days).divide(new BigDecimal(36500), 2, RoundingMode.DOWN);
			// The scale set by divide keeps two decimals, e.g. 123.28 or 0.00.
			return income.toPlainString();
		} catch (Exception e) {
			// A null or non-numeric money, yearIncome or limitDays gives 0.00 instead of throwing.
			return "0.00";
		}
	}

	/*---------------------------产品状态-----------*/
	// 即将开售
	private static final String PROD_STATUS_PRE = "0";
	// 在售
	private static final String PROD_STATUS_SALE = "1";
	// 已售罄
	private static final String PROD_STATUS_SOLD_OUT = "2";
	// 已结束
	private static final String PROD_STATUS_END = "3";

	/**
	 * 只有在售且剩余可售金额大于0(或未给出)的产品可以购买
	 */
	public static boolean isProdCanBuyByStatusCode(String status, String salingAmt) {
		// Example: status 1 with salingAmt 0 cannot be bought, but status 1 with a null or
		// unparsable salingAmt can, because isSoldOut then returns false.
		return PROD_STATUS_SALE.equals(status) && !isSoldOut(salingAmt);
	}

	/**
	 * 购买按钮上显示的产品状态
	 */
	public static String getProdStatusDescByCode(String status, String salingAmt) {
		if (PROD_STATUS_SALE.equals(status)) {
			// An on-sale product with nothing left still reads as sold out, matching the false
			// from isProdCanBuyByStatusCode.
			return isSoldOut(salingAmt) ? "已售罄" : "立即购买";
		} else if (PROD_STATUS_PRE.equals(status)) {
			return "即将开售";
		} else if (PROD_STATUS_SOLD_OUT.equals(status)) {
			return "已售罄";
		} else if (PROD_STATUS_END.equals(status)) {
			return "已结束";
		}
		// Any other code, null included, reads as paused.
		return "暂停销售";
	}

	private static boolean isSoldOut(String salingAmt) {
		try {
			// A remaining amount of zero or less counts as sold out; trim lets padded numbers
			// parse. A missing or unparsable amount is not sold out, so the status alone decides.
			return new BigDecimal(salingAmt.trim()).signum() <= 0;
		} catch (Exception e) {
			return false;
		}
	}

	/*---------------------------银行-----------*/
	private static final String[][] BANKS = { { "ICBC", "中国工商银行" }, { "ABC", "中国农业银行" },
			{ "BOC", "中国银行" }, { "CCB", "中国建设银行" }, { "COMM", "交通银行" },
			{ "CMB", "招商银行" }, { "CIB", "兴业银行" }, { "CEB", "中国光大银行" },
			{ "CMBC", "中国民生银行" }, { "SPDB", "浦发银行" }, { "PSBC", "中国邮政储蓄银行" },
			{ "CITIC", "中信银行" }, { "GDB", "广发银行" }, { "PAB", "平安银行" }, { "HXB", "华夏银行" } };

	/**
	 * Runs in step with BANKS: entry i here is the icon for BANKS[i], so a new bank must go into
	 * both tables at the same position.
	 */
	private static final int[] BANK_ICONS = { R.drawable.sd_bank_icbc, R.drawable.sd_bank_abc,
			R.drawable.sd_bank_boc, R.drawable.sd_bank_ccb, R.drawable.sd_bank_comm,
			R.drawable.sd_bank_cmb, R.drawable.sd_bank_cib, R.drawable.sd_bank_ceb,
			R.drawable.sd_bank_cmbc, R.drawable.sd_bank_spdb, R.drawable.sd_bank_psbc,
			R.drawable.sd_bank_citic, R.drawable.sd_bank_gdb, R.drawable.sd_bank_pab,
			R.drawable.sd_bank_hxb };

	/**
	 * Linear, case-insensitive match of the trimmed code against BANKS, e.g. " icbc " finds index
	 * 0. Null and unknown codes give -1.
	 */
	private static int indexOfBank(String bankCode) {
		if (bankCode != null) {
			for (int i = 0; i < BANKS.length; i++) {
				if (BANKS[i][0].equalsIgnoreCase(bankCode.trim())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 银行图标资源id, 未知银行返回0(调用方改用银行logo地址)
	 */
	public static int getBankIconByBankCode(String bankCode) {
		int i = indexOfBank(bankCode);
		// Android resource ids are never 0, so callers can test the result for 0.
		return i < 0 ? 0 : BANK_ICONS[i];
	}

	/**
	 * 银行名称, 未知银行返回银行代码本身
	 */
	public static String getBanNameByBankCode(String bankCode) {
		int i = indexOfBank(bankCode);
		// Unknown codes come back unchanged, and a null code gives null.
		return i < 0 ? bankCode : BANKS[i][1];
	}

	/**
	 * 卡号前四位
	 */
	public static String getFirstFourNum(String cardNo) {
		// Null and numbers of four characters or fewer are returned as they are.
		if (cardNo == null || cardNo.length() <= 4) {
			return cardNo;
		}
		return cardNo.substring(0, 4);
	}

	/**
	 * 卡号后四位
	 */
	public static String getLastFourNum(String cardNo) {
		if (cardNo == null || cardNo.length() <= 4) {
			return cardNo;
		}
		// Example: 1234567890 gives 7890.
		return cardNo.substring(cardNo.length() - 4);
	}
}
