/*
 * Runnable that reads a whole file named by an UploadFileReqData, sends its bytes through
 * NetworkUtils to the address that Global maps to the request key, and then blocks for the
 * response text. The result is wrapped in a BaseResp that carries the request key and is handed to
 * the ProcessListener: a network-error response, a parse-error response, or the parsed response.
 * cancel can be called from another thread; the volatile flag and manager reference let run see
 * it.
 */
package com.vallalor.common;

import android.content.Context;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.parser.MsgParser;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.BaseReqData;
import com.vallalor.sdplan.bean.req.UploadFileReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.utils.Global;

import java.io.File;

public class UploadFileProcess implements Runnable {

	private Context context;
	private BaseReq req;
	private ProcessListener processListener; // 消息派发
	volatile boolean isCanceled = false;

	public UploadFileProcess(Context context, BaseReq req,
			ProcessListener processListener) {
		this.context = context;
		this.req = req;
		this.processListener = processListener;
	}

	volatile NetworkUtils manager;

	/**
	 * If the transfer has started, it is stopped; if it has not, nothing is sent. The flag blocks
	 * delivery of a parsed response, but network and parse errors are still reported.
	 */
	public void cancel() {
		if(manager != null)
			manager.cancel();
		isCanceled = true;
	}

	public void run() {
		// A cancel that arrives before run starts skips all work, and no callback is made.
		if (isCanceled) {
			return;
		}
		// Assigned before the send so that a later cancel can stop this transfer.
		manager = new NetworkUtils(context);

		String addr = Global.getAddressByKey(req.getKey());

		BaseReqData reqData = req.getReqData();

		// Other request data types return silently with no listener callback, as does a file read
		// failure below.
		if (!(reqData instanceof UploadFileReqData)) {
			return;
		}

		byte[] reqBuffer = null;
		UploadFileReqData data = (UploadFileReqData) reqData;
		try {
			reqBuffer = Utils.readByteArrayFromFile(new File(data.getFileName()));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.debug("读取文件错误[" + data.getFileName() + "]");
			return;
		}

		String respStr = manager.sendAndWaitResponse(reqBuffer, addr,
				req.getEncoding(), req.isLog());
		// The listener is checked only after the send, so the upload happens even when no listener
		// exists.
		if (processListener == null) {
			LogUtils.debug("processListener can not be null");
			return;
		}

		if (respStr == null) {
			// 网络错误
			BaseResp responBean = new BaseResp();// BaseResp 基类的默认返回结果
			responBean.setKey(req.getKey());
			responBean.setRspInf(context.getString(R.string.jyq_err_net_error));
			responBean.setRspCd("RESP_NET_ERROR");
			processListener.onDone(responBean);
		} else {
			// 网络请求成功
			if (isCanceled) {
				return;
			}
			BaseResp responBean = null;
			try {
				// Both a parser exception and a null parse result lead to the parse-error response
				// below.
				responBean = MsgParser.parser(req.getKey(), respStr);
				responBean.setKey(req.getKey());// 填充key
			} catch (Exception e) {
			}

			if (responBean == null) {
				// 解析错误
				responBean = new BaseResp();
				responBean.setKey(req.getKey());
				responBean.setRspInf(context
						.getString(R.string.jyq_err_parser_error));
				responBean.setRspCd("RESP_PARSER_ERROR");
				processListener.onDone(responBean);
			} else {
				// Checked again because cancel may arrive while parsing.
				if (isCanceled) {
					return;
				}
				processListener.onDone(responBean);
			}
		}
	}

}
