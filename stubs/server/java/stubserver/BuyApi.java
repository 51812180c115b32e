/*
 * Part of the replacement of the app's server used for tests (stubs/server), not the real server.
 * Start: StubServer.start(port) from a test, or `java -cp <classes>:fastjson-1.2.83.jar stubserver.StubServer [port]`
 * (port 18086 when none is given).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Buying a product and the bank cards: prodDetail, buyprod, queryBankInfo, payorder, resultShow,
 * cardbin, cardManage; and the billing stand-in's pay page (POST /pay, the postUrl of payorder),
 * which takes the auto-posted form and leaves the order unpaid: only StubServer.markPaid, a test's
 * own call, pays an order. Banks (with their single-payment limits) and card bins come from
 * data/banks.json and data/cardbins.json. An order's payment state while unpaid is extra.ordSts:
 * "F" the form never reached the pay page (or its sign was wrong), "D" the pay page took it.
 */
public class BuyApi {

	/** The key the billing stand-in and this server share for signing the pay form's data. */
	private static final String SIGN_KEY = "stubserver-billing";
	private static final int MAX_CARDS = 10;

	private StubServer server;

	public void register(StubServer server) {
		this.server = server;
		server.on("prodDetail", this::prodDetail);
		server.onRealName("buyprod", this::buyprod);
		server.on("queryBankInfo", this::queryBankInfo);
		server.onRealName("payorder", this::payorder);
		server.onLogin("resultShow", this::resultShow);
		server.on("cardbin", this::cardbin);
		server.onRealName("cardManage", this::cardManage);
		server.onPage("/pay", this::payPage);
	}

	/** ProdDetailResp: prod, the product as ProdInfo holds it. */
	JSONObject prodDetail(Call c) {
		JSONObject answer = Call.ok();
		answer.put("prod", c.store.prodInfo(product(c)));
		return answer;
	}

	private static JSONObject product(Call c) {
		JSONObject p = c.store.product(c.need("prodId", "产品编号不能为空"));
		if (p == null) {
			throw Call.fail("产品不存在");
		}
		return p;
	}

	private static BigDecimal amount(String text) {
		if (text == null || !text.matches("(0|[1-9]\\d{0,11})(\\.\\d{1,2})?") || new BigDecimal(text).signum() <= 0) {
			throw Call.fail("购买金额格式不正确");
		}
		return new BigDecimal(text);
	}

	private static String plain(BigDecimal amt) {
		return amt.stripTrailingZeros().toPlainString();
	}

	/**
	 * Makes an unpaid "prod" order of payAmt for a product on sale: at least perShareAmt x minShare,
	 * a multiple of perShareAmt, at most perShareAmt x maxShare (prdMaxCnt when maxShare is 0) and
	 * the amount left for sale. BuyprodResp: orderNo, vipFlg "0".
	 */
	JSONObject buyprod(Call c) {
		JSONObject info = c.store.prodInfo(product(c));
		if (!"1".equals(info.getString("prodStatus"))) {
			throw Call.fail("该产品当前不可购买");
		}
		BigDecimal amt = amount(c.str("payAmt"));
		BigDecimal per = new BigDecimal(info.getString("perShareAmt"));
		BigDecimal min = per.multiply(new BigDecimal(info.getString("minShare")));
		BigDecimal maxShare = new BigDecimal(info.getString("maxShare"));
		BigDecimal max = maxShare.signum() > 0 ? per.multiply(maxShare) : new BigDecimal(info.getString("prdMaxCnt"));
		if (amt.compareTo(min) < 0) {
			throw Call.fail("起投金额为" + plain(min) + "元");
		}
		if (amt.remainder(per).signum() != 0) {
			throw Call.fail("购买金额须为" + plain(per) + "元的整数倍");
		}
		if (amt.compareTo(max) > 0) {
			throw Call.fail("单笔购买金额不能超过" + plain(max) + "元");
		}
		if (amt.compareTo(new BigDecimal(info.getString("salingAmt"))) > 0) {
			throw Call.fail("购买金额超出产品剩余额度");
		}
		Store.Order order = c.store.newOrder("P", c.user.usrNo, "prod", info.getString("prodId"), amt);
		for (String name : new String[] { "prodId", "prodOwner", "prodName", "prodYearIncome", "limitType", "limitDays", "beginInterestDate", "expDt" }) {
			order.extra.put(name, info.getString(name));
		}
		order.extra.put("vipRate", null);
		order.extra.put("ordSts", "F");
		JSONObject answer = Call.ok();
		answer.put("orderNo", order.ordNo);
		answer.put("vipFlg", "0");
		return answer;
	}

	/** The bank of banks.json with that code, or null. */
	static JSONObject bank(Store store, String bankCode) {
		for (Object o : store.dataArray("banks")) {
			if (((JSONObject) o).getString("bankCode").equals(bankCode)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** QueryBankInfoResp: bankList with the bank's single-payment limit (orderLimitAmt). */
	JSONObject queryBankInfo(Call c) {
		JSONObject bank = bank(c.store, c.need("bankCode", "银行代码不能为空"));
		if (bank == null) {
			throw Call.fail("暂不支持该银行");
		}
		JSONObject limit = new JSONObject(true);
		limit.put("orderLimitAmt", bank.getString("orderLimitAmt"));
		JSONArray list = new JSONArray();
		list.add(limit);
		JSONObject answer = Call.ok();
		answer.put("bankList", list);
		return answer;
	}

	/** The billing stand-in's sign of the form's data: SHA-256 (hex) of data and the shared key. */
	public static String sign(String data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest((data + SIGN_KEY).getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Pays the user's latest unpaid order of buyprod for prodId and amt with a bound card (cardNo),
	 * within its bank's limit: PayorderResp with the pay page (postUrl), the order data (JSON text)
	 * and its sign, and ordNo. The card is kept on the order (extra.bankCardInfo).
	 */
	JSONObject payorder(Call c) {
		String prodId = c.need("prodId", "产品编号不能为空");
		BigDecimal amt = amount(c.str("amt"));
		String cardNo = c.need("cardNo", "请选择银行卡");
		JSONObject card = null;
		for (JSONObject bound : c.user.cards) {
			if (cardNo.equals(bound.getString("bankCardNo"))) {
				card = bound;
			}
		}
		if (card == null) {
			throw Call.fail("该银行卡未绑定");
		}
		if (amt.compareTo(new BigDecimal(bank(c.store, card.getString("bankCode")).getString("orderLimitAmt"))) > 0) {
			throw Call.fail("支付金额超出银行卡单笔限额");
		}
		Store.Order order = null;
		for (Store.Order o : c.store.orders) {
			if (!o.paid && "prod".equals(o.kind) && o.usrNo.equals(c.user.usrNo) && prodId.equals(o.itemId) && o.amt.compareTo(amt) == 0) {
				order = o;
			}
		}
		if (order == null) {
			throw Call.fail("订单不存在，请重新购买");
		}
		order.extra.put("bankCardInfo", card.clone());
		order.extra.put("vipRate", c.str("vipRate"));
		JSONObject data = new JSONObject(true);
		data.put("ordNo", order.ordNo);
		data.put("usrNo", order.usrNo);
		data.put("prodId", prodId);
		data.put("amt", Store.money(amt));
		data.put("bankCode", card.getString("bankCode"));
		data.put("cardNo", cardNo.substring(cardNo.length() - 4));
		data.put("tm", Store.now());
		String text = data.toJSONString();
		JSONObject answer = Call.ok();
		answer.put("postUrl", c.baseUrl + "/pay");
		answer.put("sign", sign(text));
		answer.put("data", text);
		answer.put("ordNo", order.ordNo);
		return answer;
	}

	/**
	 * QueryOrderResultResp of one of the user's orders (any kind): ordSts "S" paid, else
	 * extra.ordSts ("D" taken by the pay page, "F" not); prdNm, payAmt, crtTerm, brtDt (paid date).
	 */
	JSONObject resultShow(Call c) {
		Store.Order order = c.store.order(c.need("ordNo", "订单号不能为空"));
		if (order == null || !order.usrNo.equals(c.user.usrNo)) {
			throw Call.fail("订单不存在");
		}
		String sts = order.extra.getString("ordSts");
		String limitType = order.extra.getString("limitType");
		String unit = "2".equals(limitType) ? "周" : "3".equals(limitType) ? "月" : "天";
		JSONObject answer = Call.ok();
		answer.put("ordNo", order.ordNo);
		answer.put("prdNm", order.extra.containsKey("prodName") ? order.extra.getString("prodName") : order.extra.getString("drmNm"));
		answer.put("payAmt", Store.money(order.amt));
		answer.put("crtTerm", "0".equals(limitType) ? "不限" : order.extra.getString("limitDays") == null ? null : order.extra.getString("limitDays") + unit);
		answer.put("brtDt", order.paid ? order.paidTm.substring(0, 8) : null);
		answer.put("ordSts", order.paid ? "S" : sts != null ? sts : "F");
		return answer;
	}

	/** The card bin of cardbins.json that begins the number, or an error answer. */
	private static JSONObject cardBin(Call c, String cardNum) {
		if (!cardNum.matches("\\d{16,19}")) {
			throw Call.fail("银行卡号格式不正确");
		}
		for (Object o : c.store.dataArray("cardbins")) {
			if (cardNum.startsWith(((JSONObject) o).getString("bin"))) {
				return (JSONObject) o;
			}
		}
		throw Call.fail("暂不支持该银行的银行卡");
	}

	/** CardbinResp: the bank of the number's leading digits (bankCode, bankName, bankCardName, bankCardType). */
	JSONObject cardbin(Call c) {
		JSONObject bin = cardBin(c, c.need("cardNum", "银行卡号不能为空"));
		JSONObject answer = Call.ok();
		answer.put("bankCode", bin.getString("bankCode"));
		answer.put("bankName", bank(c.store, bin.getString("bankCode")).getString("bankName"));
		answer.put("bankCardName", bin.getString("bankCardName"));
		answer.put("bankCardType", bin.getString("bankCardType"));
		return answer;
	}

	/** Binds a card (operType "1") to the user: a number bound before, or an eleventh card, is refused. */
	JSONObject cardManage(Call c) {
		if (!"1".equals(c.str("operType"))) {
			throw Call.fail("操作类型错误");
		}
		if (c.str("mblNo") != null && !c.str("mblNo").equals(c.user.mblNo)) {
			throw Call.fail("手机号与当前登录用户不符");
		}
		String cardNum = c.need("cardNum", "银行卡号不能为空");
		JSONObject bin = cardBin(c, cardNum);
		for (Store.User u : c.store.usersByNo.values()) {
			for (JSONObject card : u.cards) {
				if (cardNum.equals(card.getString("bankCardNo"))) {
					throw Call.fail(u == c.user ? "该银行卡已绑定" : "该银行卡已被其他账户绑定");
				}
			}
		}
		if (c.user.cards.size() >= MAX_CARDS) {
			throw Call.fail("最多只能绑定" + MAX_CARDS + "张银行卡");
		}
		JSONObject card = new JSONObject(true);
		card.put("bankCode", bin.getString("bankCode"));
		card.put("bankName", bank(c.store, bin.getString("bankCode")).getString("bankName"));
		card.put("bankCardName", bin.getString("bankCardName"));
		card.put("bankCardType", bin.getString("bankCardType"));
		card.put("bankCardNo", cardNum);
		card.put("bankLogoUrl", null);
		c.user.cards.add(card);
		return Call.ok();
	}

	/* ---------------- billing stand-in ---------------- */

	/**
	 * The pay page: takes the form (sign, data) a browser posts and, when the sign is right and the
	 * order unpaid, marks it taken (extra.ordSts "D", payTm) and shows that it awaits payment. It
	 * never pays.
	 */
	void payPage(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if ("POST".equals(ex.getRequestMethod())) {
			for (String pair : new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String data = form.get("data");
		int status = 400;
		String text;
		synchronized (server.getStore()) {
			Store.Order order = null;
			try {
				order = server.getStore().order(JSON.parseObject(data).getString("ordNo"));
			} catch (RuntimeException e) {
				// no order: text below
			}
			if (data == null || !sign(data).equals(form.get("sign"))) {
				text = "签名错误，支付请求未受理";
			} else if (order == null) {
				text = "订单不存在";
			} else if (order.paid) {
				status = 200;
				text = "订单 " + order.ordNo + " 已支付";
			} else {
				status = 200;
				order.extra.put("ordSts", "D");
				order.extra.put("payTm", Store.now());
				text = "订单 " + order.ordNo + "<br/>金额 " + Store.money(order.amt) + " 元<br/>支付请求已受理，等待付款";
			}
		}
		String html = "<html><head><meta charset=\"UTF-8\"/><title>收银台</title></head><body><p>" + text + "</p></body></html>";
		StubServer.send(ex, status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
