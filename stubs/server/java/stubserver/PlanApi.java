/*
 * Part of the replacement of the app's server used for tests (stubs/server), not the real server.
 * Start: StubServer.start(port) from a test, or `java -cp <classes>:fastjson-1.2.83.jar stubserver.StubServer [port]`
 * (port 18086 when none is given).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * My plan: the user's orders and their details, daily income, holdings and their withdrawal,
 * provinces and cities, wish-acceleration coupons, achievements and messages. Holdings, income,
 * messages and achievements are kept by the Store (see its "my plan" part); fixed data comes from
 * plan.json, areas.json, coupons.json and achievements.json. Lists are paged (plan.json's pageSize)
 * with pageInfo {pageNum, totalCount, totalPage}.
 */
public class PlanApi {

	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

	public void register(StubServer server) {
		server.onLogin("orderList", this::orderList);
		server.onLogin("orderDetail", this::orderDetail);
		server.onLogin("incomeList", this::incomeList);
		server.onLogin("incomePerDayList", this::incomePerDayList);
		server.onLogin("queryUserProds", this::queryUserProds);
		server.onLogin("queryUsrCashDetail", this::queryUsrCashDetail);
		server.onLogin("redeeming", this::redeeming);
		server.on("queryProvInfo", this::queryProvInfo);
		server.onLogin("planSpdList", this::planSpdList);
		server.onLogin("activePayOrder", this::activePayOrder);
		server.onLogin("queryUsrAchieve", this::queryUsrAchieve);
		server.onLogin("msgList", this::msgList);
		server.onLogin("msgRead", this::msgRead);
	}

	/** An answer with the rows of the requested page under listName and its pageInfo. */
	private static JSONObject page(Call c, String listName, List<JSONObject> rows) {
		int page = IndexApi.pageNum(c);
		int size = c.store.dataObject("plan").getIntValue("pageSize");
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, rows.size()); i++) {
			list.add(rows.get(i));
		}
		JSONObject answer = Call.ok();
		answer.put(listName, list);
		answer.put("pageInfo", IndexApi.pageInfo(page, rows.size(), size));
		return answer;
	}

	private static boolean own(Call c, Store.Order o) {
		return o != null && o.usrNo.equals(c.user.usrNo) && Store.isHoldingKind(o.kind);
	}

	/* ---------------- orders ---------------- */

	/**
	 * OrderListResp: the user's purchases (orderType "0"; orderSts "S" paid, "D" not yet) and
	 * withdrawals ("1", orderSts "P" redeemed), newest first; paging also as pageNum, totalCount, totalPage.
	 */
	JSONObject orderList(Call c) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Store.Order o : c.store.orders) {
			if (own(c, o)) {
				rows.add(orderRow(o.ordNo, c.store.prodName(o), "0", o.createTm != null ? o.createTm : o.paidTm, o.amt, o.paid ? "S" : "D"));
			}
		}
		for (Store.Withdrawal w : c.store.withdrawals) {
			if (w.usrNo.equals(c.user.usrNo)) {
				rows.add(orderRow(w.ordNo, w.extra.getString("prodName"), "1", w.tm, w.amt, "P"));
			}
		}
		rows.sort((a, b) -> String.valueOf(b.getString("orderDt")).compareTo(String.valueOf(a.getString("orderDt"))));
		JSONObject answer = page(c, "orderList", rows);
		answer.putAll(answer.getJSONObject("pageInfo"));
		return answer;
	}

	private static JSONObject orderRow(String orderNo, String prodNm, String orderType, String orderDt, BigDecimal amt, String orderSts) {
		JSONObject row = new JSONObject(true);
		row.put("orderNo", orderNo);
		row.put("prodNm", prodNm);
		row.put("orderType", orderType);
		row.put("orderDt", orderDt);
		row.put("payAmt", Store.money(amt));
		row.put("orderSts", orderSts);
		return row;
	}

	/**
	 * OrderDetailResp of one of the user's orders: a purchase as saleOrder (orderType "1"; orderStatus
	 * "S" paid, "P"/"R" once withdrawn, "D" at the pay page, "U" not yet paid) or a withdrawal as
	 * returnOrder ("2"; "P" in progress, "R" arrived).
	 */
	JSONObject orderDetail(Call c) {
		String orderNo = c.need("orderNo", "订单号不能为空");
		JSONObject answer = Call.ok();
		answer.put("orderNo", orderNo);
		Store.Order o = c.store.order(orderNo);
		if (own(c, o)) {
			Store.Withdrawal w = c.store.withdrawalOf(o.ordNo);
			String sts = w != null ? Store.withdrawalSts(w) : o.paid ? "S" : "D".equals(o.extra.getString("ordSts")) ? "D" : "U";
			JSONObject card = c.store.cardOf(o);
			answer.put("orderType", "1");
			answer.put("saleOrder", detail(c.store.prodName(o), o.amt, o.createTm, card == null ? null : card.getString("bankName"),
					card == null ? null : card.getString("bankCardNo"), sts));
			return answer;
		}
		for (Store.Withdrawal w : c.store.withdrawals) {
			if (w.ordNo.equals(orderNo) && w.usrNo.equals(c.user.usrNo)) {
				answer.put("orderType", "2");
				answer.put("returnOrder", detail(w.extra.getString("prodName"), w.amt, w.tm, w.extra.getString("bankName"),
						w.extra.getString("bankCardNo"), Store.withdrawalSts(w)));
				return answer;
			}
		}
		throw Call.fail("订单不存在");
	}

	private static JSONObject detail(String prodName, BigDecimal amt, String date, String bankName, String bankCardNo, String sts) {
		JSONObject d = new JSONObject(true);
		d.put("prodName", prodName);
		d.put("orderAmt", Store.money(amt));
		d.put("orderDate", date);
		d.put("bankName", bankName);
		d.put("bankCardNo", bankCardNo);
		d.put("orderStatus", sts);
		return d;
	}

	/* ---------------- income ---------------- */

	/** IncomeListResp: the days the user earned income (incomeDate yyyyMMdd, incomeAmt the day's sum), newest first. */
	JSONObject incomeList(Call c) {
		c.store.accrueIncomes(c.user.usrNo);
		Map<String, BigDecimal> days = new TreeMap<String, BigDecimal>((a, b) -> b.compareTo(a));
		for (Store.Income i : c.store.incomes) {
			if (i.usrNo.equals(c.user.usrNo)) {
				days.merge(i.date, i.amt, BigDecimal::add);
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<String, BigDecimal> day : days.entrySet()) {
			JSONObject row = new JSONObject(true);
			row.put("incomeDate", day.getKey());
			row.put("incomeAmt", Store.money(day.getValue()));
			rows.add(row);
		}
		return page(c, "incomeList", rows);
	}

	/** IncomePerDayResp: each product's income (prodName, incomeAmt) on incomeDate. */
	JSONObject incomePerDayList(Call c) {
		String date = c.need("incomeDate", "收益日期不能为空");
		Map<String, BigDecimal> prods = new LinkedHashMap<String, BigDecimal>();
		for (Store.Income i : c.store.incomes) {
			if (i.usrNo.equals(c.user.usrNo) && i.date.equals(date)) {
				prods.merge(c.store.prodName(c.store.order(i.ordNo)), i.amt, BigDecimal::add);
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, BigDecimal> prod : prods.entrySet()) {
			JSONObject row = new JSONObject(true);
			row.put("prodName", prod.getKey());
			row.put("incomeAmt", Store.money(prod.getValue()));
			list.add(row);
		}
		JSONObject answer = Call.ok();
		answer.put("incomePerDayList", list);
		return answer;
	}

	/* ---------------- holdings and withdrawal ---------------- */

	/**
	 * QueryUserProdsResp: the user's products and coupon funds held (usrProdInfo; ordSts "C" may be
	 * withdrawn, "S" held, "P"/"R" withdrawn), newest first, and vipRat, the user's VIP rate.
	 */
	JSONObject queryUserProds(Call c) {
		c.store.accrueIncomes(c.user.usrNo);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Store.Order o : c.store.holdings(c.user.usrNo)) {
			if ("dream".equals(o.kind)) {
				continue;
			}
			BigDecimal profit = BigDecimal.ZERO;
			for (Store.Income i : c.store.incomes) {
				profit = i.ordNo.equals(o.ordNo) ? profit.add(i.amt) : profit;
			}
			JSONObject p = c.store.productOf(o);
			LocalDate end = c.store.termEnd(o);
			String otherRat = o.extra.getString("otherRat") != null ? o.extra.getString("otherRat") : o.extra.getString("vipRate");
			JSONObject row = new JSONObject(true);
			row.put("orderNo", o.ordNo);
			row.put("prodId", p == null ? o.itemId : p.getString("prodId"));
			row.put("prodName", c.store.prodName(o));
			row.put("prodType", p == null ? null : p.getString("prodType"));
			row.put("prodOwner", p == null ? o.extra.getString("prodOwner") : p.getString("prodOwner"));
			row.put("prodDesc", p == null ? null : p.getString("prodDesc"));
			row.put("prodStatus", p == null ? null : p.getString("prodStatus"));
			row.put("haveProdAmt", Store.money(o.amt));
			row.put("totProfit", Store.money(profit));
			row.put("prodRat", c.store.baseRate(o));
			row.put("otherRat", otherRat == null ? "0" : otherRat);
			row.put("ordrRat", c.store.yearRate(o).toPlainString());
			row.put("buyDate", Store.paidDay(o).format(DAY));
			row.put("endDt", end == null ? null : end.format(DAY));
			row.put("lastDayNum", end == null ? null : String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end))));
			row.put("ordSts", c.store.holdingSts(o));
			rows.add(0, row);
		}
		JSONObject answer = page(c, "prodList", rows);
		answer.put("vipRat", c.store.vipRate(c.user));
		return answer;
	}

	/** The user's paid product or wish plan order buyOrderNo, not withdrawn, that may be withdrawn now. */
	private static Store.Order cashHolding(Call c, String buyOrderNo) {
		Store.Order o = c.store.order(buyOrderNo);
		if (!own(c, o) || !o.paid || "speed".equals(o.kind)) {
			throw Call.fail("可提现的投资不存在");
		}
		if (c.store.withdrawalOf(o.ordNo) != null) {
			throw Call.fail("该笔投资已提现");
		}
		if ("prod".equals(o.kind) && !"C".equals(c.store.holdingSts(o))) {
			throw Call.fail("产品未到期，暂不能提现");
		}
		return o;
	}

	/** UsrCashDetail of a holding to withdraw: its product, the principal as cachAmt, the card it was paid with. */
	JSONObject queryUsrCashDetail(Call c) {
		Store.Order o = cashHolding(c, c.need("buyOrderNo", "提现订单号不能为空"));
		JSONObject p = c.store.productOf(o);
		JSONObject card = c.store.cardOf(o);
		JSONObject answer = Call.ok();
		answer.put("prodId", p == null ? o.extra.getString("prodId") : p.getString("prodId"));
		answer.put("prodOwner", p == null ? o.extra.getString("prodOwner") : p.getString("prodOwner"));
		answer.put("cachAmt", Store.money(o.amt));
		answer.put("bankName", card == null ? null : card.getString("bankName"));
		answer.put("bankCardNo", card == null ? null : card.getString("bankCardNo"));
		return answer;
	}

	/**
	 * Withdraws the whole principal of a holding to a bound card, with the branch's province, city and
	 * name: RedeemingResp status "1" transferred, "2" waiting for confirmation (above plan.json's
	 * redeemConfirmAbove), both making a Withdrawal and its message; "0" the transfer failed (the card
	 * is not bound to the user), nothing changes.
	 */
	JSONObject redeeming(Call c) {
		Store.Order o = cashHolding(c, c.need("buyOrderNo", "提现订单号不能为空"));
		JSONObject prov = area(c, c.need("provCd", "请选择开户行所在省市"));
		JSONObject city = null;
		for (Object x : prov == null ? new JSONArray() : prov.getJSONArray("cities")) {
			city = ((JSONObject) x).getString("areaCd").equals(c.str("cityCd")) ? (JSONObject) x : city;
		}
		if (city == null) {
			throw Call.fail("开户行所在省市有误");
		}
		String subBankName = c.need("subBankName", "请填写开户支行名称");
		String amount = c.need("amount", "提现金额不能为空");
		if (!amount.matches("\\d{1,12}(\\.\\d{1,2})?") || new BigDecimal(amount).compareTo(o.amt) != 0) {
			throw Call.fail("提现金额与投资本金不符");
		}
		JSONObject card = null;
		for (JSONObject bound : c.user.cards) {
			card = bound.getString("bankCardNo").equals(c.str("cardNo")) ? bound : card;
		}
		JSONObject answer = Call.ok();
		if (card == null) {
			answer.put("status", "0");
			return answer;
		}
		Store.Withdrawal w = new Store.Withdrawal();
		w.ordNo = c.store.newNo("W");
		w.usrNo = c.user.usrNo;
		w.amt = o.amt;
		w.tm = Store.now();
		w.extra.put("buyOrderNo", o.ordNo);
		JSONObject p = c.store.productOf(o);
		w.extra.put("prodId", p == null ? null : p.getString("prodId"));
		w.extra.put("prodName", c.store.prodName(o));
		w.extra.put("bankName", card.getString("bankName"));
		w.extra.put("bankCardNo", card.getString("bankCardNo"));
		w.extra.put("provCd", prov.getString("areaCd"));
		w.extra.put("provName", prov.getString("areaName"));
		w.extra.put("cityCd", city.getString("areaCd"));
		w.extra.put("cityName", city.getString("areaName"));
		w.extra.put("subBankName", subBankName);
		c.store.withdrawals.add(w);
		String cardNo = card.getString("bankCardNo");
		c.store.addMessage(c.user.usrNo, "6", "提现申请已受理", "您的" + c.store.prodName(o) + "提现" + Store.money(o.amt) + "元已受理，将转入"
				+ card.getString("bankName") + "（尾号" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + "，" + subBankName + "），请留意到账情况。", null);
		c.store.syncAchievements(c.user);
		BigDecimal confirmAbove = new BigDecimal(c.store.dataObject("plan").getString("redeemConfirmAbove"));
		answer.put("status", o.amt.compareTo(confirmAbove) > 0 ? "2" : "1");
		answer.put("orderNo", w.ordNo);
		return answer;
	}

	/** The province of areas.json with that code, or null. */
	private static JSONObject area(Call c, String provCd) {
		for (Object o : c.store.dataArray("areas")) {
			if (((JSONObject) o).getString("areaCd").equals(provCd)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** QueryProvInfoResp: areaType "1" the provinces, "2" the cities of provCd (AreaItem: areaType, areaCd, areaName). */
	JSONObject queryProvInfo(Call c) {
		String type = c.str("areaType");
		JSONArray areas;
		if ("1".equals(type)) {
			areas = c.store.dataArray("areas");
		} else if ("2".equals(type)) {
			JSONObject prov = area(c, c.need("provCd", "省份代码不能为空"));
			if (prov == null) {
				throw Call.fail("省份不存在");
			}
			areas = prov.getJSONArray("cities");
		} else {
			throw Call.fail("区域类型错误");
		}
		JSONArray list = new JSONArray();
		for (Object o : areas) {
			JSONObject item = new JSONObject(true);
			item.put("areaType", type);
			item.put("areaCd", ((JSONObject) o).getString("areaCd"));
			item.put("areaName", ((JSONObject) o).getString("areaName"));
			list.add(item);
		}
		JSONObject answer = Call.ok();
		answer.put("areaList", list);
		return answer;
	}

	/* ---------------- coupons ---------------- */

	/**
	 * The coupons of coupons.json as the user holds them (Speed), each from the registering day for
	 * spdLmt days: spdSts "S" may be activated, "U" activated (its "speed" order exists), "E" expired.
	 */
	private static List<JSONObject> speeds(Call c) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		LocalDate from = Store.date(c.user.registTm);
		for (Object x : c.store.dataArray("coupons")) {
			JSONObject cp = (JSONObject) x;
			Store.Order used = null;
			for (Store.Order o : c.store.paidOrders(c.user.usrNo, "speed")) {
				used = cp.getString("spdCrdId").equals(o.extra.getString("spdCrdId")) ? o : used;
			}
			boolean expired = !LocalDate.now().isBefore(from.plusDays(cp.getIntValue("spdLmt")));
			JSONObject s = new JSONObject(true);
			s.put("spdCrdId", cp.getString("spdCrdId"));
			s.put("spdCrdNm", cp.getString("spdCrdNm"));
			s.put("spdCrdTyp", cp.getString("spdCrdTyp"));
			s.put("spdCrdAmt", cp.getString("spdCrdAmt"));
			s.put("spdCrdRat", cp.getString("spdCrdRat"));
			s.put("spdLmt", cp.getString("spdLmt"));
			s.put("speedRmk", cp.getString("speedRmk"));
			s.put("prodId", cp.getString("prodId"));
			s.put("jnoNo", cp.getString("spdCrdId") + c.user.usrNo);
			s.put("creDate", c.user.registTm.substring(0, 8));
			s.put("creTime", c.user.registTm.substring(8));
			s.put("updDate", used == null ? null : used.paidTm.substring(0, 8));
			s.put("updTime", used == null ? null : used.paidTm.substring(8));
			s.put("sucCnt", used == null ? "0" : "1");
			s.put("misCnt", "1");
			s.put("spdSts", used != null ? "U" : expired ? "E" : "S");
			list.add(s);
		}
		return list;
	}

	/** PlanSpdListResp: the user's coupons (speedList) of the page and pageInfo. */
	JSONObject planSpdList(Call c) {
		return page(c, "speedList", speeds(c));
	}

	/**
	 * Activates a coupon the user may activate (spdCrdId, jnoNo, amt, prodId as planSpdList gave
	 * them): its funds become a paid "speed" order in the coupon's product, for spdLmt days, with the
	 * coupon's rate as extra rate (otherRat).
	 */
	JSONObject activePayOrder(Call c) {
		String id = c.need("spdCrdId", "加速券编号不能为空");
		JSONObject speed = null;
		for (JSONObject s : speeds(c)) {
			speed = s.getString("spdCrdId").equals(id) ? s : speed;
		}
		if (speed == null || !speed.getString("jnoNo").equals(c.str("jnoNo"))) {
			throw Call.fail("加速券不存在");
		}
		if ("U".equals(speed.getString("spdSts"))) {
			throw Call.fail("该加速券已激活");
		}
		if ("E".equals(speed.getString("spdSts"))) {
			throw Call.fail("该加速券已过期");
		}
		String amt = c.str("amt");
		if (amt == null || !amt.matches("\\d{1,12}(\\.\\d{1,2})?") || new BigDecimal(amt).compareTo(new BigDecimal(speed.getString("spdCrdAmt"))) != 0
				|| !speed.getString("prodId").equals(c.str("prodId"))) {
			throw Call.fail("加速券信息有误");
		}
		Store.Order o = c.store.newOrder("S", c.user.usrNo, "speed", speed.getString("prodId"), new BigDecimal(speed.getString("spdCrdAmt")));
		o.paid = true;
		o.paidTm = o.createTm;
		o.extra.put("prodId", o.itemId);
		o.extra.put("spdCrdId", id);
		o.extra.put("jnoNo", speed.getString("jnoNo"));
		o.extra.put("otherRat", speed.getString("spdCrdRat"));
		o.extra.put("expDt", LocalDate.now().plusDays(1 + speed.getIntValue("spdLmt")).format(DAY));
		c.store.orderPaid(o);
		return Call.ok();
	}

	/* ---------------- achievements, messages ---------------- */

	/**
	 * QueryUsrAchieveResp: every achievement of achievements.json (achiInfo), usrAchiSts "1" and its
	 * picture once the user has earned it, else "0" and the locked picture.
	 */
	JSONObject queryUsrAchieve(Call c) {
		c.store.syncAchievements(c.user);
		List<JSONObject> earned = c.store.earnedAchievements(c.user);
		JSONArray list = new JSONArray();
		for (Object x : c.store.dataArray("achievements")) {
			JSONObject a = (JSONObject) x;
			boolean has = earned.contains(a);
			JSONObject info = new JSONObject(true);
			info.put("achiId", a.getString("achiId"));
			info.put("achiNm", a.getString("achiNm"));
			info.put("achiSts", "1");
			info.put("usrAchiSts", has ? "1" : "0");
			info.put("achiRule", a.getString("achiRule"));
			info.put("achiEndDt", a.getString("achiEndDt"));
			info.put("achiImgUrl", c.staticUrl(has ? a.getString("achiImg") : c.store.dataObject("plan").getString("achieveLockedImg")));
			list.add(info);
		}
		JSONObject answer = Call.ok();
		answer.put("achiList", list);
		return answer;
	}

	/** MsgListResp: the user's messages (MsgItem; infoSts "N" unread, "Y" read), newest first, and pageInfo. */
	JSONObject msgList(Call c) {
		c.store.syncAchievements(c.user);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Store.Message m : c.store.messages) {
			if (m.usrNo.equals(c.user.usrNo)) {
				String type = m.extra.getString("infoType");
				String ext = m.extra.getString("infoExtContent");
				JSONObject row = new JSONObject(true);
				row.put("jrnNo", m.jrnNo);
				row.put("infoType", type);
				row.put("infoTitle", m.title);
				row.put("infoContent", m.content);
				row.put("infoExtContent", "3".equals(type) && ext != null && !ext.startsWith("http") ? c.staticUrl(ext) : ext);
				row.put("infoTime", m.tm);
				row.put("infoSts", m.read ? "Y" : "N");
				rows.add(0, row);
			}
		}
		return page(c, "msgList", rows);
	}

	/** Marks one of the user's messages (jrnNo) read. */
	JSONObject msgRead(Call c) {
		String jrnNo = c.need("jrnNo", "消息流水号不能为空");
		for (Store.Message m : c.store.messages) {
			if (m.jrnNo.equals(jrnNo) && m.usrNo.equals(c.user.usrNo)) {
				m.read = true;
				return Call.ok();
			}
		}
		throw Call.fail("消息不存在");
	}
}
