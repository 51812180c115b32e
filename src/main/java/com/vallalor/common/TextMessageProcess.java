/*
 * Background task for one request. It resolves the address from the request key, serializes the
 * request data to JSON with fastjson, posts it through NetworkUtils and hands a BaseResp to the
 * listener on the worker thread. Failures become BaseResp objects carrying the key, an error text
 * and the code RESP_NET_ERROR or RESP_PARSER_ERROR. The listener therefore always receives exactly
 * one result unless the task is canceled or has no listener.
 */
package com.vallalor.common;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.parser.MsgParser;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.utils.Global;

/**
 * 把请求数据以JSON发送到key对应的地址, 解析应答后交给listener; 网络错误和解析错误也以BaseResp返回。
 * 取消后不再回调。
 */
public class TextMessageProcess implements Runnable {

	private Context context;
	private BaseReq req;
	private ProcessListener processListener; // 消息派发
	/**
	 * Volatile because cancel() and the main-thread callback read or write it while run() reads it
	 * on the worker thread.
	 */
	volatile boolean isCanceled = false;

	NetworkUtils manager;

	public TextMessageProcess(Context context, BaseReq req,
			ProcessListener processListener) {
		this.context = context;
		this.req = req;
		this.processListener = processListener;
	}

	/**
	 * 取消请求: 中断传输, 之后不再回调
	 */
	public void cancel() {
		isCanceled = true;
		if (manager != null)
			manager.cancel();
	}

	public void run() {
		if (isCanceled) {
			return;
		}
		manager = new NetworkUtils(context);

		String addr = Global.getAddressByKey(req.getKey());
		String reqStr = JSON.toJSONString(req.getReqData());

		String data = manager.sendAndWaitResponse(reqStr, addr,
				req.getEncoding(), req.isLog());
		if (processListener == null) {
			LogUtils.debug("processListener is null");
			return;
		}
		// Checked after the blocking send, so a cancel during transfer suppresses the callback.
		if (isCanceled) {
			return;
		}

		if (data == null) {
			// 网络错误
			BaseResp responBean = new BaseResp();
			responBean.setKey(req.getKey());
			responBean.setRspInf(context.getString(R.string.jyq_err_net_error));
			responBean.setRspCd("RESP_NET_ERROR");
			processListener.onDone(responBean);
		} else {
			BaseResp responBean = null;
			try {
				responBean = MsgParser.parser(req.getKey(), data);
				responBean.setKey(req.getKey());// 填充key
			} catch (Exception e) {
			}

			// A parser that throws and a parser that returns null both end here.
			if (responBean == null) {
				// 解析错误
				responBean = new BaseResp();
				responBean.setKey(req.getKey());
				responBean.setRspInf(context
						.getString(R.string.jyq_err_parser_error));
				responBean.setRspCd("RESP_PARSER_ERROR");
			}
			processListener.onDone(responBean);
		}
	}
}
