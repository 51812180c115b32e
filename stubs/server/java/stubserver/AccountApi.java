/*
 * Part of the replacement of the app's server used for tests (stubs/server), not the real server.
 * Start: StubServer.start(port) from a test, or `java -cp <classes>:fastjson-1.2.83.jar stubserver.StubServer [port]`
 * (port 18086 when none is given).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;

/**
 * The account: SMS codes, register, log in and out, passwords, real name, user info, H5 pages.
 * Flags as the app's screens read them: loginPwdFlg and payPwdFlg "0" set, "1" not set;
 * bindCardFlg "2" real name verified, "0" not; nickNameFlg and picFlg "true"/"false".
 */
public class AccountApi {

	public void register(StubServer server) {
		server.on("smscode", this::smscode);
		server.on("checkRegist", this::checkRegist);
		server.on("regist", this::regist);
		server.on("login", this::login);
		server.onLogin("logout", this::logout);
		server.onLogin("loginInit", this::loginInit);
		server.onLogin("changeLoginPwd", this::changeLoginPwd);
		server.onLogin("setPayPwd", this::setPayPwd);
		server.onLogin("userinfo", this::userinfo);
		server.onLogin("certificationRealName", this::certificationRealName);
		server.on("h5List", this::h5List);
	}

	private static String mobile(Call c) {
		String mblNo = c.need("mblNo", "手机号不能为空");
		if (!Call.isMobile(mblNo)) {
			throw Call.fail("手机号格式不正确");
		}
		return mblNo;
	}

	/** The mobile number of the request must be the session user's own. */
	private static void ownMobile(Call c) {
		if (!c.user.mblNo.equals(mobile(c))) {
			throw Call.fail("手机号与当前登录用户不符");
		}
	}

	/**
	 * SmscodeResp: a new 6-digit code for mblNo and smsTyp ("1" register or log in, "4" login
	 * password, "6" trade password; 4 and 6 only for a registered number), tied to the jrnNo
	 * answered. The code goes to the console only, as the SMS gateway stand-in.
	 */
	JSONObject smscode(Call c) {
		String mblNo = mobile(c);
		String smsTyp = c.str("smsTyp");
		if (!"1".equals(smsTyp) && !"4".equals(smsTyp) && !"6".equals(smsTyp)) {
			throw Call.fail("短信类型错误");
		}
		if (!"1".equals(smsTyp) && c.store.userByMbl(mblNo) == null) {
			throw Call.fail("该手机号未注册");
		}
		Store.Sms sms = c.store.newSms(mblNo, smsTyp);
		System.out.println("[SMS] mobile=" + mblNo + " jrnNo=" + sms.jrnNo + " code=" + sms.code);
		JSONObject answer = Call.ok();
		answer.put("jrnNo", sms.jrnNo);
		return answer;
	}

	/** CheckRegistResp: registedFlg "1" for a registered number, else "0". */
	JSONObject checkRegist(Call c) {
		JSONObject answer = Call.ok();
		answer.put("registedFlg", c.store.userByMbl(mobile(c)) != null ? "1" : "0");
		return answer;
	}

	/** Registers mblNo with an SMS code (type "1") and opens a session: RegistResp. */
	JSONObject regist(Call c) {
		String mblNo = mobile(c);
		if (c.store.userByMbl(mblNo) != null) {
			throw Call.fail("该手机号已注册，请直接登录");
		}
		c.store.useSms(c.str("jrnNo"), mblNo, c.need("chkNo", "短信验证码不能为空"), "1");
		Store.User u = c.store.addUser(mblNo);
		u.recCode = c.str("recCode");
		c.store.registered(u);
		String tokenId = c.store.newSession(u);
		c.sessionCookie = tokenId;
		JSONObject answer = Call.ok();
		answer.put("tokenId", tokenId);
		answer.put("usrNo", u.usrNo);
		answer.put("mblNo", u.mblNo);
		answer.put("registFlg", "1");
		answer.put("bindCardFlg", bindCardFlg(u));
		answer.put("nickNameFlg", u.nickName != null ? "true" : "false");
		answer.put("loginPwdFlg", u.loginPwd != null ? "0" : "1");
		return answer;
	}

	/** Logs in by password (pwdTyp "1", the MD5 text) or SMS code (pwdTyp "2"): LoginResp with a new tokenId. */
	JSONObject login(Call c) {
		String mblNo = mobile(c);
		Store.User u = c.store.userByMbl(mblNo);
		if (u == null) {
			throw Call.fail("该手机号未注册");
		}
		String pwdTyp = c.str("pwdTyp");
		if ("1".equals(pwdTyp)) {
			String pwd = c.need("loginPwd", "登录密码不能为空");
			if (u.loginPwd == null) {
				throw Call.fail("尚未设置登录密码，请使用短信验证码登录");
			}
			if (!u.loginPwd.equals(pwd)) {
				throw Call.fail("登录密码错误");
			}
		} else if ("2".equals(pwdTyp)) {
			c.store.useSms(c.str("jrnNo"), mblNo, c.need("chkNo", "短信验证码不能为空"), "1");
		} else {
			throw Call.fail("登录方式错误");
		}
		String tokenId = c.store.newSession(u);
		c.sessionCookie = tokenId;
		JSONObject answer = userFields(u);
		answer.put("tokenId", tokenId);
		return answer;
	}

	JSONObject logout(Call c) {
		c.store.sessions.remove(c.body.getString("tokenId"));
		return Call.ok();
	}

	/** LoginInitResp of the session user: user info, real name flags, bound cards. */
	JSONObject loginInit(Call c) {
		Store.User u = c.user;
		JSONObject answer = userFields(u);
		answer.put("identityCode", u.idNo);
		answer.put("bankcard", u.cards.isEmpty() ? null : u.cards.get(0));
		return answer;
	}

	/** The fields LoginResp and LoginInitResp share. */
	private static JSONObject userFields(Store.User u) {
		JSONObject answer = Call.ok();
		answer.put("usrNo", u.usrNo);
		answer.put("username", userName(u));
		answer.put("userRealName", u.realName);
		answer.put("mblNo", u.mblNo);
		answer.put("totalCardCount", String.valueOf(u.cards.size()));
		answer.put("nickNameFlg", u.nickName != null ? "true" : "false");
		answer.put("picFlg", u.picUrl != null ? "true" : "false");
		answer.put("loginPwdFlg", u.loginPwd != null ? "0" : "1");
		answer.put("bindCardFlg", bindCardFlg(u));
		answer.put("bankCardList", new JSONArray(new ArrayList<Object>(u.cards)));
		return answer;
	}

	/** The nick name, or the masked mobile number while there is none. */
	static String userName(Store.User u) {
		return u.nickName != null ? u.nickName : Call.maskMobile(u.mblNo);
	}

	static String bindCardFlg(Store.User u) {
		return u.hasRealName() ? "2" : "0";
	}

	/**
	 * Sets the login password (loginPwd, the MD5 text). ifChkNo "Y" needs an SMS code of type "4";
	 * "N" (no code) is allowed only while no login password exists (right after registering).
	 */
	JSONObject changeLoginPwd(Call c) {
		ownMobile(c);
		String pwd = c.need("loginPwd", "登录密码不能为空");
		if ("N".equals(c.str("ifChkNo"))) {
			if (c.user.loginPwd != null) {
				throw Call.fail("修改登录密码需要短信验证码");
			}
		} else {
			c.store.useSms(c.str("jrnNo"), c.user.mblNo, c.need("chkNo", "短信验证码不能为空"), "4");
		}
		c.user.loginPwd = pwd;
		return Call.ok();
	}

	/** Sets the trade password (payPwd, the MD5 text) with an SMS code of type "6". */
	JSONObject setPayPwd(Call c) {
		ownMobile(c);
		String pwd = c.need("payPwd", "交易密码不能为空");
		c.store.useSms(c.str("jrnNo"), c.user.mblNo, c.need("chkNo", "短信验证码不能为空"), "6");
		c.user.payPwd = pwd;
		return Call.ok();
	}

	/** UserinfoResp of the session user. */
	JSONObject userinfo(Call c) {
		Store.User u = c.user;
		JSONObject answer = Call.ok();
		answer.put("userId", u.usrNo);
		answer.put("username", userName(u));
		answer.put("userIdNum", u.idNo);
		answer.put("mblNo", u.mblNo);
		answer.put("totalCardCount", String.valueOf(u.cards.size()));
		answer.put("loginPwdFlg", u.loginPwd != null ? "0" : "1");
		answer.put("payPwdFlg", u.payPwd != null ? "0" : "1");
		answer.put("userRealName", u.realName);
		answer.put("isCertificationFlg", u.hasRealName() ? "1" : "0");
		answer.put("bankCardList", new JSONArray(new ArrayList<Object>(u.cards)));
		return answer;
	}

	/** Keeps the real name and the ID number (18 characters, valid birth date and check digit) on the user. */
	JSONObject certificationRealName(Call c) {
		if (c.str("mblNo") != null) {
			ownMobile(c);
		}
		if (c.user.hasRealName()) {
			throw Call.fail("已完成实名认证，不能重复认证");
		}
		String name = c.need("userRealName", "真实姓名不能为空");
		String idNo = c.need("identityCode", "身份证号码不能为空").toUpperCase();
		if (!isIdNumber(idNo)) {
			throw Call.fail("身份证号码不正确");
		}
		for (Store.User other : c.store.usersByNo.values()) {
			if (idNo.equals(other.idNo)) {
				throw Call.fail("该身份证号码已被其他账户认证");
			}
		}
		c.user.realName = name;
		c.user.idNo = idNo;
		return Call.ok();
	}

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECKS = "10X98765432";

	/** An 18-character ID number: 17 digits with a real birth date, then the ISO 7064 check character. */
	static boolean isIdNumber(String id) {
		if (!id.matches("\\d{17}[0-9X]")) {
			return false;
		}
		try {
			LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
			if (birth.getYear() < 1900 || birth.isAfter(LocalDate.now())) {
				return false;
			}
		} catch (RuntimeException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return ID_CHECKS.charAt(sum % 11) == id.charAt(17);
	}

	/** H5ListResp: h5List of {type, url}, each a page of the static directory (type "11" the registration agreement, "12" the investment agreement). */
	JSONObject h5List(Call c) {
		JSONArray list = new JSONArray();
		for (Object o : c.store.dataArray("h5list")) {
			JSONObject item = new JSONObject(true);
			item.put("type", ((JSONObject) o).getString("type"));
			item.put("url", c.staticUrl(((JSONObject) o).getString("page")));
			list.add(item);
		}
		JSONObject answer = Call.ok();
		answer.put("h5List", list);
		return answer;
	}
}
