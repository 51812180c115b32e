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
import java.util.List;

/**
 * The start and the three tabs: flash, version, prodlist, dreamIndex, dreamPraise,
 * usrTotalAssets, msgNredcount, pushMsg.
 */
public class IndexApi {

	public void register(StubServer server) {
		server.on("flash", this::flash);
		server.on("version", this::version);
		server.on("prodlist", this::prodlist);
		server.on("dreamIndex", this::dreamIndex);
		server.on("dreamPraise", this::dreamPraise);
		server.onLogin("usrTotalAssets", this::usrTotalAssets);
		server.onLogin("msgNredcount", this::msgNredcount);
		server.on("pushMsg", this::pushMsg);
	}

	/** FlashResp: indexUrl, the splash image this server serves. */
	JSONObject flash(Call c) {
		JSONObject answer = Call.ok();
		answer.put("indexUrl", c.staticUrl(c.store.dataObject("settings").getString("flashImage")));
		return answer;
	}

	/**
	 * VersionResp from the request's appVersion: below the minimum version "2" (forced), below the
	 * latest "1" (optional), else "0".
	 */
	JSONObject version(Call c) {
		String appVersion = c.str("appVersion");
		String latest = c.server.getLatestVersion();
		String type = "0";
		String message = "当前已是最新版本 " + appVersion;
		if (compareVersions(appVersion, c.server.getMinVersion()) < 0) {
			type = "2";
			message = "当前版本已停止使用，请更新到 " + latest + "\n" + c.server.getVersionMessage();
		} else if (compareVersions(appVersion, latest) < 0) {
			type = "1";
			message = "发现新版本 " + latest + "\n" + c.server.getVersionMessage();
		}
		JSONObject answer = Call.ok();
		answer.put("versionType", type);
		answer.put("versionMessage", message);
		answer.put("versionUrl", c.staticUrl(c.server.getAppFile()));
		return answer;
	}

	/** Compares dotted versions number by number; a missing version is the oldest. */
	static int compareVersions(String v1, String v2) {
		if (v1 == null || v2 == null) {
			return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
		}
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i]) : 0;
			int y = i < b.length ? number(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The page number of the request: 1 when absent, an error when not a positive number. */
	static int pageNum(Call c) {
		String text = c.str("pageNum");
		if (text == null) {
			return 1;
		}
		if (!text.matches("\\d{1,6}") || Integer.parseInt(text) < 1) {
			throw Call.fail("页码错误");
		}
		return Integer.parseInt(text);
	}

	/** PageInfo: pageNum, totalCount, totalPage. */
	static JSONObject pageInfo(int pageNum, int totalCount, int pageSize) {
		JSONObject page = new JSONObject(true);
		page.put("pageNum", String.valueOf(pageNum));
		page.put("totalCount", String.valueOf(totalCount));
		page.put("totalPage", String.valueOf((totalCount + pageSize - 1) / pageSize));
		return page;
	}

	/** ProdlistResp: prodList (ProdInfo) of the requested page and pageInfo. */
	JSONObject prodlist(Call c) {
		int page = pageNum(c);
		int size = c.store.dataObject("settings").getIntValue("prodPageSize");
		JSONArray products = c.store.dataArray("products");
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, products.size()); i++) {
			list.add(c.store.prodInfo(products.getJSONObject(i)));
		}
		JSONObject answer = Call.ok();
		answer.put("prodList", list);
		answer.put("pageInfo", pageInfo(page, products.size(), size));
		return answer;
	}

	/**
	 * DreamIndexResp: the wishes of the page (likes counted, the user's own ones marked), the
	 * campaigns running today, the featured wish (most liked) and the counts of wishers and of
	 * wishes come true (data file counts plus the plans made here).
	 */
	JSONObject dreamIndex(Call c) {
		int page = pageNum(c);
		int size = c.store.dataObject("settings").getIntValue("dreamPageSize");
		JSONObject data = c.store.dataObject("dreams");
		JSONArray wishes = data.getJSONArray("wishes");
		JSONArray list = new JSONArray();
		JSONObject top = null;
		for (int i = 0; i < wishes.size(); i++) {
			JSONObject info = dreamInfo(c, wishes.getJSONObject(i));
			if (i >= (page - 1) * size && i < page * size) {
				list.add(info);
			}
			if (top == null || info.getIntValue("greatCnt") > top.getIntValue("greatCnt")) {
				top = info;
			}
		}
		JSONArray acts = new JSONArray();
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		for (Object o : data.getJSONArray("campaigns")) {
			JSONObject act = actInfo(c, (JSONObject) o, today);
			if ("1".equals(act.getString("actSts"))) {
				acts.add(act);
			}
		}
		int done = 0;
		for (Store.Plan plan : c.store.plans) {
			done += plan.done ? 1 : 0;
		}
		JSONObject answer = Call.ok();
		answer.put("pageInfo", pageInfo(page, wishes.size(), size).toJSONString());
		answer.put("dreamList", list);
		answer.put("dreamInfo", top);
		answer.put("actList", acts);
		answer.put("actInfo", acts.isEmpty() ? null : acts.get(0));
		answer.put("dreamTotNum", data.getIntValue("dreamTotNum") + c.store.plans.size());
		answer.put("dreamSucNum", data.getIntValue("dreamSucNum") + done);
		return answer;
	}

	/** A wish of dreams.json as the app's DreamInfo holds it, for the request's user (if any). */
	static JSONObject dreamInfo(Call c, JSONObject w) {
		String drmId = w.getString("drmId");
		Store.Plan plan = c.user == null ? null : c.store.plan(c.user.usrNo, drmId);
		Integer added = c.store.praises.get(drmId);
		JSONObject info = new JSONObject(true);
		info.put("planId", plan == null ? null : plan.planId);
		info.put("drmId", drmId);
		info.put("drmNm", w.getString("drmNm"));
		info.put("drmTyp", w.getString("drmTyp"));
		info.put("drmSts", w.getString("drmSts"));
		info.put("drmDesc", w.getString("drmDesc"));
		info.put("drmImgUrl", c.staticUrl(w.getString("drmImg")));
		info.put("mineFlg", plan == null ? "0" : "1");
		info.put("greatCnt", String.valueOf(Math.max(0, w.getIntValue("greatCnt") + (added == null ? 0 : added))));
		info.put("bearingFlg", w.getString("bearingFlg"));
		info.put("bearingUrl", w.getString("bearingPage") == null ? null : c.staticUrl(w.getString("bearingPage")));
		info.put("drmMinAmt", w.getString("drmMinAmt"));
		info.put("drmMaxAmt", w.getString("drmMaxAmt"));
		info.put("planOrdNo", plan == null ? null : plan.planOrdNo);
		info.put("drmShareTitle", w.getString("drmShareTitle"));
		info.put("drmShareContent", w.getString("drmShareContent"));
		info.put("drmShareUrl", c.staticUrl(w.getString("drmSharePage")));
		return info;
	}

	/** A campaign of dreams.json as the app's ActInfo holds it; actSts "0" not begun, "1" running, "2" ended. */
	static JSONObject actInfo(Call c, JSONObject a, String today) {
		String sts = today.compareTo(a.getString("begDt")) < 0 ? "0" : today.compareTo(a.getString("endDt")) > 0 ? "2" : "1";
		JSONObject info = new JSONObject(true);
		info.put("actId", a.getString("actId"));
		info.put("actNm", a.getString("actNm"));
		info.put("atcType", a.getString("atcType"));
		info.put("actDesc", a.getString("actDesc"));
		info.put("actSts", sts);
		info.put("actUrl", c.staticUrl(a.getString("actPage")));
		info.put("begDt", a.getString("begDt"));
		info.put("endDt", a.getString("endDt"));
		info.put("begTm", a.getString("begTm"));
		info.put("endTm", a.getString("endTm"));
		info.put("actImgUrl", c.staticUrl(a.getString("actImg")));
		info.put("actShareTitle", a.getString("actShareTitle"));
		info.put("actShareContent", a.getString("actShareContent"));
		info.put("actShareImgUrl", c.staticUrl(a.getString("actImg")));
		info.put("actShareUrl", c.staticUrl(a.getString("actPage")));
		info.put("isNeedLogin", a.getString("isNeedLogin"));
		return info;
	}

	/** A like on a wish: operTyp "1" adds one, "0" takes one back. */
	JSONObject dreamPraise(Call c) {
		String drmId = c.need("drmId", "梦想编号不能为空");
		boolean known = false;
		for (Object o : c.store.dataObject("dreams").getJSONArray("wishes")) {
			known |= drmId.equals(((JSONObject) o).getString("drmId"));
		}
		if (!known) {
			throw Call.fail("梦想不存在");
		}
		String operTyp = c.str("operTyp");
		int delta;
		if ("1".equals(operTyp)) {
			delta = 1;
		} else if ("0".equals(operTyp)) {
			delta = -1;
		} else {
			throw Call.fail("操作类型错误");
		}
		Integer added = c.store.praises.get(drmId);
		c.store.praises.put(drmId, (added == null ? 0 : added) + delta);
		return Call.ok();
	}

	/**
	 * UsrTotalAssetsResp of the session user, from the Store: paid orders are the holdings,
	 * withdrawals leave them, incomes add to them; the counts by order kind and plans.
	 */
	JSONObject usrTotalAssets(Call c) {
		Store.User u = c.user;
		Store s = c.store;
		s.accrueIncomes(u.usrNo);
		BigDecimal income = BigDecimal.ZERO;
		BigDecimal yesterday = BigDecimal.ZERO;
		String yDate = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		for (Store.Income i : s.incomes) {
			if (i.usrNo.equals(u.usrNo)) {
				income = income.add(i.amt);
				if (yDate.equals(i.date)) {
					yesterday = yesterday.add(i.amt);
				}
			}
		}
		BigDecimal property = Store.sum(s.paidOrders(u.usrNo, null)).add(income);
		for (Store.Withdrawal w : s.withdrawals) {
			if (w.usrNo.equals(u.usrNo)) {
				property = property.subtract(w.amt);
			}
		}
		JSONObject answer = Call.ok();
		answer.put("userNo", u.usrNo);
		answer.put("username", AccountApi.userName(u));
		answer.put("userRealName", u.realName);
		answer.put("totalIncome", Store.money(income));
		answer.put("yesterdayIncome", Store.money(yesterday));
		answer.put("totalProperty", Store.money(property));
		answer.put("dreamAmt", Store.money(Store.sum(s.paidOrders(u.usrNo, "dream"))));
		answer.put("privilegeAmt", Store.money(Store.sum(s.paidOrders(u.usrNo, "privilege"))));
		answer.put("dreamCnt", String.valueOf(s.plansOf(u.usrNo).size()));
		answer.put("prodCnt", String.valueOf(s.paidOrders(u.usrNo, "prod").size()));
		answer.put("achievCnt", String.valueOf(s.paidOrders(u.usrNo, "achiev").size()));
		answer.put("speedCnt", String.valueOf(s.paidOrders(u.usrNo, "speed").size()));
		answer.put("transCnt", String.valueOf(s.paidOrders(u.usrNo, "trans").size()));
		answer.put("totalCardCnt", String.valueOf(u.cards.size()));
		return answer;
	}

	/** MsgNredResp: notReadCount, the unread messages of the session user. */
	JSONObject msgNredcount(Call c) {
		c.store.syncAchievements(c.user);
		int count = 0;
		for (Store.Message m : c.store.messages) {
			if (!m.read && m.usrNo.equals(c.user.usrNo)) {
				count++;
			}
		}
		JSONObject answer = Call.ok();
		answer.put("notReadCount", String.valueOf(count));
		return answer;
	}

	/** Records the push device id (with the session user when there is one). */
	JSONObject pushMsg(Call c) {
		String deviceId = c.need("deviceId", "设备号不能为空");
		JSONObject device = new JSONObject(true);
		device.put("deviceId", deviceId);
		device.put("termId", c.str("termId"));
		device.put("termTyp", c.str("termTyp"));
		device.put("usrNo", c.user == null ? null : c.user.usrNo);
		device.put("tm", Store.now());
		c.store.devices.put(deviceId, device);
		return Call.ok();
	}
}
