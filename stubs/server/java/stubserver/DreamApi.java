/*
 * Part of the replacement of the app's server used for tests (stubs/server), not the real server.
 * Start: StubServer.start(port) from a test, or `java -cp <classes>:fastjson-1.2.83.jar stubserver.StubServer [port]`
 * (port 18086 when none is given).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wishes: dreamInfo, getDrmGoods, dreamBuy, dreamPay, queryActiveByActId, usrDreamSubmit,
 * queryUserDreams, userDreamDetail, queryUsrCash. A wish plan (Store.Plan) is made by the first
 * dreamBuy of a wish; each term is a "dream" order of the plan (itemId = planId), paid only by
 * StubServer.markPaid; the plan is done once all its terms, or its whole amount, are paid. The plan
 * choices come from data/dreamplans.json, the goods a final amount buys from data/dreamgoods.json.
 */
public class DreamApi {

	private static final BigDecimal HUNDRED = new BigDecimal(100);
	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

	public void register(StubServer server) {
		server.on("dreamInfo", this::dreamInfo);
		server.on("getDrmGoods", this::getDrmGoods);
		server.onRealName("dreamBuy", this::dreamBuy);
		server.onRealName("dreamPay", this::dreamPay);
		server.on("queryActiveByActId", this::queryActiveByActId);
		server.on("usrDreamSubmit", this::usrDreamSubmit);
		server.onLogin("queryUserDreams", this::queryUserDreams);
		server.onLogin("userDreamDetail", this::userDreamDetail);
		server.onLogin("queryUsrCash", this::queryUsrCash);
	}

	/* ---------------- wishes and their plans ---------------- */

	/** The wish of dreams.json with that drmId, or an error answer. */
	static JSONObject wish(Call c, String drmId) {
		for (Object o : c.store.dataObject("dreams").getJSONArray("wishes")) {
			if (((JSONObject) o).getString("drmId").equals(drmId)) {
				return (JSONObject) o;
			}
		}
		throw Call.fail("梦想不存在");
	}

	/** DreamInfoResp: dreamInfoDto (the wish, for the request's user) and planInfoList (the plan choices). */
	JSONObject dreamInfo(Call c) {
		JSONObject answer = Call.ok();
		answer.put("dreamInfoDto", IndexApi.dreamInfo(c, wish(c, c.need("dreamId", "梦想编号不能为空"))));
		answer.put("planInfoList", c.store.dataArray("dreamplans"));
		return answer;
	}

	private static BigDecimal number(String text, String rspInf) {
		if (text == null || !text.matches("\\d{1,9}(\\.\\d{1,2})?")) {
			throw Call.fail(rspInf);
		}
		return new BigDecimal(text);
	}

	/**
	 * DrmGoodsResp for a per-term amount (dreamAmt) paid every month for planTotCnt terms at the
	 * yearly rate planMaxRat: drmFnlAmt, the amounts paid with each one's interest until the end;
	 * goodsNm, the dearest goods of the wish that amount buys; termAmt, the per-term amount.
	 */
	JSONObject getDrmGoods(Call c) {
		JSONObject w = wish(c, c.need("drmId", "梦想编号不能为空"));
		BigDecimal amt = number(c.str("dreamAmt"), "愿望金额格式不正确");
		BigDecimal terms = number(c.str("planTotCnt"), "计划期数不正确");
		BigDecimal rate = number(c.str("planMaxRat"), "计划收益率不正确");
		if (terms.signum() <= 0 || terms.scale() > 0) {
			throw Call.fail("计划期数不正确");
		}
		// term k (1..n) earns k months of interest: amt x rate/1200 x n(n+1)/2 in all
		BigDecimal months = terms.multiply(terms.add(BigDecimal.ONE)).divide(new BigDecimal(2));
		BigDecimal interest = amt.multiply(rate).multiply(months).divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
		BigDecimal fnl = amt.multiply(terms).add(interest);
		JSONObject data = c.store.dataObject("dreamgoods");
		String goodsNm = data.getString("none");
		BigDecimal price = BigDecimal.ZERO;
		JSONArray goods = data.getJSONObject("goods").getJSONArray(w.getString("drmId"));
		for (int i = 0; goods != null && i < goods.size(); i++) {
			BigDecimal p = goods.getJSONObject(i).getBigDecimal("price");
			if (p.compareTo(fnl) <= 0 && p.compareTo(price) >= 0) {
				price = p;
				goodsNm = goods.getJSONObject(i).getString("goodsNm");
			}
		}
		JSONObject answer = Call.ok();
		answer.put("goodsNm", goodsNm);
		answer.put("termAmt", Store.money(amt));
		answer.put("drmFnlAmt", Store.money(fnl));
		return answer;
	}

	/** The plan choice of dreamplans.json with that planId, or an error answer. */
	private static JSONObject planChoice(Call c, String planId) {
		for (Object o : c.store.dataArray("dreamplans")) {
			if (((JSONObject) o).getString("planId").equals(planId)) {
				return (JSONObject) o;
			}
		}
		throw Call.fail("愿望计划不存在");
	}

	/** The term orders of a plan, oldest first. */
	static List<Store.Order> terms(Store store, Store.Plan plan) {
		List<Store.Order> list = new ArrayList<Store.Order>();
		for (Store.Order o : store.orders) {
			if ("dream".equals(o.kind) && plan.planId.equals(o.itemId)) {
				list.add(o);
			}
		}
		return list;
	}

	static List<Store.Order> paidTerms(Store store, Store.Plan plan) {
		List<Store.Order> list = new ArrayList<Store.Order>();
		for (Store.Order o : terms(store, plan)) {
			if (o.paid) {
				list.add(o);
			}
		}
		return list;
	}

	/** Marks the plan done once all its terms are paid or they reach its total; returns its paid terms. */
	static List<Store.Order> refresh(Store store, Store.Plan plan) {
		List<Store.Order> paid = paidTerms(store, plan);
		if (paid.size() >= plan.extra.getIntValue("planTotCnt") || Store.sum(paid).compareTo(plan.extra.getBigDecimal("planTotAmt")) >= 0) {
			plan.done = true;
		}
		return paid;
	}

	/** The session user's plan with that planOrdNo (or, without one, that planId), or an error answer. */
	private static Store.Plan ownPlan(Call c, String planId, String planOrdNo) {
		for (Store.Plan plan : c.store.plansOf(c.user.usrNo)) {
			if (planOrdNo != null ? planOrdNo.equals(plan.planOrdNo) : plan.planId.equals(planId)) {
				return plan;
			}
		}
		throw Call.fail("愿望计划不存在");
	}

	/**
	 * A term order of a wish plan (DreamBuyResp: termOrdNo, payAmt, drmNm, crtTerm, planMaxRat).
	 * With planOrdNo: the next term of that plan of the user. Without: the first term of a new plan
	 * for dreamId with the plan choice planId and the whole amount ordAmt (within the wish's
	 * limits); when the user already has a plan for the wish, "D0027" unless confirmFlag "1" came,
	 * which adds the term to that plan. payAmt: a multiple of 100, at most what the plan still lacks.
	 */
	JSONObject dreamBuy(Call c) {
		String planOrdNo = c.str("planOrdNo");
		Store.Plan plan;
		if (planOrdNo != null) {
			plan = ownPlan(c, c.str("planId"), planOrdNo);
		} else {
			JSONObject w = wish(c, c.need("dreamId", "梦想编号不能为空"));
			plan = c.store.plan(c.user.usrNo, w.getString("drmId"));
			if (plan != null && !"1".equals(c.str("confirmFlag"))) {
				throw Call.fail(Call.WISH_BOUGHT, "您已许下“" + w.getString("drmNm") + "”的愿望，本次存入将计入原愿望计划，是否继续？");
			}
			if (plan == null) {
				plan = newPlan(c, w);
			}
		}
		List<Store.Order> paid = refresh(c.store, plan);
		if (plan.done) {
			throw Call.fail("该愿望计划已完成");
		}
		BigDecimal payAmt = number(c.str("payAmt"), "本期金额格式不正确");
		BigDecimal lack = plan.extra.getBigDecimal("planTotAmt").subtract(Store.sum(paid));
		if (payAmt.signum() <= 0 || payAmt.remainder(HUNDRED).signum() != 0) {
			throw Call.fail("本期金额须为100元的整数倍");
		}
		if (payAmt.compareTo(lack) > 0) {
			throw Call.fail("本期金额不能超过愿望剩余金额" + Store.money(lack) + "元");
		}
		Store.Order order = c.store.newOrder("D", c.user.usrNo, "dream", plan.planId, payAmt);
		order.extra.put("planOrdNo", plan.planOrdNo);
		order.extra.put("drmId", plan.drmId);
		order.extra.put("drmNm", plan.extra.getString("drmNm"));
		order.extra.put("prodName", plan.extra.getString("drmNm"));
		order.extra.put("prodId", plan.extra.getString("prodId"));
		order.extra.put("prodYearIncome", plan.extra.getString("planMaxRat"));
		order.extra.put("crtTerm", String.valueOf(paid.size() + 1));
		plan.extra.put("termAmt", Store.money(payAmt));
		JSONObject answer = Call.ok();
		answer.put("termOrdNo", order.ordNo);
		answer.put("payAmt", Store.money(payAmt));
		answer.put("drmNm", plan.extra.getString("drmNm"));
		answer.put("crtTerm", order.extra.getString("crtTerm"));
		answer.put("planMaxRat", plan.extra.getString("planMaxRat"));
		return answer;
	}

	private static Store.Plan newPlan(Call c, JSONObject w) {
		JSONObject choice = planChoice(c, c.need("planId", "请选择愿望计划"));
		BigDecimal ordAmt = number(c.str("ordAmt"), "愿望金额格式不正确");
		if (ordAmt.compareTo(new BigDecimal(w.getString("drmMinAmt"))) < 0 || ordAmt.compareTo(new BigDecimal(w.getString("drmMaxAmt"))) > 0) {
			throw Call.fail("愿望金额须在" + w.getString("drmMinAmt") + "元至" + w.getString("drmMaxAmt") + "元之间");
		}
		Store.Plan plan = new Store.Plan();
		plan.planId = c.store.newNo("");	// digits: the app takes it as a long (MyDreamAdapter.getItemId)
		plan.planOrdNo = c.store.newNo("DPO");
		plan.usrNo = c.user.usrNo;
		plan.drmId = w.getString("drmId");
		plan.extra.put("drmNm", w.getString("drmNm"));
		plan.extra.put("dreamTyp", w.getString("drmTyp"));
		plan.extra.put("planDesc", w.getString("drmDesc"));
		for (String name : new String[] { "planTotCnt", "planType", "planTime", "planMaxRat" }) {
			plan.extra.put(name, choice.getString(name));
		}
		plan.extra.put("prodId", choice.getString("fncPrdId"));
		plan.extra.put("planTotAmt", Store.money(ordAmt));
		plan.extra.put("expDt", LocalDate.now().plusMonths(choice.getIntValue("planTime")).format(DAY));
		c.store.plans.add(plan);
		return plan;
	}

	/* ---------------- paying a term: the billing stand-in ---------------- */

	/**
	 * Pays an unpaid term order (termOrdNo) of the user with a bound card (cardNo): DreamPayResp
	 * with the billing stand-in's pay page (postUrl, /pay), the order data (reqData, JSON text)
	 * and its sign, and ordNo. The card is kept on the order (extra.bankCardInfo). The pay page
	 * leaves the term unpaid.
	 */
	JSONObject dreamPay(Call c) {
		Store.Order order = c.store.order(c.need("termOrdNo", "订单号不能为空"));
		if (order == null || !"dream".equals(order.kind) || !order.usrNo.equals(c.user.usrNo)) {
			throw Call.fail("订单不存在");
		}
		if (order.paid) {
			throw Call.fail("该期已支付");
		}
		String cardNo = c.need("cardNo", "请选择银行卡");
		JSONObject card = null;
		for (JSONObject bound : c.user.cards) {
			card = cardNo.equals(bound.getString("bankCardNo")) ? bound : card;
		}
		if (card == null) {
			throw Call.fail("该银行卡未绑定");
		}
		order.extra.put("bankCardInfo", card.clone());
		JSONObject data = new JSONObject(true);
		data.put("ordNo", order.ordNo);
		data.put("usrNo", order.usrNo);
		data.put("drmId", order.extra.getString("drmId"));
		data.put("crtTerm", order.extra.getString("crtTerm"));
		data.put("amt", Store.money(order.amt));
		data.put("bankCode", card.getString("bankCode"));
		data.put("cardNo", cardNo.substring(Math.max(0, cardNo.length() - 4)));
		data.put("tm", Store.now());
		String text = data.toJSONString();
		JSONObject answer = Call.ok();
		answer.put("postUrl", c.baseUrl + "/pay");
		answer.put("sign", BuyApi.sign(text));
		answer.put("reqData", text);
		answer.put("ordNo", order.ordNo);
		return answer;
	}

	/* ---------------- campaigns, submitted wishes ---------------- */

	/** AueryActiveResp: acinfo, the campaign of dreams.json with actId (as dreamIndex lists it). */
	JSONObject queryActiveByActId(Call c) {
		String actId = c.need("actId", "活动编号不能为空");
		for (Object o : c.store.dataObject("dreams").getJSONArray("campaigns")) {
			if (((JSONObject) o).getString("actId").equals(actId)) {
				JSONObject answer = Call.ok();
				answer.put("acinfo", IndexApi.actInfo(c, (JSONObject) o, LocalDate.now().format(DAY)));
				return answer;
			}
		}
		throw Call.fail("活动不存在");
	}

	/** Keeps a wish the user wrote (dreamConxt, 10 to 500 characters) in Store.dreamSubmits. */
	JSONObject usrDreamSubmit(Call c) {
		String text = c.str("dreamConxt");
		if (text == null || text.length() < 10) {
			throw Call.fail("愿望内容不得少于10个字符");
		}
		if (text.length() > 500) {
			throw Call.fail("愿望内容不得超过500个字符");
		}
		JSONObject wish = new JSONObject(true);
		wish.put("usrNo", c.user == null ? null : c.user.usrNo);
		wish.put("dreamConxt", text);
		wish.put("tm", Store.now());
		c.store.dreamSubmits.add(wish);
		return Call.ok();
	}

	/* ---------------- my wishes ---------------- */

	/** QueryUserDreamsResp: the user's plans, newest first, as usrDreamInfo of the page; pageInfo. */
	JSONObject queryUserDreams(Call c) {
		int page = IndexApi.pageNum(c);
		int size = c.store.dataObject("settings").getIntValue("dreamPageSize");
		List<Store.Plan> plans = c.store.plansOf(c.user.usrNo);
		Collections.reverse(plans);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, plans.size()); i++) {
			Store.Plan plan = plans.get(i);
			List<Store.Order> paid = refresh(c.store, plan);
			JSONObject w = wish(c, plan.drmId);
			JSONObject row = new JSONObject(true);
			row.put("planId", plan.planId);
			row.put("planOrdNo", plan.planOrdNo);
			row.put("planNm", plan.extra.getString("drmNm"));
			row.put("dreamTyp", plan.extra.getString("dreamTyp"));
			row.put("planSts", plan.done ? "2" : "1");
			row.put("planTotCnt", plan.extra.getString("planTotCnt"));
			row.put("planTotAmt", plan.extra.getString("planTotAmt"));
			row.put("invCnt", String.valueOf(paid.size()));
			row.put("planDesc", plan.extra.getString("planDesc"));
			row.put("bearingFlg", w.getString("bearingFlg"));
			row.put("bearingUrl", w.getString("bearingPage") == null ? null : c.staticUrl(w.getString("bearingPage")));
			row.put("crtSucAmt", Store.money(Store.sum(paid)));
			row.put("termAmt", plan.extra.getString("termAmt"));
			list.add(row);
		}
		JSONObject answer = Call.ok();
		answer.put("pageInfo", IndexApi.pageInfo(page, plans.size(), size));
		answer.put("dreamList", list);
		return answer;
	}

	/** The paid terms of a done plan that have not been withdrawn (a Withdrawal's extra.buyOrderNo). */
	private static List<Store.Order> cashable(Store store, Store.Plan plan) {
		List<Store.Order> list = new ArrayList<Store.Order>();
		for (Store.Order o : refresh(store, plan)) {
			boolean withdrawn = false;
			for (Store.Withdrawal w : store.withdrawals) {
				withdrawn |= o.ordNo.equals(w.extra.getString("buyOrderNo"));
			}
			if (plan.done && !withdrawn) {
				list.add(o);
			}
		}
		return list;
	}

	/**
	 * UserDreamDetailResp of the user's plan (planOrdNo, else planId), computed from its term
	 * orders: paid amount and terms, what it still lacks, the terms due but unpaid (one a month from
	 * the plan's start), the income credited to its orders and the paid terms (termInfoList).
	 * cashFlag: "4" done with terms left to withdraw, "2" done and all withdrawn, else none.
	 */
	JSONObject userDreamDetail(Call c) {
		Store.Plan plan = ownPlan(c, c.str("planId"), c.str("planOrdNo"));
		List<Store.Order> paid = refresh(c.store, plan);
		int total = plan.extra.getIntValue("planTotCnt");
		BigDecimal paidAmt = Store.sum(paid);
		LocalDate end = LocalDate.parse(plan.extra.getString("expDt"), DAY);
		LocalDate start = end.minusMonths(plan.extra.getIntValue("planTime"));
		long due = Math.min(total, ChronoUnit.MONTHS.between(start, LocalDate.now()) + 1);
		BigDecimal income = BigDecimal.ZERO;
		for (Store.Income i : c.store.incomes) {
			for (Store.Order o : paid) {
				income = o.ordNo.equals(i.ordNo) ? income.add(i.amt) : income;
			}
		}
		JSONArray termList = new JSONArray();
		for (Store.Order o : paid) {
			JSONObject term = new JSONObject(true);
			term.put("ordDt", LocalDate.parse(o.paidTm.substring(0, 8), DAY).toString());
			term.put("crtTerm", o.extra.getString("crtTerm"));
			term.put("payAmt", Store.money(o.amt));
			termList.add(term);
		}
		String cashFlag = null;
		if (plan.done) {
			cashFlag = cashable(c.store, plan).isEmpty() ? "2" : "4";
		}
		JSONObject answer = Call.ok();
		answer.put("planNm", plan.extra.getString("drmNm"));
		answer.put("planTotAmt", plan.extra.getString("planTotAmt"));
		answer.put("expDt", plan.extra.getString("expDt"));
		answer.put("planTotCnt", String.valueOf(total));
		answer.put("crtSucAmt", Store.money(paidAmt));
		answer.put("crtLastAmt", Store.money(plan.extra.getBigDecimal("planTotAmt").subtract(paidAmt).max(BigDecimal.ZERO)));
		answer.put("termAmt", plan.extra.getString("termAmt"));
		answer.put("invCnt", String.valueOf(paid.size()));
		answer.put("dnvCnt", "0");
		answer.put("vacCnt", String.valueOf(Math.max(0, due - paid.size())));
		answer.put("termInfoList", termList);
		answer.put("planId", plan.planId);
		answer.put("prodId", plan.extra.getString("prodId"));
		answer.put("dreamId", plan.drmId);
		answer.put("crtTerm", String.valueOf(paid.size()));
		answer.put("cashFlag", cashFlag);
		answer.put("dreamIncome", Store.money(income));
		return answer;
	}

	/** UsrCashResp: the paid terms of the user's done plans not yet withdrawn, as UsrCashInfo of the page; pageInfo. */
	JSONObject queryUsrCash(Call c) {
		int page = IndexApi.pageNum(c);
		int size = c.store.dataObject("settings").getIntValue("dreamPageSize");
		List<Store.Order> orders = new ArrayList<Store.Order>();
		for (Store.Plan plan : c.store.plansOf(c.user.usrNo)) {
			orders.addAll(cashable(c.store, plan));
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, orders.size()); i++) {
			Store.Order o = orders.get(i);
			JSONObject row = new JSONObject(true);
			row.put("orderNo", o.ordNo);
			row.put("prodNm", o.extra.getString("drmNm") + " 第" + o.extra.getString("crtTerm") + "期");
			row.put("cashAmt", Store.money(o.amt));
			list.add(row);
		}
		JSONObject answer = Call.ok();
		answer.put("pageInfo", IndexApi.pageInfo(page, orders.size(), size));
		answer.put("usrCashInfoList", list);
		return answer;
	}
}
