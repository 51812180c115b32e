/*
 * Sends one JSON POST per call over HttpURLConnection and returns the response text, decoded with
 * the caller's encoding, or null on any failure. The static SESSION cookie is shared by every
 * instance. Each request sends it, a Set-Cookie header on a 200 response replaces it and is saved
 * through DataKeeper, and synCookies copies it into the WebView cookie store. An instance tracks
 * one connection at a time, so cancel() from another thread can disconnect it. Once an instance is
 * canceled, every later send on it returns null.
 */
package com.vallalor.common;

import android.content.Context;
import android.webkit.CookieManager;

import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP POST 请求, 保存服务器下发的会话cookie并在之后的请求中带上
 */
public class NetworkUtils {

	/**
	 * 服务器最后一次下发的会话cookie(如 SESSION=xxx)
	 */
	public static String SESSION = null;

	/**
	 * Timeouts are in milliseconds: 15 s to connect and 30 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private Context context;
	private HttpURLConnection connection;
	private boolean isCanceled = false;

	public NetworkUtils(Context context) {
		this.context = context;
	}

	/**
	 * 取消正在进行的请求
	 */
	public void cancel() {
		isCanceled = true;
		// The field is read once so that a send finishing on another thread, which sets it to
		// null, cannot clear it between the check and disconnect.
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * An unknown charset name makes getBytes throw, and the result is then null.
	 */
	public String sendAndWaitResponse(String body, String addr, String encoding, boolean isLog) {
		try {
			return sendAndWaitResponse(body.getBytes(encoding), addr, encoding, isLog);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * POST body 到 addr, 返回应答文本; 任何失败(含非200应答、被取消中断)返回null
	 */
	public String sendAndWaitResponse(byte[] body, String addr, String encoding, boolean isLog) {
		if (isLog) {
			LogUtils.debug("请求[" + addr + "]" + new String(body));
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(addr).openConnection();
			// The connection is published before the cancel check, so a cancel() arriving after
			// this point can disconnect it. A cancel that came earlier is caught by the flag.
			connection = conn;
			if (isCanceled) {
				return null;
			}
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json;charset=" + encoding);
			if (SESSION != null) {
				conn.setRequestProperty("Cookie", SESSION);
			}
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// Any non-200 status returns null without reading the body or taking a cookie.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				// 只保留 name=value 部分
				int index = cookie.indexOf(';');
				// For example, "SESSION=abc; Path=/; HttpOnly" is stored as "SESSION=abc".
				SESSION = index < 0 ? cookie : cookie.substring(0, index);
				DataKeeper.saveSession(context);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				buffer.write(b, 0, len);
			}
			in.close();
			String resp = new String(buffer.toByteArray(), encoding);
			if (isLog) {
				LogUtils.debug("应答[" + addr + "]" + resp);
			}
			return resp;
		} catch (Exception e) {
			LogUtils.debug("网络错误[" + addr + "]" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// Cleared on every exit path so that a later cancel() does not touch a finished
			// connection.
			connection = null;
		}
	}

	/**
	 * 把会话cookie同步给WebView(服务器地址)
	 */
	public static void synCookies(Context context) {
		synCookies(context, Global.SERVER_URL);
	}

	/**
	 * 把会话cookie同步给WebView(指定地址)
	 */
	public static void synCookies(Context context, String url) {
		// Without a saved session or a target address there is nothing to copy.
		if (SESSION == null || url == null) {
			return;
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, SESSION);
		// flush writes the cookie to persistent storage right away.
		cookieManager.flush();
	}
}
