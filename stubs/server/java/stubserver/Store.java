/*
 * Part of the replacement of the app's server used for tests (stubs/server), not the real server.
 * Start: StubServer.start(port) from a test, or `java -cp <classes>:fastjson-1.2.83.jar stubserver.StubServer [port]`
 * (port 18086 when none is given).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's state, kept in memory, and its fixed data, read from the JSON files of the data
 * directory. StubServer calls every handler while holding this object's lock, so handlers read and
 * change it freely; code outside a handler (a test) should do the same.
 */
public class Store {

	/** A registered user. Passwords are kept as the app sends them (the MD5 text). */
	public static class User {
		public String usrNo;
		public String mblNo;
		public String loginPwd;		// null until set
		public String payPwd;		// null until set
		public String realName;		// null until certificationRealName
		public String idNo;		// 18 characters, upper-case X
		public String nickName;		// null: no nick name
		public String picUrl;		// null: no picture
		public String recCode;
		public String registTm;
		/** Bound cards, each with the fields of the app's BankCardInfo (bankCode, bankName, bankCardName, bankCardType, bankCardNo, bankLogoUrl). */
		public List<JSONObject> cards = new ArrayList<JSONObject>();

		public boolean hasRealName() {
			return realName != null && idNo != null;
		}
	}

	/** One SMS code: each smscode request makes one, tied to the jrnNo it answers. */
	public static class Sms {
		public String jrnNo;
		public String mblNo;
		public String code;
		public String smsTyp;
		public boolean used;
	}

	/**
	 * An order. kind says what it holds; usrTotalAssets counts these kinds: "prod" (a product),
	 * "dream" (a wish plan payment), "achiev", "speed", "trans" (those funds), "privilege".
	 * Only paid orders count as holdings; the billing stand-in's markPaid sets paid.
	 */
	public static class Order {
		public String ordNo;
		public String usrNo;
		public String kind;
		public String itemId;		// prodId, planId, ...
		public BigDecimal amt = BigDecimal.ZERO;
		public boolean paid;
		public String createTm;
		public String paidTm;
		public JSONObject extra = new JSONObject(true);
	}

	/** A wish plan of a user; done once the wish came true. */
	public static class Plan {
		public String planId;
		public String planOrdNo;
		public String usrNo;
		public String drmId;
		public boolean done;
		public JSONObject extra = new JSONObject(true);
	}

	/** Income credited to a user on a date (yyyyMMdd). */
	public static class Income {
		public String usrNo;
		public String date;
		public BigDecimal amt = BigDecimal.ZERO;
		public String ordNo;
	}

	/** A withdrawal (redemption); its amount leaves the user's holdings. */
	public static class Withdrawal {
		public String ordNo;
		public String usrNo;
		public BigDecimal amt = BigDecimal.ZERO;
		public String tm;
		public JSONObject extra = new JSONObject(true);
	}

	/** A message to a user. */
	public static class Message {
		public String jrnNo;
		public String usrNo;
		public String title;
		public String content;
		public String tm;
		public boolean read;
		/** infoType, infoExtContent (as the app's MsgItem names them); achiId for an achievement's message. */
		public JSONObject extra = new JSONObject(true);
	}

	public final Map<String, User> usersByMbl = new LinkedHashMap<String, User>();
	public final Map<String, User> usersByNo = new LinkedHashMap<String, User>();
	public final Map<String, User> sessions = new HashMap<String, User>();
	public final Map<String, Sms> smsCodes = new HashMap<String, Sms>();
	/** deviceId -> {deviceId, termId, termTyp, usrNo, tm}, recorded by pushMsg. */
	public final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	/** drmId -> likes added (or taken back) since the start, on top of the data file's greatCnt. */
	public final Map<String, Integer> praises = new HashMap<String, Integer>();
	public final List<Order> orders = new ArrayList<Order>();
	public final List<Plan> plans = new ArrayList<Plan>();
	public final List<Income> incomes = new ArrayList<Income>();
	public final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
	public final List<Message> messages = new ArrayList<Message>();
	/** The wishes users wrote (usrDreamSubmit): {usrNo (null: not logged in), dreamConxt, tm}. */
	public final List<JSONObject> dreamSubmits = new ArrayList<JSONObject>();

	private final File dataDir;
	private final Map<String, Object> dataCache = new HashMap<String, Object>();
	private final SecureRandom random = new SecureRandom();
	private int seq = 0;

	public Store(File dataDir) {
		this.dataDir = dataDir;
	}

	public File getDataDir() {
		return dataDir;
	}

	/* ---------------- fixed data ---------------- */

	/** The parsed file <data dir>/<name>.json (read once). */
	public Object data(String name) {
		Object value = dataCache.get(name);
		if (value == null) {
			File file = new File(dataDir, name + ".json");
			try {
				value = JSON.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException("数据文件不可读: " + file.getAbsolutePath(), e);
			}
			dataCache.put(name, value);
		}
		return value;
	}

	public JSONArray dataArray(String name) {
		return (JSONArray) data(name);
	}

	public JSONObject dataObject(String name) {
		return (JSONObject) data(name);
	}

	/* ---------------- users and sessions ---------------- */

	public User userByMbl(String mblNo) {
		return mblNo == null ? null : usersByMbl.get(mblNo);
	}

	public User userByToken(String tokenId) {
		return tokenId == null ? null : sessions.get(tokenId);
	}

	public User addUser(String mblNo) {
		User user = new User();
		user.usrNo = String.valueOf(8800000001L + usersByNo.size());
		user.mblNo = mblNo;
		user.registTm = now();
		usersByMbl.put(mblNo, user);
		usersByNo.put(user.usrNo, user);
		return user;
	}

	public String newSession(User user) {
		String tokenId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(tokenId, user);
		return tokenId;
	}

	/* ---------------- SMS codes ---------------- */

	public Sms newSms(String mblNo, String smsTyp) {
		Sms sms = new Sms();
		sms.jrnNo = newNo("");
		sms.mblNo = mblNo;
		sms.smsTyp = smsTyp;
		sms.code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(sms.jrnNo, sms);
		return sms;
	}

	/**
	 * Checks an SMS code: it must belong to jrnNo, be sent to mblNo with one of the types, and not
	 * be used yet. A right code is used up; a wrong one stays valid.
	 */
	public void useSms(String jrnNo, String mblNo, String code, String... types) {
		if (jrnNo == null || jrnNo.length() == 0) {
			throw Call.fail("请先获取短信验证码");
		}
		Sms sms = smsCodes.get(jrnNo);
		boolean typeOk = false;
		if (sms != null) {
			for (String t : types) {
				typeOk |= t.equals(sms.smsTyp);
			}
		}
		if (sms == null || sms.used || !typeOk || !sms.mblNo.equals(mblNo)) {
			throw Call.fail("短信验证码已失效，请重新获取");
		}
		if (!sms.code.equals(code)) {
			throw Call.fail("短信验证码错误");
		}
		sms.used = true;
	}

	/* ---------------- orders and holdings ---------------- */

	public Order order(String ordNo) {
		for (Order order : orders) {
			if (order.ordNo.equals(ordNo)) {
				return order;
			}
		}
		return null;
	}

	public List<Order> paidOrders(String usrNo, String kind) {
		List<Order> list = new ArrayList<Order>();
		for (Order order : orders) {
			if (order.paid && order.usrNo.equals(usrNo) && (kind == null || kind.equals(order.kind))) {
				list.add(order);
			}
		}
		return list;
	}

	public List<Plan> plansOf(String usrNo) {
		List<Plan> list = new ArrayList<Plan>();
		for (Plan plan : plans) {
			if (plan.usrNo.equals(usrNo)) {
				list.add(plan);
			}
		}
		return list;
	}

	public Plan plan(String usrNo, String drmId) {
		for (Plan plan : plans) {
			if (plan.usrNo.equals(usrNo) && plan.drmId.equals(drmId)) {
				return plan;
			}
		}
		return null;
	}

	/** The product of the data file products.json with that prodId, or null. */
	public JSONObject product(String prodId) {
		for (Object o : dataArray("products")) {
			JSONObject p = (JSONObject) o;
			if (p.getString("prodId").equals(prodId)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * A product as the app's ProdInfo holds it: the data file's values, with the sold amount and the
	 * buyer count raised by the paid "prod" orders, the remaining amount and the dates computed
	 * (interest from tomorrow, due after the term).
	 */
	public JSONObject prodInfo(JSONObject p) {
		String prodId = p.getString("prodId");
		BigDecimal sold = new BigDecimal(p.getString("saledAmt"));
		List<String> buyers = new ArrayList<String>();
		for (Order order : orders) {
			if (order.paid && "prod".equals(order.kind) && prodId.equals(order.itemId)) {
				sold = sold.add(order.amt);
				if (!buyers.contains(order.usrNo)) {
					buyers.add(order.usrNo);
				}
			}
		}
		BigDecimal saling = new BigDecimal(p.getString("totalSaleAmt")).subtract(sold).max(BigDecimal.ZERO);
		String status = p.getString("prodStatus");
		if ("1".equals(status) && saling.signum() == 0) {
			status = "2";
		}
		LocalDate begin = LocalDate.now().plusDays(1);
		int limit = p.getIntValue("limitDays");
		LocalDate end = begin;
		if ("1".equals(p.getString("limitType"))) {
			end = begin.plusDays(limit);
		} else if ("2".equals(p.getString("limitType"))) {
			end = begin.plusWeeks(limit);
		} else if ("3".equals(p.getString("limitType"))) {
			end = begin.plusMonths(limit);
		}
		DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
		JSONObject info = new JSONObject(true);
		info.put("prodId", prodId);
		info.put("prodOwner", p.getString("prodOwner"));
		info.put("prodName", p.getString("prodName"));
		info.put("prodYearIncome", p.getString("prodYearIncome"));
		info.put("limitType", p.getString("limitType"));
		info.put("limitDays", p.getString("limitDays"));
		info.put("perShareAmt", p.getString("perShareAmt"));
		info.put("minShare", p.getString("minShare"));
		info.put("maxShare", p.getString("maxShare"));
		info.put("prdMaxCnt", p.getString("prdMaxCnt"));
		info.put("totalSaleAmt", p.getString("totalSaleAmt"));
		info.put("salingAmt", money(saling));
		info.put("saledCount", String.valueOf(p.getIntValue("saledCount") + buyers.size()));
		info.put("prodStatus", status);
		info.put("beginInterestDate", begin.format(f));
		info.put("expDt", "0".equals(p.getString("limitType")) ? null : end.format(f));
		info.put("prdBakCol", p.getString("prdBakCol"));
		return info;
	}

	/* ---------------- my plan: holdings, income, messages, achievements ---------------- */

	/** The user's holdings: paid orders of the kinds "prod", "dream" and "speed". */
	public List<Order> holdings(String usrNo) {
		List<Order> list = new ArrayList<Order>();
		for (Order order : paidOrders(usrNo, null)) {
			if (isHoldingKind(order.kind)) {
				list.add(order);
			}
		}
		return list;
	}

	public static boolean isHoldingKind(String kind) {
		return "prod".equals(kind) || "dream".equals(kind) || "speed".equals(kind);
	}

	/** The withdrawal of the holding whose order is buyOrderNo, or null while it is held. */
	public Withdrawal withdrawalOf(String buyOrderNo) {
		for (Withdrawal w : withdrawals) {
			if (buyOrderNo.equals(w.extra.getString("buyOrderNo"))) {
				return w;
			}
		}
		return null;
	}

	/** The product of products.json an order is in: extra.prodId, else itemId (not for "dream"); or null. */
	public JSONObject productOf(Order order) {
		String prodId = order.extra.getString("prodId");
		if (prodId == null && !"dream".equals(order.kind)) {
			prodId = order.itemId;
		}
		return prodId == null ? null : product(prodId);
	}

	/** The name an order shows: extra.prodName, else its product's name, else extra.drmNm. */
	public String prodName(Order order) {
		String name = order.extra.getString("prodName");
		JSONObject p = productOf(order);
		if (name == null && p != null) {
			name = p.getString("prodName");
		}
		return name != null ? name : order.extra.getString("drmNm");
	}

	/** The card an order was paid with (extra.bankCardInfo), else the user's first bound card, else null. */
	public JSONObject cardOf(Order order) {
		JSONObject card = order.extra.getJSONObject("bankCardInfo");
		User user = usersByNo.get(order.usrNo);
		if (card == null && user != null && !user.cards.isEmpty()) {
			card = user.cards.get(0);
		}
		return card;
	}

	/** The product's yearly rate of a holding in percent: extra.prodYearIncome, else the product's, else "0". */
	public String baseRate(Order order) {
		String rate = order.extra.getString("prodYearIncome");
		JSONObject p = productOf(order);
		if (rate == null && p != null) {
			rate = p.getString("prodYearIncome");
		}
		return rate != null ? rate : "0";
	}

	/** The whole yearly rate of a holding in percent: the base rate plus extra.vipRate and extra.otherRat. */
	public BigDecimal yearRate(Order order) {
		BigDecimal rate = new BigDecimal(baseRate(order));
		for (String name : new String[] { "vipRate", "otherRat" }) {
			String r = order.extra.getString(name);
			if (r != null && r.length() > 0) {
				rate = rate.add(new BigDecimal(r));
			}
		}
		return rate;
	}

	/** The day a holding's term ends (extra.expDt, else the product's term from the day after payment), or null: no term. */
	public LocalDate termEnd(Order order) {
		if (order.extra.getString("expDt") != null) {
			return date(order.extra.getString("expDt"));
		}
		JSONObject p = productOf(order);
		if ("dream".equals(order.kind) || p == null) {
			return null;
		}
		LocalDate begin = paidDay(order).plusDays(1);
		int limit = p.getIntValue("limitDays");
		String type = p.getString("limitType");
		return "1".equals(type) ? begin.plusDays(limit) : "2".equals(type) ? begin.plusWeeks(limit) : "3".equals(type) ? begin.plusMonths(limit) : null;
	}

	/** The day a holding was paid (paidTm; createTm for a paid order without it). */
	public static LocalDate paidDay(Order order) {
		return date(order.paidTm != null ? order.paidTm : order.createTm != null ? order.createTm : now());
	}

	/** A withdrawal's state: "P" (in progress) on its day, "R" (arrived) from the next day. */
	public static String withdrawalSts(Withdrawal w) {
		return date(w.tm).isBefore(LocalDate.now()) ? "R" : "P";
	}

	/**
	 * A holding's state as the app's usrProdInfo.ordSts: its withdrawal's state once withdrawn, "C" when it
	 * may be withdrawn (no term, or the term has ended), else "S" (held); a coupon's funds ("speed") end "R".
	 */
	public String holdingSts(Order order) {
		Withdrawal w = withdrawalOf(order.ordNo);
		if (w != null) {
			return withdrawalSts(w);
		}
		LocalDate end = termEnd(order);
		boolean ended = end == null || !LocalDate.now().isBefore(end);
		if ("speed".equals(order.kind)) {
			return end != null && ended ? "R" : "S";
		}
		return ended ? "C" : "S";
	}

	/**
	 * Credits the user's income up to yesterday: one Income per holding and day, from the day after payment
	 * until the term's end or the withdrawal's day, principal x yearly rate / 100 / 365 (2 places).
	 */
	public void accrueIncomes(String usrNo) {
		Set<String> credited = new HashSet<String>();
		for (Income income : incomes) {
			if (income.usrNo.equals(usrNo)) {
				credited.add(income.ordNo + income.date);
			}
		}
		for (Order order : holdings(usrNo)) {
			BigDecimal daily = order.amt.multiply(yearRate(order)).divide(new BigDecimal("36500"), 2, RoundingMode.HALF_UP);
			LocalDate end = LocalDate.now();
			LocalDate due = termEnd(order);
			Withdrawal w = withdrawalOf(order.ordNo);
			if (due != null && due.isBefore(end)) {
				end = due;
			}
			if (w != null && date(w.tm).isBefore(end)) {
				end = date(w.tm);
			}
			for (LocalDate d = paidDay(order).plusDays(1); daily.signum() > 0 && d.isBefore(end); d = d.plusDays(1)) {
				String day = d.format(DateTimeFormatter.BASIC_ISO_DATE);
				if (credited.add(order.ordNo + day)) {
					Income income = new Income();
					income.usrNo = usrNo;
					income.date = day;
					income.amt = daily;
					income.ordNo = order.ordNo;
					incomes.add(income);
				}
			}
		}
	}

	/** A new unread message to the user; ext: infoExtContent (planId|planOrdNo, a page, or null). */
	public Message addMessage(String usrNo, String infoType, String title, String content, String ext) {
		Message m = new Message();
		m.jrnNo = newNo("M");
		m.usrNo = usrNo;
		m.title = title;
		m.content = content;
		m.tm = now();
		m.extra.put("infoType", infoType);
		m.extra.put("infoExtContent", ext);
		messages.add(m);
		return m;
	}

	/** On registering: the welcome message (infoType "3", a page of the static directory) and the achievements earned. */
	public void registered(User user) {
		JSONObject plan = dataObject("plan");
		addMessage(user.usrNo, "3", plan.getString("welcomeTitle"), plan.getString("welcomeContent"), plan.getString("welcomePage"));
		syncAchievements(user);
	}

	/**
	 * On an order paid: its message (a wish plan's payment infoType "1" with planId|planOrdNo, a product or a
	 * coupon's funds "2", my products) and the achievements earned.
	 */
	public void orderPaid(Order order) {
		String what = prodName(order) + " " + money(order.amt) + "元";
		Plan plan = null;
		for (Plan p : plans) {
			plan = "dream".equals(order.kind) && p.planId.equals(order.itemId) ? p : plan;
		}
		if (plan != null) {
			addMessage(order.usrNo, "1", "梦想计划付款成功", "您为梦想“" + prodName(order) + "”支付的" + money(order.amt) + "元已到账。", plan.planId + "|" + plan.planOrdNo);
		} else if ("prod".equals(order.kind)) {
			addMessage(order.usrNo, "2", "购买成功", "您已成功购买" + what + "，次日起计息。", null);
		} else if ("speed".equals(order.kind)) {
			addMessage(order.usrNo, "2", "加速券已激活", "体验金已投入" + what + "，次日起计息。", null);
		}
		User user = usersByNo.get(order.usrNo);
		if (user != null) {
			syncAchievements(user);
		}
	}

	/** The achievements of achievements.json that the user's actions have earned (by each one's "cond"). */
	public List<JSONObject> earnedAchievements(User user) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : dataArray("achievements")) {
			JSONObject a = (JSONObject) o;
			String cond = a.getString("cond");
			boolean earned;
			if ("regist".equals(cond)) {
				earned = true;
			} else if ("realName".equals(cond)) {
				earned = user.hasRealName();
			} else if ("withdraw".equals(cond)) {
				earned = false;
				for (Withdrawal w : withdrawals) {
					earned |= w.usrNo.equals(user.usrNo);
				}
			} else if ("amount".equals(cond)) {
				earned = sum(paidOrders(user.usrNo, "prod")).compareTo(new BigDecimal(a.getString("minAmt"))) >= 0;
			} else {
				earned = !paidOrders(user.usrNo, cond).isEmpty();	// "prod", "dream", "speed": a paid order of that kind
			}
			if (earned) {
				list.add(a);
			}
		}
		return list;
	}

	/** A message (infoType "4", my achievements) for each achievement earned that has none yet. */
	public void syncAchievements(User user) {
		for (JSONObject a : earnedAchievements(user)) {
			boolean told = false;
			for (Message m : messages) {
				told |= m.usrNo.equals(user.usrNo) && a.getString("achiId").equals(m.extra.getString("achiId"));
			}
			if (!told) {
				addMessage(user.usrNo, "4", "获得成就：" + a.getString("achiNm"), a.getString("achiRule"), null).extra.put("achiId", a.getString("achiId"));
			}
		}
	}

	/** The user's VIP rate (percent): the sum of the earned achievements' vipRat, or null when it is 0. */
	public String vipRate(User user) {
		BigDecimal rate = BigDecimal.ZERO;
		for (JSONObject a : earnedAchievements(user)) {
			rate = rate.add(new BigDecimal(a.getString("vipRat")));
		}
		return rate.signum() == 0 ? null : rate.stripTrailingZeros().toPlainString();
	}

	/* ---------------- numbers, times ---------------- */

	/** The date of a yyyyMMdd[HHmmss] text. */
	public static LocalDate date(String tm) {
		return LocalDate.parse(tm.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
	}

	/** A new serial number: prefix + yyyyMMddHHmmss + 4 digits. */
	/** A new unpaid order of the user, numbered with prefix and kept in orders. */
	public Order newOrder(String prefix, String usrNo, String kind, String itemId, BigDecimal amt) {
		Order order = new Order();
		order.ordNo = newNo(prefix);
		order.usrNo = usrNo;
		order.kind = kind;
		order.itemId = itemId;
		order.amt = amt;
		order.createTm = now();
		orders.add(order);
		return order;
	}

	public String newNo(String prefix) {
		seq = (seq + 1) % 10000;
		return prefix + now() + String.format("%04d", seq);
	}

	public static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	public static String money(BigDecimal amt) {
		return amt.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static BigDecimal sum(List<Order> orders) {
		BigDecimal total = BigDecimal.ZERO;
		for (Order o : orders) {
			total = total.add(o.amt);
		}
		return total;
	}
}
