/*
 * Part of the replacement of the app's server used for tests (stubs/server), not the real server.
 * Start: StubServer.start(port) from a test, or `java -cp <classes>:fastjson-1.2.83.jar stubserver.StubServer [port]`
 * (port 18086 when none is given).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * One API request as a handler sees it: the key, the request bean's JSON, the server and its
 * store, the session user (for keys that need a login) and the address the app used.
 */
public class Call {

	public static final String OK = "00000";
	public static final String NO_LOGIN = "U0009";
	public static final String NO_REAL_NAME = "71004";
	public static final String WISH_BOUGHT = "D0027";
	public static final String ERROR = "99999";

	/** Ends a handler with an error answer: rspCd and rspInf. */
	public static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public final String rspCd;

		public Fail(String rspCd, String rspInf) {
			super(rspInf);
			this.rspCd = rspCd;
		}
	}

	public final StubServer server;
	public final Store store;
	public final String key;
	public final JSONObject body;
	/** http://<the Host header the app sent>, without a trailing slash. */
	public final String baseUrl;
	/** The session user of the request's tokenId, or null when it has none or an unknown one. */
	public final Store.User user;
	/** Set by a handler that opens a session: the answer then sets the cookie SESSION=<token>. */
	public String sessionCookie;

	Call(StubServer server, String key, JSONObject body, String baseUrl) {
		this.server = server;
		this.store = server.getStore();
		this.key = key;
		this.body = body;
		this.baseUrl = baseUrl;
		this.user = store.userByToken(body.getString("tokenId"));
	}

	/** A request field as text, null when absent or blank. */
	public String str(String name) {
		String value = body.getString(name);
		return value == null || value.trim().length() == 0 ? null : value.trim();
	}

	/** A request field that must be present, else an error answer with rspInf. */
	public String need(String name, String rspInf) {
		String value = str(name);
		if (value == null) {
			throw fail(rspInf);
		}
		return value;
	}

	/** The address under which the server serves the static file at path (relative to static/). */
	public String staticUrl(String path) {
		return baseUrl + "/static/" + path;
	}

	/** A new answer, fields kept in order; the server adds rspCd "00000" unless the handler set one. */
	public static JSONObject ok() {
		return new JSONObject(true);
	}

	public static Fail fail(String rspInf) {
		return new Fail(ERROR, rspInf);
	}

	public static Fail fail(String rspCd, String rspInf) {
		return new Fail(rspCd, rspInf);
	}

	/** Checks an 11-digit mobile number starting with 1. */
	public static boolean isMobile(String mblNo) {
		return mblNo != null && mblNo.matches("1\\d{10}");
	}

	/** A mobile number with its middle four digits hidden, 138****0000. */
	public static String maskMobile(String mblNo) {
		return mblNo.substring(0, 3) + "****" + mblNo.substring(7);
	}
}
